package com.valdalin.kalkalkal;

import android.app.Activity;

import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: does Unity's part and no more. Robolectric launches MainActivity; Unity names its game
 * object, asks for login, agrees (KakaoTalk's login screen answers OK), then asks for friends.
 * Prints every message that reached Unity. Run: mvn -q test -Dtest=UnityHostExample
 */
public class UnityHostExample extends UnityHarness {

	@Test
	public void run() {
		launch(null);
		activity.SetNativeGameObject(GAME_OBJECT, false);
		activity.Login();
		// The first run has no tokens, so after DELAY_TIME Login asks Unity to agree.
		idleFor(MainActivity.DELAY_TIME);
		activity.AgreeLogin();
		answerLogin(activity, Activity.RESULT_OK);
		// Coming back to the front is what loads the profile.
		controller.pause().resume();
		activity.friends();

		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			System.out.println("Unity <- " + item.msg);
		}
	}
}
