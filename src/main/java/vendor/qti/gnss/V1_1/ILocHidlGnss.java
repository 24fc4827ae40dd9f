/*
 * Client-side binding for version 1.1 of the GNSS service interface over HIDL binder. Callers get
 * an instance through getService or asInterface. These return either the in-process implementation
 * or a Proxy that has confirmed this version by asking the remote for its interface chain. Each
 * Proxy method builds a request parcel headed by an interface token and sends it over the shared
 * binder with a fixed transaction code. It then checks the reply status, reads the result and
 * releases the reply parcel on every path. The extension getters return further binder-backed
 * interfaces, each passed through that interface's own asInterface.
 */
package vendor.qti.gnss.V1_1;

import android.os.HidlSupport;
import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Objects;

public interface ILocHidlGnss extends vendor.qti.gnss.V1_0.ILocHidlGnss {
    public static final String kInterfaceName = "vendor.qti.gnss@1.1::ILocHidlGnss";

    /**
     * Returns null for a null binder, and the local object as-is when the binder already
     * implements this type in this process. Otherwise it wraps the binder in a Proxy, which costs
     * one remote call. The proxy is returned only if the remote's interface chain contains
     * kInterfaceName, so a service whose chain lists just the 1.0 name yields null, as does a
     * failed call.
     */
    public static ILocHidlGnss asInterface(IHwBinder iHwBinder) {
        if (iHwBinder == null) {
            return null;
        }
        IHwInterface localInterface = iHwBinder.queryLocalInterface(kInterfaceName);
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
     * Looks the service up by this interface name and the given instance name, passing retry
     * through to HwBinder, then applies the asInterface version check, so a service that does not
     * report 1.1 comes back as null.
     */
    public static ILocHidlGnss getService(String serviceName, boolean retry) throws RemoteException {
        return asInterface(HwBinder.getService(kInterfaceName, serviceName, retry));
    }

    ArrayList<String> interfaceChain() throws RemoteException;

    ILocHidlIzatSubscription getExtensionLocHidlIzatSubscription_1_1() throws RemoteException;

    public static final class Proxy implements ILocHidlGnss {
        /**
         * Every call goes through this binder; the constructor rejects null, so it is never null
         * afterwards.
         */
        private IHwBinder mRemote;

        public Proxy(IHwBinder iHwBinder) {
            Objects.requireNonNull(iHwBinder);
            this.mRemote = iHwBinder;
        }

        public IHwBinder asBinder() {
            return this.mRemote;
        }

        /**
         * Costs a remote call; if that fails, a fixed label is returned instead, so printing a
         * proxy does not throw RemoteException.
         */
        public String toString() {
            try {
                return interfaceDescriptor() + "@Proxy";
            } catch (RemoteException e) {
                return "[class or subclass of vendor.qti.gnss@1.1::ILocHidlGnss]@Proxy";
            }
        }

        /**
         * Equality is delegated to HidlSupport and the hash to the binder, so proxies over the
         * same binder agree on both.
         */
        public final boolean equals(Object obj) {
            return HidlSupport.interfacesEqual(this, obj);
        }

        public final int hashCode() {
            return asBinder().hashCode();
        }

        /**
         * A base-interface call, hence the IBase token rather than this interface's. verifySuccess
         * throws if the remote reported an error, so the vector is read only from a successful
         * reply, and the reply is released even when the call throws.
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

        public String interfaceDescriptor() throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken("android.hidl.base@1.0::IBase");
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(256136003, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
                return reply.readString();
            } finally {
                reply.release();
            }
        }

        /**
         * Version 1.0 method: it is sent with the 1.0 token and code 1, and the returned binder is
         * wrapped by the 1.0 subscription interface's asInterface.
         */
        public vendor.qti.gnss.V1_0.ILocHidlIzatSubscription getExtensionLocHidlIzatSubscription() throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken(vendor.qti.gnss.V1_0.ILocHidlGnss.kInterfaceName);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(1, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
                return vendor.qti.gnss.V1_0.ILocHidlIzatSubscription.asInterface(reply.readStrongBinder());
            } finally {
                reply.release();
            }
        }

        public vendor.qti.gnss.V1_0.ILocHidlXT getExtensionLocHidlXT() throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken(vendor.qti.gnss.V1_0.ILocHidlGnss.kInterfaceName);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(2, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
                return vendor.qti.gnss.V1_0.ILocHidlXT.asInterface(reply.readStrongBinder());
            } finally {
                reply.release();
            }
        }

        /**
         * Code 3 with the 1.1 token. The returned binder goes through the 1.1 subscription
         * asInterface, which makes another interfaceChain round trip and gives null if the binder
         * is null or does not report the 1.1 name.
         */
        public ILocHidlIzatSubscription getExtensionLocHidlIzatSubscription_1_1() throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken(kInterfaceName);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(3, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
                return ILocHidlIzatSubscription.asInterface(reply.readStrongBinder());
            } finally {
                reply.release();
            }
        }

        /**
         * Registers deathRecipient on the underlying binder; cookie is handed back to it when the
         * remote dies, and the boolean comes straight from the binder.
         */
        public boolean linkToDeath(IHwBinder.DeathRecipient deathRecipient, long cookie) throws RemoteException {
            return this.mRemote.linkToDeath(deathRecipient, cookie);
        }
    }
}
