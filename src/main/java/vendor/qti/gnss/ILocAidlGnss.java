/*
 * Gives clients the two extension interfaces of the vendor GNSS service, configuration and
 * subscription, over binder. Neither call sends arguments: the proxy writes only the interface
 * token, and the reply carries a no-exception header followed by a strong binder reference. The
 * client turns that binder into a usable object with the extension interface's own asInterface. A
 * null extension on the serving side reaches the client as null, since a null binder is written
 * and asInterface returns null for it.
 */
package vendor.qti.gnss;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * The GNSS vendor service: hands out its extension interfaces.
 */
public interface ILocAidlGnss extends IInterface {
    /**
     * Public so the same string serves as the token the proxy writes, the token onTransact
     * enforces, and the key for queryLocalInterface.
     */
    public static final String DESCRIPTOR = "vendor.qti.gnss.ILocAidlGnss";

    ILocAidlIzatConfig getExtensionLocAidlIzatConfig() throws RemoteException;
    ILocAidlIzatSubscription getExtensionLocAidlIzatSubscription() throws RemoteException;

    public static abstract class Stub extends Binder implements ILocAidlGnss {
        /**
         * Config is FIRST_CALL_TRANSACTION and subscription the next code; the serving side must
         * use the same numbering.
         */
        static final int TRANSACTION_getExtensionLocAidlIzatConfig = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getExtensionLocAidlIzatSubscription = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ILocAidlGnss asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILocAidlGnss) {
                return (ILocAidlGnss) iin;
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
                case TRANSACTION_getExtensionLocAidlIzatConfig: {
                    // Rejects a parcel whose interface token does not match the descriptor, before
                    // the extension is fetched.
                    data.enforceInterface(DESCRIPTOR);
                    ILocAidlIzatConfig _result = getExtensionLocAidlIzatConfig();
                    reply.writeNoException();
                    // The extension's binder is written, or null when the method returns null, so
                    // the client can talk to that object directly.
                    reply.writeStrongInterface(_result);
                    return true;
                }
                case TRANSACTION_getExtensionLocAidlIzatSubscription: {
                    data.enforceInterface(DESCRIPTOR);
                    ILocAidlIzatSubscription _result = getExtensionLocAidlIzatSubscription();
                    reply.writeNoException();
                    reply.writeStrongInterface(_result);
                    return true;
                }
                default:
                    // Codes other than the two above go to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILocAidlGnss {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public ILocAidlIzatConfig getExtensionLocAidlIzatConfig() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 waits for the reply, which holds the extension's binder.
                    mRemote.transact(TRANSACTION_getExtensionLocAidlIzatConfig, data, reply, 0);
                    reply.readException();
                    // If the binder lives in this process the local object itself comes back;
                    // otherwise a proxy for it does.
                    return ILocAidlIzatConfig.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public ILocAidlIzatSubscription getExtensionLocAidlIzatSubscription() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getExtensionLocAidlIzatSubscription, data, reply, 0);
                    reply.readException();
                    // Same path as the config getter, but decoded as the subscription interface;
                    // decoding with the wrong Stub would give a proxy of the wrong type.
                    return ILocAidlIzatSubscription.Stub.asInterface(reply.readStrongBinder());
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
