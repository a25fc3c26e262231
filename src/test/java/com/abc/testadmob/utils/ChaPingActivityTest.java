/*
 * Drives ChaPingActivity through its intent types and ad types under Robolectric: type 0 shows a
 * picture with tap and close, type 1 runs the ad's action at once, and other types finish. ad
 * builds extras shaped like those from AdMgr.initSelfAd, and a TestServer records the numbered
 * events. Activities that may be started off the main thread are polled with nextStarted.
 */
package com.abc.testadmob.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.view.ViewGroup;

import com.abc.testadmob.AdmobOne;
import com.abc.testadmob.TestServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChaPingActivityTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final TestServer server;

	public ChaPingActivityTest() throws Exception {
		server = new TestServer(app);
	}

	@After
	public void stop() {
		server.stop();
	}

	/**
	 * type is the INTENT_TYPE extra, and apkPath carries a link, a URL or an asset name depending
	 * on adType; installed_is_active is not set.
	 */
	private static Intent ad(int type, String adType, String apkPath, String packageName) {
		return new Intent(RuntimeEnvironment.getApplication(), ChaPingActivity.class)
				.putExtra(ChaPingActivity.INTENT_TYPE, type).putExtra("adname", "selfad")
				.putExtra("adtype", adType).putExtra("chaping_img", "selfad.png")
				.putExtra("apkpath", apkPath).putExtra("packagename", packageName)
				.putExtra("overseasType", "1");
	}

	private static ChaPingActivity start(Intent intent) {
		return Robolectric.buildActivity(ChaPingActivity.class, intent).setup().get();
	}

	/**
	 * The content view's first child, or null when the activity set no layout, because getChildAt
	 * gives null for an index out of range.
	 */
	private static ViewGroup screen(Activity activity) {
		return (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
	}

	/** The next activity started, waiting up to five seconds for one started off the main thread. */
	private Intent nextStarted() throws InterruptedException {
		// getNextStartedActivity removes the intent it returns, so each call sees the next start.
		for (int i = 0; i < 100; i++) {
			Intent intent = shadowOf(app).getNextStartedActivity();
			if (intent != null) {
				return intent;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("no activity started");
	}

	@Test
	public void selfAdStartsChaPingWithTheAssetAdsExtras() throws Exception {
		// The asserted values come from the selfad.json asset.
		AdmobOne.initSelfAd(Robolectric.buildActivity(Activity.class).setup().get());
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ChaPingActivity.class.getName(), intent.getComponent().getClassName());
		assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		assertEquals(ChaPingActivity.INTENT_TYPE_CHAPING, intent.getIntExtra(ChaPingActivity.INTENT_TYPE, -1));
		assertEquals("selfad", intent.getStringExtra("adname"));
		assertEquals("link", intent.getStringExtra("adtype"));
		assertEquals("selfad.png", intent.getStringExtra("chaping_img"));
		assertEquals("https://www.example.com/", intent.getStringExtra("apkpath"));
		assertEquals("com.example.selfad", intent.getStringExtra("packagename"));
		assertEquals("1", intent.getStringExtra("overseasType"));
	}

	@Test
	public void chapingShowsPictureAndCloseReports38() throws Exception {
		ChaPingActivity activity = start(ad(0, "link", "https://www.example.com/", "com.example.selfad"));
		// Showing the screen reports 36 with the ad's name.
		assertEquals("selfad", server.await(36).getString("adName"));
		// Child 1 is the close control: closing reports 38, finishes and starts nothing.
		screen(activity).getChildAt(1).performClick();
		server.await(38);
		assertTrue(activity.isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void chapingTapOpensLinkOrGooglePlay() throws Exception {
		ChaPingActivity activity = start(ad(0, "link", "https://www.example.com/", "com.example.selfad"));
		// Child 0 is the picture: a tap reports 37, opens the ad's target and finishes.
		screen(activity).getChildAt(0).performClick();
		server.await(37);
		Intent intent = nextStarted();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.parse("https://www.example.com/"), intent.getData());
		assertTrue(activity.isFinishing());

		// gotoplay opens Google Play for the package; the web URL is expected because no Play app
		// is installed here.
		screen(start(ad(0, "gotoplay", null, "com.example.selfad"))).getChildAt(0).performClick();
		assertEquals(Uri.parse("https://play.google.com/store/apps/details?id=com.example.selfad"), nextStarted().getData());
	}

	@Test
	public void chapingWithoutPictureOrOfOtherTypeFinishes() {
		// A picture that can't be loaded (none.png) or intent type 2 finishes at once, without
		// starting anything.
		assertTrue(start(ad(0, "link", "x", "p").putExtra("chaping_img", "none.png")).isFinishing());
		assertTrue(start(ad(2, "link", "x", "p")).isFinishing());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void shortcutRunsTheActionWithoutScreenAndReports33Or35() throws Exception {
		ChaPingActivity activity = start(ad(1, "link", "https://www.example.com/", "com.example.selfad"));
		// Type 1 sets no layout; it reports 33 and opens the link.
		assertNull(screen(activity));
		server.await(33);
		assertEquals(Uri.parse("https://www.example.com/"), nextStarted().getData());

		// With extern set to true the report is 35 instead.
		start(ad(1, "link", "https://www.example.com/", "com.example.selfad").putExtra("extern", true));
		server.await(35);
	}

	@Test
	public void apkAdDownloadsJudgesAndInstalls() throws Exception {
		// The APK is read from the build's target folder and served to the download's GET.
		server.file = Files.readAllBytes(new File("target/selfad.apk").toPath());
		start(ad(1, "apk", server.url("/selfad.apk"), "com.example.selfad"));
		Intent intent = nextStarted();
		assertEquals("application/vnd.android.package-archive", intent.getType());
		// The installer is pointed at getApkPath for the package, which is the downloaded file.
		assertEquals(NetWork.getApkPath("com.example.selfad"), intent.getData().getPath());
		assertTrue(NetWork.judgeApkFileOK(app, NetWork.getApkPath("com.example.selfad"), "com.example.selfad"));

		// Now complete on disk: installed at once, with no download.
		server.file = new byte[0];
		start(ad(1, "apk", server.url("/selfad.apk"), "com.example.selfad"));
		// Read without polling, because the test expects the install to start on the main thread
		// during setup when no download is needed.
		assertEquals(NetWork.getApkPath("com.example.selfad"), shadowOf(app).getNextStartedActivity().getData().getPath());
		// Deleting the file stops a complete APK from lingering on disk for later runs.
		assertTrue(new File(NetWork.getApkPath("com.example.selfad")).delete());
	}

	@Test
	public void apkAdFromAssetsIsCopiedOutAndInstalled() throws Exception {
		// An apkpath that is not a URL is taken as an asset name, and com.example.other is not
		// installed.
		start(ad(1, "apk", "selfad.png", "com.example.other"));
		File copy = new File(nextStarted().getData().getPath());
		assertEquals("selfad.png", copy.getName());
		// The copy keeps the asset's file name and all its bytes; the test takes available() as
		// the asset's full length.
		assertEquals(app.getAssets().open("selfad.png").available(), copy.length());
	}

	@Test
	public void apkAdOfAnInstalledPackageLaunchesIt() {
		// The test app's own package is installed, so the activity launches it with ACTION_MAIN
		// instead of installing anything.
		start(ad(1, "apk", "selfad.png", app.getPackageName()));
		assertEquals(Intent.ACTION_MAIN, shadowOf(app).getNextStartedActivity().getAction());
	}
}
