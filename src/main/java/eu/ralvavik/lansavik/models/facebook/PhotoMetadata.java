/*
 * Holds the array of EXIF entries for one photo; it stays null until set.
 */
package eu.ralvavik.lansavik.models.facebook;

import androidx.annotation.Keep;

@Keep
public class PhotoMetadata {
   ExifDatum[] exif_data;

    public ExifDatum[] getExif_data() {
        return exif_data;
    }

    public void setExif_data(ExifDatum[] exif_data) {
        this.exif_data = exif_data;
    }
}
