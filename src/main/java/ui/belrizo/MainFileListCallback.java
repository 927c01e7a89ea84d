package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import filescan.FileScanner;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Adds each scanned file to the list held by reference. IOException propagates to the scanner.
 */
public final class MainFileListCallback implements FileScanner.Callback {
   public final ArrayList files;

   public MainFileListCallback(ArrayList files) {
      this.files = files;
   }

   @Override
   public final void onFile(File file) throws IOException {
      BelriZoMainFragment.addFileToList(this.files, file);
   }
}
