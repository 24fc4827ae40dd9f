/*
 * Carries a status record of a mask, per-constellation ages and validity values, and two
 * LocAidlTime timestamps across a Binder parcel. writeToParcel emits a 4-byte size header and then
 * the fields in a fixed order. readFromParcel consumes the same order but stops at the declared
 * size, so a shorter payload leaves later fields at their defaults and a longer one has its extra
 * bytes skipped. CREATOR fills a fresh instance through readFromParcel, and describeContents
 * merges the flags of the two timestamps.
 */
package vendor.qti.gnss;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlSystemStatusXtra implements Parcelable {
    public byte mXtraValidMask = 0;
    public LocAidlTime mUtcTime;
    public int mGpsXtraAge = 0;
    public int mGloXtraAge = 0;
    public int mBdsXtraAge = 0;
    public int mGalXtraAge = 0;
    public int mQzssXtraAge = 0;
    public int mGpsXtraValid = 0;
    public int mGloXtraValid = 0;
    public long mBdsXtraValid = 0;
    public long mGalXtraValid = 0;
    public byte mQzssXtraValid = 0;
    public LocAidlTime mUtcReported;

    @Override
    public final int getStability() {
        // VINTF stability lets this type cross the vendor interface boundary.
        return Parcelable.PARCELABLE_STABILITY_VINTF;
    }

    @Override
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        // The start position is kept so the placeholder int written next can be overwritten with
        // the real byte size once every field is out.
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        _aidl_parcel.writeInt(0);
        // Both timestamps go first, then the mask, ages and validity values; this differs from
        // declaration order, and readFromParcel must follow it exactly.
        _aidl_parcel.writeTypedObject(this.mUtcTime, _aidl_flag);
        _aidl_parcel.writeTypedObject(this.mUtcReported, _aidl_flag);
        _aidl_parcel.writeByte(this.mXtraValidMask);
        _aidl_parcel.writeInt(this.mGpsXtraAge);
        _aidl_parcel.writeInt(this.mGloXtraAge);
        _aidl_parcel.writeInt(this.mBdsXtraAge);
        _aidl_parcel.writeInt(this.mGalXtraAge);
        _aidl_parcel.writeInt(this.mQzssXtraAge);
        _aidl_parcel.writeInt(this.mGpsXtraValid);
        _aidl_parcel.writeInt(this.mGloXtraValid);
        // These two validity values go out as 8-byte longs while the others are ints or single
        // bytes, so the reader must use readLong here to stay aligned.
        _aidl_parcel.writeLong(this.mBdsXtraValid);
        _aidl_parcel.writeLong(this.mGalXtraValid);
        _aidl_parcel.writeByte(this.mQzssXtraValid);
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        // Back-patch the header: a start of 100 and an end of 164 store 64, a size that counts the
        // 4-byte header itself; the position then returns to the end so later writes append.
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public final void readFromParcel(Parcel _aidl_parcel) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        int _aidl_parcelable_size = _aidl_parcel.readInt();
        try {
            // A valid size must at least cover its own 4-byte header; anything smaller reaches the
            // too-small exception below.
            if (_aidl_parcelable_size >= 4) {
                // Each field is read only while the bytes consumed since the start stay below the
                // declared size, so a payload that ends right after mUtcReported leaves the mask,
                // ages and validity fields at their defaults.
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mUtcTime = (LocAidlTime) _aidl_parcel.readTypedObject(LocAidlTime.CREATOR);
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mUtcReported = (LocAidlTime) _aidl_parcel.readTypedObject(LocAidlTime.CREATOR);
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mXtraValidMask = _aidl_parcel.readByte();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mGpsXtraAge = _aidl_parcel.readInt();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mGloXtraAge = _aidl_parcel.readInt();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mBdsXtraAge = _aidl_parcel.readInt();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mGalXtraAge = _aidl_parcel.readInt();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mQzssXtraAge = _aidl_parcel.readInt();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mGpsXtraValid = _aidl_parcel.readInt();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mGloXtraValid = _aidl_parcel.readInt();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mBdsXtraValid = _aidl_parcel.readLong();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mGalXtraValid = _aidl_parcel.readLong();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.mQzssXtraValid = _aidl_parcel.readByte();
                }
                // Seeking to start plus size, rather than keeping the current position, skips
                // trailing bytes this class does not read; the comparison stops the sum from
                // wrapping past Integer.MAX_VALUE.
                if (_aidl_start_pos <= Integer.MAX_VALUE - _aidl_parcelable_size) {
                    _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
                    return;
                }
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            throw new BadParcelableException("Parcelable too small");
        } catch (Throwable e) {
            // On any failure, including the too-small case thrown above, the position still moves
            // past the declared record before rethrowing, so the caller's parcel is not left
            // mid-record.
            if (_aidl_start_pos <= Integer.MAX_VALUE - _aidl_parcelable_size) {
                _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
                throw e;
            }
            throw new BadParcelableException("Overflow in the size of parcelable");
        }
    }

    @Override
    public int describeContents() {
        // Only the nested timestamps can carry descriptor flags; they are merged with bitwise OR.
        int _mask = describeContents(this.mUtcTime) | 0;
        return describeContents(this.mUtcReported) | _mask;
    }

    private int describeContents(Object _v) {
        if (_v == null) {
            return 0;
        }
        if (_v instanceof Parcelable) {
            return ((Parcelable) _v).describeContents();
        }
        return 0;
    }

    public static final Parcelable.Creator<LocAidlSystemStatusXtra> CREATOR = new Parcelable.Creator<LocAidlSystemStatusXtra>() {

        @Override
        public LocAidlSystemStatusXtra createFromParcel(Parcel _aidl_source) {
            // Reading into a default-constructed instance means a timestamp absent from the
            // payload stays null.
            LocAidlSystemStatusXtra _aidl_out = new LocAidlSystemStatusXtra();
            _aidl_out.readFromParcel(_aidl_source);
            return _aidl_out;
        }

        @Override
        public LocAidlSystemStatusXtra[] newArray(int _aidl_size) {
            return new LocAidlSystemStatusXtra[_aidl_size];
        }
    };
}
