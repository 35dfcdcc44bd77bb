package com.callenia.betfrenzy.msg;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What callNative hands back to the game's JS: whether the message was handled, and its result.
 */
public class ResponseMsg implements IMsg {
    private boolean success = false;
    private Object data;

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * {"success":…,"data":…}
     */
    public String toJSONString() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("success", success);
        json.put("data", data);
        return new JSONObject(json).toString();
    }
}
