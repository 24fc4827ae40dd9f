/*
 * Stand-in for the setup wizard library's WizardManagerHelper: the theme the wizard asks for and
 * the intent that hands control back to it.
 */
package com.android.setupwizardlib.util;

import android.content.Intent;

public class WizardManagerHelper {
    static final String ACTION_NEXT = "com.android.wizard.NEXT";
    static final String EXTRA_RESULT_CODE = "com.android.setupwizard.ResultCode";

    /** The wizard's "theme" extra names one of the library's themes; the stand-in has one. */
    public static int getThemeRes(Intent intent, int defaultTheme) {
        return defaultTheme;
    }

    /** The wizard's extras go back with the step's result code. */
    public static Intent getNextIntent(Intent originalIntent, int resultCode) {
        Intent next = new Intent(ACTION_NEXT);
        if (originalIntent.getExtras() != null) {
            next.putExtras(originalIntent.getExtras());
        }
        next.putExtra(EXTRA_RESULT_CODE, resultCode);
        return next;
    }
}
