package ui.belrizo;

import android.content.Context;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import filescan.FileScanner;

import java.io.File;
import java.io.IOException;
import java.util.Date;

/**
 * Applies the one captured date to every scanned file. IOException from applyDateToFile propagates
 * to the scanner.
 */
public final class MainFileDateCallback implements FileScanner.Callback {
   public final Context context;
   public final Date date;

   public MainFileDateCallback(Context context, Date date) {
      this.context = context;
      this.date = date;
   }

   @Override
   public final void onFile(File file) throws IOException {
      BelriZoMainFragment.applyDateToFile(this.context, this.date, file);
   }
}
