/*
 * Moves one location fix across a Binder boundary as a length-prefixed record: position, motion,
 * accuracy estimates, technology and quality markers, and elapsed-realtime stamps. writeToParcel
 * writes sixteen fields in declaration order behind a header that it fills in last.
 * readFromParcel, which CREATOR calls on a new instance, reads them back in that order. Reading is
 * bounded by the header: it halts when the declared bytes are used up and finally moves to the
 * declared end, so records with fewer or extra trailing fields still decode.
 */
package vendor.qti.gnss;

import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlLocation implements Parcelable {
   public int locationFlagsMask = 0;
   public long timestamp = 0L;
   public double latitude = 0.0;
   public double longitude = 0.0;
   public double altitude = 0.0;
   public float speed = 0.0f;
   public float bearing = 0.0f;
   public float accuracy = 0.0f;
   public float verticalAccuracy = 0.0f;
   public float speedAccuracy = 0.0f;
   public float bearingAccuracy = 0.0f;
   public int locationTechnologyMask = 0;
   public float conformityIndex = 0.0f;
   /**
    * qualityType has no initializer, so it starts at 0 like every other numeric field here.
    */
   public byte qualityType;
   public long elapsedRealTime = 0L;
   public long elapsedRealTimeUnc = 0L;

   @Override
   public final int getStability() {
     return Parcelable.PARCELABLE_STABILITY_VINTF;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int _aidl_flag) {
     int _aidl_start_pos = parcel.dataPosition();
     // Holds the place of the length; the int at this spot is rewritten once all fields are
     // written.
     parcel.writeInt(0); /* size, filled in below */
     parcel.writeInt(locationFlagsMask);
     parcel.writeLong(timestamp);
     parcel.writeDouble(latitude);
     parcel.writeDouble(longitude);
     parcel.writeDouble(altitude);
     parcel.writeFloat(speed);
     parcel.writeFloat(bearing);
     parcel.writeFloat(accuracy);
     parcel.writeFloat(verticalAccuracy);
     parcel.writeFloat(speedAccuracy);
     parcel.writeFloat(bearingAccuracy);
     parcel.writeInt(locationTechnologyMask);
     parcel.writeFloat(conformityIndex);
     parcel.writeByte(qualityType);
     parcel.writeLong(elapsedRealTime);
     parcel.writeLong(elapsedRealTimeUnc);
     int _aidl_end_pos = parcel.dataPosition();
     parcel.setDataPosition(_aidl_start_pos);
     // The header value is the end position minus the start position, so it counts its own four
     // bytes as well as the fields.
     parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
     parcel.setDataPosition(_aidl_end_pos);
   }

   public final void readFromParcel(Parcel parcel) {
     int _aidl_start_pos = parcel.dataPosition();
     int _aidl_parcelable_size = parcel.readInt();
     try {
       if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
       // Example: a record whose header is 16 holds only locationFlagsMask and timestamp. After
       // those two reads 16 bytes are consumed, the check before latitude returns, and latitude
       // through elapsedRealTimeUnc keep their initial values.
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       locationFlagsMask = parcel.readInt();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       timestamp = parcel.readLong();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       latitude = parcel.readDouble();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       longitude = parcel.readDouble();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       altitude = parcel.readDouble();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       speed = parcel.readFloat();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       bearing = parcel.readFloat();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       accuracy = parcel.readFloat();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       verticalAccuracy = parcel.readFloat();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       speedAccuracy = parcel.readFloat();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       bearingAccuracy = parcel.readFloat();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       locationTechnologyMask = parcel.readInt();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       conformityIndex = parcel.readFloat();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       qualityType = parcel.readByte();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       elapsedRealTime = parcel.readLong();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       elapsedRealTimeUnc = parcel.readLong();
     } finally {
       // Runs on every exit from the try, including early returns and the too-small throw. It
       // rejects a declared end past Integer.MAX_VALUE before the position arithmetic below could
       // wrap.
       if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
         throw new android.os.BadParcelableException("Overflow in the size of parcelable");
       }
       // Moving to start plus length leaves the parcel just after this record, even when unknown
       // trailing fields were left unread.
       parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
     }
   }

   public static final Parcelable.Creator<LocAidlLocation> CREATOR = new Parcelable.Creator<LocAidlLocation>() {
     @Override
     public LocAidlLocation createFromParcel(Parcel _aidl_source) {
       // A fresh instance carries the field initializers, and those are the values kept by any
       // field beyond a short record's length.
       LocAidlLocation _aidl_out = new LocAidlLocation();
       _aidl_out.readFromParcel(_aidl_source);
       return _aidl_out;
     }
     @Override
     public LocAidlLocation[] newArray(int _aidl_size) {
       return new LocAidlLocation[_aidl_size];
     }
   };
   @Override
   public int describeContents() {
     // 0 means the record carries no file descriptors.
     return 0;
   }
 }
