/*
 * Lets one process read and set a single boolean consent flag held by another, over binder. A
 * client wraps the service's binder with asInterface and calls through Proxy, which writes the
 * interface token and any argument into a data parcel and sends it with a per-method transaction
 * code. On the serving side, onTransact checks the token, calls the concrete getUserConsent or
 * setUserConsent, and writes a no-exception header before any result. Both sides must use the same
 * codes and the same parcel order.
 */
package com.qti.izat;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * XTSrv's consent interface, in the AIDL form: Stub is the service side, Proxy the client side
 * of another process. In the same process asInterface hands back the Stub itself.
 */
public interface IXTSrv extends IInterface {
    boolean getUserConsent() throws RemoteException;
    void setUserConsent(boolean consent) throws RemoteException;

    public static abstract class Stub extends Binder implements IXTSrv {
        private static final String DESCRIPTOR = "com.qti.izat.IXTSrv";
        /**
         * Codes are matched by number on both sides, so get is FIRST_CALL_TRANSACTION and set is
         * the next one; renumbering one side alone sends calls to the wrong method.
         */
        static final int TRANSACTION_getUserConsent = IBinder.FIRST_CALL_TRANSACTION;
        static final int TRANSACTION_setUserConsent = IBinder.FIRST_CALL_TRANSACTION + 1;

        public Stub() {
            // Registering this object under the descriptor is what lets queryLocalInterface find
            // it, so a same-process asInterface skips parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IXTSrv asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IXTSrv) {
                return (IXTSrv) iin;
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
                case TRANSACTION_getUserConsent:
                    // A parcel whose interface token is not this descriptor is rejected with an
                    // exception before any method runs.
                    data.enforceInterface(DESCRIPTOR);
                    boolean consent = getUserConsent();
                    // The header goes before the boolean because the proxy reads it with
                    // readException first and only then reads the result.
                    reply.writeNoException();
                    reply.writeBoolean(consent);
                    return true;
                case TRANSACTION_setUserConsent:
                    data.enforceInterface(DESCRIPTOR);
                    setUserConsent(data.readBoolean());
                    reply.writeNoException();
                    return true;
                default:
                    // Unknown codes fall to Binder's default handling, which answers the standard
                    // system transactions and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        private static class Proxy implements IXTSrv {
            private final IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            @Override
            public boolean getUserConsent() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flag 0 makes this a two-way call, so the thread blocks until the service has
                    // filled the reply.
                    mRemote.transact(TRANSACTION_getUserConsent, data, reply, 0);
                    // An exception written by the serving side is rethrown here, before the
                    // boolean is read.
                    reply.readException();
                    return reply.readBoolean();
                } finally {
                    // Runs even when transact or readException throws, so both pooled parcels
                    // always go back.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setUserConsent(boolean consent) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeBoolean(consent);
                    mRemote.transact(TRANSACTION_setUserConsent, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
