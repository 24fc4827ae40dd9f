/*
 * Carries one location request's settings (provider, update count, timing, distance and accuracy
 * values) across a Binder boundary as a length-prefixed record. writeToParcel writes the eight
 * fields in declaration order after a length header. readFromParcel, called from CREATOR on a
 * fresh instance, reads them back in that same order and follows the header, so that shorter or
 * longer records still line up.
 */
package vendor.qti.gnss;

import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlIzatRequest implements Parcelable {
   /**
    * provider and the three accuracy ints have no initializer and start at 0, while the others are
    * set explicitly. Either way, these are the values kept for any field that a short record
    * leaves out.
    */
   public int provider;
   public int numUpdates = 0;
   public long suggestedResponseTimeForFirstFix = 0L;
   public long timeIntervalBetweenFixes = 0L;
   public float smallestDistanceBetweenFixes = 0.0f;
   public int suggestedHorizontalAccuracy;
   public int suggestedAltitudeAccuracy;
   public int suggestedBearingAccuracy;

   @Override
   public final int getStability() {
     return Parcelable.PARCELABLE_STABILITY_VINTF;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int _aidl_flag) {
     int _aidl_start_pos = parcel.dataPosition();
     parcel.writeInt(0); /* size, filled in below */
     parcel.writeInt(provider);
     parcel.writeInt(numUpdates);
     parcel.writeLong(suggestedResponseTimeForFirstFix);
     parcel.writeLong(timeIntervalBetweenFixes);
     parcel.writeFloat(smallestDistanceBetweenFixes);
     parcel.writeInt(suggestedHorizontalAccuracy);
     parcel.writeInt(suggestedAltitudeAccuracy);
     parcel.writeInt(suggestedBearingAccuracy);
     int _aidl_end_pos = parcel.dataPosition();
     parcel.setDataPosition(_aidl_start_pos);
     // With every field present the header is 44: 4 for itself, 4 each for provider and
     // numUpdates, 8 each for the two longs, 4 for the float and 4 each for the three accuracy
     // ints.
     parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
     parcel.setDataPosition(_aidl_end_pos);
   }

   public final void readFromParcel(Parcel parcel) {
     int _aidl_start_pos = parcel.dataPosition();
     int _aidl_parcelable_size = parcel.readInt();
     try {
       if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
       // Reading stops here, or at any later check, once the bytes consumed reach the header
       // value. For a 44-byte record, the check before suggestedBearingAccuracy sees 40 < 44, so
       // that read goes ahead.
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       provider = parcel.readInt();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       numUpdates = parcel.readInt();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       suggestedResponseTimeForFirstFix = parcel.readLong();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       timeIntervalBetweenFixes = parcel.readLong();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       smallestDistanceBetweenFixes = parcel.readFloat();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       suggestedHorizontalAccuracy = parcel.readInt();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       suggestedAltitudeAccuracy = parcel.readInt();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       suggestedBearingAccuracy = parcel.readInt();
     } finally {
       // Runs even after an early return; it rejects a declared end that would pass
       // Integer.MAX_VALUE before that end is used as a position.
       if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
         throw new android.os.BadParcelableException("Overflow in the size of parcelable");
       }
       // Moving to start plus the declared length skips any fields appended by a newer writer.
       parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
     }
   }

   public static final Parcelable.Creator<LocAidlIzatRequest> CREATOR = new Parcelable.Creator<LocAidlIzatRequest>() {
     @Override
     public LocAidlIzatRequest createFromParcel(Parcel _aidl_source) {
       LocAidlIzatRequest _aidl_out = new LocAidlIzatRequest();
       _aidl_out.readFromParcel(_aidl_source);
       return _aidl_out;
     }
     @Override
     public LocAidlIzatRequest[] newArray(int _aidl_size) {
       return new LocAidlIzatRequest[_aidl_size];
     }
   };
   @Override
   public int describeContents() {
     // Returning 0 reports that the record holds no file descriptors.
     return 0;
   }
 }
