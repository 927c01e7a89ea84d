package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Map;

/**
 * Runs ExifTool under the embedded Perl binary, with all calls going through one shared Executor.
 */
public abstract class ExifTool {

    /**
     * Singleton instance of {@link Executor} used to run ExifTool via Perl.
     */
    public static final Executor instance = new Executor();

    /**
     * Executes ExifTool through {@link #instance}.
     */
    public static final String execute(Context context, ApplicationInfo applicationInfo,
                                       ArrayList<String> exifCommand) throws IOException, InterruptedException {
        return instance.execute(context, applicationInfo, exifCommand);
    }

    public static final class Executor {
        // Singleton holder
        private Executor() {
        }

        /**
         * Executes ExifTool using the provided command arguments and returns the raw output.
         * <p>
         * This method requires the embedded Perl environment and ExifTool. If either is
         * missing, it attempts to install them first.
         *
         * @param context         the Context used to check and install Perl and ExifTool.
         * @param applicationInfo the ApplicationInfo object.
         * @param exifCommand     the ExifTool command parts (e.g., arguments, file paths).
         * @return raw string output from ExifTool or "failed" if Perl/ExifTool setup fails.
         * @throws IOException          if an I/O error occurs while executing the command.
         * @throws InterruptedException if the process is interrupted while waiting.
         */
        public final String execute(Context context, ApplicationInfo applicationInfo,
                                    ArrayList<String> exifCommand) throws IOException, InterruptedException {
            // Check if Perl and ExifTool are installed; install if missing
            if (!ExifToolFacade.helper.isPerlInstalled(context) || !ExifToolFacade.helper.isExifToolInstalled(context)) {
                // Installs when either piece is missing. An install failure returns the literal
                // "failed" instead of throwing, so callers must compare the output against it.
                try {
                    ExifToolFacade.helper.install(context);
                } catch (Exception e) {
                    return "failed";
                }
            }

            // Path to Perl binary
            String perlBinary = applicationInfo.nativeLibraryDir + "/libperl.so";
            // Path to Perl lib directory for PERL5LIB env variable
            String perlLibDir = ExifToolFacade.helper.getPerlLibPath(context);

            // Build full ExifTool command list
            ArrayList<String> command = new ArrayList<>();
            // Perl takes its first non-option argument as the script, so exifCommand must lead
            // with what Perl is to run.
            command.add(perlBinary);
            command.addAll(exifCommand);

            // Start Perl process with stderr redirected to stdout
            ProcessBuilder processBuilder = new ProcessBuilder(command).redirectErrorStream(true);

            Map<String, String> envMap = processBuilder.environment();
            // Points Perl at the bundled modules. Every other variable is inherited from the app
            // process.
            envMap.put("PERL5LIB", perlLibDir);

            // Launch the process
            final Process process = processBuilder.start();

            // Read all output from ExifTool
            final String output;
            // stderr is merged into stdout, so error text ends up in the output. Reading to the
            // end before waitFor keeps the child from blocking on a full pipe.
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream(), kotlin.text.Charsets.UTF_8), 8192)) {
                output = kotlin.io.TextStreamsKt.readText(reader);
            }

            // Wait for process to complete
            process.waitFor();
            // The exit value is not checked, so a failing run still returns whatever it printed.
            return output;
        }
    }

}
