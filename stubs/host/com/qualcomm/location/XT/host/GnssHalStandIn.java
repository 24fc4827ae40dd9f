/*
 * Stand-in for the device's GNSS vendor HAL (vendor.qti.gnss.ILocAidlGnss/default): registered with
 * Robolectric's ServiceManager, it answers readConfig with the text of a config file and keeps and
 * prints every subscription update it receives. restart() makes its binder die.
 */
package com.qualcomm.location.XT.host;

import android.os.DeadObjectException;
import android.os.IBinder;
import android.os.RemoteException;

import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vendor.qti.gnss.ILocAidlGnss;
import vendor.qti.gnss.ILocAidlIzatConfig;
import vendor.qti.gnss.ILocAidlIzatConfigCallback;
import vendor.qti.gnss.ILocAidlIzatSubscription;
import vendor.qti.gnss.LocAidlCellCdmaDataItem;
import vendor.qti.gnss.LocAidlCellGwDataItem;
import vendor.qti.gnss.LocAidlCellLteDataItem;
import vendor.qti.gnss.LocAidlCellOooDataItem;
import vendor.qti.gnss.LocAidlRilServiceInfoDataItem;
import vendor.qti.gnss.LocAidlServiceStateDataItem;

public class GnssHalStandIn extends ILocAidlGnss.Stub {
    public static final String NAME = "vendor.qti.gnss.ILocAidlGnss/default";
    /** What the app sent, one line each, across every instance. */
    public static final List<String> received = new ArrayList<>();

    private final List<IBinder.DeathRecipient> mRecipients = new ArrayList<>();
    private volatile boolean mDead;

    public static GnssHalStandIn register() {
        GnssHalStandIn hal = new GnssHalStandIn();
        ShadowServiceManager.addBinderService(NAME, ILocAidlGnss.class, hal);
        // Robolectric hands out a plain Binder around the interface; the stand-in itself is handed
        // out instead, so that clients link to its death.
        Map<String, ?> services = ReflectionHelpers.getStaticField(ShadowServiceManager.class, "binderServices");
        ReflectionHelpers.setField(services.get(NAME), "cachedBinder", hal);
        ShadowServiceManager.setServiceDeclaredOrNot(NAME, true);
        return hal;
    }

    /** The service dies and comes back as a new instance; then every linked client hears of it. */
    public GnssHalStandIn restart() {
        mDead = true;
        GnssHalStandIn next = register();
        for (IBinder.DeathRecipient r : new ArrayList<>(mRecipients)) {
            r.binderDied();
        }
        return next;
    }

    @Override
    public void linkToDeath(IBinder.DeathRecipient recipient, int flags) {
        // android.os.Binder's own linkToDeath does nothing for a local object, and its
        // unlinkToDeath always returns true. Here recipients are kept so that restart() can call
        // them, and unlinking reports whether the recipient was linked.
        mRecipients.add(recipient);
    }

    @Override
    public boolean unlinkToDeath(IBinder.DeathRecipient recipient, int flags) {
        return mRecipients.remove(recipient);
    }

    private void keep(String line) throws DeadObjectException {
        if (mDead) {
            throw new DeadObjectException();
        }
        synchronized (received) {
            received.add(line);
        }
        System.out.println("HAL <- " + line);
    }

    @Override
    public ILocAidlIzatConfig getExtensionLocAidlIzatConfig() {
        return new ILocAidlIzatConfig.Stub() {
            private ILocAidlIzatConfigCallback mCallback;

            public boolean init(ILocAidlIzatConfigCallback callback) throws RemoteException {
                mCallback = callback;
                keep("izatConfig.init");
                return true;
            }

            public boolean readConfig() throws RemoteException {
                keep("izatConfig.readConfig");
                try {
                    String path = System.getProperty("izat.conf", "stubs/izat.conf");
                    mCallback.izatConfigCallback(
                            new String(Files.readAllBytes(Paths.get(path)), StandardCharsets.UTF_8));
                    return true;
                } catch (java.io.IOException e) {
                    return false;
                }
            }
        };
    }

    @Override
    public ILocAidlIzatSubscription getExtensionLocAidlIzatSubscription() {
        return new ILocAidlIzatSubscription.Stub() {
            public void serviceStateUpdate(LocAidlServiceStateDataItem d) throws RemoteException {
                keep("serviceState status=" + d.status);
            }

            public void serviceinfoUpdate(LocAidlRilServiceInfoDataItem d) throws RemoteException {
                keep("serviceInfo type=" + d.type + " name=" + d.name + " mcc=" + d.mcc + " mnc=" + d.mnc);
            }

            public void cellLteUpdate(LocAidlCellLteDataItem d) throws RemoteException {
                keep("cellLte type=" + d.type + " status=" + d.status + " mcc=" + d.mcc + " mnc=" + d.mnc
                        + " cid=" + d.cid + " pci=" + d.pci + " tac=" + d.tac + " mask=" + d.mask);
            }

            public void cellGwUpdate(LocAidlCellGwDataItem d) throws RemoteException {
                keep("cellGw type=" + d.type + " status=" + d.status + " mcc=" + d.mcc + " mnc=" + d.mnc
                        + " lac=" + d.lac + " cid=" + d.cid + " mask=" + d.mask);
            }

            public void cellCdmaUpdate(LocAidlCellCdmaDataItem d) throws RemoteException {
                keep("cellCdma type=" + d.type + " status=" + d.status + " sid=" + d.sid + " nid=" + d.nid
                        + " bsid=" + d.bsid + " mask=" + d.mask);
            }

            public void cellOooUpdate(LocAidlCellOooDataItem d) throws RemoteException {
                keep("cellOoo status=" + d.status + " mask=" + d.mask);
            }
        };
    }
}
