// Replacement server, member area part 2: violations (the traffic authority's records are the
// table "violations"), repair history, points and gifts, feedback, and the travel guide (the
// weather service's data is the table "weather", one row a weekday).
package com.mitavo.stub;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

public class Member2Api implements StubServer.Api {

	@Override
	public void register(final StubServer s) {
		// do=violate without an act: the records of a plate ("京-A12345" and "京A12345" alike) and engine number
		s.on("violate", "", r -> {
			StringBuilder sb = new StringBuilder("<list>");
			for (Map<String, String> v : s.store().table("violations")) {
				if (plate(v.get("carno")).equals(plate(r.param("carno"))) && v.get("fdjh").equalsIgnoreCase(r.param("fdjh").trim())) {
					sb.append(row(v, "time", "address", "way", "status", "isbuy", "money", "jifen"));
				}
			}
			return sb.append("</list>").toString();
		});
		// repair records of the user with that key: type=list, or type=view with the record's id
		s.on("user", "wxrecode", r -> {
			Map<String, String> u = user(s, r);
			String name = u == null ? "" : u.get("user");
			if ("view".equals(r.param("type"))) {
				for (Map<String, String> w : s.store().where("repairs", "id", r.param("id"))) {
					if (w.get("user").equals(name)) {
						return "<r>" + leaf("id", w.get("id")) + leaf("name", u.get("linkman"))
								+ leaf("carNumber", u.get("carCord")) + fields(w, "reservationTime", "type",
										"serviceNumber", "checkName", "money", "jifei") + "</r>";
					}
				}
				return "";
			}
			StringBuilder sb = new StringBuilder("<list>");
			for (Map<String, String> w : s.store().where("repairs", "user", name)) {
				sb.append(row(w, "id", "reservationTime", "type", "money"));
			}
			return sb.append("</list>").toString();
		});
		// the user's points: card name, count and the date they lapse
		s.on("credit", "", r -> {
			Map<String, String> u = user(s, r);
			Map<String, String> c = u == null ? null : s.store().first("credits", "user", u.get("user"));
			return c == null ? "<jifen></jifen>" : "<jifen>" + fields(c, "name", "count", "endtime") + "</jifen>";
		});
		s.on("credit", "rules", r -> s.store().first("texts", "name", "credit_rules").get("html"));
		s.on("credit", "integral", r -> {
			StringBuilder sb = new StringBuilder("<list>");
			for (Map<String, String> g : s.store().table("gifts")) {
				sb.append(row(g, "id", "name", "price", "info"));
			}
			return sb.append("</list>").toString();
		});
		// feedback is stored with the sender's user name and device; an empty text is refused
		s.on("information", "feedback", r -> {
			if (!"submit".equals(r.param("type")) || r.param("content").trim().isEmpty()) {
				return "status=0&show=请填写反馈内容";
			}
			Map<String, String> u = user(s, r);
			Map<String, String> f = new LinkedHashMap<String, String>();
			f.put("user", u == null ? "" : u.get("user"));
			f.put("content", r.param("content"));
			f.put("deviceToken", r.param("deviceToken"));
			s.store().add("feedback", f);
			s.log("feedback from " + f.get("user") + ": " + f.get("content"));
			return "status=1&show=提交成功";
		});
		// today's weather and restriction; the car and its tail number from the user
		s.on("weather", null, r -> {
			Calendar now = Calendar.getInstance();
			Map<String, String> w = s.store().first("weather", "day", String.valueOf(now.get(Calendar.DAY_OF_WEEK)));
			Map<String, String> u = user(s, r);
			String car = u == null || !"1".equals(u.get("car")) ? "" : u.get("carCord");
			String top = new SimpleDateFormat("M月d日").format(now.getTime()) + " 周" + "日一二三四五六".charAt(now.get(Calendar.DAY_OF_WEEK) - 1);
			return "<w>" + leaf("toptime", top) + leaf("car", car)
					+ leaf("carsign", car.isEmpty() ? "" : "尾号" + car.charAt(car.length() - 1))
					+ leaf("time", new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()))
					+ fields(w, "iswash", "temp_c", "windy", "shidu", "xianxing") + "</w>";
		});
	}

	private static Map<String, String> user(StubServer s, StubServer.Request r) {
		return r.param("key").isEmpty() ? null : s.store().first("users", "key", r.param("key"));
	}

	private static String plate(String p) {
		return p.replace("-", "").trim().toUpperCase();
	}

	private static String row(Map<String, String> rec, String... names) {
		return "<row>" + fields(rec, names) + "</row>";
	}

	private static String fields(Map<String, String> rec, String... names) {
		StringBuilder sb = new StringBuilder();
		for (String n : names) {
			sb.append(leaf(n, rec.get(n)));
		}
		return sb.toString();
	}

	private static String leaf(String name, String value) {
		return "<" + name + ">" + (value == null ? "" : value) + "</" + name + ">";
	}
}
