package b;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.Arrays;

import model.PickerSettings;

/**
 * Builds the file picker's settings and starts FilePickerActivity through the caller's launcher.
 * The picker reads the settings from the PickerSettings singleton.
 */
public final class j_2 {
    private final Context context;
    private PickerSettings settings;

    private j_2(Context context) {
        this.context = context;
    }

    public static j_2 c(Activity activity) {
        return new j_2(activity);
    }

    public static j_2 d(Fragment fragment) {
        return new j_2(fragment.requireContext());
    }

    /** Starts a new set of settings. */
    public j_2 a() {
        settings = new PickerSettings();
        return this;
    }

    /** Keeps the storage spinner on its default entry instead of the last one used. */
    public j_2 a(boolean fixedSelection) {
        settings.setFixedSelection(fixedSelection);
        return this;
    }

    /** Picks a folder (true) or files (false). */
    public j_2 c(boolean selectDirectory) {
        settings.setSelectDirectory(selectDirectory);
        return this;
    }

    public j_2 d(boolean saveMode) {
        settings.setSaveMode(saveMode);
        return this;
    }

    public j_2 e(boolean selectMultiple) {
        settings.setSelectMultiple(selectMultiple);
        return this;
    }

    public j_2 f(boolean nightMode) {
        settings.setNightMode(nightMode);
        return this;
    }

    /** Only files whose suffix contains one of these are listed. */
    public j_2 g(String[] suffixes) {
        settings.setExtensionFilters(new ArrayList<>(Arrays.asList(suffixes)));
        return this;
    }

    public j_2 h(String rootDirectory) {
        settings.setRootDirectory(rootDirectory);
        return this;
    }

    public j_2 i(boolean recentsHidden) {
        settings.setRecentsHidden(recentsHidden);
        return this;
    }

    public j_2 b() {
        PickerSettings.setInstance(settings);
        return this;
    }

    public void b(ActivityResultLauncher<Intent> launcher) {
        // Named, not referenced, so the builder builds while the picker's SMB part is out of the build.
        launcher.launch(new Intent().setClassName(context, "tellarix.unicorn.filepicker.ui.FilePickerActivity"));
    }
}
