/*
 * Holds the APK folder that init chooses once, and copies streams into files. getApkDir gives null
 * until init has run, so init must come first.
 */
package com.abc.testadmob.helper;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The folder where APK files are kept: the app's external files folder, else its files folder.
 */
public class FileUtils {

	private static File apkDir;

	public static void init(Context context) {
		// getExternalFilesDir gives null when shared storage is unavailable, hence the fallback to
		// internal storage.
		apkDir = context.getExternalFilesDir(null);
		if (apkDir == null) {
			apkDir = context.getFilesDir();
		}
	}

	public static File getApkDir() {
		return apkDir;
	}

	/**
	 * Writes the stream to the file and closes both.
	 */
	public static void copy(InputStream in, File file) throws IOException {
		// An existing file is overwritten, and both streams are closed even when a read or a write
		// throws.
		final OutputStream out = new FileOutputStream(file);
		try {
			final byte[] buffer = new byte[8192];
			int count;
			while ((count = in.read(buffer)) != -1) {
				out.write(buffer, 0, count);
			}
		} finally {
			out.close();
			in.close();
		}
	}
}
