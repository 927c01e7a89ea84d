/*
 * Names the picker's layout resources for inflation, each field mirroring the layout's file name
 * in camelCase.
 */
package res;

import eu.ralvavik.lansavik.R;

/** Layouts of the file picker, in the app's R. */
public final class LayoutIds {
    /**
     * Folder and file rows each come as a list layout and a Grid variant.
     */
    public static final int itemFolder = R.layout.picker_item_folder;
    public static final int itemFolderGrid = R.layout.picker_item_folder_grid;
    public static final int itemBreadcrumb = R.layout.picker_item_breadcrumb;
    public static final int itemFile = R.layout.picker_item_file;
    public static final int itemFileGrid = R.layout.picker_item_file_grid;
    public static final int screenLayout = R.layout.picker_screen;
    public static final int mediaView = R.layout.picker_media_view;
    public static final int infoRow = R.layout.picker_info_row;
    public static final int connectionsDialog = R.layout.smb_connections_dialog;
    public static final int connectionItem = R.layout.smb_connection_item;
}
