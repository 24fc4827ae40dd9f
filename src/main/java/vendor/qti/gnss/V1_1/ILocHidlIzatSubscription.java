/*
 * Client-side binding for version 1.1 of the subscription interface, through which callers push
 * data items to the remote side: service info, several kinds of cell data items and service state.
 * Lookup works as in the GNSS binding: an in-process object is used directly; otherwise a Proxy is
 * kept only if the remote's interface chain names this version. Each update method serializes its
 * argument after the 1.0 interface token and transacts with its own code. It only checks the reply
 * status and returns nothing. The base calls interfaceChain and interfaceDescriptor support the
 * version check and toString.
 */
package vendor.qti.gnss.V1_1;

import android.os.HidlSupport;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Objects;

public interface ILocHidlIzatSubscription extends vendor.qti.gnss.V1_0.ILocHidlIzatSubscription {
    public static final String kInterfaceName = "vendor.qti.gnss@1.1::ILocHidlIzatSubscription";

    /**
     * Null binder gives null, and a same-process implementation is returned directly. Any other
     * binder costs one interfaceChain round trip. The Proxy is returned only when that chain
     * contains the 1.1 name; a chain with only the 1.0 name, or a RemoteException, gives null.
     */
    public static ILocHidlIzatSubscription asInterface(IHwBinder iHwBinder) {
        if (iHwBinder == null) {
            return null;
        }
        IHwInterface localInterface = iHwBinder.queryLocalInterface(kInterfaceName);
        if (!(localInterface instanceof ILocHidlIzatSubscription)) {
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
        return (ILocHidlIzatSubscription) localInterface;
    }

    ArrayList<String> interfaceChain() throws RemoteException;

    public static final class Proxy implements ILocHidlIzatSubscription {
        /**
         * Shared by every method below; set once and non-null because the constructor rejects
         * null.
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
         * Makes a remote interfaceDescriptor call and falls back to a fixed label if it fails, so
         * logging a proxy does not throw RemoteException.
         */
        public String toString() {
            try {
                return interfaceDescriptor() + "@Proxy";
            } catch (RemoteException e) {
                return "[class or subclass of vendor.qti.gnss@1.1::ILocHidlIzatSubscription]@Proxy";
            }
        }

        /**
         * HidlSupport decides equality and the binder supplies the hash, so two proxies over one
         * binder compare equal and hash alike.
         */
        public final boolean equals(Object obj) {
            return HidlSupport.interfacesEqual(this, obj);
        }

        public final int hashCode() {
            return asBinder().hashCode();
        }

        /**
         * The token must precede the item because the receiver checks it before reading arguments.
         * A null item throws NullPointerException at writeToParcel, before any transaction. Code 6
         * is sent with flags 0, and the reply holds only a status, which verifySuccess turns into
         * an exception on error.
         */
        public void serviceinfoUpdate(RilServiceInfoDataItem rilServiceInfoDataItem) throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken("vendor.qti.gnss@1.0::ILocHidlIzatSubscription");
            rilServiceInfoDataItem.writeToParcel(request);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(6, request, reply, 0);
                reply.verifySuccess();
                // Reached only after a successful status; the reply parcel is freed in finally
                // either way.
                request.releaseTemporaryStorage();
            } finally {
                reply.release();
            }
        }

        /**
         * Code 7; same token, argument order and error handling as serviceinfoUpdate.
         */
        public void cellLteUpdate(CellLteDataItem cellLteDataItem) throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken("vendor.qti.gnss@1.0::ILocHidlIzatSubscription");
            cellLteDataItem.writeToParcel(request);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(7, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
            } finally {
                reply.release();
            }
        }

        /**
         * Code 8; token then item, status-only reply.
         */
        public void cellGwUpdate(CellGwDataItem cellGwDataItem) throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken("vendor.qti.gnss@1.0::ILocHidlIzatSubscription");
            cellGwDataItem.writeToParcel(request);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(8, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
            } finally {
                reply.release();
            }
        }

        /**
         * Code 9; token then item, status-only reply.
         */
        public void cellCdmaUpdate(CellCdmaDataItem cellCdmaDataItem) throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken("vendor.qti.gnss@1.0::ILocHidlIzatSubscription");
            cellCdmaDataItem.writeToParcel(request);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(9, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
            } finally {
                reply.release();
            }
        }

        /**
         * Code 10; token then item, status-only reply.
         */
        public void cellOooUpdate(CellOooDataItem cellOooDataItem) throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken("vendor.qti.gnss@1.0::ILocHidlIzatSubscription");
            cellOooDataItem.writeToParcel(request);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(10, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
            } finally {
                reply.release();
            }
        }

        /**
         * Code 11, the last update code here; same pattern as the other updates.
         */
        public void serviceStateUpdate(ServiceStateDataItem serviceStateDataItem) throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken("vendor.qti.gnss@1.0::ILocHidlIzatSubscription");
            serviceStateDataItem.writeToParcel(request);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(11, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
            } finally {
                reply.release();
            }
        }

        /**
         * Base call under the IBase token; asInterface relies on the returned names to accept or
         * reject a binder, and the reply is read only after verifySuccess passes.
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
         * Reads the single descriptor string that toString prints; any remote failure propagates
         * as RemoteException.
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
    }
}
