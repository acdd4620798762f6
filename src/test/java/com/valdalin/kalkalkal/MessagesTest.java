/*
 * Drives MainActivity's Kakao messaging calls: invites, group messages, KakaoLink app data, story
 * posts and payment info. It reads what reached Unity from the log. Kakao's answers come from the
 * account file the Kakao class reads.
 */
package com.valdalin.kalkalkal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayOutputStream;

public class MessagesTest extends UnityHarness {

	@Test
	public void invitesGoToFriendsOnly() {
		start();
		signIn();
		// The test expects 88001401 to be a friend in the account file; 99999999 is not, so
		// toFriend refuses with kakaoStatus -400.
		activity.sendInviteMessage("88001401", "같이 하자!");
		assertEquals(1, sent("didInviteSendMessage").size());

		activity.sendInviteMessage("99999999", "같이 하자!");
		assertEquals("-400", last("didInviteSendMessageFailed"));
	}

	@Test
	public void sendAllMessageNamesEachFriend() {
		start();
		signIn();
		// Names pair with ids by position: A sends to both, 88001301 gets B and 88001401 gets C.
		// The Kakao class logs each message under "KakaoServer".
		activity.SendAllMessage("88001301,88001401", "{FromName} → {ToName}", "A", "B,C");
		assertEquals("message to 88001301: A → B", ShadowLog.getLogsForTag("KakaoServer").get(0).msg);
		assertEquals("message to 88001401: A → C", ShadowLog.getLogsForTag("KakaoServer").get(1).msg);
		assertEquals("NoError", last("didSentAllMessage"));
	}

	@Test
	public void sendAppDataOpensKakaoLink() throws Exception {
		start();
		activity.sendAppData("칼칼칼", "http://localhost/game", "같이 하자 & 이기자", "market://details", "itms://app");
		// Nothing yet answers kakaolink intents, so isAvailableIntent is false and nothing is
		// started.
		assertEquals("Not installed KakaoTalk.", last("didAppDataFailed"));

		ComponentName talk = new ComponentName("com.kakao.talk", "com.kakao.talk.KakaoLinkActivity");
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND);
		// The default category is needed because isAvailableIntent queries with
		// MATCH_DEFAULT_ONLY.
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		filter.addDataScheme("kakaolink");
		shadowOf(activity.getPackageManager()).addActivityIfNotPresent(talk);
		shadowOf(activity.getPackageManager()).addIntentFilterForActivity(talk, filter);

		activity.sendAppData("칼칼칼", "http://localhost/game", "같이 하자 & 이기자", "market://details", "itms://app");
		assertEquals("OK", last("didAppData"));
		Intent link = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, link.getAction());
		Uri uri = link.getData();
		// The message is the first parameter and is percent-encoded rather than left raw.
		assertTrue(uri.toString().startsWith("kakaolink://sendurl?msg=%EA%B0%99"));
		// getQueryParameter decodes it back, "&" included.
		assertEquals("같이 하자 & 이기자", uri.getQueryParameter("msg"));
		// The same bundle version DeviceJobsTest reads.
		assertEquals("1.0", uri.getQueryParameter("appver"));
		JSONObject android = new JSONObject(uri.getQueryParameter("metainfo")).getJSONArray("metainfo").getJSONObject(0);
		assertEquals("market://details", android.getString("installurl"));
	}

	// Real image decoding: bytes that are no image give no bitmap.
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	@Test
	public void storyPost() throws Exception {
		start();
		signIn();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// An 8 by 6 PNG; only its width is checked after decoding.
		Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		activity.sendStoryMessage(png.toByteArray());
		postStory("오늘의 승리");
		JSONObject post = new JSONObject(last("didKakaoStoryPost"));
		assertEquals("오늘의 승리", post.getString("content"));
		assertEquals(8, post.getInt("width"));

		// These bytes decode to no bitmap, so postStory refuses with "no image to post" and -400.
		// The story screen still opens.
		activity.sendStoryMessage("no image".getBytes());
		postStory("오늘의 승리");
		assertTrue(last("didKakaoStoryPostFailed").contains("-400"));
	}

	/** The story screen that MainActivity's request opened: the player writes the words and posts. */
	private void postStory(String words) {
		// Each sendStoryMessage opens the screen once, so the next started activity is this call's
		// screen.
		Intent started = shadowOf(activity).getNextStartedActivity();
		assertEquals(ThirdPartyPostStoryActivity.class.getName(), started.getComponent().getClassName());
		ThirdPartyPostStoryActivity story = Robolectric.buildActivity(ThirdPartyPostStoryActivity.class, started).setup().get();
		((EditText) story.findViewById(R.id.third_party_post_story_activity_et_content)).setText(words);
		story.findViewById(R.id.third_party_post_story_activity_btn_post).performClick();
		// onClick finishes the screen after handing the words to Kakao.
		assertTrue(story.isFinishing());
	}

	@Test
	public void sendPaymentInfo() throws Exception {
		start();
		signIn();
		// The price arrives as a string and goes to Kakao as a float. 1.99f reads back near
		// 1.99000001, hence the 0.001 tolerance.
		activity.sendPaymentInfo("google", "1.99", "USD");
		JSONObject info = new JSONObject(last("didKakaoPaymentInfo"));
		assertEquals("google", info.getString("platform"));
		assertEquals(1.99, info.getDouble("price"), 0.001);
		assertEquals("USD", info.getString("currency"));
	}
}
