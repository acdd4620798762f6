package com.valdalin.kalkalkal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.valdalin.kalkalkal.common.ChattingPlusHelper;

/**
 * The screen a chat launch opens: the chat room's title and its user names, from the extras that
 * MainActivity puts in.
 */
public class ChattingPlusActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.chatting_plus_activity);

		// Extras are keyed by the enum names in upper case, such as CHATROOM_TITLE, not by the
		// lower-case query names; a missing extra shows as empty text.
		Intent intent = getIntent();
		((TextView) findViewById(R.id.chatting_plus_activity_tv_title))
			.setText(intent.getStringExtra(ChattingPlusHelper.Key.CHATROOM_TITLE.toString()));
		((TextView) findViewById(R.id.chatting_plus_activity_tv_user_names))
			.setText(intent.getStringExtra(ChattingPlusHelper.Key.USER_NAMES.toString()));
	}
}
