/*
 * Stand-in for Google Play services' GoogleCloudMessaging (the GCM push service is not here):
 * register gives this device a new registration id and, as GCM does, refuses the main thread.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.os.Looper;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging();
	}

	public String register(String... senderIds) throws IOException {
		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IOException("MAIN_THREAD");
		}
		// The id is random with no server call, unlike GCM.
		return "APA91" + UUID.randomUUID().toString().replace("-", "");
	}
}
