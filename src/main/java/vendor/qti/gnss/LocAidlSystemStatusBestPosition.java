/*
 * Carries a best-position status record across a Binder Parcel: two LocAidlTime stamps, then five
 * floats for latitude, longitude, altitude and their uncertainties. writeToParcel emits a
 * size-prefixed record and readFromParcel consumes one, so both must list the fields in the same
 * order. CREATOR builds an empty instance and fills it through readFromParcel. describeContents
 * merges the flags of the two nested time objects.
 */
package vendor.qti.gnss;

import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlSystemStatusBestPosition implements Parcelable {
    /**
     * Either timestamp may stay null. writeTypedObject then writes only a null marker, and reading
     * that record gives null back.
     */
    public vendor.qti.gnss.LocAidlTime mUtcTime = null;
    public vendor.qti.gnss.LocAidlTime mUtcReported = null;
    public float mBestLat = 0.0f;
    public float mBestLon = 0.0f;
    public float mBestAlt = 0.0f;
    public float mBestHepe = 0.0f;
    public float mBestAltUnc = 0.0f;

    public static final Creator<LocAidlSystemStatusBestPosition> CREATOR = new Creator<LocAidlSystemStatusBestPosition>() {
        @Override
        public LocAidlSystemStatusBestPosition createFromParcel(Parcel _aidl_source) {
            LocAidlSystemStatusBestPosition _aidl_out = new LocAidlSystemStatusBestPosition();
            _aidl_out.readFromParcel(_aidl_source);
            return _aidl_out;
        }

        @Override
        public LocAidlSystemStatusBestPosition[] newArray(int _aidl_size) {
            return new LocAidlSystemStatusBestPosition[_aidl_size];
        }
    };

    @Override
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        // Remembered so the size slot at this offset can be overwritten once the end of the record
        // is known.
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        // Placeholder for the size, patched in once all fields are written
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeTypedObject(mUtcTime, _aidl_flag);
        _aidl_parcel.writeTypedObject(mUtcReported, _aidl_flag);
        _aidl_parcel.writeFloat(mBestLat);
        _aidl_parcel.writeFloat(mBestLon);
        _aidl_parcel.writeFloat(mBestAlt);
        _aidl_parcel.writeFloat(mBestHepe);
        _aidl_parcel.writeFloat(mBestAltUnc);
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        // The stored size counts the prefix as well. With both timestamps null it is 4 for the
        // size, 4 for each null marker and 20 for the five floats, so 32 bytes.
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public final void readFromParcel(Parcel _aidl_parcel) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        int _aidl_parcelable_size = _aidl_parcel.readInt();
        try {
            // Every real record holds at least its own 4-byte size prefix, so a smaller value
            // means corrupt data; the finally block still runs before the exception leaves.
            if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
            // Each read is gated on the bytes consumed so far. A shorter record from a writer with
            // fewer fields stops early, and the remaining fields keep their defaults.
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mUtcTime = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mUtcReported = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mBestLat = _aidl_parcel.readFloat();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mBestLon = _aidl_parcel.readFloat();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mBestAlt = _aidl_parcel.readFloat();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mBestHepe = _aidl_parcel.readFloat();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mBestAltUnc = _aidl_parcel.readFloat();
        } finally {
            // Keeps the start-plus-size addition below from wrapping past Integer.MAX_VALUE when
            // the size prefix is huge.
            if (_aidl_start_pos > Integer.MAX_VALUE - _aidl_parcelable_size) {
                throw new android.os.BadParcelableException("Overflow in the size of parcelable");
            }
            // Seeking to the recorded end skips trailing fields this reader does not know, so
            // whatever follows in the parcel is read from the right offset.
            _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
    }

    @Override
    public int describeContents() {
        int _mask = 0;
        // A null timestamp adds no flags.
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
        return android.os.Parcelable.PARCELABLE_STABILITY_VINTF;
    }
}
