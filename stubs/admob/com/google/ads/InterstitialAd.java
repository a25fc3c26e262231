/*
 * Stand-in for the AdMob SDK (com.google.ads), which is not served here: a received interstitial
 * is ready, and showing it reports onPresentScreen.
 */
package com.google.ads;

import android.app.Activity;

public class InterstitialAd implements Ad {

	private final Activity activity;
	private AdListener listener;
	private boolean ready;

	/**
	 * adUnitId is ignored here, while the real SDK loads ads for that unit.
	 */
	public InterstitialAd(Activity activity, String adUnitId, boolean shortTimeout) {
		this.activity = activity;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(activity, this, listener, new Runnable() {
			public void run() {
				ready = true;
			}
		});
	}

	public boolean isReady() {
		return ready;
	}

	public void show() {
		if (ready && listener != null) {
			listener.onPresentScreen(this);
		}
	}
}
