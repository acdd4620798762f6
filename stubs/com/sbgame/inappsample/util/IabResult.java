/*
 * Stand-in for the in-app billing sample's IabResult (Google Play billing is not here).
 */
package com.sbgame.inappsample.util;

public class IabResult {

	final int response;
	final String message;

	IabResult(int response, String message) {
		this.response = response;
		this.message = message;
	}

	public boolean isSuccess() {
		return response == IabHelper.BILLING_RESPONSE_RESULT_OK;
	}

	public boolean isFailure() {
		return !isSuccess();
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (response: " + response + ")";
	}
}
