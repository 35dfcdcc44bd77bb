/*
 * Each test launches the app and sends fbInit first. login() then sends facebookLogin, takes the
 * activity the app started for a result, and feeds an answer back through the activity's result
 * path, as Facebook's login screen would. The JS answers are read from the callJS loads with js().
 */
package com.callenia.betfrenzy;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** The test plays Facebook's login screen: it answers the login the app started. */
public class FacebookTest extends AppHarness {
    @Before
    public void start() throws Exception {
        launch();
        callNative("{\"key\":\"fbInit\"}");
    }

    /**
     * Returns the intent the app started, so a test can check what it asked for, such as the
     * permissions list.
     */
    private Intent login(int resultCode, Intent answer) {
        callNative("{\"key\":\"facebookLogin\"}");
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(started.intent, resultCode, answer);
        return started.intent;
    }

    @Test
    public void facebookLoginThenFacebookInfoGiveTheUser() throws Exception {
        Intent screen = login(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "1001")
                .putExtra(LoginManager.EXTRA_USER_NAME, "Ada").putExtra(LoginManager.EXTRA_TOKEN, "tok-1"));
        assertEquals("[gaming_profile, gaming_user_picture]", screen.getStringArrayListExtra(LoginManager.EXTRA_PERMISSIONS).toString());
        // A successful answer carries ret 0, openId from the user-id extra and token from the
        // token extra; the user name appears only later, through facebookInfo.
        assertEquals("{\"ret\":0,\"openId\":\"1001\",\"token\":\"tok-1\"}", js("facebookLogin").toString());

        callNative("{\"key\":\"facebookInfo\"}");
        assertEquals("{\"nickName\":\"Ada\",\"id\":\"1001\"}", js("facebookInfo").toString());
    }

    @Test
    public void cancelledOrFailedLoginGivesRetMinusOne() throws Exception {
        login(Activity.RESULT_CANCELED, null);
        assertEquals("{\"ret\":-1}", js("facebookLogin").toString());
        // Clearing loads makes js wait for the second login's answer instead of finding the first
        // one's. An answer with a user id but no token also gives ret -1.
        loads.clear();
        login(Activity.RESULT_OK, new Intent().putExtra(LoginManager.EXTRA_USER_ID, "1001"));
        assertEquals("{\"ret\":-1}", js("facebookLogin").toString());
    }

    @Test
    public void facebookInfoWithoutLoginGivesNull() throws Exception {
        callNative("{\"key\":\"facebookInfo\"}");
        assertEquals(JSONObject.NULL, js("facebookInfo"));
    }

    @Test
    public void facebookShareSharesTheLink() {
        callNative("{\"key\":\"facebookShare\",\"data\":{\"href\":\"https://www.game.example/invite?c=7\"}}");
        Intent share = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("https://www.game.example/invite?c=7", share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
