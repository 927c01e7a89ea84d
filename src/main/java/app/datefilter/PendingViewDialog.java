/*
 * Shows a given view, or a layout, inside a dialog fragment with a back-arrow toolbar. newInstance
 * stores a title id and a layout id of 0 in the arguments, and keeps the view in a plain field, so
 * only that instance sees it. onCreateView takes the view once, detaching it from any old parent,
 * and sets up a toolbar if the view has one. A dialog rebuilt without the pending view finds
 * layout 0 and dismisses itself.
 */
package app.datefilter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.MaterialToolbar;

import eu.ralvavik.lansavik.R;

public class PendingViewDialog extends androidx.fragment.app.DialogFragment {
    // view handed over by newInstance, taken on the next onCreateView
    private View pendingView;

    public static PendingViewDialog newInstance(View view, final int titleId) {
        final PendingViewDialog dialog = new PendingViewDialog();
        final Bundle args = new Bundle();
        // With layout 0 stored, the inflate branch is never reached for dialogs made here; they
        // rely on pendingView.
        final int layoutId = 0;
        args.putInt("layoutResId", layoutId);
        args.putInt("titleResId", titleId);
        dialog.setArguments(args);
        // Each dialog keeps its own view until it builds its view.
        dialog.pendingView = view;
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflateR, ViewGroup container, Bundle savedinstanceState) {
        View v = null;

        final Bundle args = getArguments();
        final int layoutId = args != null ? args.getInt("layoutResId", 0) : 0;
        final int titleId = args != null ? args.getInt("titleResId", 0) : 0;

        if (this.pendingView != null) {
            v = this.pendingView;
            // A view can have only one parent, so it is removed from its old one before the dialog
            // adds it.
            if (v.getParent() != null) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            // Cleared so the view is handed over only once; a later onCreateView falls through to
            // the layout branch.
            this.pendingView = null;
        } else {
            if (layoutId == 0) {
                this.dismissAllowingStateLoss();
                return new View(requireContext());
            }
            v = inflateR.inflate(layoutId, container, false);
        }

        final MaterialToolbar toolbar = v.findViewById(R.id.toolbar);
        if (toolbar != null) {
            toolbar.setTitleTextAppearance(requireContext(), R.style.TextAppearance_Toolbar_DialogFrament);
            // A title id of 0 leaves the toolbar's own title in place.
            if (titleId != 0) {
                toolbar.setTitle(titleId);
            }
            toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(final MenuItem item) {
                    return true;
                }
            });

            toolbar.setNavigationIcon(R.drawable.back_btn);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PendingViewDialog.this.dismiss();
                }
            });
        }
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
        final Dialog dialog = getDialog();

        if (dialog != null) {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.WRAP_CONTENT;
            Window window = dialog.getWindow();
            if (window != null) {
                window.setLayout(width, height);
            }
        }
    }
}
