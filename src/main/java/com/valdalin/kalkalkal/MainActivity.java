/*
 * Connects a Unity game to Android services and to the Kakao SDK. Unity calls the public methods;
 * SetNativeGameObject names the game object that receives results. Most Kakao requests are posted
 * to the UI thread, and their callbacks report back through UnityPlayer.UnitySendMessage with
 * "did..." method names. Login runs through Login, AgreeLogin, onActivityResult, onResume and
 * localUser, which share the static bAgreeLogin flag and the loginResponseHandler field. Device
 * queries (version, carrier, manufacturer, hack-tool packages, rooting) return strings at once,
 * and user and friend data are rebuilt into maps and the nested classes, then serialized with the
 * shared Gson.
 */
package com.valdalin.kalkalkal;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.facebook.Settings;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.igaworks.AdPOPcornTracerSDK.interfaces.TracerLauncher;
import com.valdalin.kalkalkal.common.ChattingPlusHelper;
import com.valdalin.kalkalkal.common.KakaoManager;
import com.valdalin.kalkalkal.common.MessageUtil;
import com.valdalin.kalkalkal.push.CommonUtilities;
import com.valdalin.kalkalkal.push.GCMManager;
import com.kakao.api.Kakao;
import com.kakao.api.KakaoResponseHandler;
import com.kakao.api.Logger;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import kr.co.appdisco.api.AppdiscoCpeReward;
import kr.co.cashslide.Cashslide;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements GCMManager.IStatusListener so push registration results reach onStatusChanged while
 * the activity is registered, from onCreate until onDestroy.
 */
public class MainActivity extends UnityPlayerActivity implements GCMManager.IStatusListener{

	final String 	 TAG = "samx";						// 로그 태그
	/**
	 * Login waits this long before checking tokens: 2000 ms, so the check runs about two seconds
	 * after the posted runnable starts.
	 */
	final static int DELAY_TIME = 2000; 				// 로그인 확인 지연 시간(ms)
	/**
	 * Every callback checks this for emptiness before calling UnitySendMessage, so results are
	 * dropped until SetNativeGameObject sets it. It is static, so it outlives the activity
	 * instance and is shared by all of them.
	 */
	public static String UnityGameObject = ""; 				// 언리티로 메세지 보내기 위해 존재해야 하는 게임 오브젝트
	/**
	 * Static and true by default. Besides Log output, it also gates the debug alerts and toasts
	 * from MessageUtil, the Kakao log level, and the debug extra passed to MarketGoogleActivity.
	 */
	static boolean bShowLog  = true; 						// 디버그 로그 출력 여부
	/**
	 * SendAllMessage resets this to 0 before its loop, and each failed send's onError adds one as
	 * its callback arrives.
	 */
	static int nErrorCount = 0; 							// 메세지 연속으로 보낼때 에러난 갯수를 카운트 한다.
	/**
	 * AgreeLogin sets this to true, and both localUser callbacks set it back to false. While it is
	 * true, onActivityResult hands results to Kakao and onResume pushes the login forward.
	 */
	static boolean bAgreeLogin = false; 					// 로그인 여부
	
	/**
	 * Assigned in onCreate from KakaoManager. Most public methods dereference it without a check,
	 * so Unity must call them only after onCreate has run.
	 */
	Kakao kakao = null;
	/**
	 * Created in AgreeLogin and reused by onActivityResult and by onResume's authorize, so every
	 * stage of one login reports through the same didLogin and didLoginFailed callbacks.
	 */
	KakaoResponseHandler loginResponseHandler = null;
	/**
	 * Character encoding handed to openKakaoAppLink in sendAppData.
	 */
	String encoding = "UTF-8"; 								// 카카오링크 인코딩
	/**
	 * serializeNulls makes String fields that stay null in the friend classes appear as null in
	 * the JSON sent to Unity, not be left out.
	 */
	Gson gson = null;
	/**
	 * Application context used for the telephony lookup and for the payment-info response handler.
	 */
	Context mAppContext = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// The superclass call must come first; it creates the Unity player that later
		// UnitySendMessage calls depend on.
		super.onCreate(savedInstanceState);
		// 잠금 화면 위 표시, 화면 켜기, 키가드 해제
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
		// Cached so GetCarrierInfo and sendPaymentInfo don't need the activity context.
		mAppContext = getApplicationContext();
		
		// Gson 객체 생성
		gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().disableInnerClassSerialization().create();

		// 애드로그 시작
		AppdiscoCpeReward appdiscoCpeReward = new AppdiscoCpeReward(this);
	    // This callback only logs the result of the start call. The later action() call in
	    // localUser's success path reports through its own callback.
	    appdiscoCpeReward.setAppdiscoCpeRewardCallback(new AppdiscoCpeReward.AppdiscoCpeRewardCallback(){
	        public void onResult(boolean result, Integer step, String message) {
	            Log.d("latte","===== start result boolean : " + result +
									"===== result message : " + message +
									"======result step : " + step);
	        }
	    });
	    // start() is issued at launch; action() is issued separately once the local user has
	    // loaded.
	    appdiscoCpeReward.start();
		
		// 푸시 초기화
		kakao = KakaoManager.getKakao(this.getApplicationContext());
		// The listener is added before register is called, so onStatusChanged can report the
		// outcome of this registration.
		GCMManager.getInstance().addListener(MainActivity.this);
		// With no stored push token, registration runs with force set to true. With a stored
		// token, getPushInfo first compares it with the server's token and decides whether to
		// force.
		if (TextUtils.isEmpty(kakao.getPushToken())) {
			GCMManager.getInstance().register(this, true);
		} else {
			getPushInfo();
		}
		
