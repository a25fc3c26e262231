/*
 * Background thread that fetches the activity's apk from adPath when it contains "http", or takes
 * it from assets otherwise, then installs it and finishes the activity. It reads the activity's
 * package-private fields directly, and any exception skips the install but still reaches finish.
 */
package com.abc.testadmob.utils;

import java.io.File;

class ChaPingDownloadThread extends Thread{
	final ChaPingActivity activity;

	ChaPingDownloadThread(ChaPingActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
	
		try {
			File file = null;
			if (activity.adPath.indexOf("http") != -1) {
				NetWork.loadApkFromNetwork(activity.context, activity.adPath, activity.packageName);
				file = new File(NetWork.getApkPath(activity.packageName));
			} else {
				file = AdParser.getApkFileFromAssets(activity.context, activity.adPath);
			}
			AdMgr.installApk(activity, file);
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		activity.finish();
	}
	
	
	
}
