/*
 * Builds statistics events as JSON and posts each one on a new thread to Constant.statUrl; it also
 * locates, downloads and validates APK files. One lazily made instance holds the application
 * context. Every event carries the package name and Constant's country, language, display,
 * startTime and day, and the four-argument dian adds the ad's fields.
 */
package com.abc.testadmob.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.abc.testadmob.helper.FileUtils;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Reports numbered events to the statistics server at Constant.statUrl, and fetches APK files.
 */
public class NetWork {

	/**
	 * Made on the first getInstance under the class lock and keeps the application context, so an
	 * activity passed in is not retained.
	 */
	private static NetWork instance;
	private final Context context;

	private NetWork(Context context) {
		this.context = context;
	}

	public static synchronized NetWork getInstance(Context context) {
		if (instance == null) {
			instance = new NetWork(context.getApplicationContext());
		}
		return instance;
	}

	/**
	 * Fire and forget: a JSON error is logged here and a network error is logged in post, so the
	 * caller sees neither.
	 */
	public void dian(int id) {
		try {
			post(event(id));
		} catch (JSONException e) {
			Constant.getInstance(context).LogLcy("dian e = " + e.getMessage());
		}
	}

	/**
	 * Unlike the one-argument form, this one lets JSONException reach the caller.
	 */
	public void dian(int id, String overseasType, String adName, String packageName) throws JSONException {
		final JSONObject event = event(id);
		event.put("overseasType", overseasType);
		event.put("adName", adName);
		event.put("packageName", packageName);
		post(event);
	}

	/**
	 * Constant's fields are read at each call, so changes to them show in the next event.
	 */
	private JSONObject event(int id) throws JSONException {
		final Constant constant = Constant.getInstance(context);
		final JSONObject event = new JSONObject();
		event.put("dian", id);
		event.put("app", context.getPackageName());
		event.put("country", constant.country);
		event.put("language", constant.language);
		event.put("display", constant.display);
		event.put("startTime", constant.startTime);
		event.put("day", Constant.getDay(context));
		return event;
	}

	/**
	 * POSTs the event off the main thread; a failure is logged and dropped.
	 */
	private void post(final JSONObject event) {
		// statUrl is read inside the new thread when it runs, so a statUrl that has been rewritten
		// applies to every event posted after the change.
		final Constant constant = Constant.getInstance(context);
		new Thread() {
			public void run() {
				try {
					final HttpURLConnection connection = (HttpURLConnection) new URL(constant.statUrl).openConnection();
					try {
						connection.setRequestMethod("POST");
						connection.setDoOutput(true);
						connection.setRequestProperty("Content-Type", "application/json");
						final OutputStream out = connection.getOutputStream();
						// The body is the event's JSON text in UTF-8. The default buffered output
						// is sent when getResponseCode is called, and the code is only logged, so
						// a non-200 answer is not treated as a failure.
						out.write(event.toString().getBytes("UTF-8"));
						out.close();
						constant.LogLcy("dian " + event + " -> " + connection.getResponseCode());
					} finally {
						connection.disconnect();
					}
				} catch (IOException e) {
					// Only IOException is caught; an unreachable server produces a log line that
					// starts with "dian failed".
					constant.LogLcy("dian failed e = " + e);
				}
			}
		}.start();
	}

	public static String getApkPath(String packageName) {
		// For example, com.example.selfad gives <APK folder>/com.example.selfad.apk, with the
		// folder taken from FileUtils.
		return new File(FileUtils.getApkDir(), packageName + ".apk").getPath();
	}

	/**
	 * True when the file is a complete APK of that package.
	 */
	public static boolean judgeApkFileOK(Context context, String path, String packageName) {
		// getPackageArchiveInfo parses the archive and gives null for a file that is missing,
		// truncated or not an APK; the package name must also match exactly.
		final PackageInfo info = context.getPackageManager().getPackageArchiveInfo(path, 0);
		return info != null && packageName.equals(info.packageName);
	}

	/**
	 * Downloads the URL to getApkPath(packageName) and judges the file.
	 */
	public static boolean loadApkFromNetwork(Context context, String url, String packageName) throws IOException {
		// The download overwrites the file at that path. An IOException from connecting or copying
		// goes to the caller, so the file is judged only after a completed copy.
		final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			FileUtils.copy(connection.getInputStream(), new File(getApkPath(packageName)));
		} finally {
			connection.disconnect();
		}
		return judgeApkFileOK(context, getApkPath(packageName), packageName);
	}
}
