// Replacement server, start path: device registration (do.php?do=devicereg).
package com.mitavo.stub;

import java.util.LinkedHashMap;
import java.util.Map;

public class CoreApi implements StubServer.Api {

	@Override
	public void register(final StubServer s) {
		// deviceToken and deviceType are recorded once per device; the app only logs the reply
		s.on("devicereg", null, r -> {
			// A token seen before adds nothing and keeps its first deviceType, but the reply is
			// status=1 either way and the log line is written every time.
			Map<String, String> dev = s.store().first("devices", "deviceToken", r.param("deviceToken"));
			if (dev == null) {
				dev = new LinkedHashMap<String, String>();
				dev.put("deviceToken", r.param("deviceToken"));
				dev.put("deviceType", r.param("deviceType"));
				s.store().add("devices", dev);
			}
			s.log("device registered: " + r.param("deviceToken"));
			return "status=1";
		});
	}
}
