/*
 * Holds the single log tag string that the Facebook and Google managers pass to Log.
 */
package com.callenia.betfrenzy.enums;

public enum LogType {
    TAG("<Egret Android>");
    private String typeValue;

    public String getTypeValue() {
        return typeValue;
    }

    LogType(String typeValue){
        this.typeValue = typeValue;
    }
}
