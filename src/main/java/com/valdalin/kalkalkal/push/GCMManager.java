/*
 * Keeps one GCMManager that gets a push token and tells listeners whether it worked. register
 * reuses the token Kakao already holds, unless forced. Otherwise it fetches a GCM id on a worker
 * thread and hands it to Kakao on the main thread. Success stores the token in
 * CommonUtilities.PUSH_TOKEN. Every result reaches listeners through a post to the main looper.
 */
package com.valdalin.kalkalkal.push;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.valdalin.kalkalkal.common.KakaoManager;

import org.json.JSONObject;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Registers this device for push: a registration id from GCM, registered with Kakao. Every
 * listener hears the outcome on the main thread.
 */
public class GCMManager {

	public interface IStatusListener {
		void onStatusChanged(boolean registered);
	}

	private static GCMManager instance = null;
	/**
	 * Iteration works on a snapshot, so a listener may remove itself inside onStatusChanged
	 * without breaking the loop.
	 */
	private final List<IStatusListener> listeners = new CopyOnWriteArrayList<IStatusListener>();

	/**
	 * Synchronized so concurrent first calls cannot make two instances with separate listener
	 * lists.
	 */
	public static synchronized GCMManager getInstance() {
		if (instance == null) {
			instance = new GCMManager();
		}
		return instance;
	}

	public void addListener(IStatusListener listener) {
		listeners.add(listener);
	}

	public void removeListener(IStatusListener listener) {
		listeners.remove(listener);
	}

	// force 가 아니고 카카오에 푸시 토큰이 있으면 그 토큰을 쓰고, 아니면 GCM 에서 새로 받아 카카오에 등록한다.
	public void register(final Context context, boolean force) {
		final Kakao kakao = KakaoManager.getKakao(context);
		if (!force && !TextUtils.isEmpty(kakao.getPushToken())) {
			// Even this immediate path notifies through a post, so listeners never hear back
			// during the register call itself.
			registered(kakao.getPushToken());
			return;
		}
		// The thread and handler hold only the application context, not the caller's context.
		final Context appContext = context.getApplicationContext();
		// GCM 등록은 메인 스레드에서 할 수 없다.
		new Thread(new Runnable() {
			public void run() {
				try {
					final String regId = GoogleCloudMessaging.getInstance(appContext).register(CommonUtilities.SENDER_ID);
					// registerPushToken and its callbacks run on the main thread, as Kakao calls
					// do elsewhere in the app.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							kakao.registerPushToken(new KakaoResponseHandler(appContext) {
								@Override
								protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
									// PUSH_TOKEN changes only after Kakao accepts the id; on
									// Kakao's error it stays as it was.
									registered(regId);
								}

								@Override
								protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
									notifyListeners(false);
								}
							}, regId);
						}
					});
				} catch (IOException e) {
					e.printStackTrace();
					// Called from the worker thread; notifyListeners posts to the main looper
					// anyway.
					notifyListeners(false);
				}
			}
		}).start();
	}

	private void registered(String pushToken) {
		CommonUtilities.PUSH_TOKEN = pushToken;
		notifyListeners(true);
	}

	private void notifyListeners(final boolean registered) {
		// A new Handler on the main looper each time, so this works from any thread.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			public void run() {
				for (IStatusListener listener : listeners) {
					listener.onStatusChanged(registered);
				}
			}
		});
	}
}
