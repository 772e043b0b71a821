package com.calvoto.gcounty.util;

import android.util.Log;

import com.calvoto.gcounty.common.MainApplication;

/**
 * android.util.Log under the app's log tag, or under a tag of the caller's.
 */
public class LogUtil {

    public static void d(String msg) {
        d(MainApplication.m_strLogTag, msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String msg) {
        e(MainApplication.m_strLogTag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void w(String msg) {
        Log.w(MainApplication.m_strLogTag, msg);
    }
}
