/*
 * Serializes one record of time stamps and per-constellation health bitmasks into an Android
 * Parcel and rebuilds it from one. writeToParcel emits a size-prefixed block of the fields in a
 * fixed order, and readFromParcel consumes them in that same order. The reader stops early when
 * the recorded size runs out and then skips any trailing bytes, so a writer with fewer or more
 * trailing fields can still be read. CREATOR is the entry point that the Parcel machinery uses to
 * build instances.
 */
package vendor.qti.gnss;

import android.os.BadParcelableException;
import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlSystemStatusSvHealth implements Parcelable {
  public vendor.qti.gnss.LocAidlTime mUtcTime;
  public vendor.qti.gnss.LocAidlTime mUtcReported;
  public int mGpsUnknownMask = 0;
  public int mGloUnknownMask = 0;
  /**
   * The Bds and Gal masks are long and the Qzss masks are byte, while the others are int; each
   * Java type fixes the width written to the parcel, so changing one changes the layout both ends
   * must share.
   */
  public long mBdsUnknownMask = 0l;
  public long mGalUnknownMask = 0l;
  public byte mQzssUnknownMask = 0;
  public int mGpsGoodMask = 0;
  public int mGloGoodMask = 0;
  public long mBdsGoodMask = 0l;
  public long mGalGoodMask = 0l;
  public byte mQzssGoodMask = 0;
  public int mGpsBadMask = 0;
  public int mGloBadMask = 0;
  public long mBdsBadMask = 0l;
  public long mGalBadMask = 0l;
  public byte mQzssBadMask = 0;
  @Override
  public final int getStability() {
    // VINTF stability lets this parcelable travel over interfaces marked stable across the vendor
    // boundary; a less stable value would be rejected there.
    return Parcelable.PARCELABLE_STABILITY_VINTF;
  }

  @Override
  public int describeContents() {
    // ORs the content flags of the two nested time objects; null fields contribute 0.
    int _mask = 0;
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
      // Reserves a 4-byte slot for the block size, which is filled in only after every field is
      // written.
      _aidl_parcel.writeInt(0);
      _aidl_parcel.writeTypedObject(mUtcTime, _aidl_flag);
      _aidl_parcel.writeTypedObject(mUtcReported, _aidl_flag);
      // Write order must mirror readFromParcel exactly, because fields carry no tags and are
      // matched purely by position.
      _aidl_parcel.writeInt(mGpsUnknownMask);
      _aidl_parcel.writeInt(mGloUnknownMask);
      _aidl_parcel.writeLong(mBdsUnknownMask);
      _aidl_parcel.writeLong(mGalUnknownMask);
      _aidl_parcel.writeByte(mQzssUnknownMask);
      _aidl_parcel.writeInt(mGpsGoodMask);
      _aidl_parcel.writeInt(mGloGoodMask);
      _aidl_parcel.writeLong(mBdsGoodMask);
      _aidl_parcel.writeLong(mGalGoodMask);
      _aidl_parcel.writeByte(mQzssGoodMask);
      _aidl_parcel.writeInt(mGpsBadMask);
      _aidl_parcel.writeInt(mGloBadMask);
      _aidl_parcel.writeLong(mBdsBadMask);
      _aidl_parcel.writeLong(mGalBadMask);
      _aidl_parcel.writeByte(mQzssBadMask);
      int _aidl_end_pos = _aidl_parcel.dataPosition();
      _aidl_parcel.setDataPosition(_aidl_start_pos);
      // The stored size counts the header itself; with both times null it is 4 header + 8 null
      // markers + 3 groups of 28 = 96, since Parcel pads each byte to 4.
      _aidl_parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
      _aidl_parcel.setDataPosition(_aidl_end_pos);
  }

  public final void readFromParcel(Parcel _aidl_parcel) {
    int _aidl_start_pos = _aidl_parcel.dataPosition();
    int _aidl_parcelable_size = _aidl_parcel.readInt();
    try {
      if (_aidl_parcelable_size < 4) throw new BadParcelableException("Parcelable too small");
      // Each check returns once the consumed bytes reach the declared size, leaving the remaining
      // fields at their defaults for shorter data.
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mUtcTime = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mUtcReported = _aidl_parcel.readTypedObject(vendor.qti.gnss.LocAidlTime.CREATOR);
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGpsUnknownMask = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGloUnknownMask = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mBdsUnknownMask = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGalUnknownMask = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mQzssUnknownMask = _aidl_parcel.readByte();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGpsGoodMask = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGloGoodMask = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mBdsGoodMask = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGalGoodMask = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mQzssGoodMask = _aidl_parcel.readByte();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGpsBadMask = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGloBadMask = _aidl_parcel.readInt();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mBdsBadMask = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mGalBadMask = _aidl_parcel.readLong();
      if (_aidl_parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
      mQzssBadMask = _aidl_parcel.readByte();
    } finally {
      // Runs even on early return or exception, and rejects a size whose end position would exceed
      // Integer.MAX_VALUE.
      if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
        throw new BadParcelableException("Overflow in the size of parcelable");
      }
      // Jumping to start plus size skips fields this reader does not know, so the next read starts
      // at the following object.
      _aidl_parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
    }
  }

  public static final Parcelable.Creator<LocAidlSystemStatusSvHealth> CREATOR = new Parcelable.Creator<LocAidlSystemStatusSvHealth>() {
      @Override
      public LocAidlSystemStatusSvHealth createFromParcel(Parcel _aidl_source) {
        LocAidlSystemStatusSvHealth _aidl_out = new LocAidlSystemStatusSvHealth();
        // Builds a default instance and fills it, so fields absent from a short block keep their
        // initial values.
        _aidl_out.readFromParcel(_aidl_source);
        return _aidl_out;
      }
      @Override
      public LocAidlSystemStatusSvHealth[] newArray(int _aidl_size) {
        return new LocAidlSystemStatusSvHealth[_aidl_size];
      }
  };
}
