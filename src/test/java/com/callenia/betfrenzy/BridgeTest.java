/*
 * Drives the app's JS bridge after each launch. Every test hands JSON messages to callNative and
 * checks either the ResponseMsg JSON it returns at once or a side effect seen through Robolectric
 * shadows: a web view reload or clear, a killed process, started activities, the clipboard, or a
 * later callJS load.
 */
package com.callenia.betfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.callenia.betfrenzy.XFiveSdk.XFiveWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowWebView;

public class BridgeTest extends AppHarness {
    @Before
    public void start() throws Exception {
        launch();
    }

    @Test
    public void messagesThatFailComeBackAsFailures() {
        // An unknown key gives success false with null data. A message without "key" and a
        // truncated message come back with the parser's error text as data, so bad input yields a
        // failure response rather than an exception.
        assertEquals("{\"success\":false,\"data\":null}", callNative("{\"key\":\"noSuchKey\"}"));
        assertEquals("{\"success\":false,\"data\":\"No value for key\"}", callNative("{\"data\":1}"));
        assertTrue(callNative("{\"key\":").startsWith("{\"success\":false,\"data\":\"End of input"));
    }

    @Test
    public void isAppInstalledReturnsTheCheckItself() {
        // Both answers have success true, because the check itself ran; only the data tells the
        // app's own package (installed under Robolectric) from an absent one.
        assertEquals("{\"success\":true,\"data\":true}", callNative("{\"key\":\"isAppInstalled\",\"data\":\"com.callenia.betfrenzy\"}"));
        assertEquals("{\"success\":true,\"data\":false}", callNative("{\"key\":\"isAppInstalled\",\"data\":\"com.absent.app\"}"));
    }

    @Test
    public void reStartReloadsAndCleanCacheClearsTheWebView() {
        ShadowWebView web = shadowOf(webView());
        callNative("{\"key\":\"reStart\"}");
        assertEquals(1, web.getReloadInvocations());
        callNative("{\"key\":\"cleanCache\"}");
        assertTrue(web.wasClearCacheCalled() && web.wasClearHistoryCalled());
    }

    @Test
    public void killGameKillsTheProcessAndBackAsksTheGameToQuit() throws Exception {
        callNative("{\"key\":\"killGame\"}");
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
        // Back is not handled locally here: it produces a callJS whose key is killGame and whose
        // data is null, which js hands back as JSONObject.NULL.
        XFiveWebView.getInst().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(JSONObject.NULL, js("killGame"));
    }

    @Test
    public void openWebPageAndOpenWebInGameStartAView() {
        callNative("{\"key\":\"openWebPage\",\"data\":\"https://example.org/a\"}");
        callNative("{\"key\":\"openWebInGame\",\"data\":\"https://example.org/b\"}");
        // The loop expects the b intent before the a intent, the reverse of the call order, so the
        // shadow hands back the most recently started intent first.
        for (String url : new String[]{"https://example.org/b", "https://example.org/a"}) {
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
    }

    @Test
    public void copyTextPutsTheTextOnTheClipboard() {
        callNative("{\"key\":\"copyText\",\"data\":\"invite-42\"}");
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("invite-42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
