/*
 * Binds the XT extension of the GNSS vendor service and asks it to start. asInterface returns an
 * in-process object when the binder holds one. Otherwise it builds a Proxy and keeps it only if
 * the remote interface chain lists this name. The Proxy then sends init as a request whose reply
 * holds one boolean.
 */
package vendor.qti.gnss.V1_0;

import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Objects;

/**
 * The XT extension of the GNSS vendor service.
 */
public interface ILocHidlXT extends IHwInterface {
    public static final String kInterfaceName = "vendor.qti.gnss@1.0::ILocHidlXT";

    public static ILocHidlXT asInterface(IHwBinder iHwBinder) {
        if (iHwBinder == null) {
            return null;
        }
        IHwInterface localInterface = iHwBinder.queryLocalInterface(kInterfaceName);
        // A local object of this type skips the remote check entirely. Any other binder costs one
        // chain transaction before the caller gets a result.
        if (!(localInterface instanceof ILocHidlXT)) {
            Proxy proxy = new Proxy(iHwBinder);
            try {
                // Returns the proxy on the first matching name. If no name matches, or the query
                // throws RemoteException, the caller gets null instead of an exception.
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
        return (ILocHidlXT) localInterface;
    }

    ArrayList<String> interfaceChain() throws RemoteException;

    boolean init() throws RemoteException;

    public static final class Proxy implements ILocHidlXT {
        private IHwBinder mRemote;

        public Proxy(IHwBinder iHwBinder) {
            Objects.requireNonNull(iHwBinder);
            this.mRemote = iHwBinder;
        }

        public IHwBinder asBinder() {
            return this.mRemote;
        }

        /**
         * Sends the chain query under the base token rather than this interface's token.
         * verifySuccess throws before the reply is read, and the finally releases the reply on
         * both the normal and the failing path.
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
         * Sends code 1 with this interface's token and no arguments. The boolean is read from the
         * reply only after verifySuccess has passed.
         */
        public boolean init() throws RemoteException {
            HwParcel request = new HwParcel();
            request.writeInterfaceToken(kInterfaceName);
            HwParcel reply = new HwParcel();
            try {
                this.mRemote.transact(1, request, reply, 0);
                reply.verifySuccess();
                request.releaseTemporaryStorage();
                return reply.readBool();
            } finally {
                reply.release();
            }
        }
    }
}
