/*
 * Callbacks for an import given a Context, percentage progress updates and refreshes.
 */
package ui.ignore;

import android.content.Context;

public interface ActionListener {

    void onImport(Context context);

    void onProgress(int percent);

    void onRefresh();
}
