// Replacement server, Sos tab: an SOS report with the phone's position and a photo
// (index.php?do=rescue&act=submit, multipart).
package com.mitavo.stub;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

public class SosApi implements StubServer.Api {

	@Override
	public void register(final StubServer s) {
		// key is sent only by a logged-in user; the photo comes as the file part imgName
		s.on("rescue", "submit", r -> {
			byte[] photo = r.file("imgName");
			if (r.param("phone").isEmpty() || photo == null || photo.length == 0) {
				return "status=0&show=请提供手机号码和照片";
			}
			Map<String, String> user = s.store().first("users", "key", r.param("key"));
			Map<String, String> rec = new LinkedHashMap<String, String>();
			rec.put("user", user == null ? "" : user.get("user"));
			rec.put("phone", r.param("phone"));
			rec.put("pos_x", r.param("pos_x"));
			rec.put("pos_y", r.param("pos_y"));
			rec.put("pos_z", r.param("pos_z"));
			rec.put("addTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
			s.store().add("rescue", rec);
			rec.put("imgName", "uploads/rescue_" + rec.get("id") + ".jpg");
			s.serveFile(rec.get("imgName"), photo);
			s.log("rescue " + rec.get("id") + ": " + rec.get("phone") + " at " + rec.get("pos_x") + ","
					+ rec.get("pos_y") + "," + rec.get("pos_z"));
			return "status=1";
		});
	}
}
