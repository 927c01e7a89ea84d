package config;

import model.PickerSettings;

/** The storage list's view of the file picker's settings. */
public final class PickerConfig {
    private static final PickerConfig INSTANCE = new PickerConfig();

    public static PickerConfig getInstance() {
        return INSTANCE;
    }

    public boolean isRecentsHidden() {
        return PickerSettings.getInstance().isRecentsHidden();
    }
}
