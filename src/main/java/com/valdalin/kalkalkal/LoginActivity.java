/*
 * Drives Kakao sign-in for a Unity game and reports each outcome to Unity through
 * UnitySendMessage, using the object name held in MainActivity.UnityGameObject. On every resume it
 * fetches the local user when tokens exist, and otherwise starts authorization; on success both
 * paths finish the activity. loginResponseHandler is built in onCreate and reused by authorize,
 * the login button and onActivityResult, so onCreate must run before any of them. On failure the
 * login button reappears, while the user-info path instead offers a retry dialog.
 */
package com.valdalin.kalkalkal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.valdalin.kalkalkal.common.KakaoManager;
import com.valdalin.kalkalkal.common.MessageUtil;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kakao.api.Logger;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;

public class LoginActivity extends Activity implements View.OnClickListener {

	private Kakao kakao;
	/**
	 * Created once in onCreate; its callbacks toggle btnLogin, so the button must already be
	 * looked up when the handler fires.
	 */
	private KakaoResponseHandler loginResponseHandler;

	Button btnLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.login_activity);

		// Obtained from KakaoManager with the application context rather than this activity.
		kakao = KakaoManager.getKakao(getApplicationContext());

		btnLogin = findViewById(R.id.login_activity_btn_login);
		if (btnLogin != null) {
			btnLogin.setOnClickListener(this);
		}

		//
		// Login Response Handler
		// - 로그인 결과를 유니티로 전달한다.
		// - 로그인에 성공하면 LoginActivity를 종료한다.
		// - 로그인에 실패하면 로그인 버튼을 다시 보여주어 재시도할 수 있게 한다.
		loginResponseHandler = new KakaoResponseHandler(getApplicationContext()) {

			@Override
			public void onStart() {
				super.onStart();

				// 로그인 절차가 시작되면 로그인 버튼을 숨긴다.
				btnLogin.setVisibility(View.GONE);
			}

			@Override
			public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
				Log.d("kakao", "로그인 성공");
				// Unity is messaged only when a game object name is set; an empty name skips the
				// send, but the activity still finishes.
				if (!TextUtils.isEmpty(MainActivity.UnityGameObject)) {
					UnityPlayer.UnitySendMessage(MainActivity.UnityGameObject, "didLogin", result.toString());
				}
				LoginActivity.this.finish();
			}

			@Override
			public void onError(int httpStatus, int kakaoStatus, JSONObject result) {
				if (!TextUtils.isEmpty(MainActivity.UnityGameObject)) {
					UnityPlayer.UnitySendMessage(MainActivity.UnityGameObject, "didLoginFailed", result.toString());
				}
				Log.d("Kakao", "로그인실패 => " + httpStatus + " : " + kakaoStatus);
				MessageUtil.toastForError(LoginActivity.this.getApplicationContext(), httpStatus, kakaoStatus, result);
				btnLogin.setVisibility(View.VISIBLE);
			}

		};
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so coming back to this activity repeats the token check and may
		// start another request.
		super.onResume();
		//
		// 토큰이 있으면 로그인 없이 카카오에서 사용자 정보를 가져오고,
		// 토큰이 없으면 로그인 창을 띄운다.
		if (kakao.hasTokens()) {
			//
			// 로그인없이 사용자 정보를 가져오기 위한 메서드
			localUser();
		} else {
			//
			// 로그인 결과는 loginResponseHandler 로 전달된다.
			kakao.authorize(loginResponseHandler);
		}
	}

	private void localUser() {

		//
		// 사용자 정보를 가져오고 결과를 유니티로 전달한다.
		//
		KakaoResponseHandler localUserHandler = new KakaoResponseHandler(getApplicationContext()) {

			@Override
			public void onError(int httpStatus, int kakaoStatus, JSONObject result) {

				Log.d("kakao", "내정보가져오기 실패 => " + httpStatus + " : " + kakaoStatus);
				if (!TextUtils.isEmpty(MainActivity.UnityGameObject)) {
					UnityPlayer.UnitySendMessage(MainActivity.UnityGameObject, "didLocalUserFailed", result.toString());
				}

				// A kakaoStatus of -400 only shows a toast and leaves the activity open without
				// retrying. Every other error offers a dialog whose Yes button calls localUser
				// again, which builds a fresh handler.
				if (kakaoStatus == -400) {

					//
					// 이 상태에서는 재시도 대신 에러 메시지만 보여준다.
					//
					MessageUtil.toastForError(LoginActivity.this.getApplicationContext(), httpStatus, kakaoStatus, result);
				} else {
					String message = "내 정보를 불러오지 못했습니다.<br/>다시 시도하시겠습니까?";
					new AlertDialog.Builder(LoginActivity.this).setMessage(Html.fromHtml(message)).setPositiveButton("네", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							LoginActivity.this.localUser();
						}
					}).create().show();
				}
			}

			@Override
			public void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
				Logger.getInstance().d("localUser():onComplete() - httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
				Log.d("kakao", "내정보 가져오기 성공");
				if (!TextUtils.isEmpty(MainActivity.UnityGameObject)) {
					UnityPlayer.UnitySendMessage(MainActivity.UnityGameObject, "didLocalUser", result.toString());
				}
				LoginActivity.this.finish();
			}

		};
		kakao.localUser(localUserHandler);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.login_activity_btn_login) {
			// Uses the same handler as authorize, so a manual retry reports through didLogin or
			// didLoginFailed just as the first attempt does.
			kakao.login(this, loginResponseHandler);
		}
	}

	/**
	 * 로그인 화면에서 돌아온 결과를 카카오 SDK로 전달해 인증 과정을 이어간다.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		kakao.onActivityResult(requestCode, resultCode, data, this, loginResponseHandler);
	}

}
