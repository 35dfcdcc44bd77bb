// Stand-in for Facebook's SDK (not the real SDK): a login starts the Facebook login screen for
// a result; the screen answers with the user's id, name and token in the result's extras.
package com.facebook.login;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final int LOGIN_REQUEST_CODE = 0xFB01;
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_USER_NAME = "user_name";
    public static final String EXTRA_TOKEN = "token";
    /** Milliseconds since the epoch; without it the token does not expire. */
    public static final String EXTRA_EXPIRES = "expires";

    private static final LoginManager instance = new LoginManager();

    private final Map<String, JSONObject> users = new HashMap<>();
    private String applicationId;
    private FacebookCallback<LoginResult> callback;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        callbackManager.registerHandler(LOGIN_REQUEST_CODE, (resultCode, data) -> {
            String token = data == null ? null : data.getStringExtra(EXTRA_TOKEN);
            if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else if (resultCode != Activity.RESULT_OK || token == null) {
                callback.onError(new FacebookException("the login screen gave no token (result " + resultCode + ")"));
            } else {
                String userId = data.getStringExtra(EXTRA_USER_ID);
                AccessToken accessToken = new AccessToken(token, applicationId, userId,
                        data.getLongExtra(EXTRA_EXPIRES, Long.MAX_VALUE));
                try {
                    users.put(token, new JSONObject().put("id", userId).put("name", data.getStringExtra(EXTRA_USER_NAME)));
                } catch (JSONException e) {
                    callback.onError(new FacebookException(e.getMessage()));
                    return;
                }
                AccessToken.setCurrentAccessToken(accessToken);
                callback.onSuccess(new LoginResult(accessToken));
            }
        });
        this.callback = callback;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // The app id comes from a string resource named facebook_app_id; the real SDK takes it
        // from the manifest's com.facebook.sdk.ApplicationId meta-data.
        int appIdRes = activity.getResources().getIdentifier("facebook_app_id", "string", activity.getPackageName());
        applicationId = appIdRes == 0 ? null : activity.getString(appIdRes);
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        try {
            activity.startActivityForResult(intent, LOGIN_REQUEST_CODE);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(new FacebookException("no Facebook login screen on this device"));
            }
        }
    }

    /** The user that the login of this token gave, or null. */
    public JSONObject userOf(String token) {
        return users.get(token);
    }
}
