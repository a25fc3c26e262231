/*
 * Process-wide singleton holding device metrics, locale, manifest flags and an excluded-app set,
 * built once on the first getInstance call. The constructor records the startup time, reads
 * country and language, and derives shortcutWidth from screen density. It then checks for the Play
 * Store and loads the manifest meta-data and the exceptapp preference through resetExceptApp.
 * Other code reads its public fields directly and logs through LogLcy, which is gated by the debug
 * meta-data flag.
 */
package com.abc.testadmob.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.util.DisplayMetrics;
import android.util.Log;

import com.abc.testadmob.helper.FileUtils;
import com.abc.testadmob.helper.PreferUtils;

import java.util.HashSet;

public class Constant {
	public static final int HIGH = 72;
	public static final int NORMAL = 48;
	
	
	public static final int XHIGH = 96;
	public static final int XXHIGH = 144;
	public static final String TAG = "AdmobOne";
	public static final String NULL = "null";
	public static final String PLAY_PACKAGENAME = "com.android.vending";
	public static final String PLAY_CLASSNAME = "com.google.android.finsky.activities.MainActivity";
	/**
	 * Both default to true but are replaced by the meta-data values in the constructor, where a
	 * missing key reads as false.
	 */
	public boolean DEBUG = true;
	public boolean landscape = true;
	/** The statistics server's URL, from the manifest's meta-data stat_url. */
	public String statUrl;
	
	public int widthPixels;
	public int heightPixels;
	public String display;
	public float density;
	public String country;
	public String language;

	private static Constant instance;
	public int shortcutWidth = XHIGH;
	public HashSet<String> exceptappset = new  HashSet<String>();
	public int startTime;
	
	public  boolean isInstalledGooglePlay;

	private Constant(Context context) {
		FileUtils.init(context);
		// The previous startup time is read before saveStartupTime overwrites it, so startTime
		// holds the earlier value.
		startTime = PreferUtils.getStartupTime(context);
		PreferUtils.saveStartupTime(context);
		country = PreferUtils.getCountryCode(context);
		// A saved country code wins; the locale's country is used only as the fallback.
		if (country == null) {
			country = context.getResources().getConfiguration().locale.getCountry();
		}
		language = context.getResources().getConfiguration().locale.getLanguage();
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		density = dm.density;
		widthPixels = dm.widthPixels;
		heightPixels = dm.heightPixels;
		display = widthPixels + "*" + heightPixels;
		// Densities not listed keep the XHIGH default of 96; LOW and MEDIUM share NORMAL, and
		// XXHIGH and XXXHIGH share XXHIGH.
		switch (dm.densityDpi) {
		case DisplayMetrics.DENSITY_LOW:
			shortcutWidth= NORMAL;
			break;
		case DisplayMetrics.DENSITY_MEDIUM:
			shortcutWidth = NORMAL;
			break;
		case DisplayMetrics.DENSITY_HIGH:
			shortcutWidth = HIGH;
			break;
		case DisplayMetrics.DENSITY_XHIGH:
			shortcutWidth = XHIGH;
			break;
		case DisplayMetrics.DENSITY_XXHIGH:
		case DisplayMetrics.DENSITY_XXXHIGH:
			shortcutWidth = XXHIGH;
			break;
		default:
			break;
		}

		isInstalledGooglePlay = AdMgr.isApkAlreadyInstall(context, PLAY_PACKAGENAME);
		try {

			final ApplicationInfo appInfo = context.getPackageManager()
					.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
			DEBUG = appInfo.metaData.getBoolean("debug");
			landscape = appInfo.metaData.getBoolean("landscape");
			statUrl = appInfo.metaData.getString("stat_url");
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		
		if (exceptappset == null) {
			exceptappset = new HashSet<String>();
		}
		resetExceptApp(context);
	}

	public void resetExceptApp(final Context context) {
		exceptappset.clear();
		// The stored value is a bracketed list: "[a, b]" loses its spaces, then its brackets, and
		// splits into a and b. A value under two characters throws in substring and is caught,
		// which leaves the set cleared.
		String app = PreferUtils.getString(context, "exceptapp", "[]");
		app = app.replace(" ", "");
		LogLcy("resetExceptApp app = " + app);
		try {			
			String[] apps = app.substring(1,app.length()-1).split(",");
			for (int i = 0; i < apps.length; i++) {
				exceptappset.add(apps[i]);
			}
		} catch (Exception e) {
			LogLcy("resetExceptApp e = " + e.getMessage());
			e.printStackTrace();
		}
	}
	
	/**
	 * True when density gave NORMAL or XHIGH, which covers low, medium, extra-high and any
	 * unlisted density.
	 */
	public boolean need96() {
		if (shortcutWidth == NORMAL) {
			return true;
		} else  if (shortcutWidth == XHIGH) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * Only the first caller's Context is used; later calls return the same object whatever they
	 * pass.
	 */
	public static Constant getInstance (Context context) {
		if (instance == null) {
			synchronized (Constant.class) {
				if (instance == null) {
					instance = new Constant(context);
				}
			}
		}
		return instance;
	}

	public int getDp2Px(int dp) {
		// Truncates toward zero: 10 dp at density 2.75 gives 27.
		return (int) (dp * density);
	}

	public int getDp2Px(float dp) {
		return (int) (dp * density);
	}

	public void LogLcy(final String str) {
		if (DEBUG) {
			Log.d("lcy", str);
		}
	}
	
	@SuppressLint("NewApi")
	public static int getDay(Context context) {
		final PackageManager manager = context.getPackageManager();
		final PackageInfo pakinfo;
		int day = -1;
		try {
			pakinfo = manager.getPackageInfo(context.getPackageName(),
					PackageManager.GET_ACTIVITIES);
			if (pakinfo != null) {
				final long firstInstallTime = pakinfo.firstInstallTime;
				final long diff = System.currentTimeMillis()
						- firstInstallTime;
				// Partial days round up: 1.5 days elapsed gives 1, then the non-zero remainder
				// makes it 2. The result stays -1 if the package lookup fails.
				day = (int) (diff / (24 * 60 * 60 * 1000));
				if (diff % (24 * 60 * 60 * 1000) != 0) {
					day++;
				}
			}
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		return day;
	}
}
