package com.valdalin.kalkalkal;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.kakao.api.Kakao;
import com.sbgame.inappsample.util.IabHelper;
import com.unity3d.player.UnityPlayer;
import com.valdalin.kalkalkal.common.KakaoManager;
import com.valdalin.kalkalkal.push.CommonUtilities;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** Plays Unity's part: launches MainActivity as the host does and reads what reached Unity. */
@RunWith(RobolectricTestRunner.class)
public abstract class UnityHarness {

	static final String GAME_OBJECT = "GameManager";

	ActivityController<MainActivity> controller;
	MainActivity activity;

	// One sandbox serves all test classes: statics of the app carry over from test to test.
	@Before
	public void resetStatics() throws Exception {
		// Every static is reset here. Otherwise a token or sign-in left by an earlier test would
		// carry into the next one.
		forgetKakao();
		CommonUtilities.PUSH_TOKEN = "";
		MainActivity.UnityGameObject = "";
		MainActivity.bShowLog = true;
		MainActivity.bAgreeLogin = false;
		IabHelper.setPurchasesGoThrough(false);
	}

	/** As at a new launch of the app, the next getKakao makes a new Kakao. */
	static void forgetKakao() throws Exception {
		// Reaches the private static by name, so renaming KakaoManager.kakao breaks every test.
		Field kakao = KakaoManager.class.getDeclaredField("kakao");
		kakao.setAccessible(true);
		kakao.set(null, null);
	}

	/** The host launches MainActivity (created, started, resumed) and push registration finishes. */
	MainActivity launch(Intent intent) {
		controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
		activity = controller.get();
		// Registration runs on its own thread. Waiting here keeps a late token from landing in the
		// middle of a test.
		awaitPushRegistration();
		return activity;
	}

	/** A launch after which Unity names its game object. */
	MainActivity start() {
		launch(null);
		activity.SetNativeGameObject(GAME_OBJECT, false);
		return activity;
	}

	static void awaitPushRegistration() {
		// Gives up after 10 s rather than hanging. A failed registration leaves PUSH_TOKEN empty.
		long end = System.currentTimeMillis() + 10000;
		while (CommonUtilities.PUSH_TOKEN.isEmpty() && System.currentTimeMillis() < end) {
			// Runs main-thread posts, such as the Kakao registration, while the GCM thread works.
			shadowOf(Looper.getMainLooper()).idle();
			Thread.yield();
		}
		// One more idle delivers the listener calls queued after the token was set.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void idleFor(long millis) {
		// Moves the looper clock so delayed posts run, such as Login's answer after DELAY_TIME.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	Kakao kakao() {
		return KakaoManager.getKakao(activity);
	}

	/** Plays KakaoTalk's login screen that the given activity started: it answers with resultCode. */
	static void answerLogin(Activity from, int resultCode) {
		// Takes the login intent the stub started for a result and answers it as KakaoTalk would.
		Intent login = shadowOf(from).getNextStartedActivityForResult().intent;
		shadowOf(from).receiveResult(login, resultCode, new Intent());
	}

	/** AgreeLogin answered OK, and MainActivity back in front; the messages so far are cleared. */
	void signIn() {
		activity.AgreeLogin();
		answerLogin(activity, Activity.RESULT_OK);
		// Resume is when MainActivity loads the profile after a login.
		controller.pause().resume();
		// Cleared so tests count only their own messages.
		ShadowLog.clear();
	}

	/** The arguments that reached Unity's game object for this method, in order. */
	static List<String> sent(String method) {
		List<String> arguments = new ArrayList<String>();
		// Unity messages are logged as "GameManager.method: argument".
		String prefix = GAME_OBJECT + "." + method + ": ";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			if (item.msg.startsWith(prefix)) {
				arguments.add(item.msg.substring(prefix.length()));
			}
		}
		return arguments;
	}

	static String last(String method) {
		List<String> arguments = sent(method);
		// null when the method was never called.
		return arguments.isEmpty() ? null : arguments.get(arguments.size() - 1);
	}
}
