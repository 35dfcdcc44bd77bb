/*
 * Launches the app, sends googleInit, then checks googleLogin against the accounts in
 * Robolectric's AccountManager. A single com.google account yields a JSON user with its email and
 * a token; no account yields null data.
 */
package com.callenia.betfrenzy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;

/** The test plays the device's Google account. */
public class GoogleSignInTest extends AppHarness {
    @Before
    public void start() throws Exception {
        launch();
        callNative("{\"key\":\"googleInit\"}");
    }

    @Test
    public void googleLoginSignsInTheDevicesAccount() throws Exception {
        shadowOf(AccountManager.get(activity)).addAccount(new Account("ada@example.com", "com.google"));
        callNative("{\"key\":\"googleLogin\"}");
        JSONObject user = (JSONObject) js("googleLogin");
        assertEquals("ada@example.com", user.getString("email"));
        // Only the token's length is checked, since the test does not fix its value.
        assertTrue(user.getString("token").length() > 20);
    }

    @Test
    public void googleLoginWithoutAccountGivesNull() throws Exception {
        callNative("{\"key\":\"googleLogin\"}");
        assertEquals(JSONObject.NULL, js("googleLogin"));
    }
}
