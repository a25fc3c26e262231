/*
 * Shows a full-screen ad image with a transparent close square, or goes straight to the ad's
 * action, depending on the intent's type extra. onCreate copies the ad fields from the intent and
 * picks the dian codes to report. It then either builds the image view (handleChaping) or calls
 * handleOk directly (handleShortcut). handleOk reports the ok code and, based on adType, launches
 * or installs an apk, opens a link or opens the Play page, then finishes. handleCancel reports the
 * cancel code and finishes.
 */
package com.abc.testadmob.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.abc.testadmob.helper.BitmapUtils;

import java.io.File;

import org.json.JSONException;

public class ChaPingActivity extends Activity {

	public  final static String INTENT_TYPE = "intent_type";
	public  final static int INTENT_TYPE_CHAPING = 0;
	/**
	 * shortcut 和 extern 也复用这个 intent了
	 */
	public  final static int INTENT_TYPE_SHORTCUT = 1;
	public  final static int INTENT_TYPE_DEFAULT = 2;
	
	Context context;
	private String adType;
	private String adName;
	private String adIcon;
	String adPath;
	String packageName;
	private int openbygoogleplay;
	/**
	 * Holds "null" only until onCreate overwrites it with the extra, so it becomes null when the
	 * intent lacks overseasType.
	 */
	private String overseasType = "null";
	
	private ImageView imageView;
	private View imageChahao;
	
	/**
	 * Event codes passed to dian on ok and cancel; onCreate resets them per intent type, and the
	 * shortcut path changes only the ok code, leaving cancel at 38.
	 */
	private int dian_click_ok = 37;
	private int dian_click_cancel = 38;
	
	private Activity activity;
	
	/**
	 * Static, so it counts creations of this activity across instances within the process; it is
	 * read only by the log line.
	 */
	private static int count = 0;

	
	
	
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		System.out.println("ChaPingActivity onCreate " + count++);
		
		// Orientation comes from the manifest's landscape meta-data via the Constant singleton,
		// which this call may create.
		setRequestedOrientation(Constant.getInstance(this).landscape 
				? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		context = this;
		activity = this;
		
		final Intent intent = getIntent();
		adName = intent.getStringExtra("adname");
		adType = intent.getStringExtra("adtype");
		adIcon = intent.getStringExtra("chaping_img");
		adPath = intent.getStringExtra("apkpath");
		packageName = intent.getStringExtra("packagename");
		openbygoogleplay = intent.getIntExtra("installed_is_active", 0);
		overseasType = intent.getStringExtra("overseasType");

		// A missing type extra yields INTENT_TYPE_DEFAULT, which falls to the default branch and
		// finishes at once without showing anything.
		final int type = intent.getIntExtra(INTENT_TYPE, INTENT_TYPE_DEFAULT);
		Constant.getInstance(context).LogLcy("ChaPingActivity type = " + type);
		switch (type) {
		case INTENT_TYPE_CHAPING:
			dian_click_ok = 37;
			dian_click_cancel = 38;
			handleChaping(getIntent());
			break;
		case INTENT_TYPE_SHORTCUT:
			// The extern flag picks the ok code: true gives 35, false gives 33.
			final boolean extern = intent.getBooleanExtra("extern", false);
			if (extern) {
				dian_click_ok = 35;
			} else {
				dian_click_ok = 33;
			}
			handleShortcut(getIntent());
			break;			
		default:
			finish();
			break;
		}

	}

	private void handleShortcut(final Intent intent) {
		handleOk();
	}

