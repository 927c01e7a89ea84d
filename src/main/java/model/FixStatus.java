package model;

import app.model.MediaItem;

/**
 * One file of a fix run with its old date and its new date or the reason it was not changed.
 */
public class FixStatus {
    public MediaItem file;
    public String oldDate;
    public String newDate;

    public FixStatus(MediaItem file, String oldDate, String newDate) {
        this.file = file;
        this.oldDate = oldDate;
        this.newDate = newDate;
    }
}
