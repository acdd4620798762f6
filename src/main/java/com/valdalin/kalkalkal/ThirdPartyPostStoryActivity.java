package com.valdalin.kalkalkal;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.valdalin.kalkalkal.common.KakaoManager;

/**
 * The story post screen that Kakao's startPostStoryActivity opens: the player writes the post's
 * words, and Post hands them to the SDK, which posts the image it kept.
 */
public class ThirdPartyPostStoryActivity extends Activity implements View.OnClickListener {

	EditText etContent;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.third_party_post_story_activity);

		etContent = findViewById(R.id.third_party_post_story_activity_et_content);
		findViewById(R.id.third_party_post_story_activity_btn_post).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// The image and response handler come from the Kakao object, kept there by
		// startPostStoryActivity, not from this screen's intent.
		KakaoManager.getKakao(getApplicationContext()).postStory(etContent.getText().toString());
		// The outcome goes to the kept handler, so the screen closes without waiting for it.
		finish();
	}
}
