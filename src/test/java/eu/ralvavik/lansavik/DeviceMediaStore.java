package eu.ralvavik.lansavik;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.CursorWrapper;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import java.io.File;
import java.util.Arrays;
import java.util.Locale;

/**
 * The device's media store (MediaStore's provider, authority "media"), which Robolectric lacks: each query lists the
 * images and videos under the shared storage (Environment.getExternalStorageDirectory()) in its files table.
 * Register it with Robolectric.setupContentProvider(DeviceMediaStore.class, MediaStore.AUTHORITY).
 */
public class DeviceMediaStore extends ContentProvider {
  @Override
  public boolean onCreate() {
    return true;
  }

  @Override
  public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
    SQLiteDatabase db = SQLiteDatabase.create(null);
    db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER,"
        + " date_modified INTEGER, datetaken INTEGER, media_type INTEGER)");
    index(db, Environment.getExternalStorageDirectory());
    String table = uri.getPathSegments().size() > 1 ? uri.getPathSegments().get(1) : "";
    String type = table.equals("images") ? "media_type=1" : table.equals("video") ? "media_type=3" : null;
    String where = type == null ? selection : selection == null ? type : type + " AND (" + selection + ")";
    return new CursorWrapper(db.query("files", projection, where, args, null, null, sortOrder)) {
      @Override
      public void close() {
        super.close();
        db.close();
      }
    };
  }

  private static void index(SQLiteDatabase db, File dir) {
    File[] files = dir.listFiles();
    if (files == null) return;
    Arrays.sort(files);
    for (File f : files) {
      String ext = f.getName().substring(f.getName().lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
      int type = ext.matches("jpe?g|png|gif|webp|heic|heif|bmp|dng") ? 1 : ext.matches("mp4|3gp|mkv|webm|mov|avi") ? 3 : 0;
      if (f.isDirectory()) index(db, f);
      else if (type != 0) {
        ContentValues row = new ContentValues();
        row.put("_data", f.getAbsolutePath());
        row.put("_display_name", f.getName());
        row.put("date_added", f.lastModified() / 1000);
        row.put("date_modified", f.lastModified() / 1000);
        row.put("media_type", type);
        db.insert("files", null, row);
      }
    }
  }

  @Override
  public String getType(Uri uri) {
    return null;
  }

  @Override
  public Uri insert(Uri uri, ContentValues values) {
    return null;
  }

  @Override
  public int delete(Uri uri, String selection, String[] args) {
    return 0;
  }

  @Override
  public int update(Uri uri, ContentValues values, String selection, String[] args) {
    return 0;
  }
}
