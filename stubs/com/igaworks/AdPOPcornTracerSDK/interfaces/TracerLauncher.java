/*
 * Stand-in for igaworks' TracerLauncher (an install and activity tracker, not here): each call goes
 * to the Android log.
 */
package com.igaworks.AdPOPcornTracerSDK.interfaces;

import android.content.Context;
import android.util.Log;

public class TracerLauncher {

	public static void init(Context context) {
		Log.d("TracerLauncher", "init " + context.getPackageName());
	}

	public static void activity(String activityName, Context context) {
		Log.d("TracerLauncher", "activity " + activityName);
	}
}
