package eu.ralvavik.lansavik.backup;

import android.content.Context;

import dao.TimestampBackupDao;

import x1.o_2;
import x1.u_2;

public abstract class AppDatabase extends u_2 {
    public abstract TimestampBackupDao timestampBackupDao();

    private static volatile AppDatabase instance;

    public static AppDatabase getInstance(Context context) {
        // Double-checked locking on the volatile field builds a single instance; using the
        // application context keeps the singleton from holding an Activity.
        if (instance == null) {
            synchronized (AppDatabase.class) {
                if (instance == null) {
                    instance = (AppDatabase) o_2.a(
                            context.getApplicationContext(),
                            AppDatabase.class,
                            "iavdf_backup.db")
                            .e()
                            .d();
                }
            }
        }
        return instance;
    }
}
