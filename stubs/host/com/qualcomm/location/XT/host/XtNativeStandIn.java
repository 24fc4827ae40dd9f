/*
 * Host side of the xt_native stand-in (stubs/native/xt_native.c): reads back the preference that
 * XTUserPref pushed.
 */
package com.qualcomm.location.XT.host;

public class XtNativeStandIn {
    static {
        System.loadLibrary("xt_native");
    }

    /** 1 on, 0 off, -1 before any push. */
    public static native int userPref();

    public static native void reset();
}
