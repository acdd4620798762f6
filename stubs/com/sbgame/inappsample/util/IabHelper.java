/*
 * Stand-in for the in-app billing sample's IabHelper (Google Play billing is not here). It answers
 * as for a player who pays nothing: setup succeeds, the inventory holds nothing and a purchase
 * flow fails. Only a test's own call puts an owned item in the inventory (own) or lets purchases
 * go through (purchasesGoThrough). Consuming succeeds and takes the purchase out of the inventory.
 */
package com.sbgame.inappsample.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class IabHelper {

	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int IABHELPER_USER_CANCELLED = -1005;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	static final Inventory inventory = new Inventory();
	static boolean purchasesGoThrough = false;

	boolean debugLog = false;

	public IabHelper(Context context, String base64PublicKey) {
	}

	/** For a test: the player owns this item, not yet consumed. */
	public static void own(String sku) {
		inventory.purchases.put(sku, new Purchase(sku));
	}

	/** For a test: whether purchase flows go through; they fail unless a test says so. */
	public static void setPurchasesGoThrough(boolean goThrough) {
		purchasesGoThrough = goThrough;
	}

	public void enableDebugLogging(boolean enable) {
		debugLog = enable;
	}

	public void startSetup(OnIabSetupFinishedListener listener) {
		listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
	}

	/**
	 * The listener hears before this call returns, unlike the billing sample's IabHelper, which
	 * queries on a background thread and answers later.
	 */
	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		listener.onQueryInventoryFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful."), inventory);
	}

	public void launchPurchaseFlow(Activity activity, String sku, int requestCode, OnIabPurchaseFinishedListener listener) {
		if (debugLog) Log.d("IabHelper", "purchase flow for " + sku + ", going through: " + purchasesGoThrough);
		if (!purchasesGoThrough) {
			listener.onIabPurchaseFinished(new IabResult(IABHELPER_USER_CANCELLED, "User canceled."), null);
			return;
		}
		Purchase purchase = new Purchase(sku);
		inventory.purchases.put(sku, purchase);
		listener.onIabPurchaseFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Success"), purchase);
	}

	/**
	 * This also answers before returning, where the sample consumes on a background thread.
	 */
	public void consumeAsync(Purchase purchase, OnConsumeFinishedListener listener) {
		inventory.purchases.remove(purchase.getSku());
		listener.onConsumeFinished(purchase, new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku()));
	}

	/** Purchases here never go through another activity, so no result is theirs. */
	public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		return false;
	}

	public void dispose() {
	}
}
