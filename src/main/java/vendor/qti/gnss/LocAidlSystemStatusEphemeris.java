/*
 * Moves a status record through a Binder Parcel, in the same size-prefixed layout as the position
 * records: two LocAidlTime stamps, then two int, two long and one byte value. writeToParcel
 * reserves a size slot, writes the fields and patches the slot. readFromParcel reads fields only
 * while the stated size allows, then jumps to the stated end. A reader and a writer that agree on
 * the leading fields can exchange records even when one side has more fields.
 */
package vendor.qti.gnss;

import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlSystemStatusEphemeris implements Parcelable {
    public vendor.qti.gnss.LocAidlTime mUtcTime = null;
    public vendor.qti.gnss.LocAidlTime mUtcReported = null;
    public int mGpsEpheValid = 0;
    public int mGloEpheValid = 0;
    public long mBdsEpheValid = 0L;
    public long mGalEpheValid = 0L;
    public byte mQzssEpheValid = 0;

    public static final Creator<LocAidlSystemStatusEphemeris> CREATOR = new Creator<LocAidlSystemStatusEphemeris>() {
        @Override
        public LocAidlSystemStatusEphemeris createFromParcel(Parcel _aidl_source) {
            LocAidlSystemStatusEphemeris _aidl_out = new LocAidlSystemStatusEphemeris();
            _aidl_out.readFromParcel(_aidl_source);
            return _aidl_out;
        }

        @Override
        public LocAidlSystemStatusEphemeris[] newArray(int _aidl_size) {
            return new LocAidlSystemStatusEphemeris[_aidl_size];
        }
    };

    @Override
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        // Start offset, needed both for patching the size slot and for measuring the record's
        // length.
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        // Placeholder for the size, patched in once all fields are written
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeTypedObject(mUtcTime, _aidl_flag);
        _aidl_parcel.writeTypedObject(mUtcReported, _aidl_flag);
        _aidl_parcel.writeInt(mGpsEpheValid);
        _aidl_parcel.writeInt(mGloEpheValid);
        _aidl_parcel.writeLong(mBdsEpheValid);
        _aidl_parcel.writeLong(mGalEpheValid);
        // Written last, so a reader that predates this field stops at its size guard and never
        // reads into the next record.
        _aidl_parcel.writeByte(mQzssEpheValid);
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        // Rewinds to the reserved slot, writes the real length, then returns to the end so later
        // writes append after this record.
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public final void readFromParcel(Parcel _aidl_parcel) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        int _aidl_parcelable_size = _aidl_parcel.readInt();
        try {
            // Rejects a prefix too small to cover even itself.
            if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
            // For example, a record whose size ends right after mGloEpheValid returns here before
            // reading the longs, leaving both at 0L and the byte at 0.
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mUtcTime = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mUtcReported = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mGpsEpheValid = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mGloEpheValid = _aidl_parcel.readInt();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mBdsEpheValid = _aidl_parcel.readLong();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mGalEpheValid = _aidl_parcel.readLong();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mQzssEpheValid = _aidl_parcel.readByte();
        } finally {
            // A size that would push start plus size past Integer.MAX_VALUE is reported instead of
            // seeking to a wrapped, negative offset.
            if (_aidl_start_pos > Integer.MAX_VALUE - _aidl_parcelable_size) {
                throw new android.os.BadParcelableException("Overflow in the size of parcelable");
            }
            // Runs on every exit, early return included, so the parcel always ends up just past
            // this record.
            _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
    }

    @Override
    public int describeContents() {
        int _mask = 0;
        // Only the two nested objects can carry flags; the numeric fields add none.
        _mask |= describeContents(mUtcTime);
        _mask |= describeContents(mUtcReported);
        return _mask;
    }

    private int describeContents(Object _v) {
        if (_v == null) return 0;
        if (_v instanceof Parcelable) {
            return ((Parcelable) _v).describeContents();
        }
        return 0;
    }

    @Override
    public final int getStability() {
        // Declares the stable VINTF level, so the field order above is a fixed wire layout that
        // both sides of the interface depend on.
        return android.os.Parcelable.PARCELABLE_STABILITY_VINTF;
    }
}
