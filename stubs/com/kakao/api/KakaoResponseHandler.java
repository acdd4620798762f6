/*
 * Stand-in for the Kakao SDK's KakaoResponseHandler: the callback that each Kakao request answers.
 */
package com.kakao.api;

import android.content.Context;

import org.json.JSONObject;

public abstract class KakaoResponseHandler {

	public KakaoResponseHandler(Context context) {
	}

	public void onStart() {
	}

	protected abstract void onComplete(int httpStatus, int kakaoStatus, JSONObject result);

	protected abstract void onError(int httpStatus, int kakaoStatus, JSONObject result);
}
