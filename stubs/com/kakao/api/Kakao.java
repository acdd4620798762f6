/*
 * Stand-in for the Kakao SDK's Kakao class (Kakao's sign-in and social service cannot be had here).
 * It serves one account read from a JSON file: the system property kakao.account, by default
 * stubs/kakao-account.json. What the server would refuse answers onError with 400 / -400.
 */
package com.kakao.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Map;
import java.util.UUID;

public class Kakao {

	public enum LogLevel { Debug, Release }

	public interface KakaoTokenListener {
		void onSetTokens(String accessToken, String refreshToken);
	}

	/** KakaoTalk's login screen; no app here answers it, so a run or test hands its result back. */
	static final String ACTION_LOGIN = "com.kakao.talk.intent.action.LOGIN";
	static final int LOGIN_REQUEST_CODE = 0x4b41;
	static final String TAG = "KakaoServer";

	private final String clientId;
	private JSONObject account;
	private String accessToken;
	private String refreshToken;
	private KakaoTokenListener tokenListener;
	private String pushToken = "";
	private boolean pushAlert = true;
	private KakaoResponseHandler storyHandler;
	private Bitmap storyBitmap;

	/**
	 * This stub keeps only clientId; the context, client secret and redirect URI are ignored,
	 * whereas the Kakao SDK needs them to sign in with Kakao's server.
	 */
	public Kakao(Context context, String clientId, String clientSecret, String redirectUri) {
		this.clientId = clientId;
	}

	public void setLogLevel(LogLevel level) {
		Logger.getInstance().debug = level == LogLevel.Debug;
	}

	public void setTokenListener(KakaoTokenListener listener) {
		tokenListener = listener;
	}

	public void setTokens(String accessToken, String refreshToken) {
		this.accessToken = accessToken;
		this.refreshToken = refreshToken;
	}

	public boolean hasTokens() {
		return !TextUtils.isEmpty(accessToken) && !TextUtils.isEmpty(refreshToken);
	}

	public void login(Activity activity, KakaoResponseHandler handler) {
		handler.onStart();
		activity.startActivityForResult(new Intent(ACTION_LOGIN).putExtra("client_id", clientId), LOGIN_REQUEST_CODE);
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data, Activity activity, KakaoResponseHandler handler) {
		if (requestCode != LOGIN_REQUEST_CODE) {
			return;
		}
		if (resultCode != Activity.RESULT_OK) {
			refuse(handler, "login canceled");
			return;
		}
		// Tokens here are random UUIDs made locally, not tokens issued by Kakao's server.
		changeTokens(UUID.randomUUID().toString(), UUID.randomUUID().toString());
		answer(handler, json("user_id", account().optString("user_id")));
	}

	/** Logins here finish in onActivityResult, so none is ever left pending: nothing to answer. */
	public void authorize(KakaoResponseHandler handler) {
	}

