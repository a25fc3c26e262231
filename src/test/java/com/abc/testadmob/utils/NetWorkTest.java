/*
 * Checks NetWork's event posting end to end against a TestServer, and that a refused connection
 * only writes a log line. The server's constructor updates Constant.statUrl, which post reads when
 * it sends.
 */
package com.abc.testadmob.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.abc.testadmob.TestServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetWorkTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void eventReachesTheServerWithTheAdsFields() throws Exception {
		TestServer server = new TestServer(app);
		try {
			// The four-argument dian adds the ad's fields to the common ones such as app.
			NetWork.getInstance(app).dian(37, "1", "selfad", "com.example.selfad");
			JSONObject event = server.await(37);
			assertEquals("1", event.getString("overseasType"));
			assertEquals("selfad", event.getString("adName"));
			assertEquals("com.example.selfad", event.getString("packageName"));
			assertEquals(app.getPackageName(), event.getString("app"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void serverDownCostsALogLine() throws Exception {
		TestServer server = new TestServer(app);
		// Stopping at once leaves statUrl pointing at a closed port, so the post fails with
		// IOException.
		server.stop();
		NetWork.getInstance(app).dian(49);
		// The post runs on its own thread, so the log is polled for up to five seconds.
		for (int i = 0; i < 100 && !failureLogged(); i++) {
			Thread.sleep(50);
		}
		assertTrue(failureLogged());
	}

	private static boolean failureLogged() {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("lcy")) {
			if (item.msg.startsWith("dian failed")) {
				return true;
			}
		}
		return false;
	}
}
