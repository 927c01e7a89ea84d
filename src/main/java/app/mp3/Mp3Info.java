/*
 * Describes MP3 header fields for the InfoSet base. A shared static table maps field ids 1 to 8 to
 * display names, getName reports the format label, and the constructor attaches an Mp3InfoAdapter
 * bound to this instance as its describer.
 */
package app.mp3;

import info.InfoSet;

import java.util.HashMap;

public class Mp3Info extends InfoSet {
    // Display names of the MP3 header fields, keyed by field id
    private static final HashMap fieldNames = new HashMap();
    static {
        fieldNames.put(1, "ID");
        fieldNames.put(2, "Layer");

        fieldNames.put(3, "Bitrate");
        fieldNames.put(4, "Frequency");
        fieldNames.put(5, "Mode");

        fieldNames.put(6, "Emphasis Method");
        fieldNames.put(7, "Copyright");
        fieldNames.put(8, "Frame Size");
    }

    public Mp3Info() {
        this.setDescriber(new Mp3InfoAdapter(this));
    }

    @Override
    public String getName() {
        return "MP3";
    }

    @Override
    protected HashMap getFieldNames() {
        return fieldNames;
    }
}
