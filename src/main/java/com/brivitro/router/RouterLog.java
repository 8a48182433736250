/*
 * Sends router messages to Android's log under one tag, and only while debug is on.
 */
package com.brivitro.router;

import android.util.Log;

import androidx.annotation.NonNull;

public class RouterLog {
    /**
     * False until ZRouter.enableLog sets it; both methods print nothing before that.
     */
    public static boolean debug;
    public static String TAG = "lego-router";

    public static void d(@NonNull String msg){
        if (debug){
            Log.d(TAG,msg);
        }
    }
    public static void e(@NonNull String msg){
        if (debug){
            Log.e(TAG,msg);
        }
    }

}
