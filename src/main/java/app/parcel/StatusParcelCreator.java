/*
 * Rebuilds a StatusParcelable from a Parcel by reading numbered fields until the object's end
 * position. The ids are 1 for status code, 2 for message, 3 for timestamp, 4 for count and 5 for
 * the enabled flag, matching StatusParcelable.writeToParcel; changing an id on one side breaks the
 * other.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelio.ParcelReader;

public final class StatusParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateHeader(parcel);
        int statusCode = 0;
        long timestamp = 0;
        int count = 0;
        boolean enabled = false;
        String message = null;
        // Fields may appear in any order, and unknown ids are skipped. A repeated id overwrites
        // the earlier value. A missing field keeps its default of 0, null or false.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            int fieldId = ParcelReader.getFieldId(header);
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            if (fieldId != 5) {
                                ParcelReader.skipField(parcel, header);
                            } else {
                                enabled = ParcelReader.readBoolean(parcel, header);
                            }
                        } else {
                            count = ParcelReader.readInt(parcel, header);
                        }
                    } else {
                        timestamp = ParcelReader.readLong(parcel, header);
                    }
                } else {
                    message = ParcelReader.readString(parcel, header);
                }
            } else {
                statusCode = ParcelReader.readInt(parcel, header);
            }
        }
        ParcelReader.ensureAtEnd(parcel, end);
        return new StatusParcelable(statusCode, message, timestamp, count, enabled);
    }

    @Override
    public final Object[] newArray(int size) {
        return new StatusParcelable[size];
    }
}
