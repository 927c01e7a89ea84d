/*
 * Reads Android system properties by running the getprop binary and keeping its first output line.
 * Here it is used to check whether MIUI optimization is switched off.
 */
package eu.ralvavik.lansavik.utils;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public class SystemProperties {

    // this is a shell equivalent of "getprop [system property]"
    private static final String GETPROP_EXECUTABLE_PATH = "/system/bin/getprop";

    public static boolean IsMIUIOptimizationDisabled() {
        // True only when the value is exactly "false"; an unset property or a failed read gives ""
        // and so false.
        return read("persist.sys.miui_optimization").equals("false");
    }

    /**
     * Returns the first output line, or "" when there is no output or an exception occurs.
     */
    private static String read(String _systemProperty) {
        BufferedReader reader = null;
        Process process = null;

        try {
            // start the process for android shell command
            process = new ProcessBuilder().command(GETPROP_EXECUTABLE_PATH, _systemProperty)
                    .redirectErrorStream(true).start();

            reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = reader.readLine();

            if (line == null) {
                line = "";
            }
            Log.i("LansaVik", "read System Property: " + _systemProperty + "=" + line);

            return line;

        } catch (Exception ex) {
            Log.e("LansaVik", "Failed to read System Property " + _systemProperty,
                    ex);

        } finally {
            // Runs on both the success and failure paths so the reader is closed and the child
            // process is destroyed.
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException ignored) {
                }
            }

            if (process != null) {
                process.destroy();
            }
        }

        return "";
    }

}
