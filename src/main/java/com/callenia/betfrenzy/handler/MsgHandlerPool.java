/*
 * Caches handler instances per RuntimeMsg in a static map. getMsgHandler hands out a pooled
 * instance if one is waiting, otherwise builds one from the message's handler class. Callers pass
 * it back through returnPool after use so the next request reuses it.
 */
package com.callenia.betfrenzy.handler;

import com.callenia.betfrenzy.constant.RuntimeMsg;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MsgHandlerPool {
    private static Map<RuntimeMsg, List<IMsgHandler>> msgHandlerPool = new HashMap<>();

    public static IMsgHandler getMsgHandler(RuntimeMsg msg){
        List<IMsgHandler> tmpList;
        if(msgHandlerPool.containsKey(msg)){
            tmpList = msgHandlerPool.get(msg);
        }else{
            // A fresh empty list is not stored, so a message gets a pool entry only once
            // returnPool is called for it.
            tmpList = new ArrayList<>();
        }

        if(tmpList.size() > 0)
            return tmpList.remove(0);

        IMsgHandler msgHandler = null;
        try {
            // Needs an accessible no-argument constructor on the handler class; a failure is only
            // printed.
            msgHandler = msg.getHandlerClass().newInstance();
        } catch (IllegalAccessException | InstantiationException e) {
            e.printStackTrace();
        }

        if(msgHandler == null)
            msgHandler = new CommonMsgHandler();

        return msgHandler;
    }
    public static void returnPool(RuntimeMsg msg, IMsgHandler handler){
        if(msgHandlerPool.containsKey(msg)){
            msgHandlerPool.get(msg).add(handler);
        }else{
            msgHandlerPool.put(msg,new ArrayList<IMsgHandler>(){{
                add(handler);
            }});
        }
    }
}
