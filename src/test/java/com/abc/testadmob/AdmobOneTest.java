/*
 * Checks AdmobOne's nine banner positions and its timed interstitial chain under Robolectric,
 * while a TestServer records the statistics events. Each test gets a new server, whose constructor
 * points Constant.statUrl at it, and stop closes it afterwards. AdmobOne's interstitialAd and its
 * resume, pause and destroy state are static, so the tests set them explicitly before relying on
 * them.
 */
package com.abc.testadmob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdmobOneTest {

	private final TestServer server;
	/**
	 * setup creates, starts and resumes the activity, so its window's decor view exists to receive
	 * the banners.
	 */
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

	public AdmobOneTest() throws Exception {
		server = new TestServer(RuntimeEnvironment.getApplication());
	}

	@After
	public void stop() {
		server.stop();
	}

	/** The wrappers in the decor view that hold an AdView. */
	static List<View> banners(Activity activity) {
		// Only direct children of the decor view are inspected, in child order; a child counts
		// when it is a FrameLayout whose first child is an AdView. MainActivityTest uses this
		// helper too.
		List<View> banners = new ArrayList<>();
		ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
		for (int i = 0; i < decor.getChildCount(); i++) {
			View child = decor.getChildAt(i);
			if (child instanceof FrameLayout && ((FrameLayout) child).getChildAt(0) instanceof AdView) {
				banners.add(child);
			}
		}
		return banners;
	}

	@Test
	public void nineBannerPlacesAndFailureWithoutNetworkReports50() throws Exception {
		ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the AdRequest class in use answers every banner request with
		// NETWORK_ERROR.
		shadowOf(manager).setActiveNetworkInfo(null);
		AdmobOne.initBannerTopLeft(activity);
		AdmobOne.initBannerTopCenter(activity);
		AdmobOne.initBannerTopRight(activity);
		AdmobOne.initBannerCenterLeft(activity);
		AdmobOne.initBannerCenterCenter(activity);
		AdmobOne.initBannerCenterRight(activity);
		AdmobOne.initBannerBottomLeft(activity);
		AdmobOne.initBannerBottomCenter(activity);
		AdmobOne.initBannerBottomRight(activity);

		List<Integer> gravities = new ArrayList<>();
		for (View banner : banners(activity)) {
			gravities.add(((FrameLayout.LayoutParams) banner.getLayoutParams()).gravity);
		}
		// Expected gravities in call order; for example, CenterRight is RIGHT|CENTER_VERTICAL and
		// CenterCenter is plain CENTER.
		assertEquals(Arrays.asList(Gravity.LEFT | Gravity.TOP, Gravity.CENTER_HORIZONTAL | Gravity.TOP,
				Gravity.RIGHT | Gravity.TOP, Gravity.LEFT | Gravity.CENTER_VERTICAL, Gravity.CENTER,
				Gravity.RIGHT | Gravity.CENTER_VERTICAL, Gravity.LEFT | Gravity.BOTTOM,
				Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM, Gravity.RIGHT | Gravity.BOTTOM), gravities);
		// Event 49 is awaited before the main looper runs, so it must not depend on any ad answer.
		server.await(49);
		// Idling delivers the ad answers queued on the main looper; the failures they report are
		// what should produce event 50.
		shadowOf(Looper.getMainLooper()).idle();
		server.await(50);
	}

	/**
	 * Looks for a substring among log entries under the AdmobOne tag. ShadowLog keeps entries
	 * until it is cleared, hence the clear calls before the checks.
	 */
	private static boolean logged(String message) {
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdmobOne")) {
			if (item.msg.contains(message)) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void timedInterstitialIsMadeWhileResumedNotWhilePausedAndStopsAfterDestroy() throws Exception {
		Handler handler = new Handler(Looper.getMainLooper());
		AdmobOne.interstitialAd = null;
		AdmobOne.setOnPause();
		// While paused, one run of the task must leave interstitialAd null: no interstitial is
		// made.
		new AdmobOne.MyInterstitialAdTask(activity, handler, 60000).run();
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(AdmobOne.interstitialAd);

		AdmobOne.setOnResume();
		ShadowLog.clear();
		new AdmobOne.MyInterstitialAdTask(activity, handler, 60000).run();
		// After resume, a run must make an interstitial that is ready once the looper has run,
		// with onPresentScreen logged by its listener.
		shadowOf(Looper.getMainLooper()).idle();
		InterstitialAd made = AdmobOne.interstitialAd;
		assertTrue(made.isReady());
		assertTrue(logged("onPresentScreen"));

		// After destroy a chain's run still posts its request, but schedules no successor.
		AdmobOne.MyInterstitialAdTask started = new AdmobOne.MyInterstitialAdTask(activity, handler, 50);
		// Destroy comes after the task is built but before it runs, so this run still goes ahead.
		AdmobOne.setOnDestroy();
		started.run();
		shadowOf(Looper.getMainLooper()).idle();
		InterstitialAd last = AdmobOne.interstitialAd;
		assertNotSame(made, last);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// The 300 ms sleep plus an idle gives any scheduled successor the chance to run; the
		// unchanged instance shows that none did.
		assertSame(last, AdmobOne.interstitialAd);

		// A chain started after that destroy runs on.
		new AdmobOne.MyInterstitialAdTask(activity, handler, 50).run();
		shadowOf(Looper.getMainLooper()).idle();
		last = AdmobOne.interstitialAd;
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		// A new instance here shows that the successor ran.
		assertNotSame(last, AdmobOne.interstitialAd);

		// The public call loads one at once.
		ShadowLog.clear();
		AdmobOne.initInterstitialAdRepeat60(activity);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(logged("onPresentScreen"));
		// Destroys again so that this chain stops, as the earlier part shows destroy does for
		// chains already started.
		AdmobOne.setOnDestroy();
	}
}
