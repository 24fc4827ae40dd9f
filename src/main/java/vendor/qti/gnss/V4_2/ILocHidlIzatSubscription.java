/*
 * Exposes the 4.2 subscription, which declares no update of its own beyond the six from 1.x. Its
 * Proxy answers the chain query itself and sends each update through a 1.1 proxy built over the
 * same binder. As a result, the data items and their writeToParcel formats are the 1.0 ones.
 * asInterface requires the 4.2 name in the remote chain; a binder listing only the 1.0 name can
 * still be accepted by the 1.0 asInterface.
 */
package vendor.qti.gnss.V4_2;

import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The 4.2 OS agent subscription; it takes the 1.x updates unchanged.
 */
public interface ILocHidlIzatSubscription extends vendor.qti.gnss.V1_1.ILocHidlIzatSubscription {
    public static final String kInterfaceName = "vendor.qti.gnss@4.2::ILocHidlIzatSubscription";

    public static ILocHidlIzatSubscription asInterface(IHwBinder iHwBinder) {
        if (iHwBinder == null) {
            return null;
        }
        IHwInterface localInterface = iHwBinder.queryLocalInterface(kInterfaceName);
        // A local object of this type is returned without any transaction. Otherwise one chain
        // query decides between the proxy and null.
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
        private IHwBinder mRemote;
        /** Carries the 1.x updates over the same binder. */
        private final vendor.qti.gnss.V1_1.ILocHidlIzatSubscription.Proxy mPrevious;

        /**
         * A null binder throws before the 1.1 proxy is made, so the delegate never wraps null.
         */
        public Proxy(IHwBinder iHwBinder) {
            Objects.requireNonNull(iHwBinder);
            this.mRemote = iHwBinder;
            this.mPrevious = new vendor.qti.gnss.V1_1.ILocHidlIzatSubscription.Proxy(iHwBinder);
        }

        public IHwBinder asBinder() {
            return this.mRemote;
        }

        /**
         * This query lists the remote's full chain; asInterface uses it only to look for the 4.2
         * name.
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
         * No parcel is built in this proxy. Each of the six updates passes its 1.0 data item
         * unchanged to the 1.1 proxy, which does the sending.
         */
        public void serviceinfoUpdate(vendor.qti.gnss.V1_0.ILocHidlIzatSubscription.RilServiceInfoDataItem dataItem) throws RemoteException {
            mPrevious.serviceinfoUpdate(dataItem);
        }

        public void cellLteUpdate(vendor.qti.gnss.V1_0.ILocHidlIzatSubscription.CellLteDataItem dataItem) throws RemoteException {
            mPrevious.cellLteUpdate(dataItem);
        }

        public void cellGwUpdate(vendor.qti.gnss.V1_0.ILocHidlIzatSubscription.CellGwDataItem dataItem) throws RemoteException {
            mPrevious.cellGwUpdate(dataItem);
        }

        public void cellCdmaUpdate(vendor.qti.gnss.V1_0.ILocHidlIzatSubscription.CellCdmaDataItem dataItem) throws RemoteException {
            mPrevious.cellCdmaUpdate(dataItem);
        }

        public void cellOooUpdate(vendor.qti.gnss.V1_0.ILocHidlIzatSubscription.CellOooDataItem dataItem) throws RemoteException {
            mPrevious.cellOooUpdate(dataItem);
        }

        public void serviceStateUpdate(vendor.qti.gnss.V1_0.ILocHidlIzatSubscription.ServiceStateDataItem dataItem) throws RemoteException {
            mPrevious.serviceStateUpdate(dataItem);
        }
    }
}
