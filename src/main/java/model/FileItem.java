/*
 * A plain mutable holder filled through setters; nothing is validated, so name and path stay null
 * until set.
 */
package model;

/** One entry of the file picker's list: a file or folder with its name, path and date. */
public class FileItem {
    private String name;
    private String path;
    private boolean directory;
    /**
     * 0 until set.
     */
    private long lastModified;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public boolean isDirectory() {
        return directory;
    }

    public void setDirectory(boolean directory) {
        this.directory = directory;
    }

    public long getLastModified() {
        return lastModified;
    }

    public void setLastModified(long lastModified) {
        this.lastModified = lastModified;
    }

    /**
     * Leaves out lastModified, so two items differing only in date print alike.
     */
    @Override
    public String toString() {
        return "FileItem(name=" + name + ", path=" + path + ", directory=" + directory + ")";
    }
}
