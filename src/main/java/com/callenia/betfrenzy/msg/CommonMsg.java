package com.callenia.betfrenzy.msg;

import org.json.JSONObject;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bridge message: its key names the RuntimeMsg, data is what goes with it.
 */
public class CommonMsg implements IMsg {
    private String key;
    private Object data;

    public CommonMsg() {
    }

    public CommonMsg(String key, Object data) {
        this.key = key;
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }

    /**
     * {"key":…,"data":…}; a JSONObject data is nested as JSON, a null data is written as null.
     */
    public String toJSONString() {
        Map<String, Object> json = new LinkedHashMap<>();
        json.put("key", key);
        json.put("data", data);
        return new JSONObject(json).toString();
    }
}
