package eu.ralvavik.lansavik.backup;

import androidx.room.Entity;
import androidx.room.Index;
import androidx.room.PrimaryKey;

/**
 * One file's original modified time, saved before a tool changed it; the rows of one run share a
 * sessionId and operationType.
 */
@Entity(tableName = "timestamp_backup", indices = {@Index("sessionId")})
public class TimestampBackup {
    @PrimaryKey(autoGenerate = true)
    public long id;
    public String filePath;
    public long originalTimestamp;
    public String sessionId;
    public String operationType;
    public long operationDate;
    public String exifDateTime;
    public String exifDateTimeOriginal;
    public String exifDateTimeDigitized;
}
