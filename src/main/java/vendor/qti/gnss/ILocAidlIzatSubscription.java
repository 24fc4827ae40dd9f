/*
 * Carries system status updates, one kind of data item per method, to the vendor service over
 * binder. Each of the six methods sends one parcelable item after the token and returns nothing;
 * the reply holds only the no-exception header. On the serving side onTransact reads the item with
 * the CREATOR of the type that the code names and passes it to the matching method. Caller and
 * receiver must agree on both the code numbering and each item's parcel layout.
 */
package vendor.qti.gnss;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Takes the system status data items that the OS agent subscribes to.
 */
public interface ILocAidlIzatSubscription extends IInterface {
    /**
     * Every parcel starts with this token, and onTransact rejects one that does not match before
     * decoding any item.
     */
    public static final String DESCRIPTOR = "vendor.qti.gnss.ILocAidlIzatSubscription";

    void serviceStateUpdate(LocAidlServiceStateDataItem dataItem) throws RemoteException;
    void serviceinfoUpdate(LocAidlRilServiceInfoDataItem dataItem) throws RemoteException;
    void cellLteUpdate(LocAidlCellLteDataItem dataItem) throws RemoteException;
    void cellGwUpdate(LocAidlCellGwDataItem dataItem) throws RemoteException;
    void cellCdmaUpdate(LocAidlCellCdmaDataItem dataItem) throws RemoteException;
    void cellOooUpdate(LocAidlCellOooDataItem dataItem) throws RemoteException;

    public static abstract class Stub extends Binder implements ILocAidlIzatSubscription {
        /**
         * The six codes run from FIRST_CALL_TRANSACTION upward in method order; inserting a method
         * in the middle renumbers the ones after it.
         */
        static final int TRANSACTION_serviceStateUpdate = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_serviceinfoUpdate = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_cellLteUpdate = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_cellGwUpdate = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_cellCdmaUpdate = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_cellOooUpdate = IBinder.FIRST_CALL_TRANSACTION + 5;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null; a binder already in this process gives the local object, and
         * any other gets a proxy.
         */
        public static ILocAidlIzatSubscription asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILocAidlIzatSubscription) {
                return (ILocAidlIzatSubscription) iin;
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        protected boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case TRANSACTION_serviceStateUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // readTypedObject first reads a presence int; zero yields a null item, and any
                    // other value makes the CREATOR build the item from the parcel.
                    serviceStateUpdate(data.readTypedObject(LocAidlServiceStateDataItem.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_serviceinfoUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // The code picks the CREATOR, so the serviceinfo item is decoded only with its
                    // own type; the method name's spelling plays no part on the wire.
                    serviceinfoUpdate(data.readTypedObject(LocAidlRilServiceInfoDataItem.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cellLteUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // LTE items are read with the LTE CREATOR; a sender that parceled another item
                    // type under this code would be misread.
                    cellLteUpdate(data.readTypedObject(LocAidlCellLteDataItem.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cellGwUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    cellGwUpdate(data.readTypedObject(LocAidlCellGwDataItem.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cellCdmaUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    // The CDMA CREATOR reads a size-prefixed item and leaves the position at its
                    // end, whatever its field count.
                    cellCdmaUpdate(data.readTypedObject(LocAidlCellCdmaDataItem.CREATOR));
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_cellOooUpdate: {
                    data.enforceInterface(DESCRIPTOR);
                    cellOooUpdate(data.readTypedObject(LocAidlCellOooDataItem.CREATOR));
                    // Only the header is written, since every update method returns void.
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Codes beyond the six go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILocAidlIzatSubscription {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void serviceStateUpdate(LocAidlServiceStateDataItem dataItem) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // writeTypedObject writes a presence int, zero for a null item, then the item
                    // itself; flag 0 asks for no special write behaviour.
                    data.writeTypedObject(dataItem, 0);
                    // Flag 0 makes even these void updates block until the service has handled the
                    // item.
                    mRemote.transact(TRANSACTION_serviceStateUpdate, data, reply, 0);
                    // Exceptions raised by the service while handling the update come back here as
                    // thrown exceptions.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void serviceinfoUpdate(LocAidlRilServiceInfoDataItem dataItem) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The same layout as the other updates: token, then one presence-marked item.
                    data.writeTypedObject(dataItem, 0);
                    mRemote.transact(TRANSACTION_serviceinfoUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cellLteUpdate(LocAidlCellLteDataItem dataItem) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(dataItem, 0);
                    // The caller waits for the LTE update to be handled before returning.
                    mRemote.transact(TRANSACTION_cellLteUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cellGwUpdate(LocAidlCellGwDataItem dataItem) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeTypedObject(dataItem, 0);
                    // The GW item travels the same way; only the code and the type on the
                    // receiving side differ.
                    mRemote.transact(TRANSACTION_cellGwUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cellCdmaUpdate(LocAidlCellCdmaDataItem dataItem) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The CDMA item writes itself with a leading size, so a receiver with a
                    // different field count can still read it.
                    data.writeTypedObject(dataItem, 0);
                    mRemote.transact(TRANSACTION_cellCdmaUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void cellOooUpdate(LocAidlCellOooDataItem dataItem) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The OOO item is sent under the last of the six codes.
                    data.writeTypedObject(dataItem, 0);
                    mRemote.transact(TRANSACTION_cellOooUpdate, data, reply, 0);
                    reply.readException();
                } finally {
                    // Both parcels are recycled on every path, including a throw from transact.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
