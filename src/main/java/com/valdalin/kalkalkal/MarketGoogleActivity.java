/*
 * Runs one Google Play in-app purchase for Unity. onCreate reads the product ID, Unity object
 * name, debug flag and public key from intent extras, sets up IabHelper, then queries the
 * inventory. If the product is already owned, it is consumed first and the purchase flow starts
 * after consumption; otherwise the purchase starts at once. Purchase results return through
 * onActivityResult into IabHelper, which calls the purchase listener; that listener consumes
 * consumable items, and consumption then finishes the activity. Every failure goes through
 * complain, which sends didPaymentFailed to Unity and closes the activity.
 */
package com.valdalin.kalkalkal;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.sbgame.inappsample.util.IabHelper;
import com.sbgame.inappsample.util.IabResult;
import com.sbgame.inappsample.util.Inventory;
import com.sbgame.inappsample.util.Purchase;
import com.unity3d.player.UnityPlayer;

public class MarketGoogleActivity extends Activity{
	
	final String TAG = "GoogleMarket";
	// 디버그 체크
	static boolean bShowLog = true;
	
	//콜백함수를 보내줄 유니티 오브젝트
	static String szUnityGameObject = "";
	//인벤토리에 아템이 있었는지에 대한 여부
	static boolean mIsInventory = false;
	
	static String InAppItemID = "";
	
	// Does the user have the premium upgrade?
	boolean mIsPremium = false;

	// The helper object
	IabHelper mHelper = null;
	
	// (arbitrary) request code for the purchase flow
    static final int RC_REQUEST = 10001; 
	
	/**
	 * Non-consumable SKU; buying it sets mIsPremium and finishes the activity without consumption.
	 */
	static final String SKU_PREMIUM = "premium";
	
    String base64EncodedPublicKey = "";
	
    // Listener that's called when we finish querying the items and subscriptions we own
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            if (bShowLog) Log.d(TAG, "인벤토리 쿼리 완료");
            if (result.isFailure()) {
                complain("인벤토리  쿼리 실패: " + result);
                return;
            }
            else{
            	if (bShowLog) Log.d(TAG, "인벤토리 아이템 쿼리 성공");
            }
            
            // Do we have the premium upgrade?
            mIsPremium = inventory.hasPurchase(SKU_PREMIUM);
            if (bShowLog) Log.d(TAG, "영구성 여부 ? "+(mIsPremium ? "PREMIUM" : "NOT PREMIUM"));
            
