/*
 * Stand-in for Appdisco's AppdiscoCpeReward (an ad reward tracker, not here): each call goes to the
 * Android log, and its callback hears that nothing was rewarded.
 */
package kr.co.appdisco.api;

import android.content.Context;
import android.util.Log;

public class AppdiscoCpeReward {

	public interface AppdiscoCpeRewardCallback {
		void onResult(boolean result, Integer step, String message);
	}

	private AppdiscoCpeRewardCallback callback;

	public AppdiscoCpeReward(Context context) {
	}

	public void setAppdiscoCpeRewardCallback(AppdiscoCpeRewardCallback callback) {
		this.callback = callback;
	}

	public void start() {
		report("start");
	}

	public void action() {
		report("action");
	}

	private void report(String call) {
		Log.d("AppdiscoCpeReward", call);
		if (callback != null) {
			callback.onResult(false, 0, call + ": nothing rewarded");
		}
	}
}
