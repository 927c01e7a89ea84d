/*
 * FileEditor that passes each edited file, with the captured Context and Date, to
 * BelriZoMainFragment.applyExifDate. Any IOException from that call propagates out of edit.
 */
package ui.belrizo;

import android.content.Context;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import app.model.SmbFile2;

import java.io.File;
import java.io.IOException;
import java.util.Date;

public final class MainFileDateCallback implements SmbFile2.FileEditor {
   public final Context context;
   public final Date date;

   public MainFileDateCallback(Context context, Date date) {
      this.context = context;
      this.date = date;
   }

   @Override
   public final void edit(File file) throws IOException {
      BelriZoMainFragment.applyExifDate(this.context, this.date, file);
   }
}
