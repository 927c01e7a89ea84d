package backup;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Collects the original modified times of one run (token from begin) and saves them as
 * filesDir/backups/&lt;token&gt;_&lt;operation&gt;.tsv, one "path TAB millis" line per file, for a later restore.
 */
public abstract class BackupStore {
    private static final Map<String, Map<String, Long>> sessions = new ConcurrentHashMap<>();

    public static String begin(String operation) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, new ConcurrentHashMap<>());
        return token;
    }

    public static void add(String token, String path, long lastModified) {
        Map<String, Long> entries = sessions.get(token);
        if (entries != null) {
            entries.putIfAbsent(path, lastModified);
        }
    }

    public static void save(Context context, String token, String operation) throws IOException {
        Map<String, Long> entries = sessions.remove(token);
        if (entries == null || entries.isEmpty()) {
            return;
        }
        File dir = new File(context.getFilesDir(), "backups");
        dir.mkdirs();
        try (FileWriter writer = new FileWriter(new File(dir, token + "_" + operation + ".tsv"))) {
            for (Map.Entry<String, Long> e : entries.entrySet()) {
                writer.write(e.getKey() + "\t" + e.getValue() + "\n");
            }
        }
    }
}
