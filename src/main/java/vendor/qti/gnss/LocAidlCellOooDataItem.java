/*
 * Carries an out-of-service cell record, status and mask, through a Binder Parcel behind a size
 * header. The writer records its own byte count, and the reader takes only the fields that count
 * covers, then jumps to the declared end. CREATOR fills a default instance through readFromParcel.
 */
package vendor.qti.gnss;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Out-of-service cell data item. Fields travel behind a leading total size, in declaration order.
 */
public class LocAidlCellOooDataItem implements Parcelable {
    /**
     * Both fields default to 0 and keep that value when the sender's size stops before them.
     */
    public int status = 0;
    public int mask = 0;

    @Override
    public final int getStability() {
        return Parcelable.PARCELABLE_STABILITY_VINTF;
    }

    @Override
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        // Slot for the size, rewritten once the end position is known.
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeInt(this.status);
        _aidl_parcel.writeInt(this.mask);
        // Header plus two ints makes the written size 4 + 2 * 4 = 12.
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        // Backpatch the size, then seek to the end so later data follows this object.
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    /** Fields past the size that was written keep their defaults; unknown trailing ones are skipped. */
    public final void readFromParcel(Parcel _aidl_parcel) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        int _aidl_parcelable_size = _aidl_parcel.readInt();
        // The size includes itself, so values below 4 are malformed.
        if (_aidl_parcelable_size < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        // Keeps start + size from overflowing int before it is used as a seek target.
        if (_aidl_start_pos > Integer.MAX_VALUE - _aidl_parcelable_size) {
            throw new BadParcelableException("Overflow in the size of parcelable");
        }
        try {
            // With size 8, status is read, the offset reaches 8 and the method returns with mask
            // left at 0. With size 12, both fields are read.
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.status = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.mask = _aidl_parcel.readInt();
        } finally {
            // Always seeks to the declared end, including after an early return or an exception,
            // so trailing fields from a larger sender are skipped.
            _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<LocAidlCellOooDataItem> CREATOR = new Parcelable.Creator<LocAidlCellOooDataItem>() {
        @Override
        public LocAidlCellOooDataItem createFromParcel(Parcel _aidl_source) {
            LocAidlCellOooDataItem _aidl_out = new LocAidlCellOooDataItem();
            _aidl_out.readFromParcel(_aidl_source);
            return _aidl_out;
        }

        @Override
        public LocAidlCellOooDataItem[] newArray(int _aidl_size) {
            return new LocAidlCellOooDataItem[_aidl_size];
        }
    };
}
