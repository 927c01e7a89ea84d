/*
 * Loads a native library with the class and exposes a native call that sets a file's modified
 * time.
 */
package eu.ralvavik.lansavik.utils;

public abstract class NativeBridge {
    static {
        // Runs once, when the class is initialised, before any native call can link.
        System.loadLibrary("native-lib");
    }

    public static native boolean setFileModifiedTime(String filePath, long modifiedTime);
}
