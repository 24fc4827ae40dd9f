package vendor.qti.gnss.V1_0;

import android.os.IHwInterface;
import android.os.RemoteException;

import java.util.ArrayList;

/**
 * The 1.0 GNSS vendor service: its izat subscription and XT extensions. The proxies of the later
 * versions carry these calls.
 */
public interface ILocHidlGnss extends IHwInterface {
    public static final String kInterfaceName = "vendor.qti.gnss@1.0::ILocHidlGnss";

    ArrayList<String> interfaceChain() throws RemoteException;

    ILocHidlIzatSubscription getExtensionLocHidlIzatSubscription() throws RemoteException;

    ILocHidlXT getExtensionLocHidlXT() throws RemoteException;
}
