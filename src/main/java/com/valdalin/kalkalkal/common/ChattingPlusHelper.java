package com.valdalin.kalkalkal.common;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

/**
 * Reads the chat room that KakaoTalk hands over when a player opens the game from a chat room:
 * the query parameters of the launch intent's data URI, named as the keys in lower case.
 */
public class ChattingPlusHelper {

	public enum Key { CHATROOM_TITLE, CLIENT_TOKEN, CHATROOM_ID, USER_NAMES }

	private final Uri data;

	public ChattingPlusHelper(Intent intent) {
		data = intent.getData();
	}

	public String get(Key key) {
		// Lower case uses Locale.US, e.g. CHATROOM_ID → chatroom_id, whatever the device locale.
		// With no data URI every key gives null.
		return data != null ? data.getQueryParameter(key.name().toLowerCase(Locale.US)) : null;
	}

	public boolean hasChattingPlusData() {
		// Only a non-empty chatroom_id marks a chat launch; a title or user names alone do not.
		return !TextUtils.isEmpty(get(Key.CHATROOM_ID));
	}
}
