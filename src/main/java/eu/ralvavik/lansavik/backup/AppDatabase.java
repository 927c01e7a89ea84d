/*
 * Gives the app one shared Room database for timestamp backup records, opened lazily from the
 * application context on first request, with its DAO reached through an abstract accessor.
 */
package eu.ralvavik.lansavik.backup;

import android.content.Context;

import dao.TimestampBackupDao;

import androidx.room.Room;
import androidx.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract TimestampBackupDao timestampBackupDao();

    /**
     * Volatile, so a thread that skips the lock still sees a fully built instance.
     */
    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = (AppDatabase) Room.databaseBuilder(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "iavdf_backup.db")
                            .fallbackToDestructiveMigration()
                            .build();
                }
            }
        }
        return instance;
    }
}
