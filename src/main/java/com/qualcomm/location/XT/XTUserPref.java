/*
 * Wraps three native methods, backed by the xt_native library that loads when the class
 * initializes.
 */
package com.qualcomm.location.XT;

public class XTUserPref {
    static {
        System.loadLibrary("xt_native");
    }

    public native boolean init();
    public native boolean cleanup();
    public native boolean setUserPref(boolean enable);
}
