/*
 * Static helpers shared across the app. Device identity is kept in the static fields gaId and
 * androidId: getGaID fills them on a background thread, and GetDeviceID and getSystemInfo read
 * them. getSystemInfo therefore sees empty values if that thread has not finished yet.
 * getSystemInfo also pushes device and stored user info to the JS side, marks MainActivity as
 * initialized and triggers the device-active report. The remaining helpers cover process exit, the
 * version code, the network check, opening a URL, the package check, the clipboard, saved login
 * info, a POST request, hex encoding and JSON-to-map conversion.
 */
package com.callenia.betfrenzy.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import com.appsflyer.AppsFlyerLib;
import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.constant.RuntimeMsg;
import com.callenia.betfrenzy.egret.NativeToJs;
import com.callenia.betfrenzy.enums.LogType;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class Tools {
    /**
     * google ad id
     */
    public static String gaId = "";
    /**
     * android id
     */
    public static String androidId = "";
    /**
     * client version
     */
    public static String clientVersion = "";
    /**
     * Set by reportGaidActive on its first call, so the daily-active report goes out at most once
     * per process.
     */
    private static boolean reportTag =false;
    // 杀死当前游戏进程
    public static void killGame() {
        // Ends the current process at once, so code after a call to this does not run.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    // 获取安装包版本号
    public static int getVersion(Context context) {
        // Stays 0 when the package lookup throws, so callers get 0 rather than an exception.
        int versionCode = 0;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
            Log.e(LogType.TAG.getTypeValue(), String.valueOf(versionCode));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    // 检查网络是否可用
    public static boolean checkNetwork(Context context) {
        //得到ConnectivityManager对象
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        //取得当前的连接
        NetworkCapabilities networkCapabilities = connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork());
        // Null when there is no active network or its capabilities are unknown; that case counts
        // as offline.
        if (networkCapabilities != null) {
            //判断网络是够已经连接
            boolean isConnected = networkCapabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            return isConnected;
        }
        return false;
    }

    /**
     * 打开一个网页
     *
     * @param context
     * @param url
     */
    public static void openWebPage(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        context.startActivity(intent);
    }


    /**
     * check if app installed on phone
     *
     * @param context
     * @param packageName
     * @return true if app installed or false if not
     */
    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            // 需要判断的包名
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            // getPackageInfo throws NameNotFoundException for a package it cannot find, so the
            // catch below is the not-installed path.
            return packageInfo != null; // packageInfo空说明未安装，否则已经安装
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    // 复制文本
    public static boolean copyText(String text) {
        ClipboardManager cmb = (ClipboardManager) MainActivity.getInst().getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setPrimaryClip(ClipData.newPlainText("text", text));
        // Always reports success; the return value carries no information about the clipboard.
        return true;
    }

    public static void getSystemInfo(String param) {
        // A malformed param leaves clientVersion unchanged, while a valid JSON object without the
        // key sets it to the empty string through optString.
        try {
            JSONObject jsonObject = new JSONObject(param);
            clientVersion = jsonObject.optString("clientVersion");
        } catch (Exception e) {

        }
        String languageString = Locale.getDefault().getLanguage();
        String countryString = Locale.getDefault().getCountry();
        String model = android.os.Build.MODEL;
        // The manufacturer is sent as carrier.
        String manufacturer = android.os.Build.MANUFACTURER;
        String osVersion = android.os.Build.VERSION.RELEASE;

        //appsflyerId
        String appsflyerId = AppsFlyerLib.getInstance().getAppsFlyerUID(MainActivity.getInst().getApplicationContext());

        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("apkVersion", MainActivity.appVersion);
            jsonObject.put("language", languageString);
            jsonObject.put("country", countryString);
            jsonObject.put("androidId", androidId);
            // Resolves to gaId when isLegalGaId accepts it, otherwise to the bare androidId.
            jsonObject.put("deviceId", GetDeviceID());
            jsonObject.put("model", model);
            jsonObject.put("carrier", manufacturer);
            jsonObject.put("gaid", gaId);
            jsonObject.put("osversion", osVersion);
            jsonObject.put("appsFlyerId", appsflyerId);
            jsonObject.put("currencyIsoName",MainActivity.getInst().getPlatform().getCurrencyIsoName());
            jsonObject.put("countryIsoName",MainActivity.getInst().getPlatform().getCountryIsoName());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // System info is sent before the stored user info; then the activity is flagged as
        // initialized and the active report is attempted.
        NativeToJs.callJs(RuntimeMsg.systemInfo, jsonObject);
        NativeToJs.callJs(RuntimeMsg.userInfoInit, getUserInfoList());
        MainActivity.getInst().setInit(true);
        // Guarded by reportTag, so repeated getSystemInfo calls report only once.
        reportGaidActive();
    }

    /**
     * Digit table that str2HexStr indexes by each 4-bit half of a byte.
     */
    private static final String HEX = "0123456789ABCDEF";

    /**
     * 获取Google广告id (子线程)
     */
    public static void getGaID(final Context context) {
        // Each call creates its own single-thread executor, so the ad id lookup runs off the
        // calling thread.
        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // gaId is set only when limit-ad-tracking is off; in every case the finally block
                // calls getAndroidId, which fills in a fallback only when gaId is still not legal.
                try {
                    // 获取广告信息对象
                    AdvertisingIdClient.AdInfo adInfo = AdvertisingIdClient.getAdvertisingIdInfo(context.getApplicationContext());
                    // 用户是否选择退出广告跟踪 true:是 false:否
                    if (!adInfo.isLimitAdTrackingEnabled()) {
                        // 获取广告id
                        gaId = adInfo.getId();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // 获取android_id做补偿
                    getAndroidId(context);
                }
            }
        });
        // The worker ends once this task is done.
        executor.shutdown();
    }

    /**
     * 获取android_id
     */
    public static void getAndroidId(Context context) {
        //如果已经存在gaid就不再补偿
        if (isLegalGaId()) {
            // A real advertising id was already found, so androidId is left as it is.
            return;
        }
        if (context == null) {
            return;
        }
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A null from Settings is stored as the empty string, so gaId below becomes just "aid_".
        Tools.androidId = (androidId == null ? "" : androidId);
        // The "aid_" prefix marks gaId as a fallback; isLegalGaId rejects it, so GetDeviceID then
        // returns the bare androidId, e.g. gaId "aid_abc" gives the device id "abc".
        gaId = "aid_" + Tools.androidId;
    }

    /**
     * 上报设备激活
     */
    public static void reportGaidActive() {
        if(reportTag){
            return;
        }
        // The flag is set before the try, so a failure inside still counts as reported and is not
        // retried.
        reportTag = true;
        try{
            Map<String,Object> params =  new HashMap<String, Object>();
            params.put("gaid",GetDeviceID());
            params.put("afId",AppsFlyerLib.getInstance().getAppsFlyerUID(MainActivity.getInst().getApplicationContext()));
            // The event name and params are passed to MainActivity's onReportDirectly.
            MainActivity.getInst().onReportDirectly("af_daily-active",params);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // 这里返回gaid，如果google广告id可以使用直接返回gaid,不然返回android_id
    public static String GetDeviceID() {
        // For example, gaId "aid_x" fails the check and the result is androidId; a real
        // advertising id is returned as is.
        if (isLegalGaId()) {
            return gaId;
        } else {
            return androidId;
        }
    }

    public static boolean isLegalGaId() {
        // Accepts gaId only if it is non-empty, differs from the fixed all-zero id and lacks the
        // "aid_" fallback prefix.
        return gaId.length() > 0 && !gaId.equals("00000000-0000-0000-0000-000000000000") && !gaId.startsWith("aid_");
    }

    /**
     * double 转16进制
     *
     * @param content
     * @return
     */
    public static String str2HexStr(Double content) {
        // Hex-encodes the bytes of the decimal text rather than the double's bits: 1.5 gives
        // "1.5", whose bytes 0x31, 0x2E and 0x35 produce "312E35".
        String str = String.valueOf(content);
        char[] chars = HEX.toCharArray();
        StringBuilder sb = new StringBuilder("");
        byte[] bs = str.getBytes();
        int bit;
        for (int i = 0; i < bs.length; i++) {
            // The high 4 bits of the byte pick the first hex digit.
            bit = (bs[i] & 0x0f0) >> 4;
            sb.append(chars[bit]);
            // The low 4 bits pick the second hex digit.
            bit = bs[i] & 0x0f;
            sb.append(chars[bit]);
        }
        return sb.toString().trim();
    }

    /**
     * 存储用户登陆信息
     *
     * @param userinfo 用户信息
     */
    public static void setUserInfoList(String userinfo) {
        // Saved under the "userinfo" key in the private "fishAccount" preferences file that
        // getUserInfoList reads; commit writes synchronously on the calling thread.
        SharedPreferences.Editor editor = MainActivity.getInst().getSharedPreferences("fishAccount", Context.MODE_PRIVATE).edit();
        editor.putString("userinfo", userinfo);
        editor.commit();
    }

    /**
     * 获取用户登陆信息
     *
     * @return 用户登陆信息
     */
    public static String getUserInfoList() {
        SharedPreferences mShared = MainActivity.getInst().getSharedPreferences("fishAccount", Context.MODE_PRIVATE);
        // Returns the empty string when nothing has been saved yet.
        String userinfo = mShared.getString("userinfo", "");
        return userinfo;
    }


    /**
     * 发送请求
     *
     * @param serverUrl  请求url
     * @param data       请求内容
     * @return  返回200时的连接，否则null
     */
    public static HttpURLConnection sendRequest(String serverUrl, String data) {
        // Non-null only for HTTP 200; a malformed URL or an IO error returns null without a log.
        // The connection returned is still open for its response; the caller disconnects it.
        HttpURLConnection conn = null;
        try {
            URL url = new URL(serverUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("POST");
            conn.setRequestProperty("contentType", "application/x-www-form-urlencoded");
            conn.setRequestProperty("Content-Length", String.valueOf(data.getBytes().length));
            conn.setDoOutput(true);
            // The body is written as UTF-8; getResponseCode below then completes the exchange and
            // reads the status.
            conn.getOutputStream().write(data.getBytes("UTF-8"));
            int nRet = conn.getResponseCode();
            if (nRet == HttpURLConnection.HTTP_OK) {
                HttpURLConnection ok = conn;
                // Clearing conn keeps the finally block from disconnecting the connection handed
                // back to the caller.
                conn = null;
                return ok;
            }
        } catch (MalformedURLException e) {
        } catch (IOException e) {
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
        return null;
    }

    /**
     * json 接转换hashmap
     *
     * @param jsonObject json对象
     * @return 转换后的map
     */
    public static HashMap<String, Object> jsonToMap(JSONObject jsonObject) {
        HashMap<String, Object> map = new HashMap<>();
        Iterator<String> iterator = jsonObject.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Values are copied as opt returns them, so nested JSONObject and JSONArray values
            // stay unconverted, and JSONObject.NULL stays as is.
            Object value = jsonObject.opt(key);
            map.put(key, value);
        }
        return map;
    }

}
