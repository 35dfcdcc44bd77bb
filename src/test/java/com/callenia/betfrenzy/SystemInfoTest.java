/*
 * Drives the systemInfo, addLocalUserInfo, report and getAfStatus messages. It checks the JS
 * answers and what the Facebook and AppsFlyer loggers wrote, read back by tag from Robolectric's
 * ShadowLog. Besides its own answer, systemInfo produces a userInfoInit callJS carrying whatever
 * addLocalUserInfo stored, or an empty string if nothing was stored.
 */
package com.callenia.betfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.appsflyer.AppsFlyerLib;
import com.callenia.betfrenzy.utils.Tools;
import com.facebook.appevents.AppEventsLogger;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

public class SystemInfoTest extends AppHarness {
    /**
     * The data is a string that holds JSON, not a nested object, so its quotes are escaped twice;
     * the message reads {"key":"systemInfo","data":"{\"clientVersion\":\"2.1\"}"}.
     */
    private static final String SYSTEM_INFO = "{\"key\":\"systemInfo\",\"data\":\"{\\\"clientVersion\\\":\\\"2.1\\\"}\"}";

    /**
     * Returns the messages logged under the tag that contain the text, in log order.
     */
    private static List<String> logged(String tag, String text) {
        return ShadowLog.getLogsForTag(tag).stream().map(log -> log.msg)
                .filter(msg -> msg.contains(text)).collect(Collectors.toList());
    }

    @Test
    public void systemInfoGivesTheDeviceAndTheStoresCountry() throws Exception {
        // Locale.GERMANY gives language "de" and country "DE", which systemInfo reports.
        Locale.setDefault(Locale.GERMANY);
        launch();
        callNative(SYSTEM_INFO);
        JSONObject info = (JSONObject) js("systemInfo");
        assertEquals("de", info.getString("language"));
        assertEquals("DE", info.getString("countryIsoName"));
        assertEquals(Tools.gaId, info.getString("gaid"));
        assertEquals(AppsFlyerLib.getInstance().getAppsFlyerUID(activity), info.getString("appsFlyerId"));
        // The clientVersion inside the message's data ends up in Tools.clientVersion.
        assertEquals("2.1", Tools.clientVersion);
        assertEquals("", js("userInfoInit"));
        assertTrue(activity.isInit());
    }

    @Test
    public void addLocalUserInfoComesBackWithTheNextSystemInfo() throws Exception {
        launch();
        callNative("{\"key\":\"addLocalUserInfo\",\"data\":\"{\\\"uid\\\":77}\"}");
        callNative(SYSTEM_INFO);
        assertEquals("{\"uid\":77}", js("userInfoInit"));
    }

    @Test
    public void theDailyActiveEventIsReportedOncePerProcess() throws Exception {
        launch();
        callNative(SYSTEM_INFO);
        callNative(SYSTEM_INFO);
        // Two systemInfo calls still give one af_daily-active entry per logger.
        assertEquals(1, logged(AppEventsLogger.TAG, "af_daily-active").size());
        assertEquals(1, logged(AppsFlyerLib.TAG, "af_daily-active").size());
    }

    @Test
    public void reportGoesToBothLoggersWithTheDeviceId() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3");
        launch();
        callNative("{\"key\":\"report\",\"data\":{\"event\":\"level_up\",\"level\":3}}");
        // No advertising id service is registered here, so the gaid in reports is the bare Android
        // id, not the aid_ form.
        String gaid = "gaid=a1b2c3";
        for (String tag : new String[]{AppEventsLogger.TAG, AppsFlyerLib.TAG}) {
            String event = logged(tag, "level_up").get(0);
            assertTrue(event, event.contains(gaid) && event.contains("level=3"));
        }
    }

    @Test
    public void getAfStatusGivesTheConversionData() throws Exception {
        launch();
        callNative("{\"key\":\"getAfStatus\"}");
        // The getAfStatus data is itself a JSON string, so it is parsed a second time.
        JSONObject status = new JSONObject((String) js("getAfStatus"));
        assertEquals("Organic", status.getString("af_status"));
        assertTrue(status.getBoolean("is_first_launch"));
    }
}
