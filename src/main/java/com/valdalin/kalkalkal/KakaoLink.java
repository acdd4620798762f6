package com.valdalin.kalkalkal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import org.json.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;

/**
 * KakaoLink: sends an app link through KakaoTalk with a kakaolink://sendurl intent.
 */
public class KakaoLink {

	/**
	 * Used both for the availability check and as the start of every link, so the two always
	 * agree.
	 */
	static final String KAKAO_LINK_URL = "kakaolink://sendurl";
	static final String API_VERSION = "2.0";

	private final Context context;

	private KakaoLink(Context context) {
		this.context = context;
	}

	public static KakaoLink getLink(Context context) {
		return new KakaoLink(context);
	}

	// 카카오링크를 받을 앱(카카오톡)이 설치되어 있는지 확인한다.
	public boolean isAvailableIntent() {
		Intent intent = new Intent(Intent.ACTION_SEND, Uri.parse(KAKAO_LINK_URL));
		// MATCH_DEFAULT_ONLY counts only activities whose filter has CATEGORY_DEFAULT; without it,
		// MessagesTest's fake KakaoTalk would not be found.
		return !context.getPackageManager().queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY).isEmpty();
	}

	public void openKakaoAppLink(Activity activity, String url, String message, String appId, String appVer,
			String appName, String encoding, ArrayList<Map<String, String>> metaInfoArray) {
		// An unknown charset name throws here, before anything is built or started.
		Charset charset = Charset.forName(encoding);
		// Yields {"metainfo":[...]}, with the list as a JSON array; MessagesTest reads entry 0's
		// installurl back.
		String metaInfo = new JSONObject(Collections.singletonMap("metainfo", metaInfoArray)).toString();
		// Encoding keeps "&" in values from splitting the query: "같이 하자 & 이기자" arrives whole as
		// msg.
		String link = KAKAO_LINK_URL
				+ "?msg=" + URLEncoder.encode(message, charset)
				+ "&url=" + URLEncoder.encode(url, charset)
				+ "&appid=" + URLEncoder.encode(appId, charset)
				+ "&appver=" + URLEncoder.encode(appVer, charset)
				+ "&appname=" + URLEncoder.encode(appName, charset)
				+ "&type=app"
				+ "&apiver=" + API_VERSION
				+ "&metainfo=" + URLEncoder.encode(metaInfo, charset);
		// Nothing here checks availability; with no handler this throws ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_SEND, Uri.parse(link)));
	}
}
