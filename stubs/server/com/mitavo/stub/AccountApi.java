// Replacement server, accounts: log in and out, the user's details, the badge counts
// (do.php?do=remind), applying for an account, registering, adding the car, the password reset by
// SMS code and the app's version check. Users are the table "users" (seed stubs/data/account.txt).
// The SMS gateway is a device and is not rebuilt: the code that would be sent is kept in the table
// "smscodes" and written to the server log ("sms <mobile> <code>").
package com.mitavo.stub;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * Each route is registered through s.on with the do value, the act value and a handler that turns
 * the request into the reply text. Answers are either key=value pairs joined by & (status and
 * show) or compact XML built with tag().
 */
public class AccountApi implements StubServer.Api {
	/**
	 * Sets the order of the usershow reply's tags; userName is read from the record's field user.
	 */
	private static final String[] USER_FIELDS = { "userName", "linkman", "mobile", "email", "addTime" };
	/**
	 * Used three times: for the usershow tags, for the blanks a new account gets, and for the
	 * fields the car route copies from the form into the user record.
	 */
	private static final String[] CAR_FIELDS = { "carNumber", "chezhongM", "chejiaH", "carCord", "fadongjiH" };
	// remind counter -> the table whose records (field addTime) it counts; the user's own counters
	// count only the records whose field user is the user's name. A table no area holds counts 0.
	// A third name is the request's field where it is not the reply's tag.
	private static final String[][] COUNTERS = { { "newsdata", "news" }, { "car_typedata", "car_type" },
			{ "sparesdata", "spare" }, { "monthlydata", "monthly" }, { "activitydata", "activity" },
			{ "trial_cardata", "trialcar" }, { "knowledge", "tips" } };
	/**
	 * For example, the first row answers the tag activeuser by counting this user's records in
	 * activity_baoming that are newer than the posted field activityuser. The other rows read the
	 * posted field of their tag's own name.
	 */
	private static final String[][] USER_COUNTERS = { { "activeuser", "activity_baoming", "activityuser" },
			{ "trial_caruser", "trialcar_baoming" }, { "integral", "credits" }, { "assess", "assess" },
			{ "feedback", "feedback" }, { "yuyue", "reservations" }, { "baoxian", "baoxian" } };
	/**
	 * Shared by newKey and the SMS codes.
	 */
	private final Random random = new Random();

