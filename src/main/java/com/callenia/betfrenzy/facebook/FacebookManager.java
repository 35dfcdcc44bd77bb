/*
 * Bridges Facebook login, profile lookup and link sharing to the game's JavaScript. init must run
 * first: it creates the CallbackManager that onActivityResult feeds and the ShareDialog that
 * fbShare shows. login starts the SDK flow, and its outcome arrives in the callback registered in
 * init, which reports through sendLoginRes. Results go back to JS through NativeToJs under the
 * facebookLogin and facebookInfo message types.
 */
package com.callenia.betfrenzy.facebook;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.constant.RuntimeMsg;
import com.callenia.betfrenzy.egret.NativeToJs;
import com.callenia.betfrenzy.enums.LogType;
import com.callenia.betfrenzy.login.ILogin;
import com.callenia.betfrenzy.utils.StringUtil;

import java.util.Arrays;
import java.util.HashMap;

import org.json.JSONObject;

public class FacebookManager implements ILogin {

    private String TAG = LogType.TAG.getTypeValue();
    private CallbackManager callbackManager;
    /**
     * Static, so every instance shares it and it holds the dialog built by the most recent init
     * call.
     */
    private static ShareDialog shareDialog;
    public FacebookManager(){
        callbackManager = null;
    }

    public void init(MainActivity context) {
        callbackManager = CallbackManager.Factory.create();


        shareDialog = new ShareDialog(context);

        // Each callback reports through the instance returned by MainActivity.getInst().getFb(),
        // which need not be this one; cancel and error both report failure by passing null.
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        AccessToken accessToken = loginResult.getAccessToken();
                        MainActivity.getInst().getFb().sendLoginRes(accessToken);
                        Log.e(TAG, "fbInit LoginManager onSuccess "
                                + accessToken.getUserId()+ "|" + accessToken.getApplicationId());
                    }

                    @Override
                    public void onCancel() {
                        Log.e(TAG, "fbInit LoginManager onCancel");
                        MainActivity.getInst().getFb().sendLoginRes(null);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        Log.e(TAG, "fbInit LoginManager onError: "+exception.getMessage());
                        MainActivity.getInst().getFb().sendLoginRes(null);
                    }
                });
    }

    /**
     * Builds the login reply: ret is 0 with openId and token when a token is given, and ret is -1
     * with no other fields when token is null.
     */
    private void sendLoginRes(AccessToken token){
        boolean isSuccess = token != null;

        try {
            JSONObject success = new JSONObject();
            success.put("ret", isSuccess ? 0 : -1);
            if (isSuccess){
                success.put("openId", token.getUserId());
                success.put("token", token.getToken());
            }

            // 返回到JS侧
            NativeToJs.callJs(RuntimeMsg.facebookLogin, success);
        } catch (Exception e) {

        }
    }

    @Override
    public void login() {
        // The result returns as an activity result, which onActivityResult hands to
        // callbackManager; before init has run, that result is ignored and JS gets no reply.
        LoginManager.getInstance().logInWithReadPermissions(MainActivity.getInst(),
                Arrays.asList("gaming_profile", "gaming_user_picture"));
    }
    /**
     * 获取fb个人信息
     */
    public void fbGetUserInfo(String fieldsStr) {
        // A Graph request is made only for a present, unexpired current token; otherwise JS
        // receives facebookInfo with null data straight away.
        final AccessToken accessToken = AccessToken.getCurrentAccessToken();
        final boolean isLoggedIn = accessToken != null && !accessToken.isExpired();
        Log.e(TAG, "fbGetUserInfo isLoggedIn = "+isLoggedIn);
        if (isLoggedIn){
            Log.e(TAG, "fbGetUserInfo userId = "+accessToken.getUserId());
            GraphRequest request =
                    GraphRequest.newMeRequest(accessToken, new GraphRequest.GraphJSONObjectCallback() {
                        @Override
                        public void onCompleted(JSONObject user, GraphResponse response) {
                            if (user != null) {
                                Log.e(TAG, "fbGetUserInfo onCompleted = "+user.toString());

                                String openId = user.optString("id");
                                String nickName = user.optString("name");
                                JSONObject res = new JSONObject();
                                try {
                                    res.put("nickName", nickName);
                                    res.putOpt("id",openId);
                                    // If the user has no picture object, optJSONObject returns
                                    // null and the next call throws; the empty catch absorbs it,
                                    // and res is still sent with the nickName and id already put.
                                    JSONObject dataObj = user.optJSONObject("picture");
                                    JSONObject urlObj = dataObj.optJSONObject("data");
                                    String picture = urlObj.optString("url");
                                    res.putOpt("picture",picture);
                                    Log.e(TAG,"fbGetUserInfo fbuserinfo = "+nickName+"|"+picture);

                                }catch (Exception ex){}

                                NativeToJs.callJs(RuntimeMsg.facebookInfo, res);
                            } else {
                                if (response != null){
                                    Log.e(TAG, "fbGetUserInfo onCompleted statues = "+response.getError());
                                }
                                Log.e(TAG,"fbGetUserInfo fbuserinfo =========== null");
                                NativeToJs.callJs(RuntimeMsg.facebookInfo, null);
                            }
                        }
                    });
            Bundle parameters = new Bundle();
            // A null or empty field list falls back to id, name and a large picture, the fields
            // that the callback above reads.
            if(StringUtil.isNullOrEmpty(fieldsStr)){
                fieldsStr = "id,name,picture.type(large)";
            }
            parameters.putString("fields",fieldsStr);
            request.setParameters(parameters);
            // The callback runs after the request completes, so this method returns before JS
            // receives any reply.
            request.executeAsync();
        } else {

            NativeToJs.callJs(RuntimeMsg.facebookInfo, null);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before init runs, callbackManager is null and activity results are ignored.
        if(callbackManager != null) {
            try {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }catch (Exception e){
                Log.e(TAG, "onActivityResult  Exception");
                e.printStackTrace();
            }
        }
    }

    /**
     * 分享FB外链
     * */
    public void fbShare(HashMap data){
        // Expects a String under "href"; a value of another type makes this cast throw
        // ClassCastException, and shareDialog must already exist from init.
        String href = (String) data.get("href");

        ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentUrl(Uri.parse(href))
                .build();
        shareDialog.show(content, ShareDialog.Mode.AUTOMATIC);
    }

}
