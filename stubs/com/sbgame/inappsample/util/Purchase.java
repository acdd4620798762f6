/*
 * Stand-in for the in-app billing sample's Purchase (Google Play billing is not here): its original
 * JSON holds the product id and a token of its own.
 */
package com.sbgame.inappsample.util;

import java.util.UUID;

public class Purchase {

	final String sku;
	final String originalJson;

	Purchase(String sku) {
		this.sku = sku;
		this.originalJson = "{\"productId\":\"" + sku + "\",\"purchaseToken\":\"" + UUID.randomUUID() + "\"}";
	}

	public String getSku() {
		return sku;
	}

	public String getOriginalJson() {
		return originalJson;
	}

	@Override
	public String toString() {
		return "PurchaseInfo:" + originalJson;
	}
}
