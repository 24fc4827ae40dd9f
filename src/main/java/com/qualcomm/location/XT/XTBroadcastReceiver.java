/*
 * Starts the location services at boot. After locked boot only XTSysStatusInjectorSrv is started,
 * as the system user. After full boot XTSrv is started for the current user, and
 * XTSysStatusInjectorSrv is started again as the system user.
 */
package com.qualcomm.location.XT;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.UserHandle;
import android.util.Log;

/**
 * A receiver for XT feature related broadcast request
 */
public class XTBroadcastReceiver extends BroadcastReceiver {
    private static final String TAG = "XTBroadcastReceiver";
    private static final boolean VERBOSE_DBG =
        Log.isLoggable(TAG, Log.VERBOSE);

    @Override
    public void onReceive(Context context, Intent intent) {

        if (intent == null) {
            return;
        }

        try {
            String intent_action = intent.getAction();
            if (VERBOSE_DBG) {
                Log.d(TAG, "onReceive action - " + intent_action);
            }

            switch (intent_action) {
                case Intent.ACTION_LOCKED_BOOT_COMPLETED:
                    {
                        Intent srvIntent = new Intent(context, XTSysStatusInjectorSrv.class);
                        // Locked boot comes before the user unlocks, so only the system-user
                        // service is started at this point.
                        context.startServiceAsUser(srvIntent, UserHandle.SYSTEM);

                        break;
                    }
                case Intent.ACTION_BOOT_COMPLETED:
                    {
                        // The boot action becomes the service intent's action; XTSrv's
                        // onStartCommand has no case for it, so that start only runs onCreate and
                        // then queues the stop.
                        Intent srvIntent = new Intent(intent_action);
                        srvIntent.setClassName(XTSrv.class.getPackage().getName(),
                            XTSrv.class.getName());
                        context.startServiceAsUser(srvIntent, UserHandle.CURRENT);

                        srvIntent = new Intent(context, XTSysStatusInjectorSrv.class);
                        context.startServiceAsUser(srvIntent, UserHandle.SYSTEM);
                        break;
                    }
                default:
                    break;
            }
        } catch (Exception e) {
            // Any exception, including the NullPointerException a switch on a null action throws,
            // is logged here rather than propagated.
            Log.e(TAG, "onReceive", e);
        }
    }
}
