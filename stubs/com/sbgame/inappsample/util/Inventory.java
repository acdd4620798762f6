/*
 * Stand-in for the in-app billing sample's Inventory (Google Play billing is not here): the
 * purchases that the player owns and has not consumed.
 */
package com.sbgame.inappsample.util;

import java.util.HashMap;
import java.util.Map;

public class Inventory {

	final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
