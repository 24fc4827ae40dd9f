/*
 * Declares the 1.0 calls that push radio and cell data to the GNSS vendor service, and the data
 * items those calls carry. asInterface turns a binder into this type: an in-process object is
 * returned as is, and any other binder is wrapped in the 1.1 proxy, which is kept only if the
 * remote interface chain names this version. Each data item flattens its public fields into an
 * HwParcel through writeToParcel. Nothing here reads an item back, so the field order in each
 * writer is the whole wire format.
 */
package vendor.qti.gnss.V1_0;

import android.os.HwParcel;
import android.os.IHwBinder;
import android.os.IHwInterface;
import android.os.RemoteException;

/**
 * The OS agent subscription of the 1.0 GNSS vendor service. The 1.1 proxy sends these calls with
 * this version's token, so it serves 1.0 services too.
 */
public interface ILocHidlIzatSubscription extends IHwInterface {
    public static final String kInterfaceName = "vendor.qti.gnss@1.0::ILocHidlIzatSubscription";

    /**
     * Returns null in three cases: a null binder, a remote whose chain lacks this name, or a chain
     * query that fails with RemoteException. A local hit costs no transaction, while the remote
     * path costs one chain query.
     */
    public static ILocHidlIzatSubscription asInterface(IHwBinder iHwBinder) {
        if (iHwBinder == null) {
            return null;
        }
        IHwInterface localInterface = iHwBinder.queryLocalInterface(kInterfaceName);
        if (localInterface instanceof ILocHidlIzatSubscription) {
            return (ILocHidlIzatSubscription) localInterface;
        }
        // The 1.1 proxy can be returned from here because this method is typed to the 1.0
        // interface, so that proxy must implement it as well.
        vendor.qti.gnss.V1_1.ILocHidlIzatSubscription.Proxy proxy =
                new vendor.qti.gnss.V1_1.ILocHidlIzatSubscription.Proxy(iHwBinder);
        try {
            // Uses contains rather than a check of the first entry, so a service whose chain
            // starts at a later version still passes as long as it lists the 1.0 name.
            return proxy.interfaceChain().contains(kInterfaceName) ? proxy : null;
        } catch (RemoteException e) {
            return null;
        }
    }

    void serviceinfoUpdate(RilServiceInfoDataItem dataItem) throws RemoteException;
    void cellLteUpdate(CellLteDataItem dataItem) throws RemoteException;
    void cellGwUpdate(CellGwDataItem dataItem) throws RemoteException;
    void cellCdmaUpdate(CellCdmaDataItem dataItem) throws RemoteException;
    void cellOooUpdate(CellOooDataItem dataItem) throws RemoteException;
    void serviceStateUpdate(ServiceStateDataItem dataItem) throws RemoteException;

    /**
     * Writes type, name, mcc and mnc in that order, and the receiver must read them in the same
     * order or every field shifts. name starts as an empty string, not null, so a fresh item
     * writes an empty string.
     */
    public static final class RilServiceInfoDataItem {
        public int type = 0;
        public String name = new String();
        public int mcc = 0;
        public int mnc = 0;

        public final void writeToParcel(HwParcel parcel) {
            parcel.writeInt32(type);
            parcel.writeString(name);
            parcel.writeInt32(mcc);
            parcel.writeInt32(mnc);
        }
    }

    /**
     * A default item writes eight int32 zeros, with mask last.
     */
    public static final class CellLteDataItem {
        public int type = 0;
        public int status = 0;
        public int mcc = 0;
        public int mnc = 0;
        public int cid = 0;
        public int pci = 0;
        public int tac = 0;
        public int mask = 0;

        public final void writeToParcel(HwParcel parcel) {
            parcel.writeInt32(type);
            parcel.writeInt32(status);
            parcel.writeInt32(mcc);
            parcel.writeInt32(mnc);
            parcel.writeInt32(cid);
            parcel.writeInt32(pci);
            parcel.writeInt32(tac);
            parcel.writeInt32(mask);
        }
    }

    /**
     * Writes seven int32 values in declared order, with lac before cid.
     */
    public static final class CellGwDataItem {
        public int type = 0;
        public int status = 0;
        public int mcc = 0;
        public int mnc = 0;
        public int lac = 0;
        public int cid = 0;
        public int mask = 0;

        public final void writeToParcel(HwParcel parcel) {
            parcel.writeInt32(type);
            parcel.writeInt32(status);
            parcel.writeInt32(mcc);
            parcel.writeInt32(mnc);
            parcel.writeInt32(lac);
            parcel.writeInt32(cid);
            parcel.writeInt32(mask);
        }
    }

    /**
     * Writes nine int32 values, the most of any item here, ending with timeOffset and then mask.
     */
    public static final class CellCdmaDataItem {
        public int type = 0;
        public int status = 0;
        public int sid = 0;
        public int nid = 0;
        public int bsid = 0;
        public int bslat = 0;
        public int bslong = 0;
        public int timeOffset = 0;
        public int mask = 0;

        public final void writeToParcel(HwParcel parcel) {
            parcel.writeInt32(type);
            parcel.writeInt32(status);
            parcel.writeInt32(sid);
            parcel.writeInt32(nid);
            parcel.writeInt32(bsid);
            parcel.writeInt32(bslat);
            parcel.writeInt32(bslong);
            parcel.writeInt32(timeOffset);
            parcel.writeInt32(mask);
        }
    }

    /**
     * Writes only two int32 values, status then mask; unlike the other cell items it has no type
     * field.
     */
    public static final class CellOooDataItem {
        public int status = 0;
        public int mask = 0;

        public final void writeToParcel(HwParcel parcel) {
            parcel.writeInt32(status);
            parcel.writeInt32(mask);
        }
    }

    /**
     * Writes a single int32, so its whole wire form is four bytes of status.
     */
    public static final class ServiceStateDataItem {
        public int status = 0;

        public final void writeToParcel(HwParcel parcel) {
            parcel.writeInt32(status);
        }
    }
}
