/*
 * Marker interface with no members for implementers to provide.
 */
package com.callenia.betfrenzy.msg;

public interface IMsg {
}