	@Override
	public void register(final StubServer s) {
		// status=1&key=..&cars=..&baoyang=..&baoxian=..&twoche=..&baoxiancar=.. (read by position)
		s.on("login", "submit", r -> {
			// Users are found by exact name, and an unknown name and a wrong password get the same
			// refusal.
			Map<String, String> u = s.store().first("users", "user", r.param("user"));
			if (u == null || !u.get("pwd").equals(r.param("pwd"))) {
				return "status=0&show=用户名或密码错误";
			}
			// A login without devicetoken keeps the token stored before.
			if (r.has("devicetoken")) {
				u.put("devicetoken", r.param("devicetoken"));
			}
			s.log("login " + u.get("user"));
			// cars is 1 only for the exact value 1, which the car route sets. or0 turns a missing
			// or empty count into 0, so every position of the reply holds a number.
			String car = "1".equals(u.get("car")) ? "1" : "0";
			return "status=1&key=" + u.get("key") + "&cars=" + car + "&baoyang=" + or0(u.get("baoyang"))
					+ "&baoxian=" + or0(u.get("baoxian")) + "&twoche=" + or0(u.get("twoche"))
					+ "&baoxiancar=" + or0(u.get("baoxiancar"));
		});

		s.on("login", "logout", r -> {
			Map<String, String> u = user(s, r);
			if (u == null) {
				return "status=0&show=未登录";
			}
			// Dropping the token leaves the account without one until a later login posts it.
			u.remove("devicetoken");
			s.log("logout " + u.get("user"));
			return "status=1&show=已退出";
		});

		// compact XML: the user's fields with addTime last, then the car's with fadongjiH last
		s.on("more", "usershow", r -> {
			Map<String, String> u = user(s, r);
			if (u == null) {
				return "status=0&show=请先登录";
			}
			StringBuilder sb = new StringBuilder("<user>");
			for (String f : USER_FIELDS) {
				tag(sb, f, u.get(f.equals("userName") ? "user" : f));
			}
			for (String f : CAR_FIELDS) {
				tag(sb, f, u.get(f));
			}
			return sb.append("</user>").toString();
		});

		// for each counter, the records newer than the posted last-visit time (all when never visited)
		s.on("remind", null, r -> {
			// Without a valid key the general counters are still answered; only the user's own
			// counters come out 0.
			Map<String, String> u = user(s, r);
			StringBuilder sb = new StringBuilder("<remind>");
			for (String[] c : COUNTERS) {
				// A null name counts every user's records, and the posted time is read from the
				// request field named like the tag.
				tag(sb, c[0], String.valueOf(newer(s.store().table(c[1]), null, r.param(c[0]))));
			}
			for (String[] c : USER_COUNTERS) {
				int n = u == null ? 0 : newer(s.store().table(c[1]), u.get("user"), r.param(c[c.length > 2 ? 2 : 0]));
				tag(sb, c[0], String.valueOf(n));
			}
			return sb.append("</remind>").toString();
		});

		// an application for an account, checked by the dealer later
		s.on("register", "application", r -> {
			// The checks run in this order and stop at the first failure, so the leading digit of
			// show tells which one failed: 1 for an empty name or job, 2 for a mobile that is not
			// 11 digits, 3 for a mobile that has already applied.
			String mobile = r.param("phonenumber").trim();
			if (r.param("username").trim().isEmpty() || r.param("job").trim().isEmpty()) {
				return "status=0&show=1请填写姓名和职业";
			}
			if (!mobile.matches("\\d{11}")) {
				return "status=0&show=2手机号码有误";
			}
			// Allows one application per mobile number; the trimmed number is both compared here
			// and stored.
			if (s.store().first("applications", "phonenumber", mobile) != null) {
				return "status=0&show=3该手机号码已提交过申请";
			}
			Map<String, String> a = new LinkedHashMap<String, String>();
			a.put("username", r.param("username").trim());
			a.put("phonenumber", mobile);
			a.put("job", r.param("job").trim());
			a.put("addTime", now());
			s.store().add("applications", a);
			s.log("application " + mobile);
			return "status=1&show=申请已提交";
		});

		// a new account without a car; the reply's key logs it in
		s.on("register", "submit", r -> {
			// Name and password are trimmed before both the checks and storage, so a later login
			// must post them without the surrounding spaces.
			String name = r.param("user").trim();
			String pwd = r.param("pwd").trim();
			// An empty name gets the same code 1 as a name that is already taken.
			if (name.isEmpty() || s.store().first("users", "user", name) != null) {
				return "status=0&show=1用户名已存在";
			}
			// The length must be 6 to 20 inclusive after trimming: a 5-character password fails, a
			// 6-character one passes.
			if (pwd.length() < 6 || pwd.length() > 20) {
				return "status=0&show=2密码应为6-20位";
			}
			// The mobile is checked as posted, without trimming, but is stored trimmed below. It
			// must be 11 digits and not already belong to a user, since sendsmscode and findpwd
			// find users by it.
			if (!r.param("mobile").matches("\\d{11}") || s.store().first("users", "mobile", r.param("mobile")) != null) {
				return "status=0&show=3手机号码有误或已注册";
			}
			Map<String, String> u = new LinkedHashMap<String, String>();
			u.put("user", name);
			u.put("pwd", pwd);
			u.put("key", newKey(s, name));
			for (String f : new String[] { "linkman", "mobile", "email", "devicetoken" }) {
				u.put(f, r.param(f).trim());
			}
			u.put("addTime", now());
			// A new account starts with car 0, empty car fields and zero counts, so its first
			// login answers cars=0 and 0 for each count.
			u.put("car", "0");
			for (String f : CAR_FIELDS) {
				u.put(f, "");
			}
			u.put("baoyang", "0");
			u.put("baoxian", "0");
			u.put("twoche", "0");
			u.put("baoxiancar", "0");
			s.store().add("users", u);
			s.log("register " + name);
			// user() looks records up by this key, so the app can use it at once without a
			// separate login.
			return "status=1&key=" + u.get("key");
		});

		// the user's car; the digit that starts show is the error code the forms strip
		s.on("car", null, r -> {
			// Without a valid key the reply is error 1, before any field is checked.
			Map<String, String> u = user(s, r);
			String plate = r.param("carCord").trim();
			String vin = r.param("chejiaH").trim();
			if (u == null) {
				return "code=0&show=1请先登录&";
			}
			// The plate must be 7 to 9 characters after trimming. Error 2 covers an empty type, a
			// bad plate and a plate that is already taken.
			if (r.param("chezhongM").trim().isEmpty() || plate.length() < 7 || plate.length() > 9) {
				return "code=0&show=2车型或车牌号有误&";
			}
			// Records are compared by identity, so a plate already bound to this same user passes
			// and the car can be saved again; any other holder of the plate refuses it.
			for (Map<String, String> other : s.store().where("users", "carCord", plate)) {
				if (other != u) {
					return "code=0&show=2该车牌已被其他会员绑定&";
				}
			}
			// The VIN must be exactly 17 characters of any kind, and the engine number exactly 7
			// letters or digits.
			if (vin.length() != 17) {
				return "code=0&show=3车架号应为17位&";
			}
			if (!r.param("fadongjiH").trim().matches("[0-9A-Za-z]{7}")) {
				return "code=0&show=4发动机号应为7位&";
			}
			// The five fields are written only after every check passes, trimmed and overwriting
			// the old car. car 1 then shows in login's cars and in the weather route's plate.
			for (String f : CAR_FIELDS) {
				u.put(f, r.param(f).trim());
			}
			u.put("car", "1");
			s.log("car " + u.get("user") + " " + plate);
			return "code=1&show=车辆添加成功&carCord=" + plate + "&vin=" + vin + "&";
		});

		s.on("user", "sendsmscode", r -> {
			String mobile = r.param("mobile").trim();
			// Codes are made only for a mobile that belongs to a user.
			if (s.store().first("users", "mobile", mobile) == null) {
				return "status=0&show=手机号码不存在";
			}
			// nextInt(1000000) gives 0 to 999999 and %06d pads to six digits, so 42 becomes
			// 000042.
			String code = String.format("%06d", random.nextInt(1000000));
			// Each mobile keeps one code: the older one is removed, so only the latest code sent
			// passes codeOk.
			Map<String, String> old = s.store().first("smscodes", "mobile", mobile);
			if (old != null) {
				s.store().remove("smscodes", old);
			}
			Map<String, String> c = new LinkedHashMap<String, String>();
			c.put("mobile", mobile);
			c.put("code", code);
			c.put("addTime", now());
			s.store().add("smscodes", c);
			s.log("sms " + mobile + " " + code);
			return "status=1&show=验证码已发送";
		});

		// Checking does not use the code up; it stays valid until findpwd succeeds or a new code
		// is sent.
		s.on("user", "judgecode", r -> codeOk(s, r) ? "status=1&show=验证通过" : "status=0&show=验证码错误");

		s.on("user", "findpwd", r -> {
			String pwd = r.param("pwd").trim();
			// The code is checked before the password length, so a wrong code hides a bad
			// password.
			if (!codeOk(s, r)) {
				return "status=0&show=验证码错误";
			}
			if (pwd.length() < 6 || pwd.length() > 20) {
				return "status=0&show=密码应为6-20位";
			}
			// The user is found by the same trimmed mobile the code was stored under.
			Map<String, String> u = s.store().first("users", "mobile", r.param("mobile").trim());
			u.put("pwd", pwd);
			// The code is removed after the reset, so it cannot reset the password a second time.
			s.store().remove("smscodes", s.store().first("smscodes", "mobile", r.param("mobile").trim()));
			s.log("password reset " + u.get("user"));
			return "status=1&show=修改成功";
		});

		// the highest version above the posted one, with its package served for download; else "0"
		s.on("an_version", null, r -> {
			// best starts null, so the first comparison is against the posted V and each later one
			// against the best so far. For example, V 1.2 with versions 1.3, 1.10 and 1.1 picks
			// 1.3, then 1.10 (10 is above 3), skips 1.1, and answers 1.10.
			Map<String, String> best = null;
			for (Map<String, String> v : s.store().table("versions")) {
				if (compare(v.get("version"), best == null ? r.param("V") : best.get("version")) > 0) {
					best = v;
				}
			}
			if (best == null) {
				return "0";
			}
			String path = "apk/mitavo_" + best.get("version") + ".apk";
			// The file is registered again at each check with a short text body, not a real
			// package.
			s.serveFile(path, ("mitavo " + best.get("version")).getBytes(StandardCharsets.UTF_8));
			return "version=" + best.get("version") + "&url=" + s.url() + path + "&show=" + or0(best.get("show"));
		});
	}

