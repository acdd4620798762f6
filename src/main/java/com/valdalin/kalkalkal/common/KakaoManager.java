package com.valdalin.kalkalkal.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.kakao.api.Kakao;

/**
 * One Kakao for the whole app. The tokens that the SDK hands over are saved in SharedPreferences
 * and restored at the next launch, so a signed-in player stays signed in until Logout or
 * Unregister clears them.
 */
public class KakaoManager {

	static final String CLIENT_ID = "YOUR_KAKAO_APP_ID";
	static final String CLIENT_SECRET = "YOUR_KAKAO_CLIENT_SECRET";
	/**
	 * This is kakao + app id + ://exec, the same scheme a chat launch URI uses.
	 */
	static final String REDIRECT_URI = "kakao" + CLIENT_ID + "://exec";

	static final String PREFS_NAME = "kakao_tokens";
	static final String KEY_ACCESS_TOKEN = "access_token";
	static final String KEY_REFRESH_TOKEN = "refresh_token";

	private static Kakao kakao = null;

	/**
	 * Synchronized so two threads cannot build two Kakao objects. The object is built once per
	 * process from the application context, so it holds no activity.
	 */
	public static synchronized Kakao getKakao(Context context) {
		if (kakao == null) {
			Context appContext = context.getApplicationContext();
			final SharedPreferences prefs = appContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
			kakao = new Kakao(appContext, CLIENT_ID, CLIENT_SECRET, REDIRECT_URI);
			// On a first launch both are null and hasTokens is false until a login.
			kakao.setTokens(prefs.getString(KEY_ACCESS_TOKEN, null), prefs.getString(KEY_REFRESH_TOKEN, null));
			// 새 토큰이 오면 저장하고, 로그아웃/연동해제로 지워지면 함께 지운다.
			kakao.setTokenListener(new Kakao.KakaoTokenListener() {
				@Override
				public void onSetTokens(String accessToken, String refreshToken) {
					// This also runs for logout and unregister. putString with null removes the
					// key, so a relaunch reads no tokens. commit writes at once.
					prefs.edit()
						.putString(KEY_ACCESS_TOKEN, accessToken)
						.putString(KEY_REFRESH_TOKEN, refreshToken)
						.commit();
				}
			});
		}
		return kakao;
	}
}
