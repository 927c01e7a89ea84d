/*
 * Immutable value for one picker entry, made of a path, a display name and an icon int, passed
 * between components as a Parcelable. writeToParcel writes the three fields in the order the
 * Parcel constructor reads them. CREATOR rebuilds instances from a Parcel through that
 * constructor.
 */
package storage;

import android.os.Parcel;
import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StorageDirectory implements Parcelable {
    private final String path;
    private final String name;
    private final int icon;

    public StorageDirectory(String path, String name, int icon) {
        Intrinsics.checkNotNullParameter(path, "path");
        Intrinsics.checkNotNullParameter(name, "name");
        this.path = path;
        this.name = name;
        this.icon = icon;
    }

    public final int getIcon() {
        return this.icon;
    }

    public final String getName() {
        return this.name;
    }

    @Override
    public int describeContents() {
        // No content flags are reported; the fields are two strings and an int.
        return 0;
    }

    public final String getPath() {
        return this.path;
    }

    @Override
    public String toString() {
        return "StorageDirectory(path=" + path + ", name=" + name + ", icon=" + icon + ")";
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Intrinsics.checkNotNullParameter(parcel, "parcel");
        // The field order path, name, icon must stay in step with the Parcel constructor below.
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeInt(icon);
    }

    /**
     * Reads the fields back in write order; each string is passed to s_2.b before it is assigned.
     */
    public StorageDirectory(final Parcel im) {
        Intrinsics.checkNotNullParameter(im, "im");
        String fp = im.readString();
        Intrinsics.checkNotNull(fp);
        this.path = fp;
        String fn = im.readString();
        Intrinsics.checkNotNull(fn);
        this.name = fn;
        this.icon = im.readInt();
    }

    /**
     * Android finds this static field by the name CREATOR when unparcelling; it is built through
     * the marker constructor with null.
     */
    public static final StorageDirectoryCreator CREATOR = new StorageDirectoryCreator(null);

    public static final class StorageDirectoryCreator implements Parcelable.Creator {
        private StorageDirectoryCreator() {
        }

        /**
         * Delegates to the private constructor; the argument is not used.
         */
        public /* synthetic */ StorageDirectoryCreator(DefaultConstructorMarker marker) {
            this();
        }


        @Override
        public StorageDirectory createFromParcel(Parcel parcel) {
            Intrinsics.checkNotNullParameter(parcel, "parcel");
            return new StorageDirectory(parcel);
        }


        @Override
        public StorageDirectory[] newArray(int size) {
            // Creates the array used when unparcelling arrays; all entries start out null.
            return new StorageDirectory[size];
        }
    }
}
