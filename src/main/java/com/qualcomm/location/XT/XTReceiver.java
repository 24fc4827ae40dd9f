/*
 * Reacts to a broadcast by logging any non-null action and, only when that action is boot
 * completed, asks the system to start a service named by an action string.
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
                // The intent carries only an action and no component, so which service starts
                // depends on how the system resolves that action.
                i.setAction("com.qualcomm.location.XT.XTService");
                context.startService(i);
            }
        }
    }
}
