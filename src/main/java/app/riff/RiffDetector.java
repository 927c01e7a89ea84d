/*
 * Classifies a header by its RIFF layout. Bytes 0 to 3 must read RIFF, bytes 4 to 7 are skipped,
 * and bytes 8 to 11 select WAVE, AVI or WEBP. Any other subtype yields generic Riff.
 */
package app.riff;

import detect.FormatChecker;
import detect.FormatKind;

public class RiffDetector implements FormatChecker {
    @Override
    public FormatKind checkFormat(byte[] bufHeader) {
        // Decoded with the platform default charset. The buffer needs at least 12 bytes, or the
        // String constructor throws.
        String id = new String(bufHeader, 0, 4);
        if (!id.equals("RIFF")) {
            return FormatKind.Unknown;
        }

        // We have something starting with RIFF; now let's see what its subtype is
        String subType = new String(bufHeader, 8, 4);
        if (subType.equals("WAVE")) {
            return FormatKind.Wav;
        }
        // The trailing space is part of the four-byte subtype.
        if (subType.equals("AVI ")) {
            return FormatKind.Avi;
        }
        if (subType.equals("WEBP")) {
            return FormatKind.WebP;
        }

        return FormatKind.Riff;
    }

    @Override
    public int headerSize() {
        // Twelve bytes: a 4-byte id, a 4-byte size and a 4-byte subtype.
        return 12;
    }
}
