/*
 * Single-method contract for starting a sign-in flow.
 */
package com.callenia.betfrenzy.login;

public interface ILogin  {
    void login();
}
