/*
 * Path-based storage contract for writing, deleting and checking entries.
 */
package app.riff;

public interface ByteStore {
    void delete(String path);

    void write(String path, byte[] data);

    boolean exists(String path);

    boolean isDirectory(String path);

    boolean isFile(String path);
}
