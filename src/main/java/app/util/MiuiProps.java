/*
 * Runs the getprop tool for one MIUI property and reports whether its first output line is exactly
 * "false"; any failure or missing output yields false.
 */
package app.util;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

public abstract class MiuiProps {

    /**
     * Checks if a certain MIUI property is explicitly set to "false".
     * On non-MIUI devices, this will return false since the property won't exist.
     */
    public static boolean isMiuiOptimizationDisabled() {
        BufferedReader pfReader = null;
        Process process = null;
        try {
            // Stderr is merged into stdout, so an error message becomes the first line and does
            // not equal "false".
            process = new ProcessBuilder()
                    .command("/system/bin/getprop", "persist.sys.miui_optimization")
                    .redirectErrorStream(true)
                    .start();
            pfReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = pfReader.readLine();
            // No output at all counts as an empty value, which is not "false".
            if (line == null) line = "";
            Log.i("LansaVik", "read System Property: " + "persist.sys.miui_optimization" + "=" + line);
            return line.equals("false");
        } catch (Exception e) {
            Log.e("LansaVik", "Failed to read System Property " + "persist.sys.miui_optimization", e);
        } finally {
            if (pfReader != null) {
                try {
                    pfReader.close();
                } catch (IOException e) {
                }
            }
            // Destroying the process ends the child even when reading failed.
            if (process != null) process.destroy();
        }
        return false;
    }
}
