/*
 * Lets a client receive the izat configuration text as a binder object it hosts itself. Stub is
 * the receiving end: onTransact maps transaction 1 onto izatConfigCallback. It also answers the
 * base chain query with this name followed by the base name, so a remote chain check against this
 * name succeeds. queryLocalInterface returns the stub only for the exact descriptor.
 */
package vendor.qti.gnss.V3_0;

import android.os.HwBinder;
import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Takes the izat configuration text from the vendor service; Stub is the client's side.
 */
public interface ILocHidlIzatConfigCallback extends IHwInterface {
    public static final String kInterfaceName = "vendor.qti.gnss@3.0::ILocHidlIzatConfigCallback";

    void izatConfigCallback(String izatConfig) throws RemoteException;

    public static abstract class Stub extends HwBinder implements ILocHidlIzatConfigCallback {
        public IHwBinder asBinder() {
            return this;
        }

        public IHwInterface queryLocalInterface(String descriptor) {
            return kInterfaceName.equals(descriptor) ? this : null;
        }

        /**
         * Both death methods return true without keeping the recipient.
         */
        public boolean linkToDeath(IHwBinder.DeathRecipient recipient, long cookie) {
            return true;
        }

        public boolean unlinkToDeath(IHwBinder.DeathRecipient recipient) {
            return true;
        }

        /**
         * Each handled code checks the interface token before reading any argument, so a call
         * under another token is rejected before the callback runs. An unknown code falls to
         * default, and no reply is sent.
         */
        public void onTransact(int code, HwParcel request, HwParcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case 1:
                    request.enforceInterface(kInterfaceName);
                    izatConfigCallback(request.readString());
                    // The success status is written only after izatConfigCallback returns, so an
                    // exception thrown from the callback skips this reply.
                    reply.writeStatus(HwParcel.STATUS_SUCCESS);
                    reply.send();
                    break;
                case 256067662:
                    request.enforceInterface("android.hidl.base@1.0::IBase");
                    reply.writeStatus(HwParcel.STATUS_SUCCESS);
                    // The chain lists the most derived name first and the base name last, which is
                    // the order the proxies' asInterface loops scan.
                    reply.writeStringVector(new ArrayList<>(Arrays.asList(kInterfaceName,
                            "android.hidl.base@1.0::IBase")));
                    reply.send();
                    break;
                default:
                    break;
            }
        }
    }
}
