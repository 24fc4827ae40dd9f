/*
 * Host fix for Robolectric's LocationManager: it refuses GpsStatus listeners on every API level
 * above R, where Android refuses them only to apps that target above R. XTService's listener is
 * kept for this app, which targets 25, and gpsStarted() sends it the start event as the GPS would.
 */
package com.qualcomm.location.XT.host;

import android.location.GpsStatus;
import android.location.LocationManager;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

@Implements(LocationManager.class)
public class HostLocationManager extends ShadowLocationManager {
    private final Set<GpsStatus.Listener> mGpsListeners = new HashSet<>();

    private static boolean blocked() {
        return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.R;
    }

    @Implementation
    @Override
    protected boolean addGpsStatusListener(GpsStatus.Listener listener) {
        if (blocked()) {
            return super.addGpsStatusListener(listener);
        }
        mGpsListeners.add(listener);
        return true;
    }

    @Implementation
    @Override
    protected void removeGpsStatusListener(GpsStatus.Listener listener) {
        if (blocked()) {
            super.removeGpsStatusListener(listener);
        }
        mGpsListeners.remove(listener);
    }

    public void gpsStarted() {
        for (GpsStatus.Listener listener : new ArrayList<>(mGpsListeners)) {
            listener.onGpsStatusChanged(GpsStatus.GPS_EVENT_STARTED);
        }
    }
}
