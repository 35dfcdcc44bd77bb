// Stand-in for Google ID sign-in (not the real library): a signed-in Google account and its ID
// token, carried in a CustomCredential's data.
package com.google.android.libraries.identity.googleid;

import android.net.Uri;
import android.os.Bundle;
import android.util.Base64;

import androidx.credentials.CustomCredential;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public class GoogleIdTokenCredential extends CustomCredential {
    public static final String TYPE_GOOGLE_ID_TOKEN_CREDENTIAL = "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL";
    private static final String KEY_ID = "id";
    private static final String KEY_ID_TOKEN = "id_token";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_PICTURE = "profile_picture_uri";

    private GoogleIdTokenCredential(Bundle data) {
        super(TYPE_GOOGLE_ID_TOKEN_CREDENTIAL, data);
    }

    /** The credential of an account signed in for a server: its token names both. */
    public static GoogleIdTokenCredential signIn(String account, String serverClientId) {
        String claims;
        try {
            claims = new JSONObject().put("sub", account).put("email", account).put("aud", serverClientId).toString();
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        Bundle data = new Bundle();
        data.putString(KEY_ID, account);
        // An unsigned token with alg none; real Google ID tokens are signed by Google, so servers
        // that check the signature reject this one.
        data.putString(KEY_ID_TOKEN, encode("{\"alg\":\"none\"}") + "." + encode(claims) + ".");
        return new GoogleIdTokenCredential(data);
    }

    private static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.URL_SAFE | Base64.NO_PADDING | Base64.NO_WRAP);
    }

    /**
     * Accepts any bundle; the real one throws GoogleIdTokenParsingException when the token is
     * missing.
     */
    public static GoogleIdTokenCredential createFrom(Bundle data) {
        return new GoogleIdTokenCredential(data);
    }

    public String getId() {
        return getData().getString(KEY_ID);
    }

    public String getIdToken() {
        return getData().getString(KEY_ID_TOKEN);
    }

    public String getDisplayName() {
        return getData().getString(KEY_DISPLAY_NAME);
    }

    public Uri getProfilePictureUri() {
        String picture = getData().getString(KEY_PICTURE);
        return picture == null ? null : Uri.parse(picture);
    }
}
