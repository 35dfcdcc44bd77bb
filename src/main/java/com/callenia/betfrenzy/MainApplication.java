/*
 * Keeps a static reference to the Application, set in onCreate; getInst returns null before then.
 */
package com.callenia.betfrenzy;

import android.app.Application;

public class MainApplication extends Application {
    static private MainApplication instance;

    static public MainApplication getInst() {
        return instance;
    }
    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
