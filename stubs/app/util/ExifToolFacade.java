package app.util;

import android.content.Context;

import java.io.File;
import java.nio.file.Files;

/**
 * Stand-in for the bundled ExifTool module (a Perl build shipped as libperl.so plus the exiftool
 * script). Here it hands on to Debian's perl and libimage-exiftool-perl: install links
 * nativeLibraryDir/libperl.so to /usr/bin/perl, the script is /usr/bin/exiftool.
 */
public abstract class ExifToolFacade {
    public static final ExifTool helper = new ExifTool();

    public static class ExifTool {
        public boolean isPerlInstalled(Context context) {
            return new File(context.getApplicationInfo().nativeLibraryDir, "libperl.so").exists();
        }

        public boolean isExifToolInstalled(Context context) {
            return new File(getExecutablePath(context)).exists();
        }

        public void install(Context context) throws Exception {
            File dir = new File(context.getApplicationInfo().nativeLibraryDir);
            dir.mkdirs();
            Files.createSymbolicLink(new File(dir, "libperl.so").toPath(), new File("/usr/bin/perl").toPath());
        }

        public String getExecutablePath(Context context) {
            return "/usr/bin/exiftool";
        }

        public String getPerlLibPath(Context context) {
            return "/usr/share/perl5";
        }
    }
}
