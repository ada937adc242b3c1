/*
 * Writes an error-level log only in debug builds; release builds drop every message.
 */
package com.syvotor.app;

import android.util.Log;

import com.zenvono.paysdk.demo.BuildConfig;

public class LogUtil {

    public static void e(String tag, String msg) {
        if (BuildConfig.DEBUG) {
            Log.e(tag, msg);
        }
    }
}
