// Replacement server, member area: profile and password (do=user), oil records (do=oilrecode),
// used-car evaluations (do=user act=assess*), insurance quotes (do=violate act=baoxian), violations
// (the traffic authority's records are the table "violations"), repair history, points and gifts,
// feedback, and the travel guide (the weather service's data is the table "weather", one row a
// weekday). Records are kept per user name (the users table is the account area's).
package com.mitavo.stub;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class MemberApi implements StubServer.Api {
	/**
	 * Sets the order of the oil records' fields in replies and the form fields copied on submit.
	 * The code treats xingshiLC as the mileage, addoil as litres, oilmeony as money paid and
	 * qiyouXH as the fuel type name.
	 */
	private static final String[] OIL_FIELDS = { "recodeTime", "xingshiLC", "qiyouXH", "price", "addoil",
			"oilmeony", "content" };

	@Override
	public void register(final StubServer s) {
		s.on("user", "editprofile", r -> {
			Map<String, String> u = user(s, r);
			if (u == null) {
				return "status=0&show=请先登录";
			}
			// Fields are stored as posted, without the trimming and checks that register applies.
			u.put("linkman", r.param("linkman"));
			u.put("mobile", r.param("mobile"));
			u.put("email", r.param("email"));
			return "status=1&show=修改成功";
		});

		s.on("user", "editpwd", r -> {
			Map<String, String> u = user(s, r);
			if (u == null) {
				return "status=0&show=请先登录";
			}
			// The old password must match exactly, and the new one is stored as posted.
			if (!r.param("oldPwd").equals(u.get("pwd"))) {
				return "status=0&show=旧密码不正确";
			}
			u.put("pwd", r.param("newPwd"));
			return "status=1&show=密码修改成功";
		});

		// oil records: the list (no act), newest (highest mileage) first
		s.on("oilrecode", "", r -> {
			Map<String, String> u = user(s, r);
			StringBuilder sb = new StringBuilder("<list>");
			if (u != null) {
				// oil() sorts by mileage ascending, so walking backwards lists the highest mileage
				// first; without a valid key the list is empty.
				List<Map<String, String>> recs = oil(s, u.get("user"), null);
				for (int i = recs.size() - 1; i >= 0; i--) {
					Map<String, String> rec = recs.get(i);
					sb.append("<row>");
					// The store sets id on add, since the record is built without one.
					tag(sb, "id", rec.get("id"));
					for (String f : OIL_FIELDS) {
						tag(sb, f, rec.get(f));
					}
					sb.append("</row>");
				}
			}
			return sb.append("</list>").toString();
		});

		s.on("oilrecode", "oiltype", r -> {
			StringBuilder sb = new StringBuilder();
			for (Map<String, String> t : s.store().table("oiltype")) {
				// Names are joined by & in table order; a name's position (1 for the first row) is
				// the type number countoil takes.
				sb.append(sb.length() == 0 ? "" : "&").append(t.get("name"));
			}
			return sb.toString();
		});

		s.on("oilrecode", "submit", r -> {
			Map<String, String> u = user(s, r);
			if (u == null) {
				return "status=0&show=请先登录";
			}
			Map<String, String> rec = new LinkedHashMap<String, String>();
			rec.put("user", u.get("user"));
			for (String f : OIL_FIELDS) {
				// Values are stored as posted; a mileage or amount that is not a number counts as
				// 0 wherever num reads it.
				rec.put(f, r.param(f));
			}
			s.store().add("oil", rec);
			s.log("oil added " + rec);
			return "status=1&show=保存成功";
		});

		// the app sends no key with edit and delete: the record is found by its id
		s.on("oilrecode", "editoil", r -> {
			Map<String, String> rec = s.store().first("oil", "id", r.param("id"));
			if (rec == null) {
				return "status=0&show=没有这条记录";
			}
			for (String f : OIL_FIELDS) {
				// Only the fields present in the request change; the rest keep their values.
				if (r.has(f)) {
					rec.put(f, r.param(f));
				}
			}
			s.log("oil edited " + rec);
			return "status=1&show=保存成功";
		});

		s.on("oilrecode", "delete", r -> {
			Map<String, String> rec = s.store().first("oil", "id", r.param("id"));
			if (rec == null) {
				return "status=0&show=没有这条记录";
			}
			s.store().remove("oil", rec);
			return "status=1&show=删除成功";
		});

		// consumption of one fuel type (type 1..3 = the oiltype rows): the litres and money of every
		// fill after the first, over the distance from the first fill to the last; money is the amount
		// paid (monely 1) or price x litres (monely 2)
		s.on("oilrecode", "countoil", r -> {
			Map<String, String> u = user(s, r);
			List<Map<String, String>> types = s.store().table("oiltype");
			// num gives a double and the cast truncates, so 2.9 becomes 2; text that is not a
			// number gives 0 and is refused.
			int type = (int) num(r.param("type"));
			if (u == null || type < 1 || type > types.size()) {
				return "status=0&show=参数错误";
			}
			// A record belongs to the type whose name equals its qiyouXH.
			List<Map<String, String>> recs = oil(s, u.get("user"), types.get(type - 1).get("name"));
			boolean byPrice = "2".equals(r.param("monely"));
			double sumOil = 0, sumMoney = 0, fillOil = 0, fillMoney = 0, dist = 0;
			// Worked example with money paid: fills at 1000 km (40 L, 300), 1500 km (30 L, 225)
			// and 1900 km (35 L, 260) give sumOil 105, sumMoney 785, fillOil 65, fillMoney 485 and
			// dist 900. averageoil is then 65 x 100 / 900 = 7.22, averageprice 53.89, and oilprice
			// 785 / 105 = 7.48.
			for (int i = 0; i < recs.size(); i++) {
				Map<String, String> rec = recs.get(i);
				double litres = num(rec.get("addoil"));
				double money = byPrice ? num(rec.get("price")) * litres : num(rec.get("oilmeony"));
				sumOil += litres;
				sumMoney += money;
				// The first fill's litres and money are left out of the averages, because the
				// distance is measured from that fill onwards.
				if (i > 0) {
					fillOil += litres;
					fillMoney += money;
					// dist is overwritten on each pass; since the records are sorted by mileage,
					// it ends as last minus first.
					dist = num(rec.get("xingshiLC")) - num(recs.get(0).get("xingshiLC"));
				}
			}
			StringBuilder sb = new StringBuilder("<count>");
			// Averages are per 100 units of distance. A single fill, or fills at the same mileage,
			// give dist 0 and averages of 0 instead of a division by zero.
			tag(sb, "averageoil", dist > 0 ? fmt(fillOil * 100 / dist) : "0");
			tag(sb, "averageprice", dist > 0 ? fmt(fillMoney * 100 / dist) : "0");
			tag(sb, "sumoil", fmt(sumOil));
			tag(sb, "sumprice", fmt(sumMoney));
			// Unlike the averages, the mean price counts every fill, including the first.
			tag(sb, "oilprice", sumOil > 0 ? fmt(sumMoney / sumOil) : "0");
			tag(sb, "xingshiLC", fmt(dist));
			return sb.append("</count>").toString();
		});

		// per fill: the distance since the fill before and the litres and money of this fill over it
		s.on("oilrecode", "listoil", r -> {
			Map<String, String> u = user(s, r);
			StringBuilder sb = new StringBuilder("<list>");
			List<Map<String, String>> recs = u == null ? new ArrayList<Map<String, String>>()
					: oil(s, u.get("user"), null);
			// i stops above 0: the lowest-mileage fill has no fill before it, so it gets no row.
			for (int i = recs.size() - 1; i > 0; i--) {
				Map<String, String> rec = recs.get(i);
				double dist = num(rec.get("xingshiLC")) - num(recs.get(i - 1).get("xingshiLC"));
				// A fill at the same or a lower mileage than the one before is skipped, so dist is
				// always positive below.
				if (dist <= 0) {
					continue;
				}
				sb.append("<row>");
				tag(sb, "id", rec.get("id"));
				tag(sb, "recodeTime", rec.get("recodeTime"));
				tag(sb, "xingshiLC", fmt(dist));
				// Example: going from 1500 to 1900 km with 35 L and 260 paid gives xingshiLC 400,
				// averageprice 65 and averageoil 8.75. This route always uses oilmeony, whatever
				// monely says.
				tag(sb, "averageprice", fmt(num(rec.get("oilmeony")) * 100 / dist));
				tag(sb, "averageoil", fmt(num(rec.get("addoil")) * 100 / dist));
				sb.append("</row>");
			}
			return sb.append("</list>").toString();
		});

		// an evaluation: the form fields and six photos (parts 1..6), stored and served back
		s.on("user", "assesssubmit", r -> {
			Map<String, String> u = user(s, r);
			if (u == null) {
				return "status=0&show=请先登录";
			}
			for (int i = 1; i <= 6; i++) {
				// The parts named 1 to 6 must all be present and non-empty before anything is
				// stored.
				if (r.file(String.valueOf(i)) == null || r.file(String.valueOf(i)).length == 0) {
					return "status=0&show=图片必须是六张";
				}
			}
			Map<String, String> rec = new LinkedHashMap<String, String>();
			rec.put("user", u.get("user"));
			rec.put("cartype", r.param("cartype"));
			rec.put("buytime", r.param("buyTime"));
			rec.put("buymoney", r.param("buymoney"));
			rec.put("content", r.param("content"));
			// price starts empty and cancel starts at 0; the cancel route sets cancel to 1.
			rec.put("price", "");
			rec.put("cancel", "0");
			rec.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			// The record is added before the paths are built, because the paths use the id the
			// store gives it. The later puts change this same record, which the assess route reads
			// back.
			s.store().add("assess", rec);
			StringBuilder images = new StringBuilder();
			for (int i = 1; i <= 6; i++) {
				// For id 7 the photos are uploads/assess7_1.jpg to uploads/assess7_6.jpg, kept
				// comma-joined and relative; the assess route prefixes s.url().
				String path = "uploads/assess" + rec.get("id") + "_" + i + ".jpg";
				s.serveFile(path, r.file(String.valueOf(i)));
				images.append(i == 1 ? "" : ",").append(path);
			}
			rec.put("images", images.toString());
			// twoche now holds the newest evaluation's id, which login passes on; the cancel route
			// resets it to 0.
			u.put("twoche", rec.get("id"));
			s.log("assess submitted " + rec);
			return "status=1&id=" + rec.get("id");
		});

		s.on("user", "assess", r -> {
			Map<String, String> u = user(s, r);
			Map<String, String> rec = s.store().first("assess", "id", r.param("id"));
			// Another user's evaluation, an unknown id and a missing key all get the same refusal.
			if (u == null || rec == null || !u.get("user").equals(rec.get("user"))) {
				return "status=0&show=没有这条评估";
			}
			StringBuilder sb = new StringBuilder("<data><row>");
			for (String f : new String[] { "id", "cartype", "buytime", "buymoney", "content", "price" }) {
				tag(sb, f, rec.get(f));
			}
			// Writes one images element per photo.
			for (String path : rec.get("images").split(",")) {
				tag(sb, "images", s.url() + path);
			}
			return sb.append("</row></data>").toString();
		});

		s.on("user", "assesslist", r -> {
			Map<String, String> u = user(s, r);
			StringBuilder sb = new StringBuilder("<list>");
			List<Map<String, String>> recs = u == null ? new ArrayList<Map<String, String>>()
					: s.store().where("assess", "user", u.get("user"));
			// Lists the last added first; cancelled evaluations are listed too.
			for (int i = recs.size() - 1; i >= 0; i--) {
				sb.append("<row>");
				for (String f : new String[] { "id", "cartype", "buytime", "price" }) {
					tag(sb, f, recs.get(i).get(f));
				}
				sb.append("</row>");
			}
			return sb.append("</list>").toString();
		});

		// re-evaluation: the current evaluation is closed (it stays in the list)
		s.on("user", "cancel", r -> {
			// The evaluation is found by id alone, with no key.
			Map<String, String> rec = s.store().first("assess", "id", r.param("id"));
			if (rec == null) {
				return "status=0&show=没有这条评估";
			}
			rec.put("cancel", "1");
			Map<String, String> u = s.store().first("users", "user", rec.get("user"));
			// twoche is reset only when it still points at this evaluation, so cancelling an older
			// one keeps the newer id.
			if (u != null && rec.get("id").equals(u.get("twoche"))) {
				u.put("twoche", "0");
			}
			return "status=1&show=已取消";
		});

		// insurance quotes: submit answers the new quote's id; view answers online price & 4S price &
		// difference once the dealer has entered the prices, else the waiting state
		s.on("violate", "baoxian", r -> {
			Map<String, String> u = user(s, r);
			// type=submit stores a new quote; every other type views the quote with the posted id.
			if ("submit".equals(r.param("type"))) {
				if (u == null) {
					return "status=0&show=请先登录";
				}
				Map<String, String> rec = new LinkedHashMap<String, String>();
				rec.put("user", u.get("user"));
				for (String f : new String[] { "province", "city", "carNumber", "carPrice", "buyYear", "buyMon" }) {
					rec.put(f, r.param(f));
				}
				rec.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
				s.store().add("baoxian", rec);
				u.put("baoxiancar", rec.get("id"));
				s.log("baoxian submitted " + rec);
				// The reply is the bare id with no status field; baoxiancar, which login reports,
				// now holds this id.
				return rec.get("id");
			}
			Map<String, String> rec = s.store().first("baoxian", "id", r.param("id"));
			if (u == null || rec == null || !u.get("user").equals(rec.get("user"))) {
				return "status=0&show=没有这条报价";
			}
			// No route in this class sets wangshang or fours; until both are non-empty the quote
			// stays waiting.
			String online = rec.get("wangshang"), shop = rec.get("fours");
			if (online == null || online.isEmpty() || shop == null || shop.isEmpty()) {
				return "status=0&show=等待估价中";
			}
			// For example, wangshang 3000 and fours 3500 answer 3000&3500&500; the difference is
			// fours minus wangshang, passed through fmt.
			return online + "&" + shop + "&" + fmt(num(shop) - num(online));
		});

		// do=violate without an act: the records of a plate ("京-A12345" and "京A12345" alike) and engine number
		s.on("violate", "", r -> {
			StringBuilder sb = new StringBuilder("<list>");
			for (Map<String, String> v : s.store().table("violations")) {
				// Plates are compared after plate() drops hyphens, trims and upper-cases them; the
				// engine number is compared trimmed and without regard to case.
				if (plate(v.get("carno")).equals(plate(r.param("carno"))) && v.get("fdjh").equalsIgnoreCase(r.param("fdjh").trim())) {
					// row() and leaf() write values unescaped, unlike tag().
					sb.append(row(v, "time", "address", "way", "status", "isbuy", "money", "jifen"));
				}
			}
			return sb.append("</list>").toString();
		});
		// repair records of the user with that key: type=list, or type=view with the record's id
		s.on("user", "wxrecode", r -> {
			Map<String, String> u = user(s, r);
			// Without a valid key the name is empty, so only records stored with an empty user
			// match.
			String name = u == null ? "" : u.get("user");
			if ("view".equals(r.param("type"))) {
				for (Map<String, String> w : s.store().where("repairs", "id", r.param("id"))) {
					if (w.get("user").equals(name)) {
						return "<r>" + leaf("id", w.get("id")) + leaf("name", u.get("linkman"))
								+ leaf("carNumber", u.get("carCord")) + fields(w, "reservationTime", "type",
										"serviceNumber", "checkName", "money", "jifei") + "</r>";
					}
				}
				// An unknown id, or another user's record, answers an empty body.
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
			// Uses the user's first credits record; no record, or no key, gives an empty jifen
			// element.
			Map<String, String> c = u == null ? null : s.store().first("credits", "user", u.get("user"));
			return c == null ? "<jifen></jifen>" : "<jifen>" + fields(c, "name", "count", "endtime") + "</jifen>";
		});
		// The whole reply is the html field of the texts row named credit_rules.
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
			// type must be submit and the text must not be blank; both failures share one reply.
			if (!"submit".equals(r.param("type")) || r.param("content").trim().isEmpty()) {
				return "status=0&show=请填写反馈内容";
			}
			Map<String, String> u = user(s, r);
			Map<String, String> f = new LinkedHashMap<String, String>();
			// Feedback without a valid key is still kept, with an empty user.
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
			// DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday; the weather row is the one
			// whose day holds that number as text.
			Map<String, String> w = s.store().first("weather", "day", String.valueOf(now.get(Calendar.DAY_OF_WEEK)));
			Map<String, String> u = user(s, r);
			// The plate is shown only after the car route has set car to 1.
			String car = u == null || !"1".equals(u.get("car")) ? "" : u.get("carCord");
			// DAY_OF_WEEK - 1 indexes the seven characters, Sunday first.
			String top = new SimpleDateFormat("M月d日").format(now.getTime()) + " 周" + "日一二三四五六".charAt(now.get(Calendar.DAY_OF_WEEK) - 1);
			// carsign is the last character of the plate.
			return "<w>" + leaf("toptime", top) + leaf("car", car)
					+ leaf("carsign", car.isEmpty() ? "" : "尾号" + car.charAt(car.length() - 1))
					+ leaf("time", new SimpleDateFormat("yyyy-MM-dd").format(now.getTime()))
					+ fields(w, "iswash", "temp_c", "windy", "shidu", "xianxing") + "</w>";
		});
	}

	private static Map<String, String> user(StubServer s, StubServer.Request r) {
		return r.param("key").isEmpty() ? null : s.store().first("users", "key", r.param("key"));
	}

	/** The user's oil records (of one fuel type, or all), lowest mileage first. */
	private static List<Map<String, String>> oil(StubServer s, String user, String type) {
		List<Map<String, String>> recs = new ArrayList<Map<String, String>>();
		for (Map<String, String> rec : s.store().where("oil", "user", user)) {
			// A null type keeps every record of the user.
			if (type == null || type.equals(rec.get("qiyouXH"))) {
				recs.add(rec);
			}
		}
		// Mileage is parsed by num, so text that is not a number sorts as 0. List.sort is stable,
		// so records with equal mileage keep the store's order.
		recs.sort((a, b) -> Double.compare(num(a.get("xingshiLC")), num(b.get("xingshiLC"))));
		return recs;
	}

	/**
	 * The RuntimeException catch covers null (trim throws NullPointerException) and text that is
	 * not a number; both give 0.
	 */
	private static double num(String v) {
		try {
			return Double.parseDouble(v.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}

	/** Two decimals at most, no trailing zeros: 8.5, 300, 7.83. */
	private static String fmt(double v) {
		// new BigDecimal(v) takes the double's exact binary value before rounding half up to two
		// places. stripTrailingZeros turns 300.00 into 3E+2, which has a negative scale, so
		// setScale(0) writes it back as 300.
		BigDecimal d = new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros();
		return d.scale() < 0 ? d.setScale(0).toPlainString() : d.toPlainString();
	}

	/** A leaf element; the text XML-escaped. */
	private static void tag(StringBuilder sb, String name, String text) {
		// & is replaced first so the entities added afterwards are not escaped again.
		String t = text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
		sb.append('<').append(name).append('>').append(t).append("</").append(name).append('>');
	}

	private static String plate(String p) {
		// Hyphens anywhere are dropped and letters upper-cased, so a lowercase plate with a hyphen
		// matches its plain form.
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

	/**
	 * No escaping is done: the value is written as stored, so a < or & in it reaches the XML
	 * unchanged.
	 */
	private static String leaf(String name, String value) {
		return "<" + name + ">" + (value == null ? "" : value) + "</" + name + ">";
	}
}
