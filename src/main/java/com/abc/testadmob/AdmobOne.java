/*
 * Static helpers that overlay AdMob banners on an activity's window and load interstitials that
 * show themselves as soon as they arrive. Each of the nine initBanner entry points differs only in
 * the Gravity flags it hands to initBanner. Interstitials go through initInterstitialAd, which
 * replaces the shared interstitialAd field each time. The repeat variants set REPEAT and start a
 * timer chain of MyInterstitialAdTask that posts a reload to the main thread every period while
 * onResume is true. The host must forward its resume, pause and destroy callbacks to setOnResume,
 * setOnPause and setOnDestroy, because the chain reads the flags they set.
 */
package com.abc.testadmob;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.FrameLayout;

import com.abc.testadmob.utils.AdMgr;
import com.abc.testadmob.utils.NetWork;
import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.google.ads.InterstitialAd;

import java.util.Timer;
import java.util.TimerTask;

public class AdmobOne {

	private static final String adUnitId = "YOUR_ADMOB_AD_UNIT_ID";
	/**
	 * Not final: each initInterstitialAdRepeat variant overwrites it before starting a chain, and
	 * a chain copies it into repeatTime when it is built, so a later overwrite does not change the
	 * period of a chain already running.
	 */
	private static int REPEAT = 90*1000;
	/**
	 * Delay in milliseconds from starting a chain to its first task run.
	 */
	private static final int START_FIRST = 3000;//Interstitial Ad 开始展示的时间

	/**
	 * Starts true, so a chain started before any lifecycle call still loads ads; it is read on the
	 * main thread inside the runnable each task posts.
	 */
	static boolean onResume = true;
	/**
	 * Counts setOnDestroy calls. A timer chain stops rescheduling once a destroy comes after its
	 * start; a chain started later runs on.
	 */
	private static int onDestroyCount = 0;

	
	/**
	* 初始化四脚横幅 叠加在activity上，放置在屏幕左上角（顶端）
	*/
	public static void initBannerTopLeft(Activity activity){
		Log.d("AdmobOne","initBannerTopLeft");
		int topLeft = Gravity.LEFT | Gravity.TOP;
		initBanner(activity, topLeft);

	}

	/**
	* 初始化四脚横幅 叠加在activity上，放置在屏幕居中（顶端）
	*/
	public static void initBannerTopCenter(Activity activity){
		Log.d("AdmobOne","initBannerTopCenter");
		int topCenter = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
		initBanner(activity, topCenter);
	}

	/**
	* 初始化四脚横幅 叠加在activity上，放置在屏幕右上角（顶端）
	*/
	public static void initBannerTopRight(Activity activity){
		Log.d("AdmobOne","initBannerTopRight");
		int topRight = Gravity.RIGHT | Gravity.TOP;
		initBanner(activity, topRight);

	}

	/**
	* 初始化四脚横幅 叠加在activity上，放置在屏幕左侧（居中）
	*/
	public static void initBannerCenterLeft(Activity activity){
		Log.d("AdmobOne","initBannerCenterLeft");
		int centerLeft = Gravity.LEFT | Gravity.CENTER_VERTICAL;
		initBanner(activity, centerLeft);
	}

	/**
	* 初始化四脚横幅 叠加在activity上，放置在屏幕正中央（居中）
	*/
	public static void initBannerCenterCenter(Activity activity){
		Log.d("AdmobOne","initBannerCenterCenter");
		int centerCenter = Gravity.CENTER;
		initBanner(activity, centerCenter);
	}

	/**
	* 初始化四脚横幅 叠加在activity上，放置在屏幕右侧（居中）
	*/
	public static void initBannerCenterRight(Activity activity){
		Log.d("AdmobOne","initBannerCenterRight");
		int centerRight = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		initBanner(activity, centerRight);
	}

	/**
	* 初始化四脚横幅 叠加在activity上，放置在屏幕左下角（底端）
	*/
	public static void initBannerBottomLeft(Activity activity){
		Log.d("AdmobOne","initBannerBottomLeft");
		int bottomLeft = Gravity.LEFT | Gravity.BOTTOM;
		initBanner(activity, bottomLeft);
	}

	/**
	* 初始化四脚横幅 叠加在activity上，放置在屏幕居中（底端）
	*/
	public static void initBannerBottomCenter(Activity activity){
		Log.d("AdmobOne","initBannerBottomCenter");
		int bottomCenter = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
		initBanner(activity, bottomCenter);
	}