	public void logout(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			changeTokens(null, null);
			answer(handler, json());
		}
	}

	public void unregister(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			changeTokens(null, null);
			answer(handler, json("user_id", account().optString("user_id")));
		}
	}

	public void localUser(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			JSONObject profile = json();
			for (String key : new String[] { "user_id", "nickname", "profile_image_url", "hashed_talk_user_id", "message_blocked" }) {
				put(profile, key, account().opt(key));
			}
			answer(handler, profile);
		}
	}

	public void friends(KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			answer(handler, json("app_friends_info", account().optJSONArray("app_friends_info"),
					"friends_info", account().optJSONArray("friends_info")));
		}
	}

	public void sendMessage(Context context, KakaoResponseHandler handler, String receiverId, boolean directSend,
			String message, ArrayList<Map<String, String>> metaInfo) {
		if (signedIn(handler) && toFriend(handler, receiverId)) {
			Log.i(TAG, "message to " + receiverId + ": " + message);
			answer(handler, json("receiver_id", receiverId, "message", message));
		}
	}

	public void sendPushMessage(String receiverId, String message, String customJson, KakaoResponseHandler handler) {
		if (signedIn(handler) && toFriend(handler, receiverId)) {
			JSONObject custom;
			try {
				custom = new JSONObject(customJson);
			} catch (JSONException e) {
				refuse(handler, "custom data is no JSON: " + customJson);
				return;
			}
			Log.i(TAG, "push to " + receiverId + ": " + message);
			answer(handler, json("receiver_id", receiverId, "message", message, "custom", custom));
		}
	}

	public void registerPushToken(KakaoResponseHandler handler, String pushToken) {
		this.pushToken = pushToken;
		answer(handler, json("push_token", pushToken));
	}

	public String getPushToken() {
		return pushToken;
	}

	public void getPushInfo(KakaoResponseHandler handler) {
		answer(handler, json("push_token", pushToken, "push_alert", pushAlert, "need_reg", pushToken.isEmpty()));
	}

	public void setPushAlert(boolean pushAlert, KakaoResponseHandler handler) {
		if (signedIn(handler)) {
			this.pushAlert = pushAlert;
			answer(handler, json("push_alert", pushAlert));
		}
	}

	public boolean isPushAlert() {
		return pushAlert;
	}

	public void sendPaymentInfo(KakaoResponseHandler handler, String platform, float price, String currency) {
		if (signedIn(handler)) {
			answer(handler, json("platform", platform, "price", price, "currency", currency));
		}
	}

	public void startPostStoryActivity(KakaoResponseHandler handler, Activity activity,
			Class<? extends Activity> activityClass, Bitmap bitmap) {
		storyHandler = handler;
		storyBitmap = bitmap;
		activity.startActivity(new Intent(activity, activityClass));
	}

	public void postStory(String content) {
		KakaoResponseHandler handler = storyHandler;
		Bitmap bitmap = storyBitmap;
		storyHandler = null;
		storyBitmap = null;
		if (handler == null || !signedIn(handler)) {
			return;
		}
		if (bitmap == null) {
			refuse(handler, "no image to post");
			return;
		}
		answer(handler, json("content", content, "width", bitmap.getWidth(), "height", bitmap.getHeight()));
	}

	private void changeTokens(String accessToken, String refreshToken) {
		setTokens(accessToken, refreshToken);
		if (tokenListener != null) {
			tokenListener.onSetTokens(accessToken, refreshToken);
		}
	}

	private boolean signedIn(KakaoResponseHandler handler) {
		if (!hasTokens()) {
			refuse(handler, "not signed in");
		}
		return hasTokens();
	}

	private boolean toFriend(KakaoResponseHandler handler, String receiverId) {
		for (String list : new String[] { "app_friends_info", "friends_info" }) {
			JSONArray friends = account().optJSONArray(list);
			for (int i = 0; friends != null && i < friends.length(); i++) {
				if (friends.optJSONObject(i).optString("user_id").equals(receiverId)) {
					return true;
				}
			}
		}
		refuse(handler, "not a friend: " + receiverId);
		return false;
	}

	private JSONObject account() {
		if (account == null) {
			String path = System.getProperty("kakao.account", "stubs/kakao-account.json");
			try {
				account = new JSONObject(new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
			} catch (Exception e) {
				throw new IllegalStateException("cannot read the Kakao account " + path, e);
			}
		}
		return account;
	}

	private static void answer(KakaoResponseHandler handler, JSONObject result) {
		handler.onComplete(200, 0, result);
	}

	private static void refuse(KakaoResponseHandler handler, String message) {
		JSONObject result = json("message", message);
		put(result, "status", -400);
		handler.onError(400, -400, result);
	}

	/** A result with "status" 0 and the given keys and values. */
	private static JSONObject json(Object... keysAndValues) {
		JSONObject result = new JSONObject();
		put(result, "status", 0);
		for (int i = 0; i < keysAndValues.length; i += 2) {
			put(result, (String) keysAndValues[i], keysAndValues[i + 1]);
		}
		return result;
	}

	private static void put(JSONObject object, String key, Object value) {
		try {
			object.put(key, value);
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}
}
