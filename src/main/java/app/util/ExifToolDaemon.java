/*
 * Runs one long-lived exiftool process in stay-open mode, sending commands to its stdin and
 * reading each reply from its stdout. execute holds a single lock and starts or restarts the
 * process through ensureRunning. It writes the arguments one per line followed by fixed options
 * and "-execute", then reads up to the "{ready}" marker on a pool thread with a five-second limit.
 * A timeout or any error stops the process and clears the static process, writer and reader, so
 * the next call starts a fresh one.
 */
package app.util;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.locks.ReentrantLock;

public final class ExifToolDaemon {

    /**
     * Serializes execute and shutdown, since all commands share one pipe and each reply must be
     * read before the next command is written.
     */
    private static final ReentrantLock lock = new ReentrantLock();
    /**
     * Runs the blocking read so execute can wait with a timeout; a read left behind after a
     * timeout ends when stopDaemon destroys the process.
     */
    private static final ExecutorService executor = Executors.newCachedThreadPool();
    public static final ExifToolDaemon INSTANCE = new ExifToolDaemon();
    /**
     * Written only while lock is held; the writer and reader below are likewise set and read only
     * under lock.
     */
    private static volatile Process daemonProcess;
    private static BufferedWriter daemonWriter;
    private static BufferedReader daemonReader;

    private ExifToolDaemon() {
    }

    /**
     * exitValue throws IllegalThreadStateException while the process still runs, so that exception
     * means alive and a normal return means it has exited.
     */
    private final boolean isAlive(Process process) {
        try {
            process.exitValue();

        } catch (IllegalThreadStateException e) {
            return true;
        }

        return false;
    }

    /**
     * Starts a daemon when none exists or the last one has exited; if starting fails the fields
     * stay null and execute reports the daemon as unavailable.
     */
    private final void ensureRunning(Context context) {
        Process proc = daemonProcess;
        if (proc == null) {
            // no process started yet
            startDaemon(context);
            return;
        }
        if (isAlive(proc)) {
            // process is running
            return;
        }
        startDaemon(context);
    }

    /**
     * Returns exiftool's output, or a short message string on failure, so callers get text in
     * every case; each element of args must be a String.
     */
    public static final String execute(Context context, List args) {
        ReentrantLock lock = ExifToolDaemon.lock;
        lock.lock();

        String response;
        try {
            INSTANCE.ensureRunning(context);
            BufferedWriter wr = daemonWriter;
            if (wr == null) {
                return "exiftool daemon not available";
            }

            BufferedReader reader = daemonReader;
            if (reader == null) {
                return "exiftool daemon not available";
            }

            try {
                Iterator iterator = args.iterator();

                while (iterator.hasNext()) {
                    Object item = iterator.next();
                    // A non-String element throws ClassCastException, which the catch below
                    // handles like any failure by stopping the daemon.
                    String arg = (String) item;
                    wr.write(INSTANCE.formatArg(arg));
                    wr.write("\n");
                }

                // These options follow the caller's arguments; each -api option and its value take
                // two lines because every line is read as one argument.
                wr.write("-m\n");
                wr.write("-api\nlargefilesupport=1\n");
                wr.write("-api\nQuicktimeUTC=1\n");
                // "-execute" makes the daemon run the arguments gathered so far and then print
                // "{ready}", which readResponse waits for.
                wr.write("-execute\n");
                wr.flush();

                Future future = executor.submit(() -> {
                    return readResponse(reader);
                });

                try {
                    // On timeout the daemon is stopped rather than reused, since its next output
                    // would still belong to this unfinished command.
                    Object result = future.get(5L, TimeUnit.SECONDS);
                    response = (String) result;
                } catch (TimeoutException e) {
                    Log.e("ExifToolDaemon", "readLine timeout after 5s – killing daemon to avoid reader race");
                    INSTANCE.stopDaemon();
                    return "exiftool daemon timeout";
                }
            } catch (Exception e) {
                // Any write or read error stops the daemon and returns the exception message, or a
                // fixed text when the message is null.
                Log.w("ExifToolDaemon", "execute failed, killing daemon", e);
                INSTANCE.stopDaemon();
                String message = e.getMessage();
                return message == null ? "exiftool daemon error" : message;
            }
        } finally {
            // Releases the lock on every return path, including the early ones above.
            lock.unlock();
        }

        return response;
    }

    // Reads the daemon output until the "{ready}" marker or the end of the stream.
    private static final String readResponse(final BufferedReader reader) throws IOException {
        StringBuilder response = new StringBuilder();

        while (true) {
            // End of stream, as when the process exits, also stops the loop, so a partial reply is
            // returned instead of blocking.
            String line = reader.readLine();
            if (line == null || line.equals("{ready}")) {
                break;
            }

            // stderr is merged into this stream in startDaemon, so error lines appear in the
            // reply.
            response.append(line);
            response.append('\n');
        }

        return response.toString();
    }

