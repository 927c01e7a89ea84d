package app.model;

import android.content.Context;
import android.net.Uri;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msdtyp.FileTime;
import com.hierynomus.msfscc.FileAttributes;
import com.hierynomus.msfscc.fileinformation.FileBasicInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2CreateOptions;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;
import com.hierynomus.smbj.share.Share;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.EnumSet;

import app.smb.SmbConnection;
import app.util.FileLogger;
import eu.ralvavik.lansavik.utils.NaturalOrderComparator;

/**
 * SMB/Windows-Share-Implementierung von {@link MediaItem}.
 *
 * <p>Nutzt {@link DiskShare} direkt (kein java.io.File), da SMB-Shares keine lokalen
 * Dateisystem-Pfade haben. EXIF-Bearbeitung läuft darum über einen temporären
 * lokalen Schreibpuffer ({@link #editExifViaTempFile}):
 * <ol>
 *   <li>Datei aus dem SMB-Share in eine temporäre Datei {@code smb_exif_*} im Cache herunterladen</li>
 *   <li>Übergebenen {@link FileEditor} auf die lokale Kopie anwenden</li>
 *   <li>Bearbeitete Datei zurück in den SMB-Share hochladen (überschreibt Original)</li>
 *   <li>Temporäre Datei löschen</li>
 * </ol>
 *
 * <p>Reconnect: Vor jeder Operation wird geprüft ob die Share-Verbindung noch aktiv
 * ist (via {@link Share#isConnected()}). Bei toter Verbindung wird sie über den
 * {@link SmbConnection}-Singleton wiederhergestellt und der neue Share-Handle verwendet.
 *
 * <p>Sortier-Logik: wenn über {@link #setDescending(boolean)} die Positions-Sortierung
 * aktiviert wurde, gilt die Positions-Reihenfolge (bei gleicher Position Natural-Order
 * nach Dateiname); ansonsten Natural-Order-Vergleich nach Dateiname.
 */
public class SmbFile2 implements MediaItem {

    /**
     * Callback that edits the local temporary copy in place. If it throws, editExifViaTempFile
     * returns false and nothing is uploaded.
     */
    public interface FileEditor {
        void edit(java.io.File file) throws IOException;
    }

    /**
     * Captured at construction and never replaced. connectedShare() uses the singleton's share
     * instead whenever this one is null or disconnected.
     */
    private final DiskShare share;
    private final String    path;
    private final String    fileName;
    private final long      lastModifiedMillis;
    private final long size;
    private final FileLogger logger;

    /**
     * Only the most recent stream from getInputStream is tracked here, and closeStream releases
     * it.
     */
    private File                openHandle;
    private InputStream         inputStream;
    private long position;
    /**
     * True selects ascending position order with the name as tie-breaker. False selects name order
     * only.
     */
    private boolean orderByPosition;

    public SmbFile2(DiskShare share, String path, String fileName, long lastModifiedMillis, long sizeBytes, FileLogger logger) {
        this.share             = share;
        this.path              = path;
        this.fileName          = fileName;
        this.lastModifiedMillis = lastModifiedMillis;
        this.size       = sizeBytes;
        this.logger = logger;
    }

    @Override
    public long getLength() {
        return this.size;
    }

    @Override
    public long getSortValue() {
        return this.position;
    }

    @Override
    public void setSortValue(long position) {
        this.position = position;
    }

    @Override
    public void setDescending(boolean desc) {
        this.orderByPosition = desc;
    }

    @Override
    public Uri getUri() {
        return Uri.parse("smb://"+ path.replace("\\", "/"));
    }

    /**
     * Any exception, e.g. from a null name, yields 0, so a sort over these items does not abort.
     */
    public int compareEntries(MediaItem other) {
        try{
            if ( this.orderByPosition) {
                if (this.position == other.getSortValue())
                    return NaturalOrderComparator.s_compare(getName(), other.getName());

                return Long.compare(this.position, other.getSortValue());
            }
            return NaturalOrderComparator.s_compare(getName(), other.getName());
        } catch(Exception e) {
            return 0;
        }
    }

