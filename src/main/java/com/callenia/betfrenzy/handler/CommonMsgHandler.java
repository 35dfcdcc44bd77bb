/*
 * Routes each RuntimeMsg to MainActivity, XFiveWebView or Tools, casting the untyped param to
 * whatever the chosen case needs: a String for names, text and URLs, and a JSONObject, turned into
 * a map, for report and share payloads. The raw IMsgHandler type is why param is Object here.
 * Handled cases return Boolean true and unknown messages return false, except isAppInstalled,
 * which returns the check's own result.
 */
package com.callenia.betfrenzy.handler;

import com.callenia.betfrenzy.MainActivity;
import com.callenia.betfrenzy.XFiveSdk.XFiveWebView;
import com.callenia.betfrenzy.constant.RuntimeMsg;
import com.callenia.betfrenzy.utils.Tools;

import org.json.JSONObject;

public class CommonMsgHandler implements IMsgHandler {
    @Override
    public Object handleMsg(RuntimeMsg msg, Object param) {
        // Starts true so every matched case that breaks reports success; only the default branch
        // clears it.
        boolean ret = true;
        switch (msg){
            case facebookLogin:
                MainActivity.getInst().getFb().login();
                break;
            case facebookInfo:
                MainActivity.getInst().getFb().fbGetUserInfo((String)param);
                break;
            case googleLogin:
                MainActivity.getInst().getGoogle().login();
                break;
            case fbInit:
                MainActivity.getInst().createFaceBookMgr();
                break;
            case googleLoginInit:
                MainActivity.getInst().createGoogleMgr();
                break;
            case isAppInstalled:
                // Returns at once so the caller gets the install check's answer instead of the
                // generic true.
                return Tools.isAppInstalled(MainActivity.getInst(), (String)param);
            case reStart:
                XFiveWebView.getInst().reStart();
                break;
            case cleanCache:
                XFiveWebView.getInst().cleanCache();
                break;
            case killGame:
                Tools.killGame();
                break;
            case copyText:
                Tools.copyText((String)param);
                break;
            // Both messages fall through to the same call, so in-game and external pages open the
            // same way.
            case openWebInGame:
            case openWebPage:
                Tools.openWebPage(MainActivity.getInst(), (String)param);
                break;
            case systemInfo:
                Tools.getSystemInfo((String)param);
                break;
            case addLocalUserInfo:
                Tools.setUserInfoList((String)param);
                break;
            case report:
                // A param that is not a JSONObject throws ClassCastException here rather than
                // returning false.
                MainActivity.getInst().onNormalEvent(Tools.jsonToMap((JSONObject) param));
                break;
            case getAfStatus:
                MainActivity.getInst().sendAfStatus();
                break;
            case facebookShare:
                MainActivity.getInst().getFb().fbShare(Tools.jsonToMap((JSONObject) param));
                break;
            case shareGame:
                MainActivity.getInst().shareImage(Tools.jsonToMap((JSONObject) param));
                break;
            default:
                // Unrecognised messages are not an error, just reported as unhandled.
                ret = false;
                break;
        }

        return ret;
    }
}
