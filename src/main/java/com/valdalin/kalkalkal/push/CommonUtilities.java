package com.valdalin.kalkalkal.push;

/**
 * GCMManager sets PUSH_TOKEN once Kakao has the token.
 */
public final class CommonUtilities {

	// GCM 프로젝트 번호
	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";

	// 이 단말이 등록한 푸시 토큰 (등록 전에는 "")
	public static String PUSH_TOKEN = "";
}
