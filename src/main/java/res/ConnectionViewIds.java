/*
 * Collects view resource ids from the app's R under camelCase constants; each field mirrors its
 * snake_case id, so crumbName is R.id.crumb_name and appBar is R.id.app_bar. The values are plain
 * ints for view lookups, resolved against whatever layout is inflated. The class shares its simple
 * name with resources.ConnectionViewIds, so code importing both must qualify one.
 */
package res;

import eu.ralvavik.lansavik.R;

/** View ids of the file picker's layouts, in the app's R. */
public final class ConnectionViewIds {
    /**
     * Each field names an R.id entry directly, so renaming or deleting an id in the resources
     * breaks compilation here before any lookup fails at run time.
     */
    public static final int crumbName = R.id.crumb_name;
    public static final int crumbSeparator = R.id.crumb_separator;
    public static final int itemContainer = R.id.item_container;
    public static final int itemName = R.id.item_name;
    public static final int itemDate = R.id.item_date;
    public static final int itemSelected = R.id.item_selected;
    public static final int itemCheck = R.id.item_check;
    public static final int itemThumb = R.id.item_thumb;
    public static final int appBar = R.id.app_bar;
    public static final int divider = R.id.divider;
    public static final int fab = R.id.fab;
    public static final int frameLayout = R.id.frame_layout;
    public static final int linearLayout = R.id.linear_layout;
    public static final int constraintLayout = R.id.constraint_layout;
    public static final int emptyView = R.id.empty_view;
    public static final int progressBar = R.id.progress_bar;
    public static final int progressIndicator = R.id.progress_indicator;
    public static final int recyclerView = R.id.recycler_view;
    public static final int secondRecyclerView = R.id.second_recycler_view;
    public static final int spinner = R.id.spinner;
    public static final int toolbar = R.id.toolbar;
    public static final int titleView = R.id.title_view;
    public static final int subtitleView = R.id.subtitle_view;
    public static final int footerView = R.id.footer_view;
    public static final int photoView = R.id.photo_view;
    public static final int videoView = R.id.video_view;
    public static final int rowTitleView = R.id.row_title_view;
    public static final int rowSubtitleView = R.id.row_subtitle_view;
    public static final int rowValueView = R.id.row_value_view;
    public static final int menuInfo = R.id.menu_info;
    /**
     * These names share their connection prefix with LayoutIds.connectionsDialog and
     * connectionItem in this package.
     */
    public static final int connectionName = R.id.connection_name;
    public static final int connectionUrl = R.id.connection_url;
    public static final int deleteIcon = R.id.delete_icon;
    public static final int connectionList = R.id.connection_list;
    public static final int emptyText = R.id.empty_text;
}
