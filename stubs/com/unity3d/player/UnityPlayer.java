/*
 * Stand-in for Unity's UnityPlayer (the Unity engine is not here): each message meant for a game
 * object's script goes to the Android log under the tag "Unity", as "object.method: argument".
 */
package com.unity3d.player;

import android.util.Log;

public class UnityPlayer {

	public static final String TAG = "Unity";

	public static void UnitySendMessage(String gameObject, String method, String argument) {
		Log.i(TAG, gameObject + "." + method + ": " + argument);
	}
}
