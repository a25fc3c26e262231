/*
 * Stand-in for the AdMob SDK (com.google.ads), which is not served here. It serves no real ads:
 * a request is answered later on the main thread, with NETWORK_ERROR when there is no active
 * network, else with a placeholder ad.
 */
package com.google.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class AdRequest {

	/**
	 * Only NETWORK_ERROR here; the AdMob SDK's ErrorCode also has INVALID_REQUEST, NO_FILL and
	 * INTERNAL_ERROR.
	 */
	public enum ErrorCode {
		NETWORK_ERROR
	}

	void answer(final Context context, final Ad ad, final AdListener listener, final Runnable received) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				final ConnectivityManager manager =
						(ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
				final NetworkInfo network = manager.getActiveNetworkInfo();
				if (network == null || !network.isConnected()) {
					if (listener != null) {
						listener.onFailedToReceiveAd(ad, ErrorCode.NETWORK_ERROR);
					}
					return;
				}
				received.run();
				if (listener != null) {
					listener.onReceiveAd(ad);
				}
			}
		});
	}
}
