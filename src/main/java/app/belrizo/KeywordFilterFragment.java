/*
 * Shows a full-window list of keywords for one prefix, with a keyword-type dropdown and a control
 * that opens the add-keyword input through AddKeywordListener. The prefix comes from the arguments
 * and is used both for the KeywordAdapter and for the stored type preference, so each prefix keeps
 * its own type setting.
 */
package app.belrizo;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.appbar.MaterialToolbar;

import app.fixer.ui.KeywordAdapter;

import eu.ralvavik.lansavik.R;

import util.PreferencesUtil;

public class KeywordFilterFragment extends DialogFragment {
    /**
     * Kept in the arguments too, so a dialog that the system restores through the no-argument
     * constructor uses the same prefix.
     */
    private String keywordPrefix;

    public KeywordFilterFragment() {
    }

    public KeywordFilterFragment(String prefix) {
        super();
        Bundle args = new Bundle();
        args.putString("prefix", prefix);
        setArguments(args);
    }

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        keywordPrefix = getArguments().getString("prefix");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.keyword_filter, null);

        // The same adapter and list are handed to AddKeywordListener, so keywords added there
        // belong to this prefix's list.
        KeywordAdapter adapter = new KeywordAdapter(R(), keywordPrefix);

        final ListView listView = (ListView) view.findViewById(R.id.list);
        listView.setAdapter(adapter);

        String[] types = R().getResources().getStringArray(R.array.keyword_type);
        ArrayAdapter<String> typesAdapter = new ArrayAdapter<String>(R(), R.layout.simple_list_item, types);
        typesAdapter.setDropDownViewResource(R.layout.simple_list_item);
        View addKeyword = view.findViewById(R.id.add_keyword);
        AutoCompleteTextView keywordType = (AutoCompleteTextView) view.findViewById(R.id.keyword_type);
        SharedPreferences prefs = PreferencesUtil.get(R());
        // The stored value is an index into R.array.keyword_type and defaults to 0. For prefix
        // "photo" the key is "photo_keyword_type", and the item listener below writes the tapped
        // position back under that key.
        keywordType.setText(types[prefs.getInt(keywordPrefix + "_keyword_type", 0)]);
        keywordType.setAdapter(typesAdapter);

        keywordType.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SharedPreferences prefs = PreferencesUtil.get(R());
                // The position is saved on each pick; the field's text is never read back.
                prefs.edit().putInt(keywordPrefix + "_keyword_type", position).apply();
            }
        });

        addKeyword.setOnClickListener(new AddKeywordListener(this, inflater, adapter, listView));

        MaterialToolbar toolbar = (MaterialToolbar)view.findViewById(R.id.toolbar);
        toolbar.P(X(), R.style.TextAppearance_Toolbar_DialogFrament);
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Every menu item is reported as handled, and no action is taken.
                return true;
            }


        });
        toolbar.setTitle(R.string.include_exclude_filter);
        // Go back button
        toolbar.setNavigationIcon(R.drawable.back_btn);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back button in the toolbar calls u2().
                u2();
            }
        });
        return view;
    }

    @Override
    public void t1() {
        super.t1();
        Dialog d = x2();
        if (d != null) {
            // Stretches the dialog window to the full width and height; nothing is changed when
            // x2() returns null.
            d.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }
}