    /**
     * SMB unterstützt kein {@code java.io.File}. EXIF-Bearbeitung wird über
     * einen temporären lokalen Puffer durchgeführt: SMB-Share → lokale Kopie
     * (Cache) → bearbeiten → zurück in SMB-Share schreiben.
     */
    public boolean editExifViaTempFile(Context context, FileEditor editor) {
        java.io.File tempFile = null;
        try {
            // 1. Temporäre lokale Datei im Cache erstellen (Dateiendung des Originals bleibt erhalten)
            String ext = fileName.contains(".") ? fileName.substring(fileName.lastIndexOf(".")) : ".tmp";
            tempFile = java.io.File.createTempFile("smb_exif_", ext, context.getCacheDir());

            // 2. SMB → Temp (Download)
            com.hierynomus.smbj.share.File smbRead = connectedShare().openFile(path,
                EnumSet.of(AccessMask.GENERIC_READ),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ),
                SMB2CreateDisposition.FILE_OPEN,
                EnumSet.of(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)
            );
            // Try-with-resources closes the stream before the file handle.
            try (com.hierynomus.smbj.share.File readHandle = smbRead;
                 InputStream is = smbRead.getInputStream();
                 FileOutputStream fos = new FileOutputStream(tempFile)) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = is.read(buf)) != -1) fos.write(buf, 0, len);
            }

            // 3. Temp-Datei mit dem Editor bearbeiten
            editor.edit(tempFile);

            // 4. Temp → SMB (Upload, überschreibt die Originaldatei)
            com.hierynomus.smbj.share.File smbWrite = connectedShare().openFile(path,
                EnumSet.of(AccessMask.GENERIC_WRITE),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ),
                SMB2CreateDisposition.FILE_OVERWRITE,
                EnumSet.of(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)
            );
            try (com.hierynomus.smbj.share.File writeHandle = smbWrite;
                 FileInputStream fis = new FileInputStream(tempFile);
                 OutputStream os = smbWrite.getOutputStream()) {
                byte[] buf = new byte[8192];
                int len;
                while ((len = fis.read(buf)) != -1) os.write(buf, 0, len);
            }
            return true;
        } catch (Exception e) {
            // Every failure, including editor errors, ends here as false. Only the message is
            // logged.
            if (logger != null) logger.log("SMB editExifViaTempFile failed: " + e.getMessage());
            return false;
        } finally {
            // Runs on success and failure alike.
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete(); // Temp-Datei immer aufräumen
            }
        }
    }

    @Override public boolean exists() {
        // Any error, including a failed reconnect, reads as "does not exist".
        try { return connectedShare().fileExists(path); }
        catch (Exception e) { return false; }
    }
    @Override public InputStream getInputStream() throws FileNotFoundException {
        try {
            com.hierynomus.smbj.share.File f = connectedShare().openFile(path,
                EnumSet.of(AccessMask.GENERIC_READ),
                EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ),
                SMB2CreateDisposition.FILE_OPEN,
                EnumSet.of(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)
            );
            // Handle and stream are kept so closeStream can release both. Callers must call it
            // when done.
            openHandle = f;
            inputStream = f.getInputStream();
            return inputStream;
        } catch (Exception e) {
            // Every failure, not only a missing file, is reported as FileNotFoundException with
            // the path.
            throw new FileNotFoundException("SMB: " + path + " – " + e.getMessage());
        }
    }
    @Override public String getName()            { return fileName; }
    @Override public long   lastModified()       { return lastModifiedMillis; }
    @Override public String getPath2()             { return "smb://" + path.replace("\\", "/"); }

    /**
     * Setzt die Änderungszeit der SMB-Datei via FILE_BASIC_INFORMATION.
     *
     * <p>Schlägt der erste Versuch fehl, wird die Verbindung über
     * {@link SmbConnection#ensureConnected()} neu aufgebaut und die Operation
     * <em>einmal</em> wiederholt. Scheitert auch der Retry, wird der Fehler
     * protokolliert und {@code false} zurückgegeben.
     */
    @Override public boolean setLastModified(long millis) {
        // At most two attempts. The second forces a reconnect first, and only its failure is
        // logged.
        for (int attempt = 0; attempt < 2; attempt++) {
            com.hierynomus.smbj.share.File f = null;
            try {
                if (attempt == 1) {
                    SmbConnection.getInstance().ensureConnected();
                }
                f = connectedShare().openFile(path,
                    EnumSet.of(AccessMask.FILE_WRITE_ATTRIBUTES),
                    EnumSet.of(FileAttributes.FILE_ATTRIBUTE_NORMAL),
                    EnumSet.of(SMB2ShareAccess.FILE_SHARE_READ, SMB2ShareAccess.FILE_SHARE_WRITE),
                    SMB2CreateDisposition.FILE_OPEN,
                    EnumSet.of(SMB2CreateOptions.FILE_NON_DIRECTORY_FILE)
                );
                // In FILE_BASIC_INFORMATION a zero time means "leave unchanged", so only the
                // last-write time is set. The constructor order is creation, last access, last
                // write, change, attributes.
                FileTime zero = new FileTime(0);
                f.setFileInformation(new FileBasicInformation(zero, zero, FileTime.ofEpochMillis(millis), zero, 0L));
                return true;
            } catch (Exception e) {
                if (attempt == 1 && logger != null) {
                    logger.log("SMB setLastModified failed: " + e.getMessage());
                }
            } finally {
                // Closed after every attempt, including the successful one. Close errors are
                // ignored so they cannot turn success into failure.
                if (f != null) try { f.close(); } catch (Exception ignored) {}
            }
        }
        return false;
    }

    @Override public void closeStream() {
        // The stream is closed before its handle. Both fields are nulled, so repeated calls are
        // harmless.
        if (inputStream != null) { try { inputStream.close(); } catch (Exception ignored) {} inputStream = null; }
        if (openHandle  != null) { try { openHandle.close();  } catch (Exception ignored) {} openHandle  = null; }
    }

    @Override
    public int compareTo(Object o) {
        // Throws ClassCastException if o is not a MediaItem.
        return compareEntries((MediaItem) o);
    }

    /** Liefert den bestehenden Share-Handle oder baut die Verbindung bei Bedarf neu auf. */
    private DiskShare connectedShare() {
        // The reconnected share is returned but not stored, so every call re-checks. If
        // reconnecting fails, the stale or null share is returned and the caller's SMB call fails
        // in its own handler.
        if (share == null || !share.isConnected()) {
            try {
                SmbConnection conn = SmbConnection.getInstance();
                conn.ensureConnected();
                return conn.getDiskShare();
            } catch (Exception e) {
                if (logger != null) logger.log("SMB reconnect failed: " + e.getMessage());
            }
        }
        return share;
    }
}
