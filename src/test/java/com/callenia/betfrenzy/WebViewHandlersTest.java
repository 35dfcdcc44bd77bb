/*
 * Drives the launched app's WebView callbacks through Robolectric shadows: links and downloads
 * must open as ACTION_VIEW intents, targets no app can open must not throw, a page alert must
 * become a dialog with its text, and a console error must be logged under the app's tag at error
 * level.
 */
package com.callenia.betfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.util.Log;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.WebView;

import com.callenia.betfrenzy.enums.LogType;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowWebView;

public class WebViewHandlersTest extends AppHarness {
    @Test
    public void linksAndDownloadsOpenAsViewsAlertsShowAndConsoleIsLogged() throws Exception {
        launch();
        WebView web = webView();
        ShadowWebView shadow = shadowOf(web);

        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "https://example.org/rules"));
        shadow.getDownloadListener().onDownloadStart("https://example.org/app.apk", "agent", "", "application/vnd.android.package-archive", 10);
        // Expects the download first, the reverse of the start order, as each
        // getNextStartedActivity call takes the newest start.
        for (String url : new String[]{"https://example.org/app.apk", "https://example.org/rules"}) {
            Intent view = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, view.getAction());
            assertEquals(url, view.getDataString());
        }
        // From here, starting an intent that no app resolves throws ActivityNotFoundException, so
        // the next two calls check that the handlers survive that.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(web, "nosuchapp://open"));
        shadow.getDownloadListener().onDownloadStart("blob:https://www.game.example/1", "agent", "", "image/png", 10);

        shadow.getWebChromeClient().onJsAlert(web, "https://www.game.example/", "Server busy", new JsResult(done -> { }));
        // Waits rather than checking at once, so the dialog may be shown after onJsAlert returns.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        assertEquals("Server busy", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        shadow.getWebChromeClient().onConsoleMessage(new ConsoleMessage("boom", "main.js", 12, ConsoleMessage.MessageLevel.ERROR));
        // Only a message containing boom is taken, which skips other lines logged under the same
        // tag.
        ShadowLog.LogItem last = ShadowLog.getLogsForTag(LogType.TAG.getTypeValue()).stream()
                .filter(log -> log.msg.contains("boom")).findFirst().get();
        assertEquals("main.js:12 - boom", last.msg);
        assertEquals(Log.ERROR, last.type);
    }
}
