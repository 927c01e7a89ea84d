/*
 * Immutable status record of a code, message, timestamp, count and enabled flag that writes itself
 * into a Parcel as fields numbered 1 to 5. StatusParcelCreator reads those same numbers back into
 * a new instance, so adding a field or renumbering one needs a matching change in the creator's
 * dispatch.
 */
package app.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import app.parcelio.BaseParcelable;
import app.parcelio.ParcelWriter;

public final class StatusParcelable extends BaseParcelable {
    public static final Parcelable.Creator<StatusParcelable> CREATOR = new StatusParcelCreator();

    private final int statusCode;

    private final String message;

    private final long timestamp;

    private final int count;

    private final boolean enabled;

    public StatusParcelable(int statusCode,
                            String message,
                            long timestamp,
                            int count,
                            boolean enabled) {
        this.statusCode = statusCode;
        this.message = message;
        this.timestamp = timestamp;
        this.count = count;
        this.enabled = enabled;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int flags) {
        int start = ParcelWriter.beginObject(parcel);
        ParcelWriter.writeInt(parcel, 1, this.statusCode);
        ParcelWriter.writeString(parcel, 2, this.message, false);
        ParcelWriter.writeLong(parcel, 3, this.timestamp);
        ParcelWriter.writeInt(parcel, 4, this.count);
        ParcelWriter.writeBoolean(parcel, 5, this.enabled);
        ParcelWriter.finishObject(parcel, start);
    }
}