    /**
     * Each close has its own try so one failure does not skip the rest. The process is destroyed
     * first: that ends its output, so a read still blocked after a timeout returns and gives up the
     * reader before it is closed. All three fields are cleared so ensureRunning starts anew.
     */
    private final void stopDaemon() {
        try {
            Process process = daemonProcess;
            if (process != null) {
                process.destroy();
            }
        } catch (Exception e) {
        }

        try {
            BufferedWriter writer = daemonWriter;
            if (writer != null) {
                writer.close();
            }
        } catch (Exception e) {
        }

        try {
            BufferedReader reader = daemonReader;
            if (reader != null) {
                reader.close();
            }
        } catch (Exception e) {
        }

        daemonWriter = null;
        daemonReader = null;
        daemonProcess = null;
    }

    /**
     * Process.pid is called by reflection so the code still runs where that method is missing; any
     * failure yields "?" for the log line.
     */
    private final String getPid(Process process) {
        try {
            Method pidMethod = Process.class.getMethod("pid");
            Object pid = pidMethod.invoke(process);
            if (pid != null) {
                String pidText = pid.toString();
                if (pidText != null) {
                    return pidText;
                }
            }
        } catch (Exception e) {
        }

        return "?";
    }

    /**
     * Taking the lock waits for a running execute to finish; "-stay_open False" asks the process
     * to exit on its own before stopDaemon destroys it, and a failed write is ignored.
     */
    public static final void shutdown() {
        ReentrantLock lock = ExifToolDaemon.lock;
        lock.lock();

        try {
            BufferedWriter wr = daemonWriter;
            if (wr != null) {
                try {
                    wr.write("-stay_open\nFalse\n");
                    wr.flush();
                } catch (Exception e) {
                }
            }

            INSTANCE.stopDaemon();
        } finally {
            lock.unlock();
        }

    }

    private final void startDaemon(Context context) {
        ExifToolFacade.ExifTool helper = ExifToolFacade.helper;
        ExifToolFacade.ExifTool et = helper;
        // Installs Perl and exiftool when either is missing; a failed install leaves the fields
        // unset and execute returns "not available".
        if (!helper.isPerlInstalled(context) || !et.isExifToolInstalled(context)) {
            try {
                et.install(context);
            } catch (Exception e) {
                Log.e("ExifToolDaemon", "install failed", e);
                return;
            }
        }

        // Perl runs the exiftool script with "-stay_open True" and "-@ -", so arguments are read
        // line by line from stdin.
        String[] cmd = new String[]{context.getApplicationInfo().nativeLibraryDir + "/libperl.so",
                et.getExecutablePath(context), "-stay_open", "True", "-@", "-"};
        String perlLib = et.getPerlLibPath(context);
        List cmdList = java.util.Arrays.asList(cmd);
        List lCmd = cmdList;

        try {
            // Merging stderr into stdout lets one reader drain both, so the process cannot stall
            // on a full error pipe.
            ProcessBuilder pb = (new ProcessBuilder(lCmd)).redirectErrorStream(true);
            Map env = pb.environment();
            // PERL5LIB points Perl at the facade's library path so the script can load its
            // modules.
            env.put("PERL5LIB", perlLib);
            Process p = pb.start();
            Charset charset = kotlin.text.Charsets.UTF_8;
            // The process is stored first, then the writer and reader are built on its streams
            // with UTF-8; if anything throws, stopDaemon clears all three.
            daemonProcess = p;
            daemonWriter = new BufferedWriter(new OutputStreamWriter(p.getOutputStream(), charset));
            daemonReader = new BufferedReader(new InputStreamReader(p.getInputStream(), charset));
            String pid = getPid(p);
            Log.d("ExifToolDaemon", "exiftool daemon started, pid=" + pid);
        } catch (Exception e) {
            Log.e("ExifToolDaemon", "start failed", e);
            stopDaemon();
        }

    }

    // Removes surrounding quotes from an argument or from the value of a key=value argument.
    private final String formatArg(String arg) {
        // Each line is already one whole argument, so quotes are not needed: -Comment="hi there"
        // becomes -Comment=hi there and "abc" becomes abc. An "=" as the last character counts as
        // no value, and a lone quote is kept because of the length check.
        int idx = arg.indexOf('=');
        if (idx < 0 || idx >= arg.length() - 1) {
            if (arg.length() >= 2 && arg.startsWith("\"") && arg.endsWith("\"")) {
                return arg.substring(1, arg.length() - 1);
            } else {
                return arg;
            }
        } else {
            int valueStart = idx + 1;
            String key = arg.substring(0, valueStart);
            String valueWithoutKey = arg.substring(valueStart);
            if (valueWithoutKey.length() >= 2 && valueWithoutKey.startsWith("\"") && valueWithoutKey.endsWith("\"")) {
                String valueClean = valueWithoutKey.substring(1, valueWithoutKey.length() - 1);
                return key + valueClean;
            } else {
                return arg;
            }
        }
    }
}
