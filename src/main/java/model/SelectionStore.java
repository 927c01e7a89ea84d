package model;

/** The file list's view of the file picker's settings. */
public final class SelectionStore {
    private static final SelectionStore INSTANCE = new SelectionStore();

    public static SelectionStore getInstance() {
        return INSTANCE;
    }

    /** Files can't be chosen while a folder is being picked. */
    public boolean isLocked() {
        return PickerSettings.getInstance().isSelectDirectory();
    }

    public boolean isMultiSelect() {
        return PickerSettings.getInstance().isSelectMultiple();
    }

    public String getRootFolder() {
        return PickerSettings.getInstance().getRootDirectory();
    }

    /** The settings of the picker being shown. */
    public PickerSettings getCurrent() {
        return PickerSettings.getInstance();
    }
}
