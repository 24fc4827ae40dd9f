/*
 * Reports an injected location setting with an empty summary; the setting shows as enabled
 * whenever XTActivity.isLocationOff says the location mode is not off.
 */
package com.qualcomm.location.XT;

import android.location.SettingInjectorService;
import android.util.Log;

public class XTSettingInjectorSrv extends SettingInjectorService {


    private static final boolean VERBOSE_DBG = Log.isLoggable("XTSettingInjectorSrv", Log.VERBOSE);

    public XTSettingInjectorSrv() {
        super(XTSettingInjectorSrv.class.getSimpleName());
    }

    @Override
    public String onGetSummary() {
        return "";
    }

    @Override
    public boolean onGetEnabled() {

        return !XTActivity.isLocationOff(getContentResolver());
    }
}
