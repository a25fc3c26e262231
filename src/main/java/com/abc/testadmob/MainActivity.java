/*
 * Activity that sets its layout, starts one top-left banner through AdmobOne, and forwards its
 * resume, pause and destroy callbacks so AdmobOne's interstitial timer chains can see them.
 */
package com.abc.testadmob;

import android.app.Activity;
import android.os.Bundle;

import com.north7star.testadmob.R;

public class MainActivity extends Activity {

    private String adId = "1234567890";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		
		// Runs after setContentView, so the banner container is added on top of content that is
		// already laid out.
		initAdmobAd();
	}
	
	
	private void initBanner(){
		//设置四脚横幅
		AdmobOne.initBannerTopLeft(this);//设置左上角的横幅广告
		AdmobOne.initBannerTopCenter(this);
		AdmobOne.initBannerTopRight(this);
		
		AdmobOne.initBannerCenterLeft(this);
		AdmobOne.initBannerCenterCenter(this);
		AdmobOne.initBannerCenterRight(this);
	
		AdmobOne.initBannerBottomLeft(this);
		AdmobOne.initBannerBottomCenter(this);
		AdmobOne.initBannerBottomRight(this);

	}
	
	/**
	 * Each call starts its own independent chain; the three would then run side by side with
	 * periods of 60, 90 and 120 seconds.
	 */
	private void initInterstitialAd(){
		//设置一次定时广告  60秒
		AdmobOne.initInterstitialAdRepeat60(this);
		//设置一次定时广告  90秒
		AdmobOne.initInterstitialAdRepeat90(this);
		//设置一次定时广告  120秒
		AdmobOne.initInterstitialAdRepeat120(this);
	}

	//入口总闸
	private void initAdmobAd(){

		//设置一个横幅
		AdmobOne.initBannerTopLeft(this);
	}

	private void testFunc() {
		getAdId();

	}

	private String getAdId(){
		return "returnId";
	}

	@Override
	public void onResume() {
		super.onResume();
		AdmobOne.setOnResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		AdmobOne.setOnPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops, at their next run, every interstitial chain started before this destroy.
		AdmobOne.setOnDestroy();
	}

}
