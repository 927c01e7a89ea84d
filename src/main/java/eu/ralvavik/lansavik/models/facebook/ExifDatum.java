/*
 * Holds the taken timestamp of one EXIF entry and turns it into a Date.
 */
package eu.ralvavik.lansavik.models.facebook;

import androidx.annotation.Keep;

import java.util.Date;

@Keep
public class ExifDatum {
    long taken_timestamp;



    /**
     * Keeps at most the first 13 digits. A 10-digit value is multiplied by 1000, so 1500000000
     * becomes 1500000000000 ms, and any other length is used unchanged as milliseconds.
     */
    public Date getDate() {
        String s = String.valueOf(taken_timestamp);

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

    public long getTaken_timestamp() {
        return taken_timestamp;
    }

    public void setTaken_timestamp(long taken_timestamp) {
        this.taken_timestamp = taken_timestamp;
    }
}
