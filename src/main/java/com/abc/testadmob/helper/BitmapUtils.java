/*
 * Loads a bitmap from the app's assets by name; the stream is closed after decoding, and an asset
 * that can't be opened or read gives null.
 */
package com.abc.testadmob.helper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {

	/**
	 * Decodes the named picture from assets; null when there is none.
	 */
	public static Bitmap getLocalPic(Context context, String name) {
		try {
			final InputStream in = context.getAssets().open(name);
			try {
				// decodeStream also gives null for bytes it can't decode, so a null result does
				// not prove that the asset is absent.
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return null;
		}
	}
}
