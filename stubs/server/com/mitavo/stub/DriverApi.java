// Replacement server, Driver tab: the driving tips list and a tip's page (do=more&act=knowledge).
package com.mitavo.stub;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DriverApi implements StubServer.Api {

	@Override
	public void register(final StubServer s) {
		// type=list: every tip, newest first; addTime closes an item, so it comes last.
		// type=view: the tip with the posted id, its content as HTML in CDATA.
		s.on("more", "knowledge", r -> {
			// Any type other than view, including a missing one, gives the list.
			if ("view".equals(r.param("type"))) {
				Map<String, String> tip = s.store().first("tips", "id", r.param("id"));
				if (tip == null) {
					return "status=0&show=没有这条小贴士";
				}
				// The title is escaped, while the content goes in unescaped inside CDATA so its
				// HTML arrives as stored.
				return "<xts><title>" + esc(tip.get("title")) + "</title><content><![CDATA["
						+ tip.get("content") + "]]></content></xts>";
			}
			// Sorting a copy leaves the store's table in its own order.
			List<Map<String, String>> tips = new ArrayList<Map<String, String>>(s.store().table("tips"));
			// addTime is compared as text with b before a, so later times come first.
			tips.sort((a, b) -> b.get("addTime").compareTo(a.get("addTime")));
			StringBuilder sb = new StringBuilder("<list>");
			for (Map<String, String> t : tips) {
				sb.append("<item>");
				for (String f : new String[] { "id", "thumbName", "imgName", "title", "addTime" }) {
					sb.append('<').append(f).append('>').append(esc(t.get(f))).append("</").append(f).append('>');
				}
				sb.append("</item>");
			}
			return sb.append("</list>").toString();
		});
	}

	/**
	 * & is replaced first so the entities added after it are not escaped twice; null gives empty
	 * text.
	 */
	private static String esc(String v) {
		return v == null ? "" : v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
