/*
 * Contract for handling one RuntimeMsg with a typed parameter; may throw JSONException.
 */
package com.callenia.betfrenzy.handler;

import com.callenia.betfrenzy.constant.RuntimeMsg;

import org.json.JSONException;

public interface IMsgHandler<T> {
    Object handleMsg(RuntimeMsg msg, T param) throws JSONException;
}
