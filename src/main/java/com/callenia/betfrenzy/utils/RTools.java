/*
 * Looks up resource ids by type and name at run time, through the resources of the activity given
 * to Ini. Ini must run first, since every lookup uses the stored activity and package name.
 */
package com.callenia.betfrenzy.utils;

import android.app.Activity;

public class RTools {
    private static String m_strPackageName = "";
    private static Activity m_mainActivity;

    public static void Ini(Activity activity){
        m_mainActivity = activity;
        m_strPackageName = m_mainActivity.getPackageName();
    }

    private static int getResouceID(String type, String name) {
        // getIdentifier returns 0 when no resource of that type and name exists, so callers get 0
        // rather than an exception.
        return m_mainActivity.getResources().getIdentifier(name, type, m_strPackageName);
    }

    public static int getDrawable(String name) {
        return getResouceID("drawable", name);
    }

    public static int getID(String name) {
        return getResouceID("id", name);
    }

    public static int getLayout(String name) {
        return getResouceID("layout", name);
    }

    public static int getStyle(String name) {
        return getResouceID("style", name);
    }

    public static int getSring(String name) {
        return getResouceID("string", name);
    }

    public static int getColor(String name) {
        return getResouceID("color", name);
    }
}
