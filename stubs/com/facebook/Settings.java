/*
 * Stand-in for the Facebook SDK's Settings (install counting, not here): each call goes to the
 * Android log.
 */
package com.facebook;

import android.content.Context;
import android.util.Log;

public class Settings {

	public static void publishInstallAsync(Context context, String applicationId) {
		Log.d("FacebookSettings", "publishInstallAsync " + applicationId);
	}
}
