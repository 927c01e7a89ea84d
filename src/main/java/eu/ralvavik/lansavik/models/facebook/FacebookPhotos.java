/*
 * Holds one photo entry with its creation timestamp, title, description, URI and nested media
 * metadata; getDate turns the timestamp into a Date.
 */
package eu.ralvavik.lansavik.models.facebook;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class FacebookPhotos {
    long creation_timestamp;
    String description;
    MediaMetadata media_metadata;
    String title;
    String uri;


    public long getCreation_timestamp() {
        return creation_timestamp;
    }

    /**
     * Digits past the 13th are cut off, so 1600000000123456 becomes 1600000000123. A 10-digit
     * value is read as seconds and multiplied by 1000, and every other length passes through as
     * milliseconds.
     */
    public Date getDate() {
        String s = String.valueOf(creation_timestamp);

        boolean milliseconds;

        if (s.length() > 13) {
            s = s.substring(0,13);
        }

        if (s.length() == 10) {
            milliseconds = true;
        } else {
            milliseconds = false;
        }

        long value = Long.valueOf(s);
        value = milliseconds ? value * 1000 : value;
        return new Date(value);
    }

    public String getDescription() {
        return description;
    }

    public MediaMetadata getMedia_metadata() {
        return media_metadata;
    }

    public String getTitle() {
        return title;
    }

    public String getURI() {
        return uri;
    }

    public void setCreation_timestamp(long creation_timestamp) {
        this.creation_timestamp = creation_timestamp;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setMedia_metadata(MediaMetadata media_data) {
        this.media_metadata = media_data;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setURI(String uri) {
        this.uri = uri;
    }
}
