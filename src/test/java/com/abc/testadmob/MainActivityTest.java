/*
 * Starts MainActivity under Robolectric and checks its RelativeLayout content, its single top-left
 * banner, statistics event 49, and that pause and resume reach AdmobOne's onResume flag.
 */
package com.abc.testadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.ads.AdView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private final TestServer server;

	public MainActivityTest() throws Exception {
		server = new TestServer(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		server.stop();
	}

	@Test
	public void startShowsLayoutWithTopLeftBannerAndForwardsLifecycle() throws Exception {
		// setup runs create, start and resume, so the banner request and the event are already
		// under way when the checks begin.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity activity = controller.get();
		ViewGroup content = activity.findViewById(android.R.id.content);
		assertTrue(content.getChildAt(0) instanceof RelativeLayout);

		List<View> banners = AdmobOneTest.banners(activity);
		assertEquals(1, banners.size());
		assertEquals(Gravity.LEFT | Gravity.TOP, ((FrameLayout.LayoutParams) banners.get(0).getLayoutParams()).gravity);
		// The banner's answer is queued on the main looper, and the AdView gets its "Ad" text only
		// after the looper is idled.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("Ad", ((AdView) ((FrameLayout) banners.get(0)).getChildAt(0)).getText().toString());
		// Event 49 is sent during startup, on its own thread, hence the wait.
		server.await(49);

		// Pause and resume go through MainActivity, which has to pass them on to AdmobOne.
		controller.pause();
		assertEquals(false, AdmobOne.onResume);
		controller.resume();
		assertEquals(true, AdmobOne.onResume);
	}
}
