package lansavik.callbacks;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.util.Date;

import app.model.SmbFile2;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameMainFragment;

/**
 * Writes the captured date into the local temp copy of an SMB file through writeSmbExif.
 */
public final class SmbDateWriter implements SmbFile2.FileEditor {

    public final Context context;
    public final Date date;

    public SmbDateWriter(Context context, Date date) {
        this.context = context;
        this.date = date;
    }

    @Override
    public final void edit(File file) throws IOException {
        ParseFilenameMainFragment.writeSmbExif(this.context, this.date, file);
    }
}
