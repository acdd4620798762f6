/*
 * Stand-in for the Kakao SDK's Logger: debug lines to the Android log while Kakao's log level is Debug.
 */
package com.kakao.api;

import android.util.Log;

public class Logger {

	private static final Logger instance = new Logger();
	boolean debug = true;

	public static Logger getInstance() {
		return instance;
	}

	public void d(String message) {
		d("kakao", message);
	}

	public void d(String tag, String message) {
		if (debug) {
			Log.d(tag, message);
		}
	}
}
