/*
 * Checks push setup at launch, the reuse of Kakao's token, push alert toggling and push sending
 * with a gift count.
 */
package com.valdalin.kalkalkal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.valdalin.kalkalkal.push.CommonUtilities;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

public class PushTest extends UnityHarness {

	@Test
	public void theStartRegistersForPush() {
		// An activity only constructed, not yet created, has no token yet.
		assertEquals("", Robolectric.buildActivity(MainActivity.class).get().GetPushDeviceToken());

		launch(null);
		// The first line under the activity's tag reports the outcome of registration.
		assertEquals("푸시 등록 상태 : true", ShadowLog.getLogsForTag(activity.TAG).get(0).msg);
		assertNotEquals("", activity.GetPushDeviceToken());
		// GCM ids are random each time here, so equality shows this token is the one Kakao kept.
		assertEquals(kakao().getPushToken(), activity.GetPushDeviceToken());
		controller.pause().stop().destroy();
	}

	@Test
	public void aLaterStartKeepsTheTokenThatKakaoHolds() {
		launch(null);
		String token = CommonUtilities.PUSH_TOKEN;
		controller.pause().stop().destroy();

		// Kakao is not forgotten between the launches, so the second launch reuses Kakao's token
		// instead of fetching a new one.
		CommonUtilities.PUSH_TOKEN = "";
		launch(null);
		assertEquals(token, activity.GetPushDeviceToken());
	}

	@Test
	public void togglePushAlert() {
		// Before registration has finished, there is no push token yet.
		activity = Robolectric.buildActivity(MainActivity.class).create().get();
		activity.SetNativeGameObject(GAME_OBJECT, false);
		activity.togglePushAlert(false);
		// PUSH_TOKEN is still empty, so the toggle fails at once.
		assertEquals("Null PushToken", last("didTogglePushAlertFailed"));
		// Lets the first registration finish, so it cannot land during the steps below.
		awaitPushRegistration();

		start();
		signIn();
		activity.togglePushAlert(false);
		assertEquals(1, sent("didTogglePushAlert").size());
		assertFalse(kakao().isPushAlert());
	}

	@Test
	public void sendPushCarriesTheGiftCount() {
		start();
		signIn();
		activity.sendPush("선물 왔어요", "88001301", "3");
		// The count "3" becomes the number 3 in the custom JSON.
		assertTrue(last("didSendPush").contains("\"custom\":{\"gift_count\":3}"));

		activity.sendPush("선물 왔어요", "88001301", "");
		// An empty count gets -400 from Kakao.
		assertTrue(last("didSendPushFailed").contains("-400"));
	}
}
