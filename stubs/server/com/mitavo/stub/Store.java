// The replacement server's state: named tables of records (field -> value), seeded from the
// plain data files stubs/data/*.txt. Each line there is one record: the table name, then
// field=value pairs, all separated by tabs; "\n" in a value stands for a line break and lines
// starting with # are comments.
package com.mitavo.stub;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, List<Map<String, String>>> tables = new HashMap<String, List<Map<String, String>>>();

	public Store(File dir) throws IOException {
		File[] files = dir.listFiles((d, n) -> n.endsWith(".txt"));
		if (files == null) {
			return;
		}
		Arrays.sort(files);
		for (File f : files) {
			for (String line : Files.readAllLines(f.toPath(), StandardCharsets.UTF_8)) {
				if (line.trim().isEmpty() || line.startsWith("#")) {
					continue;
				}
				String[] cells = line.split("\t");
				Map<String, String> rec = new LinkedHashMap<String, String>();
				for (int i = 1; i < cells.length; i++) {
					int eq = cells[i].indexOf('=');
					if (eq > 0) {
						rec.put(cells[i].substring(0, eq), cells[i].substring(eq + 1).replace("\\n", "\n"));
					}
				}
				table(cells[0]).add(rec);
			}
		}
	}

	/** The records of a table, in order; an unknown table is empty. */
	public List<Map<String, String>> table(String name) {
		List<Map<String, String>> t = tables.get(name);
		if (t == null) {
			t = new ArrayList<Map<String, String>>();
			tables.put(name, t);
		}
		return t;
	}

	/** The records whose field equals value. */
	public List<Map<String, String>> where(String table, String field, String value) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>();
		for (Map<String, String> rec : table(table)) {
			if (value.equals(rec.get(field))) {
				out.add(rec);
			}
		}
		return out;
	}

	/** The first record whose field equals value, or null. */
	public Map<String, String> first(String table, String field, String value) {
		List<Map<String, String>> found = where(table, field, value);
		return found.isEmpty() ? null : found.get(0);
	}

	/** Adds a record; one without an id gets the next number. */
	public Map<String, String> add(String table, Map<String, String> rec) {
		if (!rec.containsKey("id")) {
			int max = 0;
			for (Map<String, String> r : table(table)) {
				try {
					max = Math.max(max, Integer.parseInt(r.get("id")));
				} catch (RuntimeException e) {
					// not a number
				}
			}
			rec.put("id", String.valueOf(max + 1));
		}
		table(table).add(rec);
		return rec;
	}

	public boolean remove(String table, Map<String, String> rec) {
		return table(table).remove(rec);
	}
}
