/*
 * Transfers an injected-position status record over a Binder Parcel: two LocAidlTime stamps, a
 * validity byte, five floats for position and uncertainty, and a source byte. writeToParcel writes
 * a 4-byte length slot, the fields in declaration order, then backfills the slot. readFromParcel
 * trusts that length to decide how many fields to read and where the record ends. Adding a field
 * safely means appending it at the end of both methods in the same order.
 */
package vendor.qti.gnss;

import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlSystemStatusInjectedPosition implements Parcelable {
    public vendor.qti.gnss.LocAidlTime mUtcTime = null;
    public vendor.qti.gnss.LocAidlTime mUtcReported = null;
    /**
     * Comes right after the timestamps on the wire, ahead of the floats, so moving it would shift
     * every later field.
     */
    public byte mEpiValidity = 0;
    public float mEpiLat = 0.0f;
    public float mEpiLon = 0.0f;
    public float mEpiAlt = 0.0f;
    public float mEpiHepe = 0.0f;
    public float mEpiAltUnc = 0.0f;
    public byte mEpiSrc = 0;

    public static final Creator<LocAidlSystemStatusInjectedPosition> CREATOR = new Creator<LocAidlSystemStatusInjectedPosition>() {
        @Override
        public LocAidlSystemStatusInjectedPosition createFromParcel(Parcel _aidl_source) {
            LocAidlSystemStatusInjectedPosition _aidl_out = new LocAidlSystemStatusInjectedPosition();
            _aidl_out.readFromParcel(_aidl_source);
            return _aidl_out;
        }

        @Override
        public LocAidlSystemStatusInjectedPosition[] newArray(int _aidl_size) {
            return new LocAidlSystemStatusInjectedPosition[_aidl_size];
        }
    };

    @Override
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        // Offset of the length slot that is backfilled below.
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        // Placeholder for the size, patched in once all fields are written
        _aidl_parcel.writeInt(0);
        _aidl_parcel.writeTypedObject(mUtcTime, _aidl_flag);
        _aidl_parcel.writeTypedObject(mUtcReported, _aidl_flag);
        _aidl_parcel.writeByte(mEpiValidity);
        _aidl_parcel.writeFloat(mEpiLat);
        _aidl_parcel.writeFloat(mEpiLon);
        _aidl_parcel.writeFloat(mEpiAlt);
        _aidl_parcel.writeFloat(mEpiHepe);
        _aidl_parcel.writeFloat(mEpiAltUnc);
        // The final field. Any new field must follow it here and in readFromParcel.
        _aidl_parcel.writeByte(mEpiSrc);
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        // The length is end minus start, so it includes the 4-byte slot itself, which is why
        // readers compare it against bytes consumed from the same start.
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public final void readFromParcel(Parcel _aidl_parcel) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        int _aidl_parcelable_size = _aidl_parcel.readInt();
        try {
            // A length under 4 cannot even cover the slot, so the record is refused.
            if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
            // Readers built for fewer fields are fine: if the record ends here, both timestamps
            // stay null and all scalars keep their zero defaults.
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mUtcTime = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mUtcReported = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mEpiValidity = _aidl_parcel.readByte();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mEpiLat = _aidl_parcel.readFloat();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mEpiLon = _aidl_parcel.readFloat();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mEpiAlt = _aidl_parcel.readFloat();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mEpiHepe = _aidl_parcel.readFloat();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            mEpiAltUnc = _aidl_parcel.readFloat();
            if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
            // A record that ends after mEpiAltUnc leaves mEpiSrc at 0 rather than reading bytes
            // from the next value.
            mEpiSrc = _aidl_parcel.readByte();
        } finally {
            // Checked before the seek so that start plus size cannot overflow an int.
            if (_aidl_start_pos > Integer.MAX_VALUE - _aidl_parcelable_size) {
                throw new android.os.BadParcelableException("Overflow in the size of parcelable");
            }
            // Lands exactly at the record's end whether the reader stopped early, read everything,
            // or the record carried extra trailing fields.
            _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
        }
    }

    @Override
    public int describeContents() {
        int _mask = 0;
        // ORs in each nested object's flags; a null stamp contributes nothing.
        _mask |= describeContents(mUtcTime);
        _mask |= describeContents(mUtcReported);
        return _mask;
    }

    /**
     * Returns 0 for null or a non-Parcelable value, otherwise that object's own flags.
     */
    private int describeContents(Object _v) {
        if (_v == null) return 0;
        if (_v instanceof Parcelable) {
            return ((Parcelable) _v).describeContents();
        }
        return 0;
    }

    @Override
    public final int getStability() {
        // Marks the type as VINTF-stable, so its wire layout must remain readable by both sides of
        // the interface.
        return android.os.Parcelable.PARCELABLE_STABILITY_VINTF;
    }
}
