// Replacement server, OnLine tab: the booking table, booking, a booking's detail and its
// cancelling (do=reservation). Bookings are the table "reservations": type 0 maintenance,
// 1 insurance; date yyyy-MM-dd (a seed may write +N, N days from today) and time HH:MM; finis the
// progress stage, which the dealer moves: this server keeps the stored value; addTime feeds the
// yuyue badge count. A user's active booking ids are its baoyang/baoxian fields ("0" for none),
// which the login reply reports.
package com.mitavo.stub;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OnlineApi implements StubServer.Api {
	private static final String[] WEEK = { "星期日", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六" };
	private static final String[] TYPE_NAME = { "保养维修", "保险事故" };
	private static final String[] USER_FIELD = { "baoyang", "baoxian" };

	@Override
	public void register(final StubServer s) {
		// three day columns from the posted day, each with the times already booked for the type
		s.on("reservation", null, r -> {
			Calendar day = Calendar.getInstance();
			try {
				day.clear();
				day.set(Integer.parseInt(r.param("year")), Integer.parseInt(r.param("month")) - 1,
						Integer.parseInt(r.param("day")));
			} catch (NumberFormatException e) {
				return "status=0&show=日期有误";
			}
			StringBuilder sb = new StringBuilder("<table>");
			for (int i = 0; i < 3; i++) {
				String date = format(day);
				sb.append("<row><week>").append(WEEK[day.get(Calendar.DAY_OF_WEEK) - 1])
						.append("</week><dates>").append(date).append("</dates>");
				List<String> times = new ArrayList<String>();
				for (Map<String, String> b : s.store().where("reservations", "type", r.param("type"))) {
					if (date.equals(dateOf(b))) {
						times.add(b.get("time"));
					}
				}
				times.sort(null);
				for (String t : times) {
					sb.append("<time>").append(t).append("</time>");
				}
				sb.append("</row>");
				day.add(Calendar.DATE, 1);
			}
			return sb.append("</table>").toString();
		});

		// books a free slot; the reply is the new booking's id
		s.on("reservation", "add", r -> {
			Map<String, String> user = s.store().first("users", "key", r.param("key"));
			if (user == null || r.param("key").isEmpty()) {
				return "status=0&show=请先登录";
			}
			int type = typeOf(r.param("typeId"));
			String[] when = r.param("reservationTime").trim().split(" ");
			if (type < 0 || when.length != 2) {
				return "status=0&show=预约信息有误";
			}
			for (Map<String, String> b : s.store().where("reservations", "type", String.valueOf(type))) {
				if (when[0].equals(dateOf(b)) && when[1].equals(b.get("time"))) {
					return "status=0&show=该时段预约已满";
				}
			}
			Map<String, String> b = new LinkedHashMap<String, String>();
			b.put("user", user.get("user"));
			b.put("type", String.valueOf(type));
			b.put("date", when[0]);
			b.put("time", when[1]);
			b.put("phone", r.param("phone"));
			b.put("carNumber", r.param("carNumber"));
			b.put("runKm", r.param("runKm"));
			b.put("finis", "0");
			b.put("checkName", "");
			b.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			String id = s.store().add("reservations", b).get("id");
			user.put(USER_FIELD[type], id);
			s.log("reservation " + id + ": " + user.get("user") + " " + TYPE_NAME[type] + " " + when[0] + " " + when[1]);
			return id;
		});

		// the user's booking with the posted id
		s.on("reservation", "view", r -> {
			Map<String, String> b = s.store().first("reservations", "id", r.param("id"));
			Map<String, String> user = s.store().first("users", "key", r.param("key"));
			if (b == null || user == null || !user.get("user").equals(b.get("user"))) {
				return "status=0&show=获取信息失败";
			}
			int type = typeOf(b.get("type"));
			return "<yuyue><linkman>" + text(user.get("linkman")) + "</linkman><carType>"
					+ text(user.get("chezhongM")) + "</carType><licensePlate>" + text(b.get("carNumber"))
					+ "</licensePlate><typeName>" + TYPE_NAME[type] + "</typeName><mobile>"
					+ text(b.get("phone")) + "</mobile><reservationTime>" + dateOf(b) + " " + b.get("time")
					+ "</reservationTime><finis>" + b.get("finis") + "</finis><runKm>" + text(b.get("runKm"))
					+ "</runKm><checkName>" + text(b.get("checkName")) + "</checkName></yuyue>";
		});

		// cancels a booking that the dealer has not started on (finis below 2); its slot is free again
		s.on("reservation", "cancel", r -> {
			Map<String, String> b = s.store().first("reservations", "id", r.param("id"));
			if (b == null) {
				return "status=0&show=预约不存在";
			}
			if (Integer.parseInt(b.get("finis")) >= 2) {
				return "status=0&show=预约服务进行中，请致电客服";
			}
			s.store().remove("reservations", b);
			Map<String, String> user = s.store().first("users", "user", b.get("user"));
			String field = USER_FIELD[typeOf(b.get("type"))];
			if (user != null && b.get("id").equals(user.get(field))) {
				user.put(field, "0");
			}
			s.log("reservation " + b.get("id") + " cancelled");
			return "status=1&show=取消成功";
		});
	}

	private static int typeOf(String v) {
		return "0".equals(v) ? 0 : "1".equals(v) ? 1 : -1;
	}

	private static String format(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** The booking's day; a seed's +N is N days from today. */
	private static String dateOf(Map<String, String> b) {
		String d = b.get("date");
		if (d.startsWith("+")) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DATE, Integer.parseInt(d.substring(1)));
			return format(c);
		}
		return d;
	}

	/** Element text, escaped for XML. */
	private static String text(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
