package app.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Moves a file to a new path: a rename first, and a copy followed by deleting the source when the
 * rename fails (for example across volumes). Throws when the file could not be moved.
 */
public final class FileMover {

    private FileMover() {
    }

    public static void moveFile(File source, File target) throws IOException {
        File parent = target.getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Failed to create directory: " + parent.getAbsolutePath());
        }
        if (source.renameTo(target)) {
            return;
        }
        try (InputStream in = new FileInputStream(source);
             OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        }
        if (target.length() != source.length()) {
            target.delete();
            throw new IOException("Incomplete copy: " + target.getAbsolutePath());
        }
        if (!source.delete()) {
            throw new IOException("Failed to delete source after copy: " + source.getAbsolutePath());
        }
    }
}
