/*
 * Writes a result set of an extras bundle, an array of parcel items, a flags value and a file
 * entry into a Parcel as one object with numbered fields 1 to 4. Reading back goes through
 * CREATOR, a ParcelableResultSetCreator, which has to use the same field numbers for the data to
 * round-trip.
 */
package app.parcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import app.common.ParcelItem;
import app.parcelio.BaseParcelable;
import app.parcelio.ParcelWriter;

public final class ParcelableResultSet extends BaseParcelable {
    public static final Parcelable.Creator<ParcelableResultSet> CREATOR = new ParcelableResultSetCreator();

    Bundle extras;

    ParcelItem[] items;

    int flags;

    FileEntry result;

    ParcelableResultSet(Bundle extras, ParcelItem[] dataItems, int flags, FileEntry result) {
        this.extras = extras;
        this.items = dataItems;
        this.flags = flags;
        this.result = result;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int parcelFlags) {
        // The position returned by beginObject is passed to finishObject to close the object after
        // all four fields are written. The field numbers in the calls below are the ids the
        // creator reads back.
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeBundle(parcel, 1, this.extras, false);
        ParcelWriter.writeTypedArray(parcel, 2, this.items, parcelFlags, false);
        ParcelWriter.writeInt(parcel, 3, this.flags);
        ParcelWriter.writeParcelable(parcel, 4, this.result, parcelFlags, false);
        ParcelWriter.finishObject(parcel, start);
    }
}
