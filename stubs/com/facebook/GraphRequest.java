// Stand-in for Facebook's SDK (not the real SDK): a "me" request answers, on the main thread,
// with the user that the login of its token gave, holding the fields asked for that it has.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject user, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONObject login = accessToken == null ? null : LoginManager.getInstance().userOf(accessToken.getToken());
            if (login == null) {
                callback.onCompleted(null, new GraphResponse("no login gave this access token"));
                return;
            }
            JSONObject user = new JSONObject();
            try {
                // "picture.type(large)" asks for the field "picture".
                for (String field : parameters.getString("fields", "id,name").split(",")) {
                    String name = field.trim().split("[.(]")[0];
                    user.putOpt(name, login.opt(name));
                }
            } catch (JSONException e) {
                callback.onCompleted(null, new GraphResponse(e.getMessage()));
                return;
            }
            callback.onCompleted(user, new GraphResponse(null));
        });
    }
}
