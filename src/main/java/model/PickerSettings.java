/*
 * Keeps one process-wide, mutable settings object: readers fetch it through getInstance
 * (SelectionStore does so on every call) and setInstance swaps it whole. Only selectDirectory
 * feeds a derived value here, getKeyPrefix; several other getters return fixed values whatever the
 * fields hold.
 */
package model;

import java.util.ArrayList;

/** The file picker's settings for the picker being shown, set by the b.j_2 builder. */
public class PickerSettings {
    /**
     * Created eagerly, so getInstance returns a usable object before any setInstance call, and
     * afterwards whatever was last passed in.
     */
    private static PickerSettings instance = new PickerSettings();

    private boolean selectDirectory;
    private boolean selectMultiple;
    private boolean fixedSelection;
    private boolean recentsHidden;
    private boolean saveMode;
    private boolean nightMode;
    /**
     * Null until set; no default list is created.
     */
    private ArrayList<String> extensionFilters;
    private String rootDirectory;
    private String lastDirectory;

    public static PickerSettings getInstance() {
        return instance;
    }

    /**
     * Replaces the shared object; code that kept the previous reference goes on reading the old
     * values.
     */
    public static void setInstance(PickerSettings settings) {
        instance = settings;
    }

    public boolean isSelectDirectory() {
        return selectDirectory;
    }

    public void setSelectDirectory(boolean selectDirectory) {
        this.selectDirectory = selectDirectory;
    }

    public boolean isSelectMultiple() {
        return selectMultiple;
    }

    public void setSelectMultiple(boolean selectMultiple) {
        this.selectMultiple = selectMultiple;
    }

    public boolean isFixedSelection() {
        return fixedSelection;
    }

    public void setFixedSelection(boolean fixedSelection) {
        this.fixedSelection = fixedSelection;
    }

    public boolean isRecentsHidden() {
        return recentsHidden;
    }

    public void setRecentsHidden(boolean recentsHidden) {
        this.recentsHidden = recentsHidden;
    }

    public void setSaveMode(boolean saveMode) {
        this.saveMode = saveMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public ArrayList<String> getExtensionFilters() {
        return extensionFilters;
    }

    public void setExtensionFilters(ArrayList<String> extensionFilters) {
        this.extensionFilters = extensionFilters;
    }

    public String getRootDirectory() {
        return rootDirectory;
    }

    public void setRootDirectory(String rootDirectory) {
        this.rootDirectory = rootDirectory;
    }

    public void setLastDirectory(String lastDirectory) {
        this.lastDirectory = lastDirectory;
    }

    /**
     * Fixed at false regardless of state, as is hasItemDivider below.
     */
    public boolean isShowHiddenFiles() {
        return false;
    }

    public boolean hasItemDivider() {
        return false;
    }

    /**
     * Depends only on selectDirectory: true gives "picker_dir", false gives "picker_files", so
     * toggling the flag switches the prefix at once.
     */
    public String getKeyPrefix() {
        return selectDirectory ? "picker_dir" : "picker_files";
    }

    public String getPrefsName() {
        return "file_picker";
    }

    /**
     * Fixed at 0.
     */
    public int getRequestCode() {
        return 0;
    }
}
