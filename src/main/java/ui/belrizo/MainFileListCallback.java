/*
 * FileEditor that passes each edited file, with the captured list, to
 * BelriZoMainFragment.removeExifTags. The list is held by reference, and IOException propagates.
 */
package ui.belrizo;

import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import app.model.SmbFile2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public final class MainFileListCallback implements SmbFile2.FileEditor {
   public final ArrayList files;

   public MainFileListCallback(ArrayList files) {
      this.files = files;
   }

   @Override
   public final void edit(File file) throws IOException {
      BelriZoMainFragment.removeExifTags(this.files, file);
   }
}
