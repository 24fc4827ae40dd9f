/*
 * Entry point to the 3.0 GNSS vendor service. getService looks the service up by name and hands
 * the binder to asInterface, which keeps a remote proxy only when its chain lists the 3.0 name.
 * The Proxy sends the one call this version adds itself, and passes the three older extension
 * getters to a 2.0 proxy built over the same binder, so every version's calls share one
 * connection. Extension binders that come back are turned into typed objects through their own
 * asInterface.
 */
package vendor.qti.gnss.V3_0;

import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The 3.0 GNSS vendor service: adds the izat configuration extension.
 */
public interface ILocHidlGnss extends vendor.qti.gnss.V2_0.ILocHidlGnss {
    public static final String kInterfaceName = "vendor.qti.gnss@3.0::ILocHidlGnss";

    public static ILocHidlGnss asInterface(IHwBinder iHwBinder) {
        if (iHwBinder == null) {
            return null;
        }
        IHwInterface localInterface = iHwBinder.queryLocalInterface(kInterfaceName);
        // An in-process object of this type is returned without a transaction. Any other binder
        // gets a Proxy that must find the 3.0 name in the remote chain, or null is returned.
        if (!(localInterface instanceof ILocHidlGnss)) {
            Proxy proxy = new Proxy(iHwBinder);
            try {
                for (String name : proxy.interfaceChain()) {
                    if (name.equals(kInterfaceName)) {
                        return proxy;
                    }
                }
                return null;
            } catch (RemoteException e) {
                return null;
            }
        }
        return (ILocHidlGnss) localInterface;
    }

    /**
     * retry is passed straight to HwBinder.getService. If the service found does not list 3.0 in
     * its chain, asInterface gives null rather than an exception.
     */
    public static ILocHidlGnss getService(String serviceName, boolean retry) throws RemoteException {
        return asInterface(HwBinder.getService(kInterfaceName, serviceName, retry));
    }

    ArrayList<String> interfaceChain() throws RemoteException;

    ILocHidlIzatConfig getExtensionLocHidlIzatConfig() throws RemoteException;

    public static final class Proxy implements ILocHidlGnss {
        private IHwBinder mRemote;
        /** Carries the calls of the earlier versions over the same binder. */
        private final vendor.qti.gnss.V2_0.ILocHidlGnss.Proxy mPrevious;

        /**
         * requireNonNull throws on a null binder before mPrevious is built, so neither this proxy
         * nor its predecessor ever holds a null binder.
         */
        public Proxy(IHwBinder iHwBinder) {
            Objects.requireNonNull(iHwBinder);
            this.mRemote = iHwBinder;
            this.mPrevious = new vendor.qti.gnss.V2_0.ILocHidlGnss.Proxy(iHwBinder);
        }

        public IHwBinder asBinder() {
            return this.mRemote;
        }

        /**
         * Same chain query as the other proxies: the base token is used, and the string vector is
         * read only after verifySuccess.
         */
        public ArrayList<String> interfaceChain() throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken("android.hidl.base@1.0::IBase");
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(256067662, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
                return reply.readStringVector();
            } finally {
                reply.release();
            }
        }

        /**
         * Sends code 4 with the 3.0 token and reads a strong binder from the reply.
         * ILocHidlIzatConfig.asInterface returns null when that binder is null or its chain lacks
         * the config name, so callers must handle a null result.
         */
        public ILocHidlIzatConfig getExtensionLocHidlIzatConfig() throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken(kInterfaceName);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(4, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
                return ILocHidlIzatConfig.asInterface(reply.readStrongBinder());
            } finally {
                reply.release();
            }
        }

        /**
         * The three older getters build no parcel here; each one goes through the 2.0 proxy, which
         * shares this binder.
         */
        public vendor.qti.gnss.V1_0.ILocHidlIzatSubscription getExtensionLocHidlIzatSubscription() throws RemoteException {
            return mPrevious.getExtensionLocHidlIzatSubscription();
        }

        public vendor.qti.gnss.V1_0.ILocHidlXT getExtensionLocHidlXT() throws RemoteException {
            return mPrevious.getExtensionLocHidlXT();
        }

        public vendor.qti.gnss.V1_1.ILocHidlIzatSubscription getExtensionLocHidlIzatSubscription_1_1() throws RemoteException {
            return mPrevious.getExtensionLocHidlIzatSubscription_1_1();
        }

        /**
         * Registers on the shared binder, so one recipient covers this proxy and mPrevious alike.
         */
        public boolean linkToDeath(IHwBinder.DeathRecipient deathRecipient, long cookie) {
            return this.mRemote.linkToDeath(deathRecipient, cookie);
        }
    }
}
