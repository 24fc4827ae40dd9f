/*
 * Lets a client ask the vendor service to read its izat configuration. init passes a callback
 * object as a strong binder, so the service can later call into the client's process; readConfig
 * sends nothing but the token. Each call gets back a boolean from the service, read after the
 * no-exception header. The serving side decodes the callback with the callback interface's own
 * asInterface before calling init.
 */
package vendor.qti.gnss;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Reads the izat configuration; the text comes back through the callback given to init.
 */
public interface ILocAidlIzatConfig extends IInterface {
    /**
     * Written by the proxy as the token and enforced by onTransact, so both sides must carry the
     * same string.
     */
    public static final String DESCRIPTOR = "vendor.qti.gnss.ILocAidlIzatConfig";

    boolean init(ILocAidlIzatConfigCallback callback) throws RemoteException;
    boolean readConfig() throws RemoteException;

    public static abstract class Stub extends Binder implements ILocAidlIzatConfig {
        /**
         * init is FIRST_CALL_TRANSACTION and readConfig the next code, on both sides.
         */
        static final int TRANSACTION_init = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_readConfig = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILocAidlIzatConfig asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILocAidlIzatConfig) {
                return (ILocAidlIzatConfig) iin;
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
                case TRANSACTION_init: {
                    data.enforceInterface(DESCRIPTOR);
                    // The incoming binder becomes a callback object; a null binder gives a null
                    // callback passed to init, and a same-process binder gives the local object.
                    boolean _result = init(ILocAidlIzatConfigCallback.Stub.asInterface(data.readStrongBinder()));
                    reply.writeNoException();
                    // The boolean follows the header in the order the proxy reads it.
                    reply.writeBoolean(_result);
                    return true;
                }
                case TRANSACTION_readConfig: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean _result = readConfig();
                    reply.writeNoException();
                    reply.writeBoolean(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILocAidlIzatConfig {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean init(ILocAidlIzatConfigCallback callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The callback's binder goes into the parcel, which keeps it reachable from
                    // the service's process; a null callback is written as a null binder.
                    data.writeStrongInterface(callback);
                    // Flag 0 blocks until the service has run init and replied.
                    mRemote.transact(TRANSACTION_init, data, reply, 0);
                    reply.readException();
                    return reply.readBoolean();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean readConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Only the token is sent; any configuration text does not come in this reply,
                    // which holds just the boolean.
                    mRemote.transact(TRANSACTION_readConfig, data, reply, 0);
                    reply.readException();
                    return reply.readBoolean();
                } finally {
                    // Both parcels are recycled on every path, including a throw from transact.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
