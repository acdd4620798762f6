/*
 * Stand-in for Cashslide's SDK (an ad tracker, not here): each call goes to the Android log.
 */
package kr.co.cashslide;

import android.content.Context;
import android.util.Log;

public class Cashslide {

	private final String appKey;

	public Cashslide(Context context, String appKey) {
		this.appKey = appKey;
	}

	public void appFirstLaunched() {
		Log.d("Cashslide", "appFirstLaunched " + appKey);
	}
}
