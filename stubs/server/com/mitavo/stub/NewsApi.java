// Replacement server, news area (index.php?do=information): the six lists (news, activity, monthly,
// car_type, spare, trialcar) with show=list, their detail views (show=view), the comments of each
// sign (act=comments, show=list / submit), and the sign-ups for activities and test drives
// (show=submit / cancel, tables activity_baoming and trialcar_baoming). Seed: stubs/data/news.txt;
// the pictures it names are the files of stubs/data/files/, served at url() + name.
package com.mitavo.stub;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NewsApi implements StubServer.Api {

	@Override
	public void register(final StubServer s) {
		for (final String act : new String[] { "news", "monthly", "activity", "trialcar", "car_type", "spare" }) {
			s.on("information", act, r -> {
				switch (r.param("show")) {
				case "list":
					return list(s, act);
				case "view":
					return view(s, act, r);
				case "submit":
					return signUp(s, act, r);
				case "cancel":
					return cancel(s, act, r);
				}
				return "status=0&show=未知操作";
			});
		}
		s.on("information", "comments", r -> {
			String sign = r.param("sign");
			if ("submit".equals(r.param("show"))) {
				Map<String, String> u = s.store().first("users", "key", r.param("key"));
				if (u == null) {
					return "status=0&show=请先登录";
				}
				if (r.param("description").trim().isEmpty()) {
					return "status=0&show=评论内容不能为空";
				}
				Map<String, String> c = new LinkedHashMap<String, String>();
				c.put("sign", sign);
				c.put("inforid", r.param("inforid"));
				c.put("user", u.get("user"));
				c.put("userName", u.get("linkman").isEmpty() ? u.get("user") : u.get("linkman"));
				c.put("description", r.param("description"));
				c.put("addTime", now());
				s.store().add("comments", c);
				s.log("comment " + sign + " " + r.param("inforid") + " by " + u.get("user"));
				return "status=1&show=评论成功";
			}
			StringBuilder sb = new StringBuilder("<data><rowBottom>");
			for (Map<String, String> c : newestFirst(s.store().where("comments", "inforid", r.param("inforid")))) {
				if (sign.equals(c.get("sign"))) {
					sb.append("<row>").append(el("userName", c.get("userName"))).append(el("addTime", c.get("addTime")))
							.append(el("description", c.get("description"))).append("</row>");
				}
			}
			return sb.append("</rowBottom></data>").toString();
		});
	}

	/** Banner rows (top=1) with their picture, then every row with its summary and icon. */
	private String list(StubServer s, String table) {
		List<Map<String, String>> rows = newestFirst(s.store().table(table));
		StringBuilder sb = new StringBuilder("<data><rowTop>");
		for (Map<String, String> n : rows) {
			if ("1".equals(n.get("top"))) {
				sb.append("<row>").append(el("id", n.get("id"))).append(el("title", n.get("title")))
						.append(el("imgName", pic(s, n.get("imgName")))).append("</row>");
			}
		}
		sb.append("</rowTop><rowBottom>");
		for (Map<String, String> n : rows) {
			sb.append("<row>").append(el("id", n.get("id"))).append(el("title", n.get("title")))
					.append(el("content", n.get("content"))).append(el("thumbName", pic(s, n.get("thumbName"))))
					.append("</row>");
		}
		return sb.append("</rowBottom></data>").toString();
	}

	/**
	 * The detail parsers URL-decode each element's text (ev); the app reads the news, monthly,
	 * activity and car model replies as they are, the test drive's and the spare part's decoded.
	 */
	private String view(StubServer s, String table, StubServer.Request r) {
		r.asIs = !"trialcar".equals(table) && !"spare".equals(table);
		Map<String, String> n = s.store().first(table, "id", r.param("id"));
		if (n == null) {
			return "status=0&show=信息不存在";
		}
		switch (table) {
		case "car_type":
			return carType(s, n, r.param("carid"));
		case "spare":
			StringBuilder sp = new StringBuilder("<root>").append(el("imgName", pic(s, n.get("imgName"))))
					.append("<rowbottom>");
			for (Map<String, String> p : s.store().where("spare_price", "spare", n.get("id"))) {
				sp.append("<row>").append(el("key", p.get("key"))).append(el("value", p.get("value"))).append("</row>");
			}
			return sp.append("</rowbottom></root>").toString();
		case "activity":
		case "trialcar":
			return signUpView(s, table, n, s.store().first("users", "key", r.param("key")));
		}
		return "<root><data>" + ev("id", n.get("id")) + ev("author", n.get("author")) + ev("sign", table)
				+ ev("title", n.get("title")) + ev("addTime", n.get("addTime")) + ev("imgName", pic(s, n.get("imgName")))
				+ ev("content", n.get("body")) + ev("isIndex", n.get("top")) + ev("blodUrl", n.get("blodUrl"))
				+ "</data></root>";
	}

	/**
	 * An activity or test drive: state 0 open, 1 the user's sign-up awaits confirmation, 2 it is
	 * confirmed, 3 closed (deadline passed); report counts the people (activity) or bookings signed up.
	 */
	private String signUpView(StubServer s, String table, Map<String, String> n, Map<String, String> u) {
		int report = 0;
		String state = n.get("deadline").compareTo(now()) < 0 ? "3" : "0";
		for (Map<String, String> b : s.store().where(table + "_baoming", table, n.get("id"))) {
			report += "activity".equals(table) ? Integer.parseInt(b.get("addNum")) : 1;
			if (u != null && u.get("user").equals(b.get("user")) && !"3".equals(state)) {
				state = b.get("state");
			}
		}
		StringBuilder sb = new StringBuilder("<root><rowTop>").append(ev("id", n.get("id"))).append(ev("state", state))
				.append(ev("type", n.get("type"))).append(ev("address", n.get("address")))
				.append(ev("title", n.get("title"))).append(ev("content", n.get("body")))
				.append(ev("thumbName", pic(s, n.get("thumbName")))).append(ev("beginTime", n.get("beginTime")))
				.append(ev("endTime", n.get("endTime"))).append(ev("deadline", n.get("deadline")))
				.append(ev("capNum", n.get("capNum"))).append(ev("report", String.valueOf(report)))
				.append(ev("interested", String.valueOf(report))).append(ev("blodUrl", n.get("blodUrl")))
				.append("</rowTop><rowBottom>");
		for (String p : n.get("pics").split(",")) {
			if (!p.isEmpty()) {
				String[] bigSmall = p.split(":");
				sb.append("<row>").append(ev("imgName", pic(s, bigSmall[0]))).append(ev("thumbName", pic(s, bigSmall[1])))
						.append("</row>");
			}
		}
		return sb.append("</rowBottom></root>").toString();
	}

	/** The versions of a car model; the chosen one (first when carid is empty) gives pictures and page. */
	private String carType(StubServer s, Map<String, String> n, String carid) {
		List<Map<String, String>> versions = s.store().where("car_version", "carType", n.get("id"));
		Map<String, String> chosen = versions.isEmpty() ? null : versions.get(0);
		StringBuilder sb = new StringBuilder("<root><topnav>");
		for (Map<String, String> v : versions) {
			sb.append("<row>").append(ev("carid", v.get("id"))).append(ev("carVersion", v.get("carVersion")))
					.append("</row>");
			if (v.get("id").equals(carid)) {
				chosen = v;
			}
		}
		sb.append("</topnav><images>");
		String url = "";
		if (chosen != null) {
			for (String p : chosen.get("pics").split(",")) {
				String[] bigSmall = p.split(":");
				sb.append("<image>").append(ev("thumbName", pic(s, bigSmall[1]))).append(ev("imgName", pic(s, bigSmall[0])))
						.append("</image>");
			}
			String page = "car/" + chosen.get("id") + ".html";
			s.serveFile(page, ("<html><body>" + chosen.get("page") + "</body></html>").getBytes(StandardCharsets.UTF_8));
			url = s.url() + page;
		}
		return sb.append("</images>").append(ev("url", url)).append("</root>").toString();
	}

	/**
	 * A sign-up (activity: addNum people) or a test-drive booking (trialTime). A guest whose phone
	 * has no account gets one (user and password from the phone) and its key.
	 */
	private String signUp(StubServer s, String table, StubServer.Request r) throws Exception {
		Map<String, String> n = s.store().first(table, "id", r.param("id"));
		if (n == null) {
			return "status=0&show=信息不存在";
		}
		Map<String, String> u = s.store().first("users", "key", r.param("key"));
		String reply = "activity".equals(table) ? "status=1&show=报名已提交" : "status=1&show=预约成功";
		if (u == null) {
			if (s.store().first("users", "mobile", r.param("phone")) != null) {
				return "status=0&show=该手机号码" + r.param("phone") + "已存在";
			}
			u = new LinkedHashMap<String, String>();
			String phone = r.param("phone");
			u.put("user", phone);
			u.put("pwd", phone.substring(Math.max(0, phone.length() - 6)));
			u.put("key", String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(phone.getBytes(StandardCharsets.UTF_8)))));
			u.put("linkman", r.param("userName"));
			u.put("mobile", phone);
			u.put("addTime", now());
			u.put("car", "0");
			s.store().add("users", u);
			reply = "status=1&key=" + u.get("key");
		} else if (booking(s, table, n, u) != null) {
			return "status=0&show=已经报名";
		}
		Map<String, String> b = new LinkedHashMap<String, String>();
		b.put(table, n.get("id"));
		b.put("user", u.get("user"));
		b.put("userName", r.param("userName"));
		b.put("phone", r.param("phone"));
		b.put("activity".equals(table) ? "addNum" : "trialTime", r.param("activity".equals(table) ? "addNum" : "trialTime"));
		b.put("state", "1");
		b.put("addTime", now());
		s.store().add(table + "_baoming", b);
		s.log(table + " sign-up " + n.get("id") + " by " + u.get("user"));
		return reply;
	}

	private String cancel(StubServer s, String table, StubServer.Request r) {
		Map<String, String> n = s.store().first(table, "id", r.param("id"));
		Map<String, String> u = s.store().first("users", "key", r.param("key"));
		Map<String, String> b = n == null || u == null ? null : booking(s, table, n, u);
		if (b == null) {
			return "status=0&show=没有报名";
		}
		s.store().remove(table + "_baoming", b);
		s.log(table + " cancel " + n.get("id") + " by " + u.get("user"));
		return "activity".equals(table) ? "status=1&show=已取消报名" : "status=1&show=已取消预约";
	}

	private static Map<String, String> booking(StubServer s, String table, Map<String, String> n, Map<String, String> u) {
		for (Map<String, String> b : s.store().where(table + "_baoming", table, n.get("id"))) {
			if (u.get("user").equals(b.get("user"))) {
				return b;
			}
		}
		return null;
	}

	private static List<Map<String, String>> newestFirst(List<Map<String, String>> rows) {
		List<Map<String, String>> out = new ArrayList<Map<String, String>>(rows);
		out.sort(Comparator.comparing((Map<String, String> m) -> m.get("addTime")).reversed());
		return out;
	}

	private static String pic(StubServer s, String name) {
		return name == null || name.isEmpty() ? "" : s.url() + name;
	}

	private static String el(String name, String text) {
		String t = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		return "<" + name + ">" + t + "</" + name + ">";
	}

	/** An element whose text the app's parser URL-decodes. */
	private static String ev(String name, String text) {
		return el(name, text == null ? "" : URLEncoder.encode(text, StandardCharsets.UTF_8));
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
