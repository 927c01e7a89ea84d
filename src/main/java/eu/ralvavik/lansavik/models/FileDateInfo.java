/*
 * Pairs a MediaItem with an old and a new date string and a color int; the three-argument
 * constructor leaves color at 0.
 */
package eu.ralvavik.lansavik.models;

import app.model.MediaItem;

public class FileDateInfo {
    public MediaItem file;
    public String oldDate;
    public String newDate;
    public int color;

    public FileDateInfo(MediaItem file, String oldDate, String newDate) {
        this.file = file;
        this.oldDate = oldDate;
        this.newDate = newDate;
    }

    public FileDateInfo(MediaItem file, String oldDate, String newDate, int color) {
        this.file = file;
        this.oldDate = oldDate;
        this.newDate = newDate;
        this.color = color;
    }
}
