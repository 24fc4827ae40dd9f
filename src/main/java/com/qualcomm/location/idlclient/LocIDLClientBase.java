package com.qualcomm.location.idlclient;

import android.os.HwBinder;
import android.os.IBinder;
import android.os.IHwBinder;
import android.os.ServiceManager;
import android.util.Log;

import vendor.qti.gnss.ILocAidlGnss;

/**
 * Finds the GNSS vendor service: the AIDL one when the device declares it, else the newest HIDL
 * version that answers. Clients get the service and a callback when its binder dies.
 */
public class LocIDLClientBase {
    private static final String TAG = "LocIDLClientBase";
    private static final String AIDL_SERVICE = "vendor.qti.gnss.ILocAidlGnss/default";
    private static final String HIDL_INSTANCE = "gnss_vendor";

    /** Ordered from oldest to newest, so compareTo tells which is newer. */
    public enum IDLServiceVersion {
        V0_0("vendor.qti.gnss@0.0::ILocHidlGnss"),
        V1_0(vendor.qti.gnss.V1_0.ILocHidlGnss.kInterfaceName),
        V1_1(vendor.qti.gnss.V1_1.ILocHidlGnss.kInterfaceName),
        V2_0(vendor.qti.gnss.V2_0.ILocHidlGnss.kInterfaceName),
        V3_0(vendor.qti.gnss.V3_0.ILocHidlGnss.kInterfaceName),
        V4_2(vendor.qti.gnss.V4_2.ILocHidlGnss.kInterfaceName),
        V_AIDL(AIDL_SERVICE);

        private final String mName;

        IDLServiceVersion(String name) {
            mName = name;
        }
    }

    public interface IServiceDeathCb {
        void onServiceDied();
    }

    public static IDLServiceVersion getIDLServiceVersion() {
        if (ServiceManager.isDeclared(AIDL_SERVICE)) {
            return IDLServiceVersion.V_AIDL;
        }
        IDLServiceVersion[] versions = IDLServiceVersion.values();
        for (int i = versions.length - 2; i > 0; i--) {
            if (getHidlBinder(versions[i].mName) != null) {
                return versions[i];
            }
        }
        return IDLServiceVersion.V0_0;
    }

    private static IHwBinder getHidlBinder(String interfaceName) {
        try {
            return HwBinder.getService(interfaceName, HIDL_INSTANCE, false);
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    public ILocAidlGnss getGnssAidlService() {
        return ILocAidlGnss.Stub.asInterface(getAidlBinder());
    }

    private IBinder getAidlBinder() {
        try {
            return ServiceManager.waitForDeclaredService(AIDL_SERVICE);
        } catch (Exception e) {
            Log.e(TAG, "failed to get " + AIDL_SERVICE, e);
            return null;
        }
    }

    /** The HIDL service at the newest interface that the callers cast it to. */
    public vendor.qti.gnss.V1_0.ILocHidlGnss getGnssService() {
        try {
            return vendor.qti.gnss.V4_2.ILocHidlGnss.getService(HIDL_INSTANCE, false);
        } catch (Exception | LinkageError e) {
            Log.w(TAG, "no HIDL gnss service: " + e);
            return null;
        }
    }

    /** Links cb to the death of the service's binder; nothing happens while there is none. */
    public void registerServiceDiedCb(IServiceDeathCb cb) {
        try {
            if (getIDLServiceVersion() == IDLServiceVersion.V_AIDL) {
                IBinder binder = getAidlBinder();
                if (binder != null) {
                    binder.linkToDeath(() -> cb.onServiceDied(), 0);
                }
            } else {
                vendor.qti.gnss.V1_0.ILocHidlGnss gnss = getGnssService();
                if (gnss != null) {
                    gnss.asBinder().linkToDeath(cookie -> cb.onServiceDied(), 0);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "registerServiceDiedCb", e);
        }
    }
}
