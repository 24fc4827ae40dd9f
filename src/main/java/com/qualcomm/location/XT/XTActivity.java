/*
 * Base of the notice screen: holds its dialog, starts the bind to XTSrv, and while consent is off
 * keeps network location off, saving the mode that was set so that agreeing puts it back.
 */
package com.qualcomm.location.XT;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

public abstract class XTActivity extends XTBaseActivity {
    private static final boolean VERBOSE_DBG = Log.isLoggable("XTActivity", Log.VERBOSE);
    private static final String SAVED_MODE = "overwritten_location_mode";

    AlertDialog mAlertDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState, "XTActivity", VERBOSE_DBG);
    }

    @Override
    void dismissUI() {
        if (mAlertDialog != null) {
            mAlertDialog.dismiss();
        }
    }

    /**
     * With network location on, the mode is saved and lowered to sensors only; any other mode is
     * left as it is.
     */
    void overwriteLocationModeNoConsent() {
        ContentResolver cr = getContentResolver();
        if (getNlpState(cr)) {
            getSharedPreferences("XTActivity", MODE_PRIVATE).edit()
                    .putInt(SAVED_MODE, getProviderState(cr)).commit();
            Settings.Secure.putInt(cr, Settings.Secure.LOCATION_MODE,
                    Settings.Secure.LOCATION_MODE_SENSORS_ONLY);
        }
    }

    void restoreOverwrittenLocationModeWithConsent() {
        SharedPreferences prefs = getSharedPreferences("XTActivity", MODE_PRIVATE);
        if (prefs.contains(SAVED_MODE)) {
            Settings.Secure.putInt(getContentResolver(), Settings.Secure.LOCATION_MODE,
                    prefs.getInt(SAVED_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY));
            prefs.edit().remove(SAVED_MODE).commit();
        }
    }
}
