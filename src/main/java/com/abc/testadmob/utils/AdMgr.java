/*
 * Starts the activities the ads need: the app's own interstitial screen, a link, a Google Play
 * page or the APK installer. It also checks whether a package is installed. Each start made here
 * adds FLAG_ACTIVITY_NEW_TASK, so an application context can be passed in. getOpenGooglePlayIntent
 * only builds its intent and leaves starting it to the caller.
 */
package com.abc.testadmob.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.Uri;

import com.google.ads.InterstitialAd;

import org.json.JSONObject;

import java.io.File;

public class AdMgr {

	/**
	 * Shows the app's own ad from assets in ChaPingActivity. The AdMob interstitial, already
	 * loading, shows itself when it arrives.
	 */
	public static void initSelfAd(Context context, InterstitialAd interstitialAd) {
		final JSONObject ad = AdParser.getSelfAd(context);
		// Without a readable selfad.json nothing is started.
		if (ad == null) {
			return;
		}
		final Intent intent = new Intent(context, ChaPingActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// The extras copy the asset's keys one for one; a key that is missing gives "" from
		// optString and 0 from optInt.
		intent.putExtra(ChaPingActivity.INTENT_TYPE, ChaPingActivity.INTENT_TYPE_CHAPING);
		intent.putExtra("adname", ad.optString("adname"));
		intent.putExtra("adtype", ad.optString("adtype"));
		intent.putExtra("chaping_img", ad.optString("chaping_img"));
		intent.putExtra("apkpath", ad.optString("apkpath"));
		intent.putExtra("packagename", ad.optString("packagename"));
		intent.putExtra("installed_is_active", ad.optInt("installed_is_active"));
		intent.putExtra("overseasType", ad.optString("overseasType"));
		context.startActivity(intent);
	}

	public static void openLink(Context context, String url) {
		final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	/**
	 * Google Play's page of the package: in the Play app when it is installed, else on the web.
	 */
	public static Intent getOpenGooglePlayIntent(Context context, String packageName) {
		if (Constant.getInstance(context).isInstalledGooglePlay) {
			final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
			intent.setClassName(Constant.PLAY_PACKAGENAME, Constant.PLAY_CLASSNAME);
			return intent;
		}
		return new Intent(Intent.ACTION_VIEW,
				Uri.parse("https://play.google.com/store/apps/details?id=" + packageName));
	}

	public static boolean isApkAlreadyInstall(Context context, String packageName) {
		try {
			// getPackageInfo throws NameNotFoundException for a package that is not installed, and
			// that exception is what yields false.
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (NameNotFoundException e) {
			return false;
		}
	}

	public static void installApk(Context context, File file) {
		final Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
