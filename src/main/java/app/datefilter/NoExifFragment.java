/*
 * Shows a full-screen dialog that lists the files passed to it, with a message giving their count,
 * and lets the user cancel or continue. The list and the callback come only through the
 * two-argument constructor. With the no-argument constructor both stay null, so onCreateView
 * dismisses at once and returns the bare layout. Next dismisses the dialog and then calls onNext,
 * while back and cancel only dismiss. onResume stretches the window to full size on every resume.
 */
package app.datefilter;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;

import java.util.ArrayList;

import app.adapter.ResultAdapter;
import eu.ralvavik.lansavik.R;

public class NoExifFragment extends DialogFragment {

    /**
     * Held only in these fields, not in fragment arguments, so an instance built through the
     * no-argument constructor has neither value.
     */
    ArrayList missingExifFiles;
    OnNextListener nextListener;

    public NoExifFragment() { }

    public NoExifFragment(ArrayList missingExifFiles, OnNextListener nextListener) {
        this.missingExifFiles = missingExifFiles;
        this.nextListener = nextListener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.result_no_exif_view, null);

        // Without a list there is nothing to show, so the dialog closes before any view lookups
        // run.
        if (missingExifFiles == null)
        {
            dismiss();
            return view;
        }

        MaterialToolbar toolbar = (MaterialToolbar) view.findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(getActivity(), R.style.TextAppearance_Toolbar_DialogFrament);

        // Consumes every toolbar menu click by returning true, without taking any action.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                return true;
            }
        });

        toolbar.setTitle(R.string.parse_date);
        toolbar.setNavigationIcon(R.drawable.back_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        TextView textView = (TextView) view.findViewById(R.id.text);

        ListView lv = view.findViewById(R.id.list);
        ResultAdapter adapter = new ResultAdapter(getActivity(), missingExifFiles);
        lv.setAdapter(adapter);

        String text;

        if (missingExifFiles == null)
        {
            dismiss();
            return view;
        }
        else
        {
            // The localized format string receives the list size, so three files fill its
            // placeholder with 3.
            text = String.format(getContext().getString(R.string.parse_date_exif_missing), missingExifFiles.size());
        }

        textView.setText(text);

        MaterialButton cancelBtn = view.findViewById(R.id.button_cancel);
        MaterialButton nextBtn = view.findViewById(R.id.button_next);

        cancelBtn.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        nextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed first, and the callback runs afterwards.
                dismiss();
                nextListener.onNext();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // getDialog returns null when the fragment is not shown as a dialog, so the resize is
        // skipped in that case.
        Dialog dialog = getDialog();
        if (dialog != null)
        {
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;

            // Set here rather than in onCreateView because the dialog's window is available by the
            // time the fragment resumes.
            dialog.getWindow().setLayout(width, height);
        }
    }

    /**
     * Callback for the next button, run after the dialog has been dismissed.
     */
    public interface OnNextListener {
        void onNext();
    }
}
