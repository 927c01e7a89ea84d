/*
 * Wraps the photo metadata of one media entry, linking a photo record to its EXIF entries.
 */
package eu.ralvavik.lansavik.models.facebook;

import androidx.annotation.Keep;

@Keep
public class MediaMetadata {
    PhotoMetadata photo_metadata;

    public PhotoMetadata getPhoto_metadata() {
        return photo_metadata;
    }

    public void setPhoto_metadata(PhotoMetadata photo_metadata) {
        this.photo_metadata = photo_metadata;
    }
}
