/*
 * Logs a fixed IDL call marker, tagged with a calling method's name and line number taken from the
 * current thread's stack trace.
 */
package com.qualcomm.location.idlclient;

import android.util.Log;

public class IDLClientUtils {
    private static void printIDLInfo(String TAG, String message) {
        StackTraceElement[] ste = Thread.currentThread().getStackTrace();
        int level = 4;
        Log.d(TAG, "[" + ste[level].getMethodName() + "][" +
              ste[level].getLineNumber() + "] " + message);
    }

    public static void toIDLService(String TAG) {
        printIDLInfo(TAG, "[HC] =>> [HS]");
    }
}
