/*
 * Carries one network-initiated GNSS notification across a Binder boundary as a length-prefixed,
 * field-by-field record. writeToParcel writes the fields in declaration order behind a length
 * header. readFromParcel, reached through CREATOR, reads them back in that same order, stops once
 * the header's length is used up, and then jumps to the record's end. Both methods must keep the
 * field order in step, and new fields can only be appended at the end.
 */
package vendor.qti.gnss;

import android.os.Parcel;
import android.os.Parcelable;

public class LocAidlGnssNiNotification implements Parcelable {
   /**
    * Fields with initializers, together with the Java defaults of the rest (zero bytes, null
    * strings), are the values a reader keeps for any field that the incoming record is too short
    * to carry.
    */
   public int notificationId = 0;
   public byte niType;
   public int notifyFlags = 0;
   public int timeoutSec = 0;
   public byte defaultResponse;
   public String requestorId;
   public String notificationMessage;
   public byte requestorIdEncoding;
   public byte notificationIdEncoding;
   public String extras;
   public boolean esEnabled = false;

   @Override
   public final int getStability() {
     return Parcelable.PARCELABLE_STABILITY_VINTF;
   }

   @Override
   public final void writeToParcel(Parcel parcel, int _aidl_flag) {
     int _aidl_start_pos = parcel.dataPosition();
     // Placeholder for the record length; it is overwritten once the end position is known.
     parcel.writeInt(0); /* size, filled in below */
     parcel.writeInt(notificationId);
     parcel.writeByte(niType);
     parcel.writeInt(notifyFlags);
     parcel.writeInt(timeoutSec);
     parcel.writeByte(defaultResponse);
     // The three string fields may be null, since Parcel writes and reads a null string as a
     // distinct value.
     parcel.writeString(requestorId);
     parcel.writeString(notificationMessage);
     parcel.writeByte(requestorIdEncoding);
     parcel.writeByte(notificationIdEncoding);
     parcel.writeString(extras);
     parcel.writeBoolean(esEnabled);
     int _aidl_end_pos = parcel.dataPosition();
     parcel.setDataPosition(_aidl_start_pos);
     // Backpatches the header with the byte count from before the header to after the last field,
     // so the length includes its own four bytes. The position is then restored so that later
     // writes go after this record.
     parcel.writeInt(_aidl_end_pos - _aidl_start_pos);
     parcel.setDataPosition(_aidl_end_pos);
   }

   public final void readFromParcel(Parcel parcel) {
     int _aidl_start_pos = parcel.dataPosition();
     int _aidl_parcelable_size = parcel.readInt();
     try {
       // A length under 4 cannot even cover the header itself.
       if (_aidl_parcelable_size < 4) throw new android.os.BadParcelableException("Parcelable too small");;
       // Each check before a read stops decoding once the bytes consumed reach the declared
       // length. A shorter record from a writer with fewer fields therefore leaves the remaining
       // fields at their current values.
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       notificationId = parcel.readInt();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       niType = parcel.readByte();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       notifyFlags = parcel.readInt();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       timeoutSec = parcel.readInt();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       defaultResponse = parcel.readByte();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       requestorId = parcel.readString();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       notificationMessage = parcel.readString();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       requestorIdEncoding = parcel.readByte();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       notificationIdEncoding = parcel.readByte();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       extras = parcel.readString();
       if (parcel.dataPosition() - _aidl_start_pos >= _aidl_parcelable_size) return;
       esEnabled = parcel.readBoolean();
     } finally {
       // The finally block runs on every exit, including the early returns. This guard rejects a
       // start plus length beyond Integer.MAX_VALUE; for example, start 100 with length
       // Integer.MAX_VALUE gives 100 > 0 and throws.
       if (_aidl_start_pos > (Integer.MAX_VALUE - _aidl_parcelable_size)) {
         throw new android.os.BadParcelableException("Overflow in the size of parcelable");
       }
       // Moving to start plus length, rather than staying where reading stopped, passes over any
       // trailing fields this class does not know and leaves the parcel at the next value.
       parcel.setDataPosition(_aidl_start_pos + _aidl_parcelable_size);
     }
   }

   public static final Parcelable.Creator<LocAidlGnssNiNotification> CREATOR = new Parcelable.Creator<LocAidlGnssNiNotification>() {
     @Override
     public LocAidlGnssNiNotification createFromParcel(Parcel _aidl_source) {
       LocAidlGnssNiNotification _aidl_out = new LocAidlGnssNiNotification();
       _aidl_out.readFromParcel(_aidl_source);
       return _aidl_out;
     }
     @Override
     public LocAidlGnssNiNotification[] newArray(int _aidl_size) {
       return new LocAidlGnssNiNotification[_aidl_size];
     }
   };
   @Override
   public int describeContents() {
     return 0;
   }
 }