	private static Map<String, String> user(StubServer s, StubServer.Request r) {
		// An empty key means not logged in; otherwise the result is the user whose stored key
		// matches.
		return r.param("key").isEmpty() ? null : s.store().first("users", "key", r.param("key"));
	}

	// a login key as long as a real one (32 hex digits), unique among the users
	private String newKey(StubServer s, String name) throws Exception {
		String key;
		do {
			// Name, current time and a random number are hashed together; the loop repeats if the
			// key already belongs to a user.
			byte[] d = java.security.MessageDigest.getInstance("MD5")
					.digest((name + now() + random.nextInt()).getBytes(StandardCharsets.UTF_8));
			// BigInteger(1, d) reads the digest as positive and %032x pads leading zeros, so the
			// key is always 32 lowercase hex digits.
			key = String.format("%032x", new java.math.BigInteger(1, d));
		} while (s.store().first("users", "key", key) != null);
		return key;
	}

	private static boolean codeOk(StubServer s, StubServer.Request r) {
		Map<String, String> c = s.store().first("smscodes", "mobile", r.param("mobile").trim());
		// Both sides are compared trimmed, matching how the code is stored; no stored code gives
		// false.
		return c != null && c.get("code").equals(r.param("smscode").trim());
	}

	// records newer than time (addTime "yyyy-MM-dd HH:mm:ss" compares as text); name null: everyone's
	private static int newer(List<Map<String, String>> table, String name, String time) {
		int n = 0;
		for (Map<String, String> rec : table) {
			String added = rec.get("addTime");
			// Fixed-width timestamps sort as text in time order. An empty posted time sorts before
			// every addTime, so all records count, and records without addTime never count.
			if (added != null && added.compareTo(time.trim()) > 0 && (name == null || name.equals(rec.get("user")))) {
				n++;
			}
		}
		return n;
	}

	// dotted version numbers, part by part
	private static int compare(String a, String b) {
		// Missing parts count 0, and parts that are not numbers count 0 through num, so 1.2 equals
		// 1.2.0 and 1.x equals 1.0.
		String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
		for (int i = 0; i < Math.max(x.length, y.length); i++) {
			int p = i < x.length ? num(x[i]) : 0, q = i < y.length ? num(y[i]) : 0;
			if (p != q) {
				return p < q ? -1 : 1;
			}
		}
		return 0;
	}

	private static int num(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	private static void tag(StringBuilder sb, String name, String value) {
		// & is replaced first so that the & of the entities added afterwards is not escaped again;
		// null gives an empty element.
		String v = value == null ? "" : value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		sb.append('<').append(name).append('>').append(v).append("</").append(name).append('>');
	}

	private static String or0(String v) {
		return v == null || v.isEmpty() ? "0" : v;
	}

	private static String now() {
		// Creates a new formatter on each call, in the default time zone; newer() relies on its
		// fixed-width form.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}
}
