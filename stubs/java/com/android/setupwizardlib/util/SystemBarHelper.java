/*
 * Stand-in for the setup wizard library's SystemBarHelper.
 */
package com.android.setupwizardlib.util;

import android.view.View;
import android.view.Window;

/**
 * Hides the navigation and status bars in sticky immersive mode.
 */
public class SystemBarHelper {
    public static void hideSystemBars(Window window) {
        window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }
}
