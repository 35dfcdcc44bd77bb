/*
 * Wraps a RuntimeMsg type and its payload in a CommonMsg, serializes it to JSON and posts it to
 * the page's "callJS" function through the shared XFiveWebView instance; when getInst returns
 * null, the message is dropped.
 */
package com.callenia.betfrenzy.egret;

import com.callenia.betfrenzy.XFiveSdk.XFiveWebView;
import com.callenia.betfrenzy.constant.RuntimeMsg;
import com.callenia.betfrenzy.msg.CommonMsg;

public class NativeToJs {
    /**
     * android side to call game js method
     */
    public static void callJs(RuntimeMsg rm, Object data){
        CommonMsg res = new CommonMsg(rm.getMsgType(), data);
        String jsonData = res.toJSONString();

        XFiveWebView webView = XFiveWebView.getInst();
        if(webView != null) {
            webView.postJavaScript("callJS", jsonData);
        }
    }
}
