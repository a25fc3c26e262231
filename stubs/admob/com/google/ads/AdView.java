/*
 * Stand-in for the AdMob SDK (com.google.ads), which is not served here: a received banner is a
 * plain placeholder of its size, one solid colour with the word "Ad".
 */
package com.google.ads;

import android.app.Activity;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

public class AdView extends TextView implements Ad {

	private final AdSize adSize;
	private AdListener listener;

	/**
	 * adUnitId is ignored here, whereas the AdMob SDK requests ads for that unit.
	 */
	public AdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		this.adSize = adSize;
	}

	public void setAdListener(AdListener listener) {
		this.listener = listener;
	}

	public void loadAd(AdRequest request) {
		request.answer(getContext(), this, listener, new Runnable() {
			public void run() {
				final float density = getResources().getDisplayMetrics().density;
				setWidth((int) (adSize.width * density));
				setHeight((int) (adSize.height * density));
				setGravity(Gravity.CENTER);
				setBackgroundColor(0xFF1565C0);
				setTextColor(Color.WHITE);
				setText("Ad");
			}
		});
	}
}
