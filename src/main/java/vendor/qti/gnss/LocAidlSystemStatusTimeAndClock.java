/*
 * Carries a GNSS time-and-clock snapshot, with two optional time stamps, week and time-of-week
 * counters, validity and source bytes, uncertainties, and leap-second data, across a Parcel. The
 * write side prefixes the fields with their total byte length. The read side uses that length both
 * to stop early and to skip unknown trailing data. Readers and writers must keep the same field
 * order.
 */
package vendor.qti.gnss;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlSystemStatusTimeAndClock implements Parcelable {
  public vendor.qti.gnss.LocAidlTime mUtcTime;
  public vendor.qti.gnss.LocAidlTime mUtcReported;
  public int mGpsWeek = 0;
  public int mGpsTowMs = 0;
  /**
   * These two fields are byte in Java but still take 4 bytes each on the wire.
   */
  public byte mTimeValid = 0;
  public byte mTimeSource = 0;
  public int mTimeUnc = 0;
  public int mClockFreqBias = 0;
  public int mClockFreqBiasUnc = 0;
  public int mLeapSeconds = 0;
  public int mLeapSecUnc = 0;
  @Override
  public final int getStability() {
    return Parcelable.PARCELABLE_STABILITY_VINTF;
  }

  @Override
  public int describeContents() {
    int _mask = 0;
    // Only the two nested time objects can add flags; the scalar fields never do.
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
  public final void writeToParcel(Parcel _aidl_parcel, int _aidl_flag) {
      int _aidl_start_pos = _aidl_parcel.dataPosition();
      // Placeholder for the length, overwritten after the fields are written.
      _aidl_parcel.writeInt(0);
      _aidl_parcel.writeTypedObject(mUtcTime, _aidl_flag);
      _aidl_parcel.writeTypedObject(mUtcReported, _aidl_flag);
      _aidl_parcel.writeInt(mGpsWeek);
      _aidl_parcel.writeInt(mGpsTowMs);
      _aidl_parcel.writeByte(mTimeValid);
      _aidl_parcel.writeByte(mTimeSource);
      _aidl_parcel.writeInt(mTimeUnc);
      _aidl_parcel.writeInt(mClockFreqBias);
      _aidl_parcel.writeInt(mClockFreqBiasUnc);
      _aidl_parcel.writeInt(mLeapSeconds);
      _aidl_parcel.writeInt(mLeapSecUnc);
      int _aidl_end_pos = _aidl_parcel.dataPosition();
      _aidl_parcel.setDataPosition(_aidl_start_pos);
      // For example, with both times null the length is 4 + 8 + 8 + 8 + 20 = 48: header, two null
      // markers, week and time-of-week, two padded bytes, and five trailing ints.
      _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
      // Restores the position to the end of the block so later writes follow it and do not
      // overwrite the fields.
      _aidl_parcel.setDataPosition(_aidl_end_pos);
  }

  public final void readFromParcel(Parcel _aidl_parcel) {
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    int _aidl_parcelable_size = _aidl_parcel.readInt();
    try {
      // A size below 4 cannot even cover its own header, so it is rejected before any field is
      // read.
      if (_aidl_parcelable_size < 4) throw new BadParcelableException("Parcelable too small");
      // A block that holds only the header leaves every field at its default.
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mUtcTime = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mUtcReported = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGpsWeek = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGpsTowMs = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mTimeValid = _aidl_parcel.readByte();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mTimeSource = _aidl_parcel.readByte();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mTimeUnc = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mClockFreqBias = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mClockFreqBiasUnc = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mLeapSeconds = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mLeapSecUnc = _aidl_parcel.readInt();
    } finally {
      if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
        throw new BadParcelableException("Overflow in the size of parcelable");
      }
      // Leaves the parcel positioned just past this block, whatever was actually read.
      _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
    }
  }

  public static final Parcelable.Creator<LocAidlSystemStatusTimeAndClock> CREATOR = new Parcelable.Creator<LocAidlSystemStatusTimeAndClock>() {
      @Override
      public LocAidlSystemStatusTimeAndClock createFromParcel(Parcel _aidl_source) {
        LocAidlSystemStatusTimeAndClock _aidl_out = new LocAidlSystemStatusTimeAndClock();
        // readFromParcel may throw BadParcelableException, which then propagates out of
        // createFromParcel.
        _aidl_out.readFromParcel(_aidl_source);
        return _aidl_out;
      }
      @Override
      public LocAidlSystemStatusTimeAndClock[] newArray(int _aidl_size) {
        return new LocAidlSystemStatusTimeAndClock[_aidl_size];
      }
  };
}
