/*
 * A Parcelable record that carries two nested LocAidlTime values, a set of int and double
 * readings, a long bit mask and two long arrays across a Parcel in one fixed field order.
 * writeToParcel puts a byte-size header in front of the fields. readFromParcel uses that header to
 * stop early on shorter payloads and to skip trailing bytes it does not know. CREATOR builds an
 * empty instance and hands it to readFromParcel, so the write and read sequences must list the
 * same fields in the same order. describeContents merges the flags of the two nested objects.
 */
package vendor.qti.gnss;

import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlSystemStatusRfAndParams implements Parcelable
{
  /**
   * Unmarshals by creating a default instance and filling it in place, so any field missing from
   * the payload keeps its field initializer value.
   */
  public static final Parcelable.Creator<LocAidlSystemStatusRfAndParams> CREATOR
          = new Parcelable.Creator<LocAidlSystemStatusRfAndParams>() {
      @Override
      public LocAidlSystemStatusRfAndParams createFromParcel(Parcel in) {
        LocAidlSystemStatusRfAndParams _aidl_out = new LocAidlSystemStatusRfAndParams();
        _aidl_out.readFromParcel(in);
        return _aidl_out;
      }

      @Override
      public LocAidlSystemStatusRfAndParams[] newArray(int _aidl_size) {
        return new LocAidlSystemStatusRfAndParams[_aidl_size];
      }
    };

  /**
   * May be null. writeTypedObject and readTypedObject carry a presence marker, so null survives
   * the round trip.
   */
  public LocAidlTime mUtcTime;

  public LocAidlTime mUtcReported;

  public int mPgaGain = 0;

  public int mGpsBpAmpI = 0;

  public int mGpsBpAmpQ = 0;

  public int mAdcI = 0;

  public int mAdcQ = 0;

  public int mJammerGps = 0;

  public int mJammerGlo = 0;

  public int mJammerBds = 0;

  public int mJammerGal = 0;

  public double mAgcGps = 0.0;

  public double mAgcGlo = 0.0;

  public double mAgcBds = 0.0;

  public double mAgcGal = 0.0;

  public int mGloBpAmpI = 0;

  public int mGloBpAmpQ = 0;

  public int mBdsBpAmpI = 0;

  public int mBdsBpAmpQ = 0;

  public int mGalBpAmpI = 0;

  public int mGalBpAmpQ = 0;

  public long mJammedSignalsMask = 0L;

  /**
   * Both long arrays may be null. writeLongArray records a null array as length -1, and
   * createLongArray turns that back into null.
   */
  public long[] mJammerInd;

  public long[] mAgc;

  @Override
  public final int getStability() {
    return android.os.Parcelable.PARCELABLE_STABILITY_VINTF;
  }

  @Override
  public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
    // Remember where the record begins so the size header can be backfilled once all fields are
    // written.
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    // Placeholder for the total record size, overwritten below. Its 4 bytes count toward that
    // size.
    _aidl_parcel.writeInt(0);
    _aidl_parcel.writeTypedObject(mUtcTime, _aidl_flag);
    _aidl_parcel.writeTypedObject(mUtcReported, _aidl_flag);
    _aidl_parcel.writeInt(mPgaGain);
    _aidl_parcel.writeInt(mGpsBpAmpI);
    _aidl_parcel.writeInt(mGpsBpAmpQ);
    _aidl_parcel.writeInt(mAdcI);
    _aidl_parcel.writeInt(mAdcQ);
    _aidl_parcel.writeInt(mJammerGps);
    _aidl_parcel.writeInt(mJammerGlo);
    _aidl_parcel.writeInt(mJammerBds);
    _aidl_parcel.writeInt(mJammerGal);
    _aidl_parcel.writeDouble(mAgcGps);
    _aidl_parcel.writeDouble(mAgcGlo);
    _aidl_parcel.writeDouble(mAgcBds);
    _aidl_parcel.writeDouble(mAgcGal);
    _aidl_parcel.writeInt(mGloBpAmpI);
    _aidl_parcel.writeInt(mGloBpAmpQ);
    _aidl_parcel.writeInt(mBdsBpAmpI);
    _aidl_parcel.writeInt(mBdsBpAmpQ);
    _aidl_parcel.writeInt(mGalBpAmpI);
    _aidl_parcel.writeInt(mGalBpAmpQ);
    _aidl_parcel.writeLong(mJammedSignalsMask);
    _aidl_parcel.writeLongArray(mJammerInd);
    _aidl_parcel.writeLongArray(mAgc);
    // The size covers the header plus every field. For example, if the fields take 196 bytes, the
    // header stores 200.
    int _aidl_end_pos = _aidl_parcel.dataPosition();
    // Seek back, patch the header, then return to the end so later writes to the same parcel
    // append after this record.
    _aidl_parcel.setDataPosition(_aidl_start_pos);
    _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
    _aidl_parcel.setDataPosition(_aidl_end_pos);
  }

  /**
   * Reads fields in exactly the writeToParcel order. Before each field it checks whether the
   * declared size is already used up, which lets a payload from a writer with fewer fields end
   * cleanly.
   */
  public final void readFromParcel(Parcel _aidl_parcel) {
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    int _aidl_parcelable_size = _aidl_parcel.readInt();
    try {
      // A size below 4 cannot even cover the header int itself, so the data is rejected.
      if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
      // Example: a declared size of 4 returns right here, and every field keeps its default.
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mUtcTime = _aidl_parcel.readTypedObject(LocAidlTime.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mUtcReported = _aidl_parcel.readTypedObject(LocAidlTime.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mPgaGain = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGpsBpAmpI = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGpsBpAmpQ = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mAdcI = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mAdcQ = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mJammerGps = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mJammerGlo = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mJammerBds = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mJammerGal = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mAgcGps = _aidl_parcel.readDouble();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mAgcGlo = _aidl_parcel.readDouble();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mAgcBds = _aidl_parcel.readDouble();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mAgcGal = _aidl_parcel.readDouble();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGloBpAmpI = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGloBpAmpQ = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mBdsBpAmpI = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mBdsBpAmpQ = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGalBpAmpI = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGalBpAmpQ = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mJammedSignalsMask = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mJammerInd = _aidl_parcel.createLongArray();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mAgc = _aidl_parcel.createLongArray();
    } finally {
      // Guards start + size against int overflow before seeking. The finally block runs on early
      // returns and on exceptions too.
      if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
        throw new android.os.BadParcelableException("Overflow in the size of parcelable");
      }
      // Always leave the position at the record's declared end. This skips trailing fields
      // appended by a newer writer and keeps the following parcel data aligned.
      _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
    }
  }

  @Override
  public int describeContents() {
    // Only the two nested objects can add flags. Primitives and long arrays contribute nothing.
    int _mask = 0;
    _mask |= describeContents(mUtcTime);
    _mask |= describeContents(mUtcReported);
    return _mask;
  }
  /**
   * Null-tolerant helper: a null or non-Parcelable value adds no flags to the mask.
   */
  private int describeContents(Object _v) {
    if (_v == null) return 0;
    if (_v instanceof Parcelable) {
      return ((Parcelable) _v).describeContents();
    }
    return 0;
  }
}