            // Check for purchases and consume (use) them.
            if (inventory.hasPurchase(InAppItemID)) {
            	Purchase gasPurchase = inventory.getPurchase(InAppItemID);
            	setInventoryItem(true);
            	if (bShowLog) Log.d(TAG, "인벤토리 아이템이 소유중입니다. 소비하고 구매해주세요.");
            	mHelper.consumeAsync(gasPurchase, mConsumeFinishedListener);
           	}else{
           		//Purchase
                PurchaseFlow(InAppItemID);
           	}
        }
    };
	
	// Callback for when a purchase is finished
    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() 
    {
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) 
        {
            if (bShowLog) Log.d(TAG, "아이템 구매 완료: " + result + ", purchase: " + purchase);

            //실패냐 ? 성공이냐?
            if (result.isFailure()) {
                complain("아이템 구매 실패: " + result);
                return;
            }
            else{
            	if (bShowLog) Log.d(TAG, "아이템 구매 성공");
            	
            	//콜벡함수를 유니티로 보내준다.
	            if(!TextUtils.isEmpty(szUnityGameObject))
	            	UnityPlayer.UnitySendMessage(szUnityGameObject, "didPaymentSuccess", purchase.getOriginalJson());
            }

            //소비 유무 체크
            if (purchase.getSku().equals(InAppItemID)) {
            	//소비성 아이템 체크
                if (bShowLog) Log.d(TAG, "소비성 아이템 구매. Starting gas consumption.");
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            }
            else if (purchase.getSku().equals(SKU_PREMIUM)){
            	// The thank-you alert appears only when logging is on, but mIsPremium is set and
            	// the activity finishes either way.
            	if (bShowLog) {
            		Log.d(TAG, "영구성 아이템 구매. Congratulating user.");
            		alert("Thank you for upgrading to premium!");
            	}
                mIsPremium = true;            	
                onFinish();
            }
        }
    };
    // Called when consumption is complete
    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() 
    {
        public void onConsumeFinished(Purchase purchase, IabResult result) 
        {   
            if (bShowLog) Log.d(TAG, "아이템 소비량 => Purchase: " + purchase + ", result: " + result);

            //소비처리 성공/실패
            if (result.isSuccess()) {
                if (bShowLog) Log.d(TAG, "아이템 소비 성공. Provisioning.");
                
                if (bShowLog) Log.d(TAG, "아이템 소비 절차 완료.");

                if(!TextUtils.isEmpty(szUnityGameObject))
                    UnityPlayer.UnitySendMessage(szUnityGameObject, "didGoogleInAppUseItem", purchase.getOriginalJson());

                //구매 하기
                if(getInventoryItem())
                	PurchaseFlow(InAppItemID);
                else
                	//finish close
		    		onFinish();
            }
            else {
            	//소비 실패 에러를반환
                complain("아이템 소비 실패: " + result);
            }
        }
    };
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
	
    	// A non-null saved state means the system recreated the activity, so no purchase is
    	// resumed: Unity gets didPaymentFailed with an empty message and the activity closes.
    	if (savedInstanceState == null) {
	    	// 유니티로 부터 bundle을 가져온다.
	    	Intent intent = getIntent();
	    	if (intent != null) {
	    		Bundle extras = intent.getExtras();
				if (extras != null) {
		    		bShowLog = extras.getBoolean("BUNDLE_KEY_DEBUG");
		    		szUnityGameObject = extras.getString("BUNDLE_KEY_UNITY_GAMEOBJECT");
		    		InAppItemID = extras.getString("BUNDLE_KEY_PAYMENT_PRODUCT_ID");
		    		base64EncodedPublicKey = extras.getString("BUNDLE_KEY_PUBLIC_KEY");
			        
		    		if (bShowLog) Log.d(TAG, "인앱 아이템 아이디: " + InAppItemID);
				}
			}
	    	   	
    		// 구글 웹페이지 작업이 안 됬을 경우
	    	if (base64EncodedPublicKey.contains("CONSTRUCT_YOUR")) {
	            throw new RuntimeException("Please put your app's public key in MainActivity.java. See README.");
	        }
	        if (getPackageName().startsWith("com.example")) {
	            throw new RuntimeException("Please change the sample's package name! See README.");
	        }
	        
	        //헬퍼 생성
	        if (bShowLog) Log.d(TAG, "헬퍼 생성하기");
	        mHelper = new IabHelper(this, base64EncodedPublicKey);
	        if (bShowLog) Log.d(TAG, "헬퍼 디버그 여부 : " + bShowLog);
	        // Debug logging inside IabHelper follows the BUNDLE_KEY_DEBUG extra.
	        mHelper.enableDebugLogging(bShowLog);
	        
	        //헬퍼 생성하기 성공 여부
	        mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
	            public void onIabSetupFinished(IabResult result) {
	                if (bShowLog) Log.d(TAG, "헬퍼 생성 성공");
	                if (!result.isSuccess()) {
	                    // 헬퍼 생성 실패
	                    complain("헬퍼 생성 실패 : " + result);
	                    return;
	                }
	                else{
	                	if (bShowLog) Log.d(TAG, "인벤토리 쿼리 시작");
	                	// The inventory is queried only after setup succeeds; the query listener
	                	// then decides whether to consume or purchase.
	                	mHelper.queryInventoryAsync(mGotInventoryListener);
	                }
	            }
	        });
    	}else{
    		if(!TextUtils.isEmpty(szUnityGameObject))
	    		UnityPlayer.UnitySendMessage(szUnityGameObject, "didPaymentFailed", "");
    		
    		onFinish();
    	}
        
        if (bShowLog) Log.d(TAG, "구글 마켓 액티비티 시작 : " + savedInstanceState);
    }
    
    @Override
    public void onDestroy() {
        super.onDestroy();

        if (bShowLog) Log.d(TAG, "헬퍼 제거");
        // The helper is disposed and cleared, so onActivityResult returns early for any result
        // that arrives afterwards.
        if (mHelper != null) mHelper.dispose();
        mHelper = null;
    }
    
    void onFinish(){
    	finish();
    }
	
    //구매하기를 처리한다.
	public void PurchaseFlow(String ItemID){
		if (bShowLog) Log.d(TAG, "아이템\t 구매하기 : " + ItemID);
        // Clearing the owned flag first makes the consume step after this purchase finish the
        // activity instead of buying again.
        setInventoryItem(false);
        mHelper.launchPurchaseFlow(this, ItemID, RC_REQUEST, mPurchaseFinishedListener);
	}
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mHelper == null) return;

        if (bShowLog) Log.d(TAG, "onActivityResult("+requestCode+","+resultCode+","+data);
        // Results that IabHelper recognizes, such as the RC_REQUEST purchase flow, reach the
        // listener given to launchPurchaseFlow; all others fall through to the default handling.
        if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
            // not handled, so handle it ourselves (here's where you'd
            // perform any handling of activity results not related to in-app
            // billing...
            super.onActivityResult(requestCode, resultCode, data);
        }
        else {
            if (bShowLog) Log.d(TAG, "onActivityResult handled by IABUtil.");
        }
    }
    
    // 에러를 유니티로 알리고 액티비티를 종료한다.
    void complain(String message) {
        if (bShowLog) Log.e(TAG, "결제모듈 에러발생 : " + message);
        if(!TextUtils.isEmpty(szUnityGameObject))
        	UnityPlayer.UnitySendMessage(szUnityGameObject, "didPaymentFailed", message);
        onFinish();
    }

    /**
     * Shows a dialog whose single OK button only dismisses it.
     */
    void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        if (bShowLog) Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }
    
  //인벤토리 아이템 체크
    void setInventoryItem(boolean bInventory){
    	mIsInventory = bInventory;
    }
    
  //인벤토리 아이템 체크
    boolean getInventoryItem(){
    	return mIsInventory;
    }
}
