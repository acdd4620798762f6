/*
 * Shows a Kakao API error as a long toast, and a message as a dialog whose only button closes it.
 */
package com.valdalin.kalkalkal.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.widget.Toast;

import org.json.JSONObject;

public class MessageUtil {

	// 카카오 API 에러를 토스트로 보여준다.
	public static void toastForError(Context context, int httpStatus, int kakaoStatus, JSONObject result) {
		// A null result shows an empty message, and a result without "message" does too, since
		// optString gives "".
		Toast.makeText(context, "httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus
				+ ", message: " + (result != null ? result.optString("message") : ""), Toast.LENGTH_LONG).show();
	}

	public static void alert(Activity activity, String message) {
		// With a null title the dialog shows no title.
		alert(activity, null, message);
	}

	public static void alert(Activity activity, String title, String message) {
		new AlertDialog.Builder(activity)
			.setTitle(title)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.create().show();
	}
}
