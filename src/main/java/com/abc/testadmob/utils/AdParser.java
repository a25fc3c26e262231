/*
 * Reads the app's own ad, a JSON object kept in assets, and copies APK assets out to the folder
 * that FileUtils provides, so that the installer can reach them.
 */
package com.abc.testadmob.utils;

import android.content.Context;

import com.abc.testadmob.helper.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Scanner;

public class AdParser {

	/**
	 * The app's own ad in assets, keyed as ChaPingActivity's extras.
	 */
	public static final String SELF_AD = "selfad.json";

	/**
	 * Reads the app's own ad from assets; null when it can't be read.
	 */
	public static JSONObject getSelfAd(Context context) {
		try {
			final InputStream in = context.getAssets().open(SELF_AD);
			try {
				// The \A delimiter matches only at the start of input, so next() returns the whole
				// stream as one token.
				return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
			} finally {
				in.close();
			}
		} catch (IOException | JSONException e) {
			// Read errors and parse errors alike are logged through Constant and become null,
			// which AdMgr.initSelfAd treats as no ad.
			Constant.getInstance(context).LogLcy("getSelfAd e = " + e.getMessage());
			return null;
		}
	}

	/**
	 * Copies the named asset into the APK folder and returns the copy.
	 */
	public static File getApkFileFromAssets(Context context, String name) throws IOException {
		// Only the last path segment is kept: the asset "apk/x.apk" becomes x.apk in the APK
		// folder, and an existing file of that name is overwritten.
		final File file = new File(FileUtils.getApkDir(), new File(name).getName());
		FileUtils.copy(context.getAssets().open(name), file);
		return file;
	}
}
