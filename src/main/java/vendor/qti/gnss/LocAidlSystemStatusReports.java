/*
 * Carries a batch of GNSS system status reports across Binder as a VINTF-stable parcelable: a
 * success flag plus thirteen typed arrays. writeToParcel emits a size-prefixed record in a fixed
 * field order, and readFromParcel consumes the same order. It stops early once the recorded size
 * is used up, so a shorter record holding only leading fields still parses, and it skips any
 * trailing bytes it does not know. CREATOR builds instances through readFromParcel, and
 * describeContents merges the flags of every contained element.
 */
package vendor.qti.gnss;

import android.os.Parcelable;

public class LocAidlSystemStatusReports implements Parcelable
{
  /**
   * Defaults matter for reading: a field the incoming record does not reach keeps false here and
   * null for each array. Per Parcel, a null array is written as a -1 length and read back as null.
   */
  public boolean mSuccess = false;
  public vendor.qti.gnss.LocAidlSystemStatusLocation[] mLocationVec;
  public vendor.qti.gnss.LocAidlSystemStatusTimeAndClock[] mTimeAndClockVec;
  public vendor.qti.gnss.LocAidlSystemStatusXoState[] mXoStateVec;
  public vendor.qti.gnss.LocAidlSystemStatusErrRecovery[] mErrRecoveryVec;
  public vendor.qti.gnss.LocAidlSystemStatusInjectedPosition[] mInjectedPositionVec;
  public vendor.qti.gnss.LocAidlSystemStatusBestPosition[] mBestPositionVec;
  public vendor.qti.gnss.LocAidlSystemStatusXtra[] mXtraVec;
  public vendor.qti.gnss.LocAidlSystemStatusEphemeris[] mEphemerisVec;
  public vendor.qti.gnss.LocAidlSystemStatusSvHealth[] mSvHealthVec;
  public vendor.qti.gnss.LocAidlSystemStatusPdr[] mPdrVec;
  public vendor.qti.gnss.LocAidlSystemStatusNavData[] mNavDataVec;
  public vendor.qti.gnss.LocAidlSystemStatusPositionFailure[] mPositionFailureVec;
  public vendor.qti.gnss.LocAidlSystemStatusRfAndParams[] mRfAndParamsVec;
  @Override
  public final int getStability() {
    // VINTF stability lets this type cross the vendor/system boundary, so the field order in
    // writeToParcel and readFromParcel is a wire contract and must stay in step on both sides.
    return android.os.Parcelable.PARCELABLE_STABILITY_VINTF;
  }
  @Override
  public final void writeToParcel(android.os.Parcel _aidl_parcel, int _aidl_flag)
  {
    // The start position is kept so the size slot written next can be back-patched once the end is
    // known.
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    _aidl_parcel.writeInt(0); //placeholder for the total size
    _aidl_parcel.writeBoolean(mSuccess);
    _aidl_parcel.writeTypedArray(mLocationVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mTimeAndClockVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mXoStateVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mErrRecoveryVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mInjectedPositionVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mBestPositionVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mXtraVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mEphemerisVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mSvHealthVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mPdrVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mNavDataVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mPositionFailureVec, _aidl_flag);
    _aidl_parcel.writeTypedArray(mRfAndParamsVec, _aidl_flag);
    // Back-patch the size, which counts the 4-byte size field itself. For example, start 100 and
    // end 160 write 60 at offset 100. The position then returns to 160 so later data follows this
    // record.
    int _aidl_end_pos = _aidl_parcel.dataPosition();
    _aidl_parcel.setDataPosition(_aidl_start_pos);
    _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
    _aidl_parcel.setDataPosition(_aidl_end_pos);
  }
  public final void readFromParcel(android.os.Parcel _aidl_parcel)
  {
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    // This size is measured from the start of the size field, matching what writeToParcel
    // back-patches.
    int _aidl_parcelable_size = _aidl_parcel.readInt();
    try {
      // A size under 4 cannot even cover the size field. The finally block still runs after this
      // throw.
      if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
      // Each check compares the bytes consumed since the start with the recorded size and returns
      // once it is reached, leaving later fields at their current values. For example, with size
      // 8, the int and the boolean (4 bytes each in a Parcel) use all 8 bytes, so mLocationVec
      // stays null.
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mSuccess = _aidl_parcel.readBoolean();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mLocationVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusLocation.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mTimeAndClockVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusTimeAndClock.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mXoStateVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusXoState.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mErrRecoveryVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusErrRecovery.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mInjectedPositionVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusInjectedPosition.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mBestPositionVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusBestPosition.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mXtraVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusXtra.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mEphemerisVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusEphemeris.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mSvHealthVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusSvHealth.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mPdrVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusPdr.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mNavDataVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusNavData.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mPositionFailureVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusPositionFailure.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mRfAndParamsVec = _aidl_parcel.createTypedArray(vendor.qti.gnss.LocAidlSystemStatusRfAndParams.CREATOR);
    } finally {
      // Guards start + size against int overflow before seeking. Because this runs in finally,
      // this exception replaces any exception thrown in the try block.
      if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
        throw new android.os.BadParcelableException("Overflow in the size of parcelable");
      }
      // Always land exactly at the record's end, whether reading stopped early or trailing unknown
      // fields remain, so the next value in the parcel is read from the right offset.
      _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
    }
  }
  public static final @android.annotation.NonNull android.os.Parcelable.Creator<LocAidlSystemStatusReports> CREATOR = new android.os.Parcelable.Creator<LocAidlSystemStatusReports>() {
    @Override
    public LocAidlSystemStatusReports createFromParcel(android.os.Parcel _aidl_parcel) {
      // A fresh instance supplies the defaults for any fields the record omits.
      LocAidlSystemStatusReports _aidl_out = new LocAidlSystemStatusReports();
      _aidl_out.readFromParcel(_aidl_parcel);
      return _aidl_out;
    }
    @Override
    public LocAidlSystemStatusReports[] newArray(int _aidl_size) {
      return new LocAidlSystemStatusReports[_aidl_size];
    }
  };
  @Override
  public int describeContents() {
    // mSuccess is left out because a boolean carries no content flags; only the arrays can hold
    // elements that report any.
    int _mask = 0;
    _mask |= describeContents(mLocationVec);
    _mask |= describeContents(mTimeAndClockVec);
    _mask |= describeContents(mXoStateVec);
    _mask |= describeContents(mErrRecoveryVec);
    _mask |= describeContents(mInjectedPositionVec);
    _mask |= describeContents(mBestPositionVec);
    _mask |= describeContents(mXtraVec);
    _mask |= describeContents(mEphemerisVec);
    _mask |= describeContents(mSvHealthVec);
    _mask |= describeContents(mPdrVec);
    _mask |= describeContents(mNavDataVec);
    _mask |= describeContents(mPositionFailureVec);
    _mask |= describeContents(mRfAndParamsVec);
    return _mask;
  }
  /**
   * Recursive helper: null yields 0, arrays are walked element by element (null elements add 0), a
   * Parcelable reports its own flags, and anything else yields 0.
   */
  private int describeContents(Object _v) {
    if (_v == null) return 0;
    if (_v instanceof Object[]) {
      int _mask = 0;
      for (Object o : (Object[]) _v) {
        _mask |= describeContents(o);
      }
      return _mask;
    }
    if (_v instanceof android.os.Parcelable) {
      return ((android.os.Parcelable) _v).describeContents();
    }
    return 0;
  }
}
