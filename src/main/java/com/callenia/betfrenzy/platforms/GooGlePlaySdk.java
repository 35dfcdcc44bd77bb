/*
 * Connects Google Play Billing so that getCountryIsoName can report the store country. The path is
 * initPlatform, then googleInit, which builds the client once and starts a connection. An OK setup
 * then leads to onInitGooglePaySuccess, whose async callback stores the country code. Purchase
 * updates with an empty list or no list send the response code to the JS side under googleCz. When
 * the service disconnects, googleInit is called again until three disconnects have been counted.
 */
package com.callenia.betfrenzy.platforms;

import android.util.Log;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingConfig;
import com.android.billingclient.api.BillingConfigResponseListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.GetBillingConfigParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.constant.RuntimeMsg;
import com.callenia.betfrenzy.egret.NativeToJs;
import com.callenia.betfrenzy.enums.LogType;

import java.util.List;

/**
 * Google Play: initPlatform connects billing and reads the store's country. The other IPlatform
 * getters here return null, 0 or false. Callers must accept those values.
 */
public class GooGlePlaySdk implements IPlatform {
    /**
     * Shared log tag taken from LogType.
     */
    private static String TAG = LogType.TAG.getTypeValue();


    private BillingClient billingClient;
    /**
     * Counts disconnects across the object's lifetime and is never reset, so the retry limit
     * applies once in total.
     */
    private int tryConnectTimes = 0;
    private boolean isGooglePlaySetup = false;
    /**
     * Stays empty until the config callback succeeds, so callers see an empty string before setup
     * or after a failed query.
     */
    private String mCountryCode = "";


    @Override
    public void initPlatform(MainActivity act) {
        googleInit(act);
    }

    @Override
    public int getPlatformId() {
        // Fixed platform identifier returned as a constant.
        return 2020;
    }

    @Override
    public int getAgentId() {
        return 20200001;
    }

    @Override
    public String getPlatformIndexPath() {
        // No platform-specific index path; callers receive null.
        return null;
    }

    @Override
    public void pay(String jsonStr) {

    }

    @Override
    public boolean isPaySetup() {
        return false;
    }

    @Override
    public void queryPurchaseData() {

    }

    @Override
    public void consumeProduct() {

    }

    @Override
    public float getLastAmountNum() {
        return 0;
    }

    @Override
    public String getLastPayCurrency() {
        return null;
    }

    @Override
    public String getLastOrderId() {
        return null;
    }

    @Override
    public String getCurrencyIsoName() {
        return null;
    }

    @Override
    public String getCountryIsoName() {
        return mCountryCode;
    }

    @Override
    public void querySkuDetail(String productId, int count) {

    }

    @Override
    public void openReview() {

    }

    private void onInitGooglePaySuccess(){
        GetBillingConfigParams billingConfigParams =
                GetBillingConfigParams.newBuilder()
                        .build();

        // The result arrives later in the listener, so mCountryCode may still be empty right after
        // this call returns.
        billingClient.getBillingConfigAsync(billingConfigParams,
                new BillingConfigResponseListener() {
                    @Override
                    public void onBillingConfigResponse(BillingResult billingResult,
                                                        BillingConfig billingConfig) {
                        // Both an OK code and a non-null config are required; otherwise the
                        // previous value is kept.
                        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK){
                            if(billingConfig != null){
                                mCountryCode = billingConfig.getCountryCode();
                            }
                        }
                    }
                });
    }

    private void googleInit(final MainActivity act) {
        Log.e(TAG, "billingClient->"+ billingClient);

        // Reuses an existing client, so retries from the disconnect handler do not register
        // another purchase listener.
        if(billingClient == null){
            billingClient = BillingClient.newBuilder(act).setListener(new PurchasesUpdatedListener() {
                @Override
                public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
                    String googlePayResult = billingResult.getDebugMessage();
                    Log.e(TAG, "googlepay message:"+ googlePayResult);

                    // With a null or empty list the else branch runs even when the code is OK; for
                    // example a cancelled purchase with no list sends its response code to JS.
                    if(list != null && list.size() > 0) {
                        int responseCode = billingResult.getResponseCode();
                        if (responseCode == BillingClient.BillingResponseCode.OK) {
                            // Purchase successful
                            Log.i(TAG, "购买成功，开始消耗商品");

                        }
                    }else{
                        Log.e(TAG, "googlePay Error purchasing: " + billingResult.getResponseCode());
                        NativeToJs.callJs(RuntimeMsg.googleCz, billingResult.getResponseCode());
                    }
                }
            }).build();
        }

        // Called on every googleInit, including each retry after a disconnect.
        billingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                int responseCode = billingResult.getResponseCode();
                Log.i(TAG, "onBillingSetupFinished: " + responseCode);
                if(responseCode == BillingClient.BillingResponseCode.OK){
                    onInitGooglePaySuccess();
                }
            }

            @Override
            public void onBillingServiceDisconnected() {
                GooGlePlaySdk.this.tryConnectTimes++;
                // Trace: first disconnect sets 1 and reconnects, second sets 2 and reconnects,
                // third reaches 3 and stops retrying.
                if(GooGlePlaySdk.this.tryConnectTimes >= 3){
                    isGooglePlaySetup = false;
                }else{
                    // Retries through the MainActivity singleton rather than the activity first
                    // passed in.
                    googleInit(MainActivity.getInst());
                }
            }
        });
    }
}
