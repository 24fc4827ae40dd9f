/*
 * Lets the vendor service hand the izat configuration text to a client object that it reached
 * through a binder. The client supplies an object extending Stub; incoming transactions reach its
 * onTransact, which checks the token, decodes any string argument and calls the matching method.
 * getInterfaceVersion and getInterfaceHash let either side ask which interface revision an
 * implementation carries. The three methods use three consecutive transaction codes, which caller
 * and receiver must number alike.
 */
package vendor.qti.gnss;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Takes the izat configuration text from the vendor service.
 */
public interface ILocAidlIzatConfigCallback extends IInterface {
    /**
     * The token both sides write and check, and the key under which a Stub registers itself.
     */
    public static final String DESCRIPTOR = "vendor.qti.gnss.ILocAidlIzatConfigCallback";

    void izatConfigCallback(String izatConfig) throws RemoteException;
    int getInterfaceVersion() throws RemoteException;
    String getInterfaceHash() throws RemoteException;

    public static abstract class Stub extends Binder implements ILocAidlIzatConfigCallback {
        /**
         * The config text, version and hash calls are FIRST_CALL_TRANSACTION through two past it,
         * in that order.
         */
        static final int TRANSACTION_izatConfigCallback = IBinder.FIRST_CALL_TRANSACTION + 0;
        static final int TRANSACTION_getInterfaceVersion = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_getInterfaceHash = IBinder.FIRST_CALL_TRANSACTION + 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /**
         * Used on the receiving side of init to turn the passed binder into a callback; null gives
         * null.
         */
        public static ILocAidlIzatConfigCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILocAidlIzatConfigCallback) {
                return (ILocAidlIzatConfigCallback) iin;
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
                case TRANSACTION_izatConfigCallback: {
                    data.enforceInterface(DESCRIPTOR);
                    // readString returns null when the sender wrote a null string, so the callback
                    // must accept null text.
                    izatConfigCallback(data.readString());
                    // izatConfigCallback has no result, so the reply carries only the header that
                    // the proxy checks.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getInterfaceVersion: {
                    data.enforceInterface(DESCRIPTOR);
                    int _result = getInterfaceVersion();
                    reply.writeNoException();
                    // The version int follows the header, matching readInt after readException in
                    // the proxy.
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getInterfaceHash: {
                    data.enforceInterface(DESCRIPTOR);
                    String _result = getInterfaceHash();
                    reply.writeNoException();
                    // The hash string follows the header and may be null if the implementation
                    // returns null.
                    reply.writeString(_result);
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements ILocAidlIzatConfigCallback {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public void izatConfigCallback(String izatConfig) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The text is written as a single string after the token, matching the single
                    // readString in onTransact.
                    data.writeString(izatConfig);
                    // Flag 0 makes the caller wait until the callback's onTransact has finished,
                    // even though nothing is returned.
                    mRemote.transact(TRANSACTION_izatConfigCallback, data, reply, 0);
                    // An exception thrown inside the callback and written to the reply is rethrown
                    // to the caller here.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getInterfaceVersion() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getInterfaceVersion, data, reply, 0);
                    reply.readException();
                    // Read only after readException, since the header comes first in the reply.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public String getInterfaceHash() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getInterfaceHash, data, reply, 0);
                    reply.readException();
                    // A null hash written by the receiver comes back as null here.
                    return reply.readString();
                } finally {
                    // Recycled in finally so that a failed transact does not leak the parcels.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
