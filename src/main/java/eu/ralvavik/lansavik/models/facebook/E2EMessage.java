package eu.ralvavik.lansavik.models.facebook;

import androidx.annotation.Keep;

import java.util.Date;
import java.util.List;

/**
 * One message of an end-to-end encrypted chat export, read by Gson: its timestamp and the media
 * it carries.
 */
@Keep
public class E2EMessage {
    long timestamp;
    List<E2EMediaItem> media;

    public long getTimestamp() {
        return timestamp;
    }

    public List<E2EMediaItem> getMedia() {
        return media;
    }

    /**
     * Null when the message has no timestamp. Exactly 10 digits are seconds, anything else is
     * milliseconds (as in FacebookPhotos.getDate).
     */
    public Date getDate() {
        if (timestamp <= 0) {
            return null;
        }
        long value = String.valueOf(timestamp).length() == 10 ? timestamp * 1000 : timestamp;
        return new Date(value);
    }
}
