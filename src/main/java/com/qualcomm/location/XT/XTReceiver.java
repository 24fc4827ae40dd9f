/*
 * Reacts to a broadcast by logging any non-null action and, only when that action is boot
 * completed, asks the system to start this package's service named by an action string.
 */
package com.qualcomm.location.XT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * XTReceiver listens for BOOT_COMPLETED action and upon hearing it
 * starts the XTService.
 */

public class XTReceiver extends BroadcastReceiver {

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action != null) {
            Log.v("XTReceiver", "Got intent:" + action);
            if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                // time to start the XT Service
                Log.v("XTReceiver", "Got intent ACTION_BOOT_COMPLETED");
                Intent i = new Intent();
                // The action names the service; the package keeps the intent explicit, as
                // startService requires.
                i.setAction("com.qualcomm.location.XT.XTService");
                i.setPackage(context.getPackageName());
                context.startService(i);
            }
        }
    }
}
