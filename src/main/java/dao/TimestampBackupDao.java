/*
 * Room access to timestamp_backup: rows go in as one batch, come back as per-session summaries or
 * one session's rows, and leave a whole session at a time.
 */
package dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import app.backup.BackupSession;

import eu.ralvavik.lansavik.backup.TimestampBackup;

import java.util.List;

@Dao
public interface TimestampBackupDao {
    @Insert
    void insertAll(List<TimestampBackup> backups);

    /**
     * Gives one summary per session, newest first: createdAt is the session's latest operationDate
     * and fileCount is its row count.
     */
    @Query("SELECT sessionId AS id, operationType AS feature, MAX(operationDate) AS createdAt, COUNT(*) AS fileCount FROM timestamp_backup GROUP BY sessionId ORDER BY createdAt DESC")
    List<BackupSession> getSessions();

    @Query("SELECT * FROM timestamp_backup WHERE sessionId = :sessionId")
    List<TimestampBackup> getFilesForSession(String sessionId);

    @Query("DELETE FROM timestamp_backup WHERE sessionId = :sessionId")
    void deleteSession(String sessionId);
}
