/*
 * Client-side binding for version 2.0 of the GNSS service interface, layered on 1.1. Lookup and
 * version checking work as in the earlier binding but test for the 2.0 name. The Proxy issues only
 * the base-interface calls itself. Each extension getter builds a temporary 1.1 Proxy over the
 * same binder and forwards to it, so those requests go out with that proxy's tokens and
 * transaction codes.
 */
package vendor.qti.gnss.V2_0;

import android.os.HidlSupport;
import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Objects;

public interface ILocHidlGnss extends vendor.qti.gnss.V1_1.ILocHidlGnss {
    public static final String kInterfaceName = "vendor.qti.gnss@2.0::ILocHidlGnss";

    /**
     * Null gives null and an in-process implementation is returned directly. Otherwise a Proxy is
     * returned only if the remote's interface chain lists the 2.0 name, so a service reporting
     * only 1.1 and 1.0 yields null here.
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
     * Finds the instance by the 2.0 name, with retry passed to HwBinder, and then applies the
     * asInterface version check.
     */
    public static ILocHidlGnss getService(String serviceName, boolean retry) throws RemoteException {
        return asInterface(HwBinder.getService(kInterfaceName, serviceName, retry));
    }

    ArrayList<String> interfaceChain() throws RemoteException;

    public static final class Proxy implements ILocHidlGnss {
        /**
         * Held for base calls and handed to each temporary 1.1 Proxy; never null after
         * construction.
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
         * Remote descriptor lookup with a fixed fallback label when the call fails.
         */
        public String toString() {
            try {
                return interfaceDescriptor() + "@Proxy";
            } catch (RemoteException e) {
                return "[class or subclass of vendor.qti.gnss@2.0::ILocHidlGnss]@Proxy";
            }
        }

        /**
         * Equality goes through HidlSupport and the hash through the binder, so proxies over one
         * binder match.
         */
        public final boolean equals(Object obj) {
            return HidlSupport.interfacesEqual(this, obj);
        }

        public final int hashCode() {
            return asBinder().hashCode();
        }

        /**
         * IBase token and a verified reply; asInterface depends on this list to accept the binder.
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
         * Returns the descriptor string that toString prints; a failed call throws
         * RemoteException.
         */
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
         * Allocates a new 1.1 Proxy per call; its constructor check cannot fail because mRemote is
         * non-null. The request then carries the 1.0 token and code 1 from that proxy.
         */
        public vendor.qti.gnss.V1_0.ILocHidlIzatSubscription getExtensionLocHidlIzatSubscription() throws RemoteException {
            return new vendor.qti.gnss.V1_1.ILocHidlGnss.Proxy(this.mRemote).getExtensionLocHidlIzatSubscription();
        }

        public vendor.qti.gnss.V1_0.ILocHidlXT getExtensionLocHidlXT() throws RemoteException {
            return new vendor.qti.gnss.V1_1.ILocHidlGnss.Proxy(this.mRemote).getExtensionLocHidlXT();
        }

        /**
         * Delegates to the 1.1 proxy, so the result has passed the 1.1 subscription version check
         * and may be null.
         */
        public vendor.qti.gnss.V1_1.ILocHidlIzatSubscription getExtensionLocHidlIzatSubscription_1_1() throws RemoteException {
            return new vendor.qti.gnss.V1_1.ILocHidlGnss.Proxy(this.mRemote).getExtensionLocHidlIzatSubscription_1_1();
        }

        /**
         * Registers directly on the shared binder without a 1.1 Proxy; cookie is returned to the
         * recipient when the remote dies.
         */
        public boolean linkToDeath(IHwBinder.DeathRecipient deathRecipient, long cookie) throws RemoteException {
            return this.mRemote.linkToDeath(deathRecipient, cookie);
        }
    }
}
