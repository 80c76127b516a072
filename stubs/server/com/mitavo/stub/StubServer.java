// Replacement for the dealer's server (index.php and do.php under mitavo_final/), which can't be
// had. A small HTTP server on 127.0.0.1 that keeps its state in memory, seeded from the plain data
// files in stubs/data/, and answers each request from that state. Each area's endpoints live in
// their own class (CoreApi, AccountApi, NewsApi, DriverApi, OnlineApi, SosApi, MemberApi), which
// registers its handlers here.
package com.mitavo.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class StubServer {
	private static StubServer shared;

	/** A handler answers one request with the reply text. */
	public interface Handler {
		String handle(Request r) throws Exception;
	}

	/** What an area class implements to register its handlers. */
	public interface Api {
		void register(StubServer server);
	}

	private final HttpServer http;
	private final Map<String, Handler> handlers = new HashMap<String, Handler>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();
	private final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final File dataDir;
	private Store store;

	/** The one server of this JVM, started on first use. */
	public static synchronized StubServer shared() throws IOException {
		if (shared == null) {
			shared = new StubServer(new File(System.getProperty("mitavo.stubs", "stubs"), "data"));
		}
		return shared;
	}

	public StubServer(File dataDir) throws IOException {
		this.dataDir = dataDir;
		reset();
		for (Api api : new Api[] { new CoreApi(), new AccountApi(), new NewsApi(), new DriverApi(),
				new OnlineApi(), new SosApi(), new MemberApi() }) {
			api.register(this);
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", this::serve);
		http.setExecutor(java.util.concurrent.Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		}));
		http.start();
	}

	/** The server root that the app's mitavo.url_root setting takes. */
	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort() + "/mitavo_final/";
	}

	/** Forgets all changes: the state is the seed data again, the log empty. */
	public synchronized void reset() throws IOException {
		store = new Store(dataDir);
		files.clear();
		log.clear();
		File fileDir = new File(dataDir, "files");
		if (fileDir.isDirectory()) {
			for (File f : fileDir.listFiles()) {
				files.put(f.getName(), Files.readAllBytes(f.toPath()));
			}
		}
	}

	public Store store() {
		return store;
	}

	/** Handler for do=doValue with act=act; act null takes every act of that do. */
	public void on(String doValue, String act, Handler h) {
		handlers.put(doValue + "|" + (act == null ? "*" : act), h);
	}

	/** Serves data at url() + path, e.g. "uploads/a.jpg". */
	public synchronized void serveFile(String path, byte[] data) {
		files.put(path, data);
	}

	public void log(String line) {
		log.add(line);
		System.out.println("[stub] " + line);
	}

	public List<String> logLines() {
		synchronized (log) {
			return new ArrayList<String>(log);
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		byte[] out;
		String type = "text/html; charset=utf-8";
		int status = 200;
		try {
			String path = ex.getRequestURI().getRawPath().replaceAll("/+", "/");
			String rel = path.startsWith("/mitavo_final/") ? path.substring(14) : path.substring(1);
			Request r = new Request(ex);
			byte[] file;
			synchronized (this) {
				file = files.get(rel);
			}
			if (file != null) {
				out = file;
				type = "application/octet-stream";
			} else {
				String doValue = r.param("do");
				Handler h = handlers.get(doValue + "|" + r.param("act"));
				if (h == null) {
					h = handlers.get(doValue + "|*");
				}
				if (h == null) {
					status = 404;
					out = ("no endpoint for " + ex.getRequestURI()).getBytes(StandardCharsets.UTF_8);
				} else {
					String reply;
					synchronized (this) {
						reply = h.handle(r);
					}
					// the app URL-decodes each reply once, but for those it reads as they are
					out = (r.asIs ? reply : URLEncoder.encode(reply, "UTF-8")).getBytes(StandardCharsets.UTF_8);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			status = 500;
			out = String.valueOf(e).getBytes(StandardCharsets.UTF_8);
		}
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, out.length);
		OutputStream os = ex.getResponseBody();
		os.write(out);
		os.close();
	}

	/** One request: the query and form fields together, and the files of a multipart body. */
	public static class Request {
		private final Map<String, String> params = new LinkedHashMap<String, String>();
		private final Map<String, byte[]> files = new LinkedHashMap<String, byte[]>();
		/** Set by a handler whose reply the app reads without URL-decoding it. */
		public boolean asIs;

		Request(HttpExchange ex) throws IOException {
			parseForm(ex.getRequestURI().getRawQuery());
			byte[] body = readAll(ex.getRequestBody());
			String ct = ex.getRequestHeaders().getFirst("Content-Type");
			if (ct != null && ct.startsWith("multipart/")) {
				parseMultipart(body, ct.substring(ct.indexOf("boundary=") + 9).replace("\"", ""));
			} else {
				parseForm(new String(body, StandardCharsets.ISO_8859_1));
			}
		}

		/** The field's value, "" when it was not sent. */
		public String param(String name) {
			String v = params.get(name);
			return v == null ? "" : v;
		}

		public boolean has(String name) {
			return params.containsKey(name);
		}

		/** The bytes of an uploaded file part, null when there is none. */
		public byte[] file(String name) {
			return files.get(name);
		}

		private void parseForm(String s) throws IOException {
			if (s == null || s.isEmpty()) {
				return;
			}
			for (String pair : s.split("&")) {
				int eq = pair.indexOf('=');
				String k = eq < 0 ? pair : pair.substring(0, eq);
				String v = eq < 0 ? "" : pair.substring(eq + 1);
				params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
			}
		}

		private void parseMultipart(byte[] body, String boundary) {
			String all = new String(body, StandardCharsets.ISO_8859_1);
			String sep = "--" + boundary;
			for (String part : all.split(java.util.regex.Pattern.quote(sep))) {
				int head = part.indexOf("\r\n\r\n");
				if (head < 0) {
					continue;
				}
				String headers = part.substring(0, head);
				String content = part.substring(head + 4);
				if (content.endsWith("\r\n")) {
					content = content.substring(0, content.length() - 2);
				}
				java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
				if (!m.find()) {
					continue;
				}
				byte[] raw = content.getBytes(StandardCharsets.ISO_8859_1);
				if (headers.contains("filename=")) {
					files.put(m.group(1), raw);
				} else {
					params.put(m.group(1), new String(raw, StandardCharsets.UTF_8));
				}
			}
		}

		private static byte[] readAll(InputStream in) throws IOException {
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				bos.write(buf, 0, n);
			}
			return bos.toByteArray();
		}
	}
}
