/*
 * Covers signing in through MainActivity and LoginActivity, the profile and friends that follow,
 * chat-room launches, and tokens outliving a launch until Logout or Unregister.
 */
package com.valdalin.kalkalkal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.valdalin.kalkalkal.common.ChattingPlusHelper;
import com.valdalin.kalkalkal.push.CommonUtilities;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class SignInTest extends UnityHarness {

	@Test
	public void agreeLoginThenTheProfile() throws Exception {
		start();
		activity.AgreeLogin();
		// Answering OK makes Kakao create tokens and answer with the account's user_id.
		answerLogin(activity, Activity.RESULT_OK);
		assertEquals("88001234", new JSONObject(last("didLogin")).getString("user_id"));
		// The profile is not sent on login; it comes when MainActivity resumes.
		assertTrue(sent("didLocalUser").isEmpty());

		controller.pause().resume();
		JSONObject profile = new JSONObject(last("didLocalUser"));
		// Six keys means Kakao's "status" plus all five profile keys; a key missing from the
		// account file would be dropped, since JSONObject.put with null removes it.
		assertEquals(6, profile.length());
		// The nickname reaches Unity percent-encoded.
		assertEquals("%EC%B9%BC%EC%B9%BC%20%EC%9A%A9%EC%82%AC", profile.getString("nickname"));
		assertEquals(0, profile.getInt("status"));
		assertFalse(profile.getBoolean("message_blocked"));
		// Unity is also sent the push token registered at launch.
		assertEquals(CommonUtilities.PUSH_TOKEN, last("didPushInfo"));
	}

	@Test
	public void aCanceledLoginFails() {
		start();
		activity.AgreeLogin();
		answerLogin(activity, Activity.RESULT_CANCELED);
		assertTrue(last("didLoginFailed").contains("-400"));
		// A canceled login leaves no tokens behind.
		assertFalse(kakao().hasTokens());
	}

	@Test
	public void signedOutRequestsFail() {
		start();
		activity.localUser();
		activity.friends();
		assertTrue(last("didLocalUserFailed").contains("-400"));
		// Without tokens, each call is refused with -400 and nothing is fetched.
		assertTrue(last("didFriendsFailed").contains("-400"));
	}

	@Test
	public void loginWithTokensLoadsTheProfile() {
		start();
		signIn();
		activity.Login();
		// With tokens, Login loads the profile after DELAY_TIME instead of asking for agreement.
		idleFor(MainActivity.DELAY_TIME);
		assertEquals(1, sent("didLocalUser").size());
		assertTrue(sent("didAgreeLogin").isEmpty());
	}

	@Test
	public void aChatLaunchOpensTheChatRoom() {
		// The scheme matches KakaoManager's redirect URI; chatroom_id is not empty, so
		// ChattingPlusHelper sees chat data.
		Uri chat = Uri.parse("kakaoYOUR_KAKAO_APP_ID://exec?chatroom_id=77&chatroom_title=%EC%B9%BC%EB%B0%A9&client_token=t1&user_names=Joon,Mina");
		launch(new Intent(Intent.ACTION_VIEW, chat));
		activity.SetNativeGameObject(GAME_OBJECT, false);
		signIn();
		activity.Login();
		idleFor(MainActivity.DELAY_TIME);
		// A chat launch sends Login to the chat screen instead of the profile.
		assertTrue(sent("didLocalUser").isEmpty());

		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ChattingPlusActivity.class.getName(), started.getComponent().getClassName());
		// Extras are keyed by the enum constant's name, since toString of an enum gives its name.
		assertEquals("77", started.getStringExtra(ChattingPlusHelper.Key.CHATROOM_ID.toString()));
		assertEquals("t1", started.getStringExtra(ChattingPlusHelper.Key.CLIENT_TOKEN.toString()));

		ChattingPlusActivity chatRoom = Robolectric.buildActivity(ChattingPlusActivity.class, started).setup().get();
		// The title arrives decoded, because getQueryParameter undoes the percent-encoding.
		assertEquals("칼방", ((TextView) chatRoom.findViewById(R.id.chatting_plus_activity_tv_title)).getText().toString());
		assertEquals("Joon,Mina", ((TextView) chatRoom.findViewById(R.id.chatting_plus_activity_tv_user_names)).getText().toString());
	}

	@Test
	public void friendsGivesBothLists() throws Exception {
		start();
		signIn();
		activity.friends();
		JSONObject friends = new JSONObject(last("didFriends"));
		assertEquals(2, friends.getJSONArray("app_friends_info").length());
		assertEquals("%EA%B9%80%EC%B2%A0%EC%88%98", friends.getJSONArray("app_friends_info").getJSONObject(0).getString("nickname"));
		assertTrue(friends.getJSONArray("friends_info").getJSONObject(0).getBoolean("supported_device"));
	}

	@Test
	public void theSignInOutlivesTheLaunchUntilLogoutOrUnregister() throws Exception {
		start();
		signIn();
		relaunchApp();
		assertTrue(kakao().hasTokens());

		activity.Logout();
		assertEquals(1, sent("didLogout").size());
		relaunchApp();
		// Logout stored nulls through the token listener; putString with null removes the key, so
		// nothing is restored.
		assertFalse(kakao().hasTokens());

		signIn();
		activity.Unregister();
		assertEquals(1, sent("didUnregister").size());
		relaunchApp();
		assertFalse(kakao().hasTokens());
		activity.Logout();
		// After Unregister there are no tokens, so Logout is refused.
		assertEquals(1, sent("didLogoutFailed").size());
	}

	/** A new launch of the app: a new Kakao from the same SharedPreferences. */
	private void relaunchApp() throws Exception {
		controller.pause().stop().destroy();
		forgetKakao();
		start();
	}

	@Test
	public void theLoginScreen() {
		// LoginActivity is tested on its own, so the game object is set directly on the static
		// field.
		MainActivity.UnityGameObject = GAME_OBJECT;
		ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class).setup();
		login.get().findViewById(R.id.login_activity_btn_login).performClick();
		answerLogin(login.get(), Activity.RESULT_OK);
		assertEquals(1, sent("didLogin").size());
		// One button press and an OK answer sign in and close the screen.
		assertTrue(login.get().isFinishing());

		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// With tokens already saved, a new LoginActivity sends the profile and finishes without a
		// button press.
		assertEquals(1, sent("didLocalUser").size());
		assertTrue(again.isFinishing());
	}
}
