/*
 * Turns a JSON request string from the game's JavaScript into a reply. It finds the RuntimeMsg
 * constant whose message type equals the request's "key", runs that constant's handler on the
 * optional "data" value, and wraps the handler's return value in a ResponseMsg.
 */
package com.callenia.betfrenzy.egret;

import com.callenia.betfrenzy.constant.RuntimeMsg;
import com.callenia.betfrenzy.handler.IMsgHandler;
import com.callenia.betfrenzy.handler.MsgHandlerPool;
import com.callenia.betfrenzy.msg.CommonMsg;
import com.callenia.betfrenzy.msg.ResponseMsg;

import org.json.JSONObject;

public class JsToNative {

    /**
     * Game js side to call android method
     */
    public static ResponseMsg callNative(String dataStr){
        ResponseMsg res = new ResponseMsg();

        String key = "";
        Object data = null;
        try {

            JSONObject jsonObject = new JSONObject(dataStr);

            CommonMsg msg = new CommonMsg();
            key = jsonObject.getString("key");
            msg.setKey(key);
            if (jsonObject.has("data")){
                data = jsonObject.get("data");
                msg.setData(data);
            }

            // The first constant whose type matches wins and ends the loop; when no constant
            // matches, res is returned without setSuccess or setData having been called.
            for (RuntimeMsg runtimeMsg : RuntimeMsg.values()){
                if (runtimeMsg.getMsgType().equals(msg.getKey())){
                    IMsgHandler handler = runtimeMsg.getHandler();
                    Object ret = handler.handleMsg(runtimeMsg, msg.getData());
                    // Runs only after handleMsg returns normally; if the handler throws, control
                    // jumps to the catch and this call is skipped.
                    MsgHandlerPool.returnPool(runtimeMsg, handler);

                    res.setData(ret);
                    res.setSuccess(true);
                    break;
                }
            }

        }catch (Exception e){
            // Reached on malformed JSON, a missing "key" or a handler exception, and the reply
            // then carries success false with the exception message as its data.
            e.printStackTrace();
            res.setSuccess(false);
            res.setData(e.getMessage());
        }

        return res;
    }
}