	private void handleChaping(final Intent intent) {
		final FrameLayout layout = new FrameLayout(this);
		final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
		layout.setLayoutParams(params);

		imageView = new ImageView(this);
		imageView.setClickable(true);
		final FrameLayout.LayoutParams ivparams = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		imageView.setScaleType(ImageView.ScaleType.FIT_XY);

		layout.addView(imageView, ivparams);
		imageView.setVisibility(View.VISIBLE);

		final DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// The close square's side is a seventh of the screen width, e.g. a 1080 px wide screen
		// gives 154 px.
		final int cha = dm.widthPixels / 7;
	
		imageChahao = new View(this);
		imageChahao.setClickable(true);
		final FrameLayout.LayoutParams chparams = new FrameLayout.LayoutParams(cha, cha);
		chparams.gravity = Gravity.RIGHT|Gravity.TOP;
		layout.addView(imageChahao,  chparams);
		// 0xffffff has zero alpha, so the square is fully transparent and only catches taps over
		// the image's top-right corner.
		imageChahao.setBackgroundColor(0xffffff);
		setContentView(layout);

		final Bitmap bm = BitmapUtils.getLocalPic(context, adIcon);
		// Without a decoded image the activity finishes before any listener or impression report
		// is set up.
		if (bm == null) {
			Constant.getInstance(context).LogLcy("ChaPingActivity handleChaping bm == null adIcon = " + adIcon);
			finish();
			return;
		}
		imageView.setImageBitmap(bm);
		imageView.setOnClickListener(new OnClickListener() {		
			public void onClick(View v) {
				handleOk();
			    }
		});
		imageChahao.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				handleCancel();
			}
		});
		
		// Brought to front so the square stays above the full-screen image and receives the taps
		// in its corner.
		imageChahao.bringToFront();
		imageChahao.setVisibility(View.VISIBLE);
		try {
			// Reports code 36 once the image is shown; a JSONException is only printed, so display
			// goes on.
			NetWork.getInstance(context.getApplicationContext())
					.dian(36, overseasType, adName, packageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
	}
	
	final void handleCancel() {
		try {
			NetWork.getInstance(context.getApplicationContext())
					.dian(dian_click_cancel, overseasType, adName, packageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		finish();
	}
	
	final void handleOk() {
		try {
			NetWork.getInstance(context.getApplicationContext())
					.dian(dian_click_ok, overseasType, adName, packageName);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// adType must be non-null here; a type that matches none of the branches takes no action
		// and only finishes.
		if (adType.equals("apk")) {
			downLoadApk();
		} else if (adType.equals("link")) {
			AdMgr.openLink(context, adPath);
		} else if (adType.equals("gotoplay")) {
			Intent intent = AdMgr.getOpenGooglePlayIntent(context, packageName);
			startActivity(intent);
		} 
		
		// finish runs right after downLoadApk returns, even while a download thread is still
		// working; that thread calls finish again when done.
		finish();
	}
	

	//已安装则打开，本地有安装包则安装，否则下载后安装
	private void downLoadApk() {
		// Order of preference: launch an installed package, else install a valid apk already at
		// the NetWork path, else fetch or extract one on a background thread.
		boolean isalreadyinstalled = AdMgr.isApkAlreadyInstall(context, packageName);
		if (isalreadyinstalled) {
			final Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
			if (intent != null) {
				startActivity(intent);
			}
		} else {
			final String apk_path = NetWork.getApkPath(packageName);
			final boolean judgeOk = NetWork.judgeApkFileOK(this, apk_path, packageName);
			if (judgeOk) {
				AdMgr.installApk(activity, new File(apk_path));
			} else {
				new Thread() {
					public void run() {
						try {
							File file = null;
							// An adPath containing "http" anywhere is treated as a URL; anything
							// else is taken as an asset name.
							if (adPath.indexOf("http") != -1) {
								try {
									// A false result or an exception ends the thread before
									// install, without reaching its finish call.
									if (!NetWork.loadApkFromNetwork(context, adPath, packageName)) {
										Constant.getInstance(context).LogLcy("!NetWork.loadApkFromNetwork(context, adPath, packageName)");
										return;
									}
								} catch (Exception e) {
									e.printStackTrace();
									Constant.getInstance(context).LogLcy("continue e = " + e.getMessage());
									return;
								}
								file = new File(NetWork.getApkPath(packageName));
							} else {
								// is assets
								file = AdParser.getApkFileFromAssets(context, adPath);
							}
							AdMgr.installApk(activity, file);
						} catch (Exception e2) {
							e2.printStackTrace();
						}
						finish();
					}
				}.start();
			}
		}
	}
	
	
}
