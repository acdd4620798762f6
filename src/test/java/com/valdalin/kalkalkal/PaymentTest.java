/*
 * Drives Google payments: Unity calls paymentGoogle, and the test builds MarketGoogleActivity from
 * the intent MainActivity started. IabHelper's switches decide whether purchases go through and
 * what is already owned. Outcomes are read from Unity's log.
 */
package com.valdalin.kalkalkal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.sbgame.inappsample.util.IabHelper;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PaymentTest extends UnityHarness {

	static final String ITEM = "gem_100";
	/**
	 * Any key the helper accepts serves here; theSamplePublicKeyIsRefused shows the placeholder is
	 * refused.
	 */
	static final String KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEA";

	/** Unity asks for a payment; the payment screen opens with the intent MainActivity starts. */
	private MarketGoogleActivity pay(String publicKey) {
		activity.paymentGoogle(ITEM, publicKey);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// setup runs create, start and resume, so the whole purchase flow has run when this
		// returns.
		return Robolectric.buildActivity(MarketGoogleActivity.class, intent).setup().get();
	}

	@Test
	public void unpaidThePaymentFails() {
		start();
		// With purchases not going through, the screen finishes itself and reports one failure and
		// no success.
		assertTrue(pay(KEY).isFinishing());
		assertEquals(1, sent("didPaymentFailed").size());
		assertTrue(sent("didPaymentSuccess").isEmpty());
	}

	@Test
	public void aPurchaseThatGoesThroughIsUsed() throws Exception {
		start();
		IabHelper.setPurchasesGoThrough(true);
		assertTrue(pay(KEY).isFinishing());
		assertEquals(ITEM, new JSONObject(last("didPaymentSuccess")).getString("productId"));
		// The same purchase JSON goes to both the success and the use-item message.
		assertEquals(last("didPaymentSuccess"), last("didGoogleInAppUseItem"));
		assertTrue(sent("didPaymentFailed").isEmpty());
	}

	@Test
	public void anOwnedItemIsUsedBeforeTheNewPurchase() {
		start();
		// An item already owned is used first; the new purchase then fails, as purchases are not
		// going through.
		IabHelper.own(ITEM);
		pay(KEY);
		List<String> methods = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(UnityPlayer.TAG)) {
			// Each log line reads "GameManager.method: argument", so the text before ':' names the
			// call.
			methods.add(item.msg.substring(0, item.msg.indexOf(':')));
		}
		assertEquals(Arrays.asList(GAME_OBJECT + ".didGoogleInAppUseItem", GAME_OBJECT + ".didPaymentFailed"), methods);
	}

	@Test(expected = RuntimeException.class)
	public void theSamplePublicKeyIsRefused() {
		start();
		pay("CONSTRUCT_YOUR_KEY");
	}

	@Test
	public void aRestartFromSavedStateFails() {
		start();
		pay(KEY);
		ShadowLog.clear();
		// Built from a saved Bundle with no payment intent, the screen reports failure with an
		// empty argument and finishes.
		MarketGoogleActivity restarted = Robolectric.buildActivity(MarketGoogleActivity.class).create(new Bundle()).get();
		assertEquals("", last("didPaymentFailed"));
		assertTrue(restarted.isFinishing());
	}
}