	/**
	* 初始化四脚横幅 叠加在activity上，放置在屏幕右下角（底端）
	*/
	public static void initBannerBottomRight(Activity activity){
		Log.d("AdmobOne","initBannerBottomRight");
		int bottomRight = Gravity.RIGHT | Gravity.BOTTOM;
		initBanner(activity, bottomRight);
	}

	/**
	 * The order matters: initInterstitialAd first replaces the static interstitialAd, and only
	 * then is that new instance passed to AdMgr.initSelfAd.
	 */
	public static void initSelfAd(Activity activity){
		Log.i("AdmobOne", "initInterstitialAdAssets ---> adUnitId( " + adUnitId + " )");

		initInterstitialAd(activity);
		AdMgr.initSelfAd(activity.getApplicationContext(), interstitialAd);
	}
	
	/**
	* 初始化 插页式 Ad展示  every 60 second
	*/
	public static void initInterstitialAdRepeat60(Activity activity){
		// Example: one load starts at once, the first task runs at 3 s, and later tasks run at 63
		// s, 123 s and so on, each posting a reload if the activity is resumed.
		REPEAT = 60*1000;
		initInterstitialAdRepeat(activity);
	}

	/**
	* 初始化 插页式 Ad展示  every 90 second
	*/
	public static void initInterstitialAdRepeat90(Activity activity){
		REPEAT = 90*1000;
		initInterstitialAdRepeat(activity);
	}

	/**
	* 初始化 插页式 Ad展示  every 120 second
	*/
	public static void initInterstitialAdRepeat120(Activity activity){
		REPEAT = 120*1000;
		initInterstitialAdRepeat(activity);
	}

	public static void setOnResume(){
		Log.e("AdmobOne", "setOnResume");
		onResume = true;
	}

	public static void setOnPause(){
		Log.e("AdmobOne", "setOnPause");
		onResume = false;
	}

	/**
	 * Only bumps the counter; a chain notices it at its next task run, so stopping can lag by up
	 * to one period.
	 */
	public static void setOnDestroy(){
		Log.e("AdmobOne", "setOnDestroy");
		onDestroyCount++;
	}

	/**
	 * new Handler() binds to the calling thread's Looper, so this must run on a thread that has
	 * one (normally the main thread); the posted loads then run there. Each call builds its own
	 * Timer thread.
	 */
	private static void initInterstitialAdRepeat(Activity activity) {
		Log.i("AdmobOne", "initInterstitialAdRepeat ---> REPEAT( " + REPEAT + " ) adUnitId( " + adUnitId + " )");

		initInterstitialAd(activity);
		Timer timer = new Timer();
		timer.schedule(new MyInterstitialAdTask(activity, new Handler(), REPEAT), START_FIRST);
	}

	/**
	 * Each call adds a new container to the decor view and removes nothing, so repeated calls
	 * stack more banners on the window.
	 */
	private static void initBanner(Activity activity,int gravity){
		Log.d("AdmobOne", "initBanner ---> adUnitId( " + adUnitId + " )");
		AdView adView = new AdView(activity, AdSize.BANNER, adUnitId);
        adView.setAdListener(new AdListener() {
			public void onDismissScreen(Ad ad) {
				// 广告收回到你的应用程序中。
				Log.d("AdmobOne", "Banner Listener ---> onDismissScreen 退出广告，返回到程序");
            }

            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				// 如果未能接收到一个广告。
				Log.d("AdmobOne", "Banner Listener ---> onFailedToReceiveAd 加载广告失败 errorCode = " + errorCode);

				// Called on every failed banner load, so it can run many times per banner.
				NetWork.getInstance(activity.getApplicationContext()).dian(50);
            }

            public void onLeaveApplication(Ad ad) {
				// 点击了一个播放广告，跳转离开应用程序。
				Log.d("AdmobOne", "Banner Listener ---> onLeaveApplication 点击之后，跳转界面离开程序");
            }

            public void onPresentScreen(Ad ad) {
				// 点击了一个广告。正在打开一个应用程序，如其内部浏览器。
				Log.d("AdmobOne", "Banner Listener ---> onPresentScreen 点击广告。准备显示广告");
            }

            public void onReceiveAd(Ad ad) {
				// 成功接收到的广告。
				Log.d("AdmobOne", "Banner Listener ---> onReceiveAd 接收广告成功");
            	
            }
        });

		// 添加view视图
		FrameLayout viewGroup = (FrameLayout) activity.getWindow().getDecorView();
		FrameLayout frameLayout = new FrameLayout(activity);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
		// Gravity places the wrap-content container inside the full-window decor view.
		params.gravity = gravity;
		viewGroup.addView(frameLayout, params);
		// Raises the container above the activity's own content view so the banner stays visible.
		frameLayout.bringToFront();
		// The same params object is reused for the AdView inside its container.
		frameLayout.addView(adView, params);

