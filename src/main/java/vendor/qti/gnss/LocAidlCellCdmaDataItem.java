/*
 * Holds one CDMA serving cell record as nine int fields that travel between processes in a parcel.
 * CREATOR builds a new item with every field zero and fills it through readFromParcel, which is
 * how the subscription stub decodes CDMA updates. Writing and reading both tie each field to its
 * place through the size header, so a writer and a reader with different field counts can still
 * exchange items. getStability marks the type as usable across the vendor interface.
 */
package vendor.qti.gnss;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * CDMA serving cell data item; mask tells which fields are valid. Fields travel behind a leading total size, in declaration order.
 */
public class LocAidlCellCdmaDataItem implements Parcelable {
    public int type = 0;
    public int status = 0;
    public int sid = 0;
    public int nid = 0;
    public int bsid = 0;
    public int bslat = 0;
    public int bslong = 0;
    public int timeOffset = 0;
    public int mask = 0;

    @Override
    public final int getStability() {
        // VINTF stability lets the item cross into vendor processes; an item without it would be
        // refused there.
        return Parcelable.PARCELABLE_STABILITY_VINTF;
    }

    @Override
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        // Placeholder for the size, overwritten once the end position is known.
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeInt(this.type);
        _aidl_parcel.writeInt(this.status);
        _aidl_parcel.writeInt(this.sid);
        _aidl_parcel.writeInt(this.nid);
        _aidl_parcel.writeInt(this.bsid);
        _aidl_parcel.writeInt(this.bslat);
        _aidl_parcel.writeInt(this.bslong);
        _aidl_parcel.writeInt(this.timeOffset);
        _aidl_parcel.writeInt(this.mask);
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        // The size counts the size int itself: 4 bytes plus nine 4-byte fields gives 40, so a
        // start at position 8 ends at 48 and 40 is written.
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        // The position returns to the end so that anything written next lands after the item.
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    /** Fields past the size that was written keep their defaults; unknown trailing ones are skipped. */
    public final void readFromParcel(Parcel _aidl_parcel) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        int _aidl_parcelable_size = _aidl_parcel.readInt();
        // Fewer than 4 bytes cannot even cover the size int just read.
        if (_aidl_parcelable_size < 4) {
            throw new BadParcelableException("Parcelable too small");
        }
        // Rejects a size whose end, start plus size, would pass Integer.MAX_VALUE, which would
        // make the final seek wrap.
        if (_aidl_start_pos > Integer.MAX_VALUE - _aidl_parcelable_size) {
            throw new BadParcelableException("Overflow in the size of parcelable");
        }
        try {
            // Each check compares bytes consumed since the start, size int included, with the
            // size: with size 12, type is read at offset 4 and status at 8, and then 12 is not
            // below 12, so reading stops with the remaining fields at 0.
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.type = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.status = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.sid = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.nid = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.bsid = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.bslat = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.bslong = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.timeOffset = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            this.mask = _aidl_parcel.readInt();
        } finally {
            // Runs after an early return too: with size 48 from a writer with two more ints, the
            // position skips the 8 bytes after mask.
            _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
    }

    @Override
    public int describeContents() {
        // Zero, since the item holds only ints and no file descriptors.
        return 0;
    }

    public static final Parcelable.Creator<LocAidlCellCdmaDataItem> CREATOR = new Parcelable.Creator<LocAidlCellCdmaDataItem>() {
        @Override
        public LocAidlCellCdmaDataItem createFromParcel(Parcel _aidl_source) {
            LocAidlCellCdmaDataItem _aidl_out = new LocAidlCellCdmaDataItem();
            _aidl_out.readFromParcel(_aidl_source);
            return _aidl_out;
        }

        @Override
        public LocAidlCellCdmaDataItem[] newArray(int _aidl_size) {
            return new LocAidlCellCdmaDataItem[_aidl_size];
        }
    };
}
