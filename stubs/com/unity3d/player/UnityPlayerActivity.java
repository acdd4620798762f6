/*
 * Stand-in for Unity's UnityPlayerActivity (the Unity engine is not here): a plain Activity, so that
 * MainActivity runs as the game's activity.
 */
package com.unity3d.player;

import android.app.Activity;

public class UnityPlayerActivity extends Activity {
}