		AdRequest request = new AdRequest();

        // 加载广告
        adView.loadAd(request);
		// Runs right after the load request is issued, not when a banner is received.
		NetWork.getInstance(activity.getApplicationContext()).dian(49);
	}

	/**
	 * Shared by every interstitial load; each initInterstitialAd call replaces it.
	 */
	static InterstitialAd interstitialAd;
	private static void initInterstitialAd(final Activity activity) {
		interstitialAd = new InterstitialAd(activity, adUnitId, true);

        interstitialAd.setAdListener(new AdListener() {
			public void onDismissScreen(Ad ad) {
				// 广告收回到你的应用程序中。
				Log.i("AdmobOne", "InterstitialAd Listener ---> onDismissScreen 退出广告，返回到程序");
            }

            // A failed load makes no retry; a running chain tries again at its next run.
            public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode errorCode) {
				// 如果未能接收到一个广告。
				Log.i("AdmobOne", "InterstitialAd Listener ---> onFailedToReceiveAd 加载广告失败 errorCode = " + errorCode);

				NetWork.getInstance(activity.getApplicationContext()).dian(50);
            }

            public void onLeaveApplication(Ad ad) {
				// 点击了一个播放广告，跳转离开应用程序。
				Log.i("AdmobOne", "InterstitialAd Listener ---> onLeaveApplication 点击之后，跳转界面离开程序");
            }

            public void onPresentScreen(Ad ad) {
				// 点击了一个广告。正在打开一个应用程序，如其内部浏览器。
				Log.i("AdmobOne", "InterstitialAd Listener ---> onPresentScreen 点击广告。准备显示广告");
            }

            public void onReceiveAd(Ad ad) {
				// 成功接收到的广告。
				// 只有准备好后才去调用onShow
				if (interstitialAd.isReady()) { // 如果接受广告并且准备显示，显示
					Log.i("AdmobOne", "InterstitialAd Listener ---> onReceiveAd 接收广告成功 展示成功");
					interstitialAd.show();
				} else {
					Log.i("AdmobOne", "InterstitialAd Listener ---> onReceiveAd 接收广告成功 展示失败");
				}
            }
        });
		// Only starts the load; showing happens later in onReceiveAd.
		interstitialAd.loadAd(new AdRequest());
	}
	
	
	/**
	 * Each run posts work to the main thread, then schedules its successor, so the chain runs
	 * until a destroy after its start is seen.
	 */
	static class MyInterstitialAdTask extends TimerTask {
		/**
		 * Static, so building any task, including one in a new chain, replaces the activity and
		 * handler that every running chain uses.
		 */
		private static Activity activity;
		private static Handler handler;
		private int repeatTime;
		/** The destroy count when this task's chain started; each successor keeps it. */
		private int onDestroyCountAtStart = onDestroyCount;

		public MyInterstitialAdTask(Activity activity,Handler handler, int repeatTime) {
			MyInterstitialAdTask.activity = activity;
			MyInterstitialAdTask.handler = handler;
			this.repeatTime = repeatTime;
		}

		@Override
		public void run() {
			// Runs on the Timer's background thread; UI work is passed to the handler.
			Log.i("AdmobOne", "MyInterstitialAdTask ---> run");
			handler.post(new Runnable() {
				@Override
				public void run() {
					// Checked on the main thread when the runnable runs, so a pause between
					// posting and running still blocks the load.
					if (onResume) {
						initInterstitialAd(activity);
					}
				}
			});

			// The load was already posted above, so the run that first sees a destroy still posts
			// one last load. Example: a chain starts at count 0, setOnDestroy makes it 1, and the
			// next run posts its load, sees 1 != 0 and schedules nothing more.
			if (onDestroyCount != onDestroyCountAtStart) {
				Log.i("AdmobOne", "MyInterstitialAdTask ---> onDestroy return over");
				return;
			}

			// A one-shot schedule on a fresh Timer, not a fixed-rate schedule, so each run can
			// decide whether to go on.
			Timer timer = new Timer();//再调用一次
			MyInterstitialAdTask next = new MyInterstitialAdTask(activity, handler,repeatTime);
			// Without this the field initializer would record the count at the moment the
			// successor is built, which may already be after a destroy, and the chain would keep
			// running.
			next.onDestroyCountAtStart = onDestroyCountAtStart;
			timer.schedule(next, repeatTime);

		}
	
	}



	
}
