/*
 * Pairs a media item with its current name and the name it is to be renamed to.
 */
package app.model;

public class RenameEntry {
    public String oldName;
    public String newName;
    public MediaItem item;
    public RenameEntry(MediaItem item, String oldName, String newName) {
        this.item = item;
        this.oldName = oldName;
        this.newName = newName;
    }
}
