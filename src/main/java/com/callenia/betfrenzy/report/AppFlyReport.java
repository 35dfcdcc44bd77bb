/*
 * Wires the AppsFlyer SDK into the app's reporting interfaces. init registers a conversion
 * listener and starts the SDK. That listener's success callback fills the shared fields afStatus
 * and fbPlayerShare and sets MainActivity's mediaSource. The startup getters and sendAfStatus only
 * read those fields, so they yield empty strings until conversion data arrives. Game events and
 * charges both go through appsFlyerEvent, which logs them with the MainActivity instance's
 * application context.
 */
package com.callenia.betfrenzy.report;

import android.util.Log;

import com.appsflyer.AppsFlyerConversionListener;
import com.appsflyer.AppsFlyerLib;
import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.R;
import com.callenia.betfrenzy.constant.RuntimeMsg;
import com.callenia.betfrenzy.egret.NativeToJs;
import com.callenia.betfrenzy.enums.LogType;
import com.callenia.betfrenzy.enums.PackageType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AppFlyReport implements IReport, IStartup {
    private String shareLink = "";
    private String afStatus = "";
    /**
     * Stays false until setHadGetEntryPointData changes it; nothing else in this class writes it.
     */
    private boolean hadGetEntryPointData = false;
    private String fbPlayerShare = "";
    private String startUpParams = "";
    private String TAG = LogType.TAG.getTypeValue();

    @Override
    public void sendAfStatus() {
        // Pushes the last stored conversion JSON to the JS side; before onConversionDataSuccess
        // has run, this sends an empty string.
        NativeToJs.callJs(RuntimeMsg.getAfStatus, afStatus);
    }

    @Override
    public void init(MainActivity activity, PackageType packageType) {
        // 初始化appsflyer
        AppsFlyerConversionListener conversionListener = new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> map) {
                Log.e(TAG, "appsFlyerInit ========================= onConversionDataSuccess:" + map.toString());
                // Each field is overwritten only when its key is present, so a later callback
                // without the key keeps the earlier value.
                if (map.containsKey("af_playerShareId")) {
                    fbPlayerShare = (String) map.get("af_playerShareId");
                }
                if (map.containsKey("media_source")) {
                    MainActivity.getInst().mediaSource = (String) map.get("media_source");
                }
                // The whole conversion map is serialized, not just the two keys read above, and it
                // replaces any earlier afStatus.
                JSONObject jsonObject = new JSONObject(map);
                afStatus = jsonObject.toString();
            }

            @Override
            public void onConversionDataFail(String s) {
                Log.e(TAG, "appsFlyerInit ========================= onConversionDataFail:" + s);
            }

            @Override
            public void onAppOpenAttribution(Map<String, String> map) {
                Log.e(TAG, "appsFlyerInit ========================= onAppOpenAttribution:" + map.toString());
            }

            @Override
            public void onAttributionFailure(String s) {
                Log.e(TAG, "appsFlyerInit ========================= onAttributionFailure:" + s);
            }
        };
        // The SDK key comes from the appsflyerKey string resource; init registers the key and
        // listener, and start then begins tracking on the application.
        AppsFlyerLib.getInstance().init(activity.getString(R.string.appsflyerKey), conversionListener, activity.getApplicationContext());
        AppsFlyerLib.getInstance().start(activity.getApplication());
    }

    @Override
    public void reportEvent(String name, Map<String, Object> params) {
        appsFlyerEvent(name, params);
    }

    /*appsFlyer 充值*/
    @Override
    public void onEventCharge(String paymentId, float amount, String currency, String orderId) {
        Log.e(TAG, "onEventCharge ========================= " + orderId + "|" + paymentId + "|" + amount + "|" + currency);
        // af事件
        Map<String, Object> map = new HashMap<>();
        // The amount goes in as both revenue and price, and af_order_id carries paymentId;
        // orderId, which IReport describes as the game user id, is only logged.
        map.put("af_revenue", amount);
        map.put("af_price", amount);
        map.put("af_currency", currency);
        map.put("af_order_id", paymentId);
        appsFlyerEvent("af_purchase", map);
    }

    //appsFlyer事件
    private void appsFlyerEvent(String key, Map<String, Object> parameters) {
        Log.e(TAG, "appsFlyerEvent ========================= " + key + "|" + parameters.toString());
        AppsFlyerLib.getInstance().logEvent(MainActivity.getInst().getApplicationContext(), key, parameters);
    }

    @Override
    public String getAfStateInfo() {
        return afStatus;
    }

    @Override
    public String getFBPlayerShare() {
        return fbPlayerShare;
    }

    @Override
    public boolean getHadGetEntryPointData() {
        return hadGetEntryPointData;
    }

    @Override
    public void setHadGetEntryPointData(boolean value) {
        hadGetEntryPointData = value;
    }

    @Override
    public String getStartUpParams() {
        // startUpParams is not assigned anywhere in this class, so this returns its initial empty
        // string.
        return startUpParams;
    }

}
