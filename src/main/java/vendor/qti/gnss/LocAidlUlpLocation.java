/*
 * Moves a location record through a Binder parcel: a nested LocAidlLocation, source and mask ints,
 * a raw byte array, an indoor flag, a floor number and two strings. writeToParcel frames the
 * fields with a back-patched 4-byte size header. readFromParcel reads them back in the same order
 * under that size bound, and CREATOR pairs a fresh instance with readFromParcel.
 */
package vendor.qti.gnss;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlUlpLocation implements Parcelable {
    public LocAidlLocation gpsLocation;
    public String map_index;
    public String map_url;
    public int position_source = 0;
    public byte[] raw_data;
    public int tech_mask = 0;
    public boolean is_indoor = false;
    public float floor_number = 0.0f;

    @Override
    public final int getStability() {
        return Parcelable.PARCELABLE_STABILITY_VINTF;
    }

    @Override
    public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
        // The leading zero is a placeholder for the record size, filled in once the end position
        // is known.
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        _aidl_parcel.writeInt(0);
        // The wire order here ends with map_url before map_index, the reverse of their
        // declaration, and readFromParcel mirrors it field for field.
        _aidl_parcel.writeTypedObject(this.gpsLocation, _aidl_flag);
        _aidl_parcel.writeInt(this.position_source);
        _aidl_parcel.writeInt(this.tech_mask);
        _aidl_parcel.writeByteArray(this.raw_data);
        _aidl_parcel.writeBoolean(this.is_indoor);
        _aidl_parcel.writeFloat(this.floor_number);
        _aidl_parcel.writeString(this.map_url);
        _aidl_parcel.writeString(this.map_index);
        int _aidl_end_pos = _aidl_parcel.dataPosition();
        _aidl_parcel.setDataPosition(_aidl_start_pos);
        // The size includes the header: a record starting at 40 and ending at 120 stores 80.
        _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
        _aidl_parcel.setDataPosition(_aidl_end_pos);
    }

    public final void readFromParcel(Parcel _aidl_parcel) {
        int _aidl_start_pos = _aidl_parcel.dataPosition();
        int _aidl_parcelable_size = _aidl_parcel.readInt();
        try {
            // Below 4 the header cannot even cover itself, so the record is rejected through the
            // exception further down.
            if (_aidl_parcelable_size >= 4) {
                // Each guard stops reading once the declared size is consumed, so a payload ending
                // after tech_mask leaves raw_data, map_url and map_index null, is_indoor false and
                // floor_number 0.0.
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.gpsLocation = (LocAidlLocation) _aidl_parcel.readTypedObject(LocAidlLocation.CREATOR);
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.position_source = _aidl_parcel.readInt();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.tech_mask = _aidl_parcel.readInt();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.raw_data = _aidl_parcel.createByteArray();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.is_indoor = _aidl_parcel.readBoolean();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.floor_number = _aidl_parcel.readFloat();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.map_url = _aidl_parcel.readString();
                }
                if (_aidl_parcel.dataPosition() - _aidl_start_pos < _aidl_parcelable_size) {
                    this.map_index = _aidl_parcel.readString();
                }
                // Seeking to start plus size skips trailing bytes not read here; the comparison
                // rejects a size whose sum with the start would overflow an int.
                if (_aidl_start_pos <= Integer.MAX_VALUE - _aidl_parcelable_size) {
                    _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
                    return;
                }
                throw new BadParcelableException("Overflow in the size of parcelable");
            }
            throw new BadParcelableException("Parcelable too small");
        } catch (Throwable e) {
            // The catch still repositions past the record before rethrowing, so one bad record
            // does not strand the parcel mid-record.
            if (_aidl_start_pos <= Integer.MAX_VALUE - _aidl_parcelable_size) {
                _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
                throw e;
            }
            throw new BadParcelableException("Overflow in the size of parcelable");
        }
    }

    @Override
    public int describeContents() {
        // Strings, the byte array and primitives carry no descriptor flags, so only the nested
        // location is consulted.
        int _mask = 0 | describeContents(this.gpsLocation);
        return _mask;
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

    public static final Parcelable.Creator<LocAidlUlpLocation> CREATOR = new Parcelable.Creator<LocAidlUlpLocation>() {

        @Override
        public LocAidlUlpLocation createFromParcel(Parcel _aidl_source) {
            LocAidlUlpLocation _aidl_out = new LocAidlUlpLocation();
            _aidl_out.readFromParcel(_aidl_source);
            return _aidl_out;
        }

        @Override
        public LocAidlUlpLocation[] newArray(int _aidl_size) {
            return new LocAidlUlpLocation[_aidl_size];
        }
    };
}
