package com.callenia.betfrenzy;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.callenia.betfrenzy.XFiveSdk.XFiveWebView;
import com.callenia.betfrenzy.utils.Tools;
import com.facebook.AccessToken;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Launches the app under Robolectric as the launcher does and plays the game page: it calls the
 * web view's egretNative object and reads what the app loads into the web view. Real graphics, so
 * that an image that is no image fails to decode.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = AppHarness.RecordingWebView.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppHarness {
    /** Every URL the app loaded into a web view, in order. */
    public static final List<String> loads = Collections.synchronizedList(new ArrayList<>());

    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        @Implementation
        protected void loadUrl(String url) {
            loads.add(url);
            super.loadUrl(url);
        }
    }

    protected MainActivity activity;

    /** The app keeps static state from launch to launch; each test starts from a new install. */
    @Before
    public void newInstall() throws Exception {
        setStatic(MainActivity.class, "instance", null);
        setStatic(MainActivity.class, "mWebView", null);
        setStatic(XFiveWebView.class, "_instance", null);
        setStatic(Tools.class, "reportTag", false);
        Tools.gaId = "";
        Tools.androidId = "";
        AccessToken.setCurrentAccessToken(null);
        loads.clear();
    }

    static void setStatic(Class<?> owner, String name, Object value) throws Exception {
        Field field = owner.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** Starts MainActivity from the launcher and waits until the game page and the device id are there. */
    protected MainActivity launch() throws Exception {
        setStatic(MainActivity.class, "instance", null);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        waitFor(() -> webView() != null && !Tools.gaId.isEmpty());
        return activity;
    }

    protected WebView webView() {
        return XFiveWebView.getInst() == null ? null : XFiveWebView.getInst().GetWebView();
    }

    /** Hands a message to egretNative.callNative, as the page's JS does, and lets the app run. */
    protected String callNative(String message) {
        XFiveWebView bridge = (XFiveWebView) shadowOf(webView()).getJavascriptInterface("egretNative");
        String result = bridge.callNative(message);
        shadowOf(Looper.getMainLooper()).idle();
        return result;
    }

    /** The data of the last callJS with this key, waiting for it to come; JSONObject.NULL for null. */
    protected Object js(String key) throws Exception {
        String[] found = new String[1];
        waitFor(() -> (found[0] = lastJs(key)) != null);
        return new JSONObject(found[0]).get("data");
    }

    protected String lastJs(String key) {
        String prefix = "javascript:callJS({\"key\":\"" + key + "\"";
        synchronized (loads) {
            for (int i = loads.size() - 1; i >= 0; i--) {
                String url = loads.get(i);
                if (url.startsWith(prefix)) {
                    return url.substring("javascript:callJS(".length(), url.length() - 1);
                }
            }
        }
        return null;
    }

    /** Runs the main looper until the condition holds; other threads' answers come meanwhile. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }
}