		// igaworks 트래커 초기화
		TracerLauncher.init(mAppContext);
		// The "cpi" event is logged at launch; localUser's success path logs "start_game" later.
		TracerLauncher.activity("cpi", this);
		// 캐시슬라이드 설정
		Cashslide cashslide = new Cashslide(this, "YOUR_CASHSLIDE_APP_KEY");
		// Reports the first launch to Cashslide with the app key given just above.
		cashslide.appFirstLaunched(); 

	}
	
	// 종료
	@Override
	public void onDestroy() {
		// Removes the listener before super.onDestroy, so the GCMManager singleton no longer calls
		// back into this destroyed activity.
		GCMManager.getInstance().removeListener(this);
		if(bShowLog) {
			Log.d(TAG, "onDestroy 호출");
		}
	    super.onDestroy();
	}

	
	// 게임 오브젝트, 로그모드 초기화
	public void SetNativeGameObject(String szGameObject, boolean bLog) {
		// Unity must call this before any method whose result it needs; until then every "did..."
		// message is skipped.
		UnityGameObject = szGameObject;
		bShowLog = bLog;
		
		if(bShowLog) {
			Log.d(TAG, "유니티 응답 게임오브젝트 : " + szGameObject);
		}

		// If this runs before onCreate, kakao is still null and the log level isn't set, but
		// bShowLog still takes effect.
		if( kakao != null) {
			if(bShowLog) {
				kakao.setLogLevel(Kakao.LogLevel.Debug);
			} else {
				kakao.setLogLevel(Kakao.LogLevel.Release);
			}
		}

	}

	// 버전 정보 가져오기
	public String GetBundleVersion() {
		// Stays empty if the package lookup throws, so callers get "" and not null.
		String szVersion = "";
		try {
			
			// Flags 0 request only the basic package info, which includes versionName.
			szVersion = this.getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		if(bShowLog) {
			Log.d(TAG, "버전정보 : " + szVersion);
		}
		
		return szVersion;
	}

	// 통신사 반환
	public String GetCarrierInfo() {
		// Returns "" only when the system service is missing; otherwise it returns whatever
		// operator name the TelephonyManager reports.
		TelephonyManager manager = (TelephonyManager)mAppContext.getSystemService(Context.TELEPHONY_SERVICE);
		return manager != null ? manager.getNetworkOperatorName() : "";
	}
	
	// 핸드폰 제조사 반환
    public String GetDeviceManufacturer(){
        // Build.MANUFACTURER is a constant read from the device build properties, so no permission
        // or context is needed.
        return Build.MANUFACTURER;
    }

	// 핵툴 반환
    public String GetCheckHackTool() {
    	PackageManager mPm = this.getPackageManager();
    	// getInstalledApplications returns only the packages this app is allowed to see on the
    	// running Android version.
    	List<ApplicationInfo> appList = mPm.getInstalledApplications(0);
    	int nSize = appList.size();
    	
    	for(int i=0; i<nSize; i++) {
    		ApplicationInfo pi = appList.get(i);
    		// Each test is a substring match through indexOf, so any package name that contains
    		// one of these fragments anywhere counts. The first match returns "YES" without
    		// checking further.
    		if(pi.packageName.indexOf("com.cih.gamecih") != -1 
    	    		|| pi.packageName.indexOf("com.google.android.xyz") != -1 
    	    		|| pi.packageName.indexOf("com.google.android.kkk") != -1 
    	    		|| pi.packageName.indexOf("cn.luomao.gamekiller") != -1
    	    		|| pi.packageName.indexOf("cn.maocai.gameki11er") != -1 
    	    		|| pi.packageName.indexOf("com.android.xxx") != -1 
    	    		|| pi.packageName.indexOf("cn.maocai.gameki") != -1 
    	    		|| pi.packageName.indexOf("cn.mc.sq") != -1
    	    		|| pi.packageName.indexOf("org.aqua.gg") != -1 
    	    		|| pi.packageName.indexOf("com.cih.game_cih") != -1
    	    		|| pi.packageName.indexOf("com.cih.gamecih2") != -1
    	    		|| pi.packageName.indexOf("cc.cz.madkite.freedom") != -1
    	    		|| pi.packageName.indexOf("com.cih.") != -1
    	    		) {
    	    	return "YES"; 
    	    }
    	}
    	return "NO";
    }

    // 특정핵툴 반환
    public String GetCheckHackByName(final String szName) {
    	PackageManager mPm = this.getPackageManager();
    	List<ApplicationInfo> appList = mPm.getInstalledApplications(0);
    	int nSize = appList.size();
    	// The list is split on commas with no trimming, so "a, b" searches for "a" and " b". An
    	// empty szName splits to one empty string, and indexOf("") is 0, so any installed package
    	// matches and the result is "YES".
    	String[] aNames = szName.split(",");
    	
    	// Names are checked in list order, so the name logged is the first name in szName that
    	// matches, not the first package found.
    	for(int j = 0; j < aNames.length; j++) {
	    	for(int i=0; i<nSize; i++) {
	    		ApplicationInfo pi = appList.get(i);
	    		if(pi.packageName.indexOf(aNames[j]) != -1) {
	    	    	// This log runs whatever bShowLog is set to.
	    	    	Log.d(TAG, "해킹툴감자 : " + aNames[j] );
	    	    	return "YES"; 
	    	    }
	    	}
    	}
    	return "NO";
    }

    // 루팅 여부 반환
    public String GetCheckRooting() {
		final String ROOT_PATH = "";
		final String ROOTING_PATH_1= ROOT_PATH + "/system/bin/su";
		final String ROOTING_PATH_2= ROOT_PATH + "/system/xbin/su";
		final String ROOTING_PATH_3= ROOT_PATH + "/system/app/SuperUser.apk";
		final String ROOTING_PATH_4= ROOT_PATH + "/data/data/com.noshufou.android.su";

		// The file check falls back to these four paths, in this order.
		String[] RootFilesPath =
		{
				ROOTING_PATH_1,
				ROOTING_PATH_2,
				ROOTING_PATH_3,
				ROOTING_PATH_4
		};



		boolean bRooting = false;
		try{
			// If "su" can be launched at all, the device is reported as rooted and the file checks
			// are skipped. The process is destroyed at once.
			Runtime.getRuntime().exec("su").destroy();
			bRooting = true;
		}catch(Exception e){
		}

		// The file check runs only when launching "su" threw an exception.
		if(!bRooting)
		{
			// Builds File objects only; no filesystem call happens until checkRootingFiles.
			File[] rootingFiles = createFiles(RootFilesPath);
			bRooting = checkRootingFiles(rootingFiles);
		}


		// Unity receives the string "YES" or "NO", not a boolean.
		return bRooting ? "YES" : "NO";
	}

	/**
	 * Returns one File per path, in the same order, without touching the filesystem.
	 */
	private File[] createFiles(String[] sfiles) {
		File[] rootingFiles = new File[sfiles.length];
		for (int i = 0 ; i < sfiles.length ; i++) {
			rootingFiles[i] = new File(sfiles[i]);
		}
		return rootingFiles;
	}

	/**
	 * Stops at the first path that exists as a regular file. isFile rules out directories, so a
	 * path present only as a directory doesn't count, and an empty array returns false.
	 */
	private boolean checkRootingFiles(File ... file) {
		boolean result = false;
		for (File f : file) {
			if (f != null && f.exists() && f.isFile()) {
				result = true;
				break;
			} else {
				result = false;
			}
		}

		return result;
	}

    // 푸시토큰 가져오기
    public String GetPushDeviceToken() {
    	// The kakao check only gates the read; the value itself comes from
    	// CommonUtilities.PUSH_TOKEN, and "" is returned when kakao is null.
    	String szValue = "";
    	if (kakao != null) {
			szValue = CommonUtilities.PUSH_TOKEN;
			if(bShowLog) {
				Log.d(TAG, "푸시 디바이스 토큰 : " + szValue);
			}
    	}
    	
    	return szValue;
    }
    
    // 푸쉬 등록 여부
	@Override
	public void onStatusChanged(boolean registered) {
		// Only logs the registration state; nothing is forwarded to Unity.
		if(bShowLog) {
			Log.d(TAG, "푸시 등록 상태 : " + registered);
		}
	}

	// 기존 푸시정보 가져오기
	private void getPushInfo() {
		// Called only from onCreate, and only when a push token is already stored on the device.
		kakao.getPushInfo(new KakaoResponseHandler(getApplicationContext()) {
			@Override
			protected void onError(int httpStatus, int kakaoStatus, JSONObject result) {
				// Failures are forwarded to Unity as the raw JSON of the result.
				if (!TextUtils.isEmpty(UnityGameObject)) {
					UnityPlayer.UnitySendMessage(UnityGameObject, "didPushInfoFailed", result.toString());
				}
			}

			@Override
			protected void onComplete(int httpStatus, int kakaoStatus, JSONObject result) {
				// Any status other than 0 ends the callback without registering and without
				// telling Unity.
				if(kakaoStatus == 0) {
					// optString returns "" when the key is missing. Since this path runs only with
					// a non-empty stored token, a missing server token always counts as a mismatch
					// and forces registration.
					String pushToken = result.optString("push_token");
					String curPushToken = kakao.getPushToken();
					// need_reg defaults to false, so when both tokens match and the flag is
					// absent, registration runs with force set to false.
					boolean force = result.optBoolean("need_reg", false);
					if (!pushToken.equals(curPushToken)) {		// 서버와 안드로이드 단말의 토큰이 일치 하지 앟으면 푸시토큰이 강제로 변경되었으므로 강제로 다시 재등록 시도한다.
						Logger.getInstance().d("kakao", " curPushToken : " + curPushToken);
						Logger.getInstance().d("kakao", "pushToken : " + pushToken);
						force = true;
					} else {
						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "pushToken : " + pushToken
								+ ", pushAlert : " + String.valueOf(kakao.isPushAlert()));
						}
					}
					// Runs for every status-0 response. Only force differs: true on a token
					// mismatch or need_reg, false otherwise.
					GCMManager.getInstance().register(MainActivity.this, force);
				}
			}
		});
	}
	
	// 푸시 온오프
	public void togglePushAlert(final boolean pushAlert) {
		if(bShowLog) {
			Log.d(TAG, "푸시 on/off");
		}

		// The token check happens inside the posted runnable, so it sees the token as it is when
		// the UI thread runs, not as it was at call time.
		runOnUiThread(new Runnable() {
			public void run() {
				// Without a stored token, no request is sent and Unity gets the plain text "Null
				// PushToken" in place of JSON.
				if(!TextUtils.isEmpty(kakao.getPushToken())) {
					kakao.setPushAlert(pushAlert, new KakaoResponseHandler(getApplicationContext()) {
							@Override
							protected void onError(final int httpStatus, final int kakaoStatus, JSONObject result) {
								if (!TextUtils.isEmpty(UnityGameObject)) {
									UnityPlayer.UnitySendMessage(UnityGameObject, "didTogglePushAlertFailed", result.toString());
								}
							}

							@Override
							protected void onComplete(final int httpStatus, final int kakaoStatus, JSONObject result) {
								if (!TextUtils.isEmpty(UnityGameObject)) {
									UnityPlayer.UnitySendMessage(UnityGameObject, "didTogglePushAlert", result.toString());
								}
								// didTogglePushAlert goes to Unity for any completion status, but
								// the debug alert shows only for status 0.
								if(kakaoStatus == 0) {
									if(bShowLog) {
										MessageUtil.alert(MainActivity.this, "pushAlert : " + String.valueOf(kakao.isPushAlert()));
									}
								}
							}
						});
				} else {
					if (!TextUtils.isEmpty(UnityGameObject)) {
						UnityPlayer.UnitySendMessage(UnityGameObject, "didTogglePushAlertFailed", "Null PushToken");
					}
				}
			}
		});

	}

	// 친구에게 푸시보내기
	public void sendPush(final String message, final String friendId, final String giftCount) {

		if(bShowLog) {
			Log.d(TAG, "친구에게 푸시 보내기");
		}

		runOnUiThread(new Runnable() {
			public void run() {
				// The extra payload is built by concatenation, with giftCount inserted unquoted:
				// "3" gives {"gift_count":3}. The caller must pass text that is a valid JSON
				// value.
				kakao.sendPushMessage(friendId, message, "{\"gift_count\":" + giftCount + "}", new KakaoResponseHandler(getApplicationContext()) {
					@Override
					public void onError(final int httpStatus, final int kakaoStatus, final JSONObject result) {

						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "onError",
							"httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didSendPushFailed", result.toString());
						}
					}

					@Override
					public void onComplete(final int httpStatus, final int kakaoStatus, final JSONObject result) {
						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "onComplete",
									"httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didSendPush", result.toString());
						}
					}
				});
			}
		});
	}
	
	// 1:1채팅 시작
	private void startActivityChattingPlus(ChattingPlusHelper chattingPlusHelper) {
		// The four chat fields are copied from the helper into extras keyed by each Key's
		// toString, which ChattingPlusActivity reads.
		Intent intent = new Intent(this, ChattingPlusActivity.class);
		// CLEAR_TOP brings an existing ChattingPlusActivity to the top and closes any activities
		// above it, so no second copy is stacked.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(ChattingPlusHelper.Key.CHATROOM_TITLE.toString(), chattingPlusHelper.get(ChattingPlusHelper.Key.CHATROOM_TITLE));
		intent.putExtra(ChattingPlusHelper.Key.CLIENT_TOKEN.toString(), chattingPlusHelper.get(ChattingPlusHelper.Key.CLIENT_TOKEN));
		intent.putExtra(ChattingPlusHelper.Key.CHATROOM_ID.toString(), chattingPlusHelper.get(ChattingPlusHelper.Key.CHATROOM_ID));
		intent.putExtra(ChattingPlusHelper.Key.USER_NAMES.toString(), chattingPlusHelper.get(ChattingPlusHelper.Key.USER_NAMES));
		startActivity(intent);
	}

	// 사전 로그인
	public void Login() {
		// The Handler is created inside the UI-thread runnable, so it binds to the main looper and
		// the delayed check also runs on the UI thread.
		runOnUiThread(new Runnable() {
			public void run() {
				new Handler().postDelayed(new Runnable() { 
					public void run() {
						// Token presence decides the path: with tokens, chat data from the launch
						// intent takes priority over loading the user; without them, Unity is
						// asked to start the agreed login.
						if (kakao.hasTokens()) {	// 로그인 되어 있는 정보
							// 로그인 되어 있어도 커스텀이 있다면..그것을 먼저 실행.
							ChattingPlusHelper chattingPlusHelper = new ChattingPlusHelper(getIntent());

							// Reads chat data from the intent that started this activity, so a
							// launch carrying chat data opens the chat screen, and localUser isn't
							// called on that path.
							if (chattingPlusHelper.hasChattingPlusData()) {
								startActivityChattingPlus(chattingPlusHelper);
							} else {
								localUser();
							}
						} else { // 로그인 되어 있지 않음.
							if (!TextUtils.isEmpty(UnityGameObject)) {
								// The empty payload just signals that Unity should show login
								// consent.
								UnityPlayer.UnitySendMessage(UnityGameObject, "didAgreeLogin", "");
							} 
						}
					}
				}, DELAY_TIME); 
			}; 
		});
	}

	// 로그인하기
	public void AgreeLogin() {
		// Set before the runnable is posted, so onActivityResult and onResume treat any result
		// after this point as part of the Kakao login.
		bAgreeLogin = true;
		runOnUiThread(new Runnable() {
			public void run() {
				// Stored in a field, not a local, because onActivityResult and onResume must pass
				// the same handler back to Kakao.
				loginResponseHandler = new KakaoResponseHandler(getApplicationContext()) {

					@Override
					public void onComplete(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if(bShowLog) {
							Log.d(TAG, "로그인 성공");
						}

						if (!TextUtils.isEmpty(UnityGameObject)) {
							// Success forwards the login result JSON; the user's profile is not
							// loaded here.
							UnityPlayer.UnitySendMessage(UnityGameObject, "didLogin", result.toString());
						}
					}

					@Override
					public void onError(final int httpStatus, final int kakaoStatus, final JSONObject result) {
						if(bShowLog) {
							Log.d(TAG, "로그인실패 => " + httpStatus + " : " + kakaoStatus );
							// The error toast shows only in debug mode; Unity gets didLoginFailed
							// in every case once its object is set.
							MessageUtil.toastForError(getApplicationContext(), httpStatus, kakaoStatus, result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didLoginFailed", result.toString());
						}
					}
				};
				
				// Starts the Kakao login with this activity, so results come back through
				// onActivityResult.
				kakao.login(MainActivity.this, loginResponseHandler);
				
			}
		});

	}

	@Override
	protected void onActivityResult( int requestCode, int resultCode, Intent data ) {
		// While a login is pending, every activity result goes to Kakao with the shared handler.
		// Otherwise the default UnityPlayerActivity handling runs.
		if( bAgreeLogin ) {
			if( kakao != null )
				kakao.onActivityResult(requestCode, resultCode, data, this, loginResponseHandler);
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// When the activity resumes mid-login, tokens present mean the user is loaded, and that
		// load clears bAgreeLogin. Without tokens, authorize is retried with the same handler.
		if( bAgreeLogin ) {
			if( kakao != null ) {
				if (kakao.hasTokens()) {
					localUser();
				} else {
					kakao.authorize(loginResponseHandler);
				}
			}
		}
		/**
		 * 페이스북 SDK 설치를 카운팅 하는 부분
		 */
		Settings.publishInstallAsync(this, "YOUR_FACEBOOK_APP_ID");
	}

	
	// 로그아웃
	public void Logout() {
		// Logout reports didLogout or didLogoutFailed with the result JSON; debug alerts show the
		// raw status in both cases.
		if(bShowLog) {
			Log.d(TAG, "로그아웃");
		}

		runOnUiThread(new Runnable() {
			public void run() {
				// The handler uses the application context, so it does not hold a reference to the
				// activity.
				kakao.logout(new KakaoResponseHandler(getApplicationContext()) {

					@Override
					public void onError(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didLogoutFailed", result.toString());
						}
					}

					@Override
					public void onComplete(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didLogout", result.toString());
						}
					}
				});
			}
		});
		
	}
	
	// 카카오 연동해제
	public void Unregister() {
		// Unregister reports didUnregister or didUnregisterFailed. Only the failure path shows a
		// debug alert.
		if(bShowLog) {
			Log.d(TAG, "카카오 계정 연동 해제");
		}

		runOnUiThread(new Runnable() {
			public void run() {
				// The Kakao call is made on the UI thread, like the other Kakao requests here.
				kakao.unregister(new KakaoResponseHandler(getApplicationContext()) {

					@Override
					public void onError(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didUnregisterFailed", result.toString());
						}
					}

					@Override
					public void onComplete(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didUnregister", result.toString());
						}

					}
				});
			}
		});
	}

	// 내 정보 가져오기
	public void localUser() {
		// Called from Login's delayed check, from onResume during login, and again from the retry
		// dialog after a failure.
		if(bShowLog) {
			Log.d(TAG, "내정보 요청 - 시작");
		}

		runOnUiThread(new Runnable() {
			public void run() {
				final KakaoResponseHandler localUserCallback = new KakaoResponseHandler(getApplicationContext()) {
					@Override
					public void onError(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if(bShowLog) {
							Log.d(TAG, "내정보가져오기 실패 => " + httpStatus + " : " + kakaoStatus );
						}
						// Cleared on failure as well as on success, so a later onResume does not
						// restart the login.
						bAgreeLogin = false;
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didLocalUserFailed", result.toString());
						}
						// Status -400 shows only a debug toast. Any other failure shows a retry
						// dialog whose "네" button calls localUser again, so retries can repeat for
						// as long as the user accepts.
						if (kakaoStatus == -400) {
							
							if(bShowLog) {
								MessageUtil.toastForError(getApplicationContext(), httpStatus, kakaoStatus, result);
							}
						}
						
						else {
							
							// Html.fromHtml turns the <br/> into a line break in the dialog text.
							final String message = "내 정보를 불러오지 못했습니다.<br/>다시 시도하시겠습니까?";
							new AlertDialog.Builder(MainActivity.this)
							.setMessage(Html.fromHtml(message))
							.setPositiveButton("네", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									localUser();
								}
							}).create().show();
						}
					}

					@Override
					public void onComplete(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if(bShowLog) {
							Log.d(TAG, "내정보 가져오기 성공");
						}
						// 로그인 처리부분
						bAgreeLogin = false;
						// Each field has its own try block, so a missing key leaves out only that
						// entry. Missing keys are absent from the map, not present as null.
						Map<String, Object> Userinfo = new HashMap<String, Object>();
						try {
							// get keeps the JSON type of status, so Gson writes it as a number,
							// string or boolean as the server sent it.
							Userinfo.put("status", result.get("status"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							Userinfo.put("user_id", result.getString("user_id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// Only the nickname is percent-encoded (see StringReplace). For
							// example, "a b" becomes "a%20b".
							Userinfo.put("nickname", StringReplace(result.getString("nickname")));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							Userinfo.put("profile_image_url", result.getString("profile_image_url"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							Userinfo.put("hashed_talk_user_id", result.getString("hashed_talk_user_id"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
						try {
							// org.json's getBoolean also accepts the strings "true" and "false";
							// any other value throws and skips the key.
							Userinfo.put("message_blocked", result.getBoolean("message_blocked"));
						} catch (JSONException e) {
							e.printStackTrace();
						}

						//igaworks GameLogic 로그 수집
						TracerLauncher.activity("start_game", MainActivity.this);

						//애드로그 리워드 메소드 호출(게임로그인)
						AppdiscoCpeReward appdiscoCpeReward = new AppdiscoCpeReward(MainActivity.this);
						// Like the launch callback, this one only logs the result of action().
						appdiscoCpeReward.setAppdiscoCpeRewardCallback(new AppdiscoCpeReward.AppdiscoCpeRewardCallback(){
							@Override
							public void onResult(boolean result, Integer step, String message) {
								Log.d("latte", "===== action result boolean : " + result +
												"===== result message : " + message +
												"======result step : " + step);
							}
						});
						appdiscoCpeReward.action();

						// Both messages need the game object. didLocalUser carries the map as
						// JSON, for example {"user_id":"…","message_blocked":false}; key order
						// follows the HashMap and is not fixed.
						if (!TextUtils.isEmpty(UnityGameObject)) {

							UnityPlayer.UnitySendMessage(UnityGameObject, "didLocalUser", gson.toJson(Userinfo));

							// 푸시 토큰 전달
							UnityPlayer.UnitySendMessage(UnityGameObject, "didPushInfo", CommonUtilities.PUSH_TOKEN);
						}

					}
				};
				// The request starts only after the callback is built; its result arrives in the
				// handler above.
				kakao.localUser(localUserCallback);
			}
		});

	}

	// 친구정보 가져오기
	public void friends() {
		// friends reports didFriends with both friend lists, or didFriendsFailed with the raw
		// error JSON.
		if(bShowLog) {
			Log.d(TAG, "친구정보 요청 - 시작");
		}
		runOnUiThread(new Runnable() {
			public void run() {
				final KakaoResponseHandler friendsCallback = new KakaoResponseHandler(getApplicationContext()) {
					@Override
					public void onError(final int httpStatus, final int kakaoStatus, JSONObject result) {
						
						if(bShowLog) {
							Log.d(TAG, "친구들 정보 가져오기 실패 => " + httpStatus + " : " + kakaoStatus );
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didFriendsFailed", result.toString());
						}
						// The same split as localUser: status -400 gives only a debug toast, and
						// any other failure offers a retry that calls friends again.
						if (kakaoStatus == -400) {
							if( bShowLog ) {
								MessageUtil.toastForError(getApplicationContext(), httpStatus, kakaoStatus, result);
							}
						}
						
						else {
							final String message = "친구목록을 불러오지 못했습니다.<br/>다시 시도하시겠습니까?";
							new AlertDialog.Builder(MainActivity.this)
							.setMessage(Html.fromHtml(message))
							.setPositiveButton("네", new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									friends();
								}
							}).create().show();
						}
					}

					@Override
					public void onComplete(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if(bShowLog) {
							Log.d(TAG, "친구들 정보 가져오기 성공 ");
						}

						// The two lists are filled in server order and end up as the two arrays in
						// the final map.
						Map<String, Object> Userinfo = new HashMap<String, Object>();
						List<KakaoAppFriends> listAppFriend = new LinkedList<KakaoAppFriends>();
						List<KakaoFriends> listFriend = new LinkedList<KakaoFriends>();

						// The first array fills KakaoAppFriends entries; the second fills
						// KakaoFriends entries, which also carry supported_device.
						JSONArray appFriendArray = result.optJSONArray("app_friends_info");
						JSONArray friendArray = result.optJSONArray("friends_info");

						// Array entries that are not JSON objects make optJSONObject return null
						// and are skipped.
						for (int i = 0, n = appFriendArray.length(); i < n; i++) {
							JSONObject friend = appFriendArray.optJSONObject(i);
							if (friend != null) {
								KakaoAppFriends AppFriendsinfo = new KakaoAppFriends();

								// A missing String field stays null and is still written, as null,
								// because of serializeNulls. A missing boolean stays false.
								try {
									AppFriendsinfo.user_id = friend.getString("user_id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									// nickname and friend_nickname are percent-encoded; ids and
									// image URLs are passed unchanged.
									AppFriendsinfo.nickname = StringReplace(friend.getString("nickname"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									AppFriendsinfo.profile_image_url = friend.getString("profile_image_url");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									AppFriendsinfo.friend_nickname = StringReplace(friend.getString("friend_nickname"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									AppFriendsinfo.message_blocked = friend.getBoolean("message_blocked");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									AppFriendsinfo.hashed_talk_user_id = friend.getString("hashed_talk_user_id");
								} catch (JSONException e) {

									e.printStackTrace();
								}
								listAppFriend.add(AppFriendsinfo);
							}

						}

						// Same per-field handling as the loop above, with the extra
						// supported_device flag.
						for (int i = 0, n = friendArray.length(); i < n; i++) {
							JSONObject friend = friendArray.optJSONObject(i);
							if (friend != null) {
								KakaoFriends Friendsinfo = new KakaoFriends();

								try {
									Friendsinfo.user_id = friend.getString("user_id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									Friendsinfo.nickname = StringReplace(friend.getString("nickname"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									Friendsinfo.profile_image_url = friend.getString("profile_image_url");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									Friendsinfo.friend_nickname = StringReplace(friend.getString("friend_nickname"));
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									Friendsinfo.message_blocked = friend.getBoolean("message_blocked");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									Friendsinfo.hashed_talk_user_id = friend.getString("hashed_talk_user_id");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								try {
									// A missing supported_device leaves the field false, so it
									// can't be told apart from an explicit false.
									Friendsinfo.supported_device = friend.getBoolean("supported_device");
								} catch (JSONException e) {
									e.printStackTrace();
								}
								listFriend.add(Friendsinfo);
							}

						}

						// Gson uses the nested classes' field names as keys, giving
						// {"app_friends_info":[{"user_id":…}],"friends_info":[…]}.
						Userinfo.put("app_friends_info", listAppFriend);
						Userinfo.put("friends_info", listFriend);

						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didFriends", gson.toJson(Userinfo));
						}

					}
				};
				// The friends request is issued after both callbacks are defined.
				kakao.friends(friendsCallback);

			}
		});

	}
	
	// 카카오톡 초대 메세지
	public void sendInviteMessage(final String receiverID, final String message) {
		if(bShowLog) {
			Log.d(TAG, "친구에게  메세지 전송");
		}
		runOnUiThread(new Runnable() {
			public void run() {
				// The metadata list holds an Android entry followed by an iOS entry, each with an
				// empty executeurl.
				ArrayList<Map<String, String>> mMetaInfo = new ArrayList<Map<String, String>>();
				// 안드로이드 설정 값.
				Map<String, String>  metaInfoAndroid = new HashMap<String, String>();
				metaInfoAndroid.put("os", "android");
				metaInfoAndroid.put("devicetype", "phone");
				metaInfoAndroid.put("executeurl", "");
				mMetaInfo.add(metaInfoAndroid);
				// IOS 설정 값.
				Map<String, String>  metaInfoIos = new HashMap<String, String>();
				metaInfoIos.put("os", "ios");
				metaInfoIos.put("devicetype", "phone");
				metaInfoIos.put("executeurl", "");
				mMetaInfo.add(metaInfoIos);
				
				// Sends one message to receiverID with the flag set to false and the metadata
				// list. Success forwards the result JSON to Unity.
				kakao.sendMessage(getApplicationContext(), new KakaoResponseHandler(getApplicationContext()) {
					@Override
					public void onComplete(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "onComplete",
									"httpStatus: " + httpStatus + ", kakaoStatus:" + kakaoStatus + ", result: " + result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didInviteSendMessage", result.toString());
						}
					}

					@Override
					public void onError(final int httpStatus, final int kakaoStatus, JSONObject result) {
						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "onError",
									"httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							// On failure Unity gets only the Kakao status code as decimal text,
							// such as "-400", not the result JSON.
							UnityPlayer.UnitySendMessage(UnityGameObject, "didInviteSendMessageFailed", Integer.toString(kakaoStatus));
						}
					}

				}, receiverID, false, message, mMetaInfo);
				
			}
		});

		
	}
	
	// 친구들에게 메세지 보내기
	public void SendAllMessage(final String receiverIds, final String message, final String szNick, final String szFriendNicks) {
		if(bShowLog) {
			Log.d(TAG, "친구에게  메세지 전송");
		}
		runOnUiThread(new Runnable() {
			public void run() {
				ArrayList<Map<String, String>> mMetaInfo = new ArrayList<Map<String, String>>();
				// 안드로이드 설정 값.
				Map<String, String>  metaInfoAndroid = new HashMap<String, String>();
				metaInfoAndroid.put("os", "android");
				metaInfoAndroid.put("devicetype", "phone");
				metaInfoAndroid.put("executeurl", "");
				mMetaInfo.add(metaInfoAndroid);				
				// IOS 설정 값.
				Map<String, String>  metaInfoIos = new HashMap<String, String>();
				metaInfoIos.put("os", "ios");
				metaInfoIos.put("devicetype", "phone");
				metaInfoIos.put("executeurl", "");
				mMetaInfo.add(metaInfoIos);
				
				// receiverIds and szFriendNicks are matched by index after splitting on commas.
				// There must be at least as many nicknames as ids, or aFriendNicks[i] goes out
				// of bounds. Nicknames that contain commas shift the pairing.
				String[] aFriends = receiverIds.split(",");
				// Both lists are split on commas with no trimming, so spaces around commas become
				// part of the ids and nicknames.
				String[] aFriendNicks = szFriendNicks.split(",");
								
				// Reset before the loop, so the count covers only this call's sends.
				nErrorCount = 0;
				// One request per id. String.replace swaps every occurrence: "Hi {ToName}, from
				// {FromName}" with szNick "A" and nicknames "B,C" gives "Hi B, from A", then "Hi
				// C, from A".
				for(int i=0; i < aFriends.length; i++) {
					String szSend = message.replace("{FromName}", szNick);
					szSend = szSend.replace("{ToName}", aFriendNicks[i]);
					// Requests are issued back to back without waiting, so their callbacks can
					// arrive in any order after the loop ends.
					kakao.sendMessage(getApplicationContext(), new KakaoResponseHandler(getApplicationContext()) {
						@Override
						public void onComplete(final int httpStatus, final int kakaoStatus, JSONObject result) {
							if(bShowLog) {
								MessageUtil.alert(MainActivity.this, "onComplete",
										"httpStatus: " + httpStatus + ", kakaoStatus:" + kakaoStatus + ", result: " + result);
							}
						}

						@Override
						public void onError(final int httpStatus, final int kakaoStatus, JSONObject result) {
							if(bShowLog) {
								MessageUtil.alert(MainActivity.this, "onError",
										"httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
							}
							nErrorCount++;
						}

					}, aFriends[i], false, szSend, mMetaInfo);
					
				}
				// This is sent once all requests have been issued, before their callbacks arrive,
				// so its payload is always the fixed text "NoError".
				if (!TextUtils.isEmpty(UnityGameObject)) {
					UnityPlayer.UnitySendMessage(UnityGameObject, "didSentAllMessage", "NoError");
				}

			}
		});

		
	}
	
	// 초대메세지 전송(최초, 이후)
	public void sendAppData( final String szTitle, final String szURL,  final String szMessage, final String szAndroidInstall, final String szIosInstall ) throws PackageManager.NameNotFoundException {
		if(bShowLog) {
			Log.d(TAG, "친구에게  초대메세지 전송");
		}

		runOnUiThread(new Runnable() {
			public void run() {
				ArrayList<Map<String, String>> metaInfoArray = new ArrayList<Map<String, String>>();
				// Hashtable refuses null values, so a null install URL throws NullPointerException
				// at put, inside the UI-thread runnable. The initial capacity of 1 just grows as
				// entries are added.
				Map<String, String> metaInfoAndroid = new Hashtable<String, String>(1);
				metaInfoAndroid.put("os", "android");
				metaInfoAndroid.put("devicetype", "phone");
				metaInfoAndroid.put("installurl", szAndroidInstall);
				metaInfoAndroid.put("executeurl", "kakaoYOUR_KAKAO_APP_ID://exec");
		        // IOS 설정 값.
				Map<String, String> metaInfoIOS = new Hashtable<String, String>(1);
				metaInfoIOS.put("os", "ios");
				metaInfoIOS.put("devicetype", "phone");
				metaInfoIOS.put("installurl", szIosInstall);
				metaInfoIOS.put("executeurl", "kakaoYOUR_KAKAO_APP_ID://exec");
		        // 설정 값 추가.
		        metaInfoArray.add(metaInfoAndroid);
		        metaInfoArray.add(metaInfoIOS);
		        
		        // When no app can handle the link intent, Unity gets didAppDataFailed with a fixed
		        // message and nothing is opened.
		        KakaoLink kakaoLink =  KakaoLink.getLink(getApplicationContext());
		        if (!kakaoLink.isAvailableIntent()) {
		            if (!TextUtils.isEmpty(UnityGameObject)) {
						UnityPlayer.UnitySendMessage(UnityGameObject, "didAppDataFailed", "Not installed KakaoTalk.");
					}
		            return;
		        }

		        try {
		            // versionName is looked up here, so a failed package lookup ends up in the
		            // catch below and is reported as didAppDataFailed.
		            kakaoLink.openKakaoAppLink(MainActivity.this,
		                        szURL,
		                        szMessage,
		                        getPackageName(),
		                        getPackageManager().getPackageInfo(getPackageName(), 0).versionName,
		                        szTitle, encoding, metaInfoArray);
		            // "OK" is sent once openKakaoAppLink returns without throwing.
		            if (!TextUtils.isEmpty(UnityGameObject)) {
		            	UnityPlayer.UnitySendMessage(UnityGameObject, "didAppData", "OK");
					}
		        } catch (PackageManager.NameNotFoundException e) {
		            // Unity gets the exception message as the failure payload.
		            e.printStackTrace();
		            if (!TextUtils.isEmpty(UnityGameObject)) {
						UnityPlayer.UnitySendMessage(UnityGameObject, "didAppDataFailed", e.getMessage());
					}
		        }
			}
		});
		
	}
	
	// 카카오 스토리 공유
	public void sendStoryMessage(final byte[] byteImage) {
		if(bShowLog) {
			Log.d(TAG, "스토리 포스팅하기");
		}
		
		runOnUiThread(new Runnable() {
			public void run() {
				// Decoding runs on the UI thread. decodeByteArray returns null when the bytes are
				// not a decodable image, and that null bitmap is still passed on.
				Bitmap bitmap = BitmapFactory.decodeByteArray(byteImage, 0,byteImage.length);
				// The post screen is ThirdPartyPostStoryActivity, started from this activity, and
				// its result is reported through this handler.
				kakao.startPostStoryActivity( new KakaoResponseHandler(getApplicationContext()) {
					@Override
					public void onError(final int httpStatus, final int kakaoStatus, JSONObject result) {
						
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didKakaoStoryPostFailed", result.toString());
						}
						if(bShowLog) {
							MessageUtil.toastForError(getApplicationContext(), httpStatus, kakaoStatus, result);
						}
					}
					@Override
					public void onComplete(final int httpStatus, final int kakaoStatus, JSONObject result) {
			            if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didKakaoStoryPost", result.toString());
						}
					}
				},
				MainActivity.this,
				ThirdPartyPostStoryActivity.class,
				bitmap);
			}
		});
		
	}
	
	// 구글 결재 활성화
	public void paymentGoogle(final String itemID, final String publicKey) {
		if(bShowLog) {
			Log.d(TAG, "구글결제");
		}
		
		runOnUiThread(new Runnable() {
			public void run() {
				// MarketGoogleActivity gets the debug flag, the Unity object name, the product id
				// and the public key under these literal keys, so it can report to Unity directly.
				Intent i = new Intent(MainActivity.this, MarketGoogleActivity.class);
				i.putExtra( "BUNDLE_KEY_DEBUG", bShowLog );
				i.putExtra( "BUNDLE_KEY_UNITY_GAMEOBJECT", UnityGameObject  );
				i.putExtra( "BUNDLE_KEY_PAYMENT_PRODUCT_ID", itemID  );
				i.putExtra( "BUNDLE_KEY_PUBLIC_KEY", publicKey  );
				// NEW_TASK with CLEAR_TOP reuses an existing MarketGoogleActivity in its task and
				// closes anything above it.
				i.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP );
				startActivity(i);
			}
		});
	}
	
	// 구글결재 카카톡 전송
	public void sendPaymentInfo(final String szPlatform, final String szPrice, final String szCurrency) {
		if(bShowLog) {
			Log.d(TAG, "구글결제 카톡전송");
		}
		
		runOnUiThread(new Runnable() {
			public void run() {
				// Float.valueOf(szPrice) parses on the UI thread: "1.99" becomes 1.99f, and
				// non-numeric text throws NumberFormatException before any request is sent.
				kakao.sendPaymentInfo(new KakaoResponseHandler(mAppContext) {
					@Override
					protected void onError(final int httpStatus, final int kakaoStatus, final JSONObject result) {
						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didKakaoPaymentInfoFailed", result.toString());
						}
					}
					@Override
					protected void onComplete(final int httpStatus, final int kakaoStatus, final JSONObject result) {
						if(bShowLog) {
							MessageUtil.alert(MainActivity.this, "httpStatus: " + httpStatus + ", kakaoStatus: " + kakaoStatus + ", result: " + result);
						}
						if (!TextUtils.isEmpty(UnityGameObject)) {
							UnityPlayer.UnitySendMessage(UnityGameObject, "didKakaoPaymentInfo", result.toString());
						}
					}
				}, szPlatform, Float.valueOf(szPrice), szCurrency);
			}
		});
	}
	
	// 특수문자 처리 부분
	String StringReplace(String szIn) {
		// Uri.encode percent-encodes UTF-8 bytes other than letters, digits and "_-!.~'()*". For
		// example, "a&b" becomes "a%26b" and "a b" becomes "a%20b".
		return Uri.encode(szIn);
	}

	// 객채 선언부분
	static class KakaoAppFriends { // APP_User
		/**
		 * Gson writes these field names as the JSON keys Unity reads, so renaming a field changes
		 * the message format. The list comes from app_friends_info.
		 */
		String user_id;
		String nickname;
		String profile_image_url;
		String friend_nickname;
		boolean message_blocked;  //메시지 차단한 친구여부
		String hashed_talk_user_id;
	}

	/**
	 * Filled from friends_info in friends(), with the same serialized keys as KakaoAppFriends plus
	 * supported_device.
	 */
	static class KakaoFriends { // NoneApp_User
		String user_id;
		String nickname;
		String profile_image_url;
		String friend_nickname;
		boolean message_blocked; //메시지 차단한 친구여부
		String hashed_talk_user_id;
		boolean supported_device; // 카카오톡 설치한 기기 여부
	}
}
