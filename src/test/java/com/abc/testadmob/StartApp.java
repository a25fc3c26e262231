package com.abc.testadmob;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

/**
 * Starts the app: MainActivity under Robolectric, its host here, printing the app's log. Not part
 * of the test run; the README's start command names it.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		ShadowLog.stream = System.out;
		Robolectric.buildActivity(MainActivity.class).setup();
		// Lets the banner answer and the event reach the statistics server before the run ends.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		// Wall-clock time for the posting thread, since idleFor advances only the looper's clock.
		Thread.sleep(1000);
	}
}
