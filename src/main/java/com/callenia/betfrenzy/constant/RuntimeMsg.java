/*
 * Lists the message names that native code and the page's JavaScript exchange, each mapped to a
 * string key and handler information. Every listed constant uses the one-argument constructor, so
 * each has no message class and uses CommonMsgHandler. getHandler resolves the handler through
 * MsgHandlerPool.
 */
package com.callenia.betfrenzy.constant;

import com.callenia.betfrenzy.handler.CommonMsgHandler;
import com.callenia.betfrenzy.handler.IMsgHandler;
import com.callenia.betfrenzy.handler.MsgHandlerPool;
import com.callenia.betfrenzy.msg.IMsg;

public enum RuntimeMsg {

    facebookLogin("facebookLogin"),
    facebookInfo("facebookInfo"),
    googleLogin("googleLogin"),
    fbInit("fbInit"),
    googleLoginInit("googleInit"),
    isAppInstalled("isAppInstalled"),
    reStart("reStart"),
    cleanCache("cleanCache"),
    killGame("killGame"),
    openWebPage("openWebPage"),
    copyText("copyText"),
    openWebInGame("openWebInGame"),
    systemInfo("systemInfo"),
    userInfoInit("userInfoInit"),
    addLocalUserInfo("addLocalUserInfo"),
    googleCz("googleCz"),
    report("report"),
    getAfStatus("getAfStatus"),
    facebookShare("facebookShare"),
    shareGame("shareGame")

    ;

    /**
     * The string key can differ from the constant's name; googleLoginInit uses "googleInit".
     */
    private String msgType;

    private Class<? extends IMsg> msgClass;

    private Class<? extends IMsgHandler> handlerClass;

    public String getMsgType() {
        return this.msgType;
    }

    /**
     * The handler is looked up in MsgHandlerPool by this constant rather than built here.
     */
    public IMsgHandler getHandler() {
        return MsgHandlerPool.getMsgHandler(this);
    }

    public Class<? extends IMsgHandler> getHandlerClass() {
        return handlerClass;
    }

    /**
     * Returns null for every constant listed here, since none passes a message class.
     */
    public Class<? extends IMsg> getMsgClass() {
        return msgClass;
    }

    RuntimeMsg(String msgType, Class<? extends IMsg> msgClass) {
        this.msgType = msgType;
        this.msgClass = msgClass;
    }

    RuntimeMsg(String msgType, Class<? extends IMsg> msgClass, Class<? extends IMsgHandler> handlerClass) {
        this.msgType = msgType;
        this.msgClass = msgClass;
        this.handlerClass = handlerClass;
    }

    /**
     * Used by every listed constant; it leaves msgClass null and sets CommonMsgHandler as the
     * handler class.
     */
    RuntimeMsg(String msgType) {
        this.msgType = msgType;
        this.handlerClass = CommonMsgHandler.class;
    }

}
