/*
 * Carries a radio type, an operator name and mcc/mnc through a Binder Parcel behind a size header.
 * Because name is a string, the byte count varies with its length, so readers must rely on the
 * header rather than a fixed size. The reader takes the fields in write order until the declared
 * size is used up, then seeks to its end. CREATOR fills a default instance through readFromParcel.
 */
package vendor.qti.gnss;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * RIL service info data item: radio type and the network operator. Fields travel behind a leading total size, in declaration order.
 */
public class LocAidlRilServiceInfoDataItem implements Parcelable {
    public int type = 0;
    /**
     * Starts as null, and a reader keeps null if the sender's size ends before it.
     */
    public String name;
    public int mcc = 0;
    public int mnc = 0;

    @Override
    public final int getStability() {
        return Parcelable.PARCELABLE_STABILITY_VINTF;
    }

    @Override
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        // Placeholder, later replaced by the byte count.
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeInt(this.type);
        _aidl_parcel.writeString(this.name);
        _aidl_parcel.writeInt(this.mcc);
        _aidl_parcel.writeInt(this.mnc);
        // The end depends on how many bytes writeString used for name, so the size is measured
        // rather than computed from a fixed layout.
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        // Patch the measured size, then return to the end for whatever the caller writes next.
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    /** Fields past the size that was written keep their defaults; unknown trailing ones are skipped. */
    public final void readFromParcel(Parcel _aidl_parcel) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        int _aidl_parcelable_size = _aidl_parcel.readInt();
        // The header counts its own 4 bytes, so a smaller size is malformed.
        if (_aidl_parcelable_size < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        // Rejects sizes that would make start + size overflow int in the finally seek.
        if (_aidl_start_pos > Integer.MAX_VALUE - _aidl_parcelable_size) {
            throw new BadParcelableException("Overflow in the size of parcelable");
        }
        try {
            // If the size covers only type and name, the check before mcc sees the consumed bytes
            // reach the size and returns, leaving mcc and mnc at 0.
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.type = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.name = _aidl_parcel.readString();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.mcc = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.mnc = _aidl_parcel.readInt();
        } finally {
            // Seeks to the declared end on every exit path, keeping the parcel aligned even if the
            // string read consumed fewer or more bytes than expected.
            _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LocAidlRilServiceInfoDataItem> CREATOR = new Parcelable.Creator<LocAidlRilServiceInfoDataItem>() {
        @Override
        public LocAidlRilServiceInfoDataItem createFromParcel(Parcel _aidl_source) {
            LocAidlRilServiceInfoDataItem _aidl_out = new LocAidlRilServiceInfoDataItem();
            _aidl_out.readFromParcel(_aidl_source);
            return _aidl_out;
        }

        @Override
        public LocAidlRilServiceInfoDataItem[] newArray(int _aidl_size) {
            return new LocAidlRilServiceInfoDataItem[_aidl_size];
        }
    };
}
