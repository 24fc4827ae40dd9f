package com.qti.izat;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Tells whether the device carries the platform's own location services package (GS), which
 * then takes location mode changes to XTSrv itself.
 */
public class XTProxy {
    private static final String GS_PACKAGE = "com.google.android.gms";

    public static boolean hasGsPresence(Context context) {
        try {
            context.getPackageManager().getPackageInfo(GS_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
