/*
 * Shows a full-screen dialog for editing the keyword list of one named group. A KeywordAdapter
 * fills the list, and a dropdown picks the group's keyword type. An add button opens a second
 * dialog that appends an entry. The group name comes from the fragment arguments and also forms
 * the preference key keyword + "_keyword_type". That key stores the chosen type as its index in
 * the R.array.keyword_type array. The toolbar's back icon closes the dialog.
 */
package app.datefilter;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import eu.ralvavik.lansavik.R;

import app.adapter.KeywordAdapter;

import app.util.ExifHelper;
import app.util.Prefs;

import java.util.ArrayList;

public class KeywordFilterFragment extends DialogFragment
{
	/**
	 * Kept in the arguments too, so a dialog that the system restores through the no-arg
	 * constructor edits the same group.
	 */
	private String keyword;

	/**
	 * Stores the name only in the arguments; the field is read from them in onCreate, so
	 * getKeyword returns null until then.
	 */
	public KeywordFilterFragment(String keyword)
	{
		Bundle args = new Bundle();
		args.putString("keyword", keyword);
		setArguments(args);
	}

	/**
	 * Lets the system recreate the fragment; the restored arguments then supply the keyword.
	 */
	public KeywordFilterFragment() {}

	/**
	 * Lets the anonymous listeners in onCreateView read the current keyword.
	 */
	String getKeyword()
	{
		return keyword;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		keyword = requireArguments().getString("keyword");
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState)
	{
		super.onCreateView(inflater, container, savedInstanceState);
		final View root = inflater.inflate(R.layout.keyword_filter, null);

		final KeywordAdapter adapter = new KeywordAdapter(getContext(), keyword);
		final ListView list = (ListView) root.findViewById(R.id.list);
		list.setAdapter(adapter);

		String[] keywordTypes = getContext().getResources().getStringArray(R.array.keyword_type);
		ArrayAdapter<String> keywordTypeAdapter = new ArrayAdapter<>(getContext(), R.layout.simple_list_item, keywordTypes);
		keywordTypeAdapter.setDropDownViewResource(R.layout.simple_list_item);

		final View addKeyword = root.findViewById(R.id.add_keyword);
		final AutoCompleteTextView keywordTypeView = (AutoCompleteTextView) root.findViewById(R.id.keyword_type);

		// The saved index selects the type text that is displayed; with no saved value, the first
		// entry of the array is shown.
		int keywordType = Prefs.getPrefs(getContext()).getInt(keyword + "_keyword_type", 0);
		keywordTypeView.setText(keywordTypes[keywordType]);
		keywordTypeView.setAdapter(keywordTypeAdapter);

		keywordTypeView.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id)
			{
				// Saves the clicked position, the same index that is read above when the dialog
				// next opens.
				Prefs.getPrefs(getContext()).edit().putInt(getKeyword() + "_keyword_type", position).apply();
			}
		});
		addKeyword.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				final View view = inflater.inflate(R.layout.add_keyword, null);

				final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(getContext());

				final TextInputEditText addKeywordText = (TextInputEditText) view.findViewById(R.id.enter_keyword);
				final SwitchMaterial useExifKeyword = (SwitchMaterial) view.findViewById(R.id.use_exif_keyword);
				final AutoCompleteTextView exifAttribute = (AutoCompleteTextView) view.findViewById(R.id.exif_attribute);
				final View exifAttributeLayout = view.findViewById(R.id.exif_attribute_layout);

				useExifKeyword.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
				{
					@Override
					public void onCheckedChanged(CompoundButton buttonView, final boolean isChecked)
					{
						// INVISIBLE rather than GONE keeps the space of the EXIF field, so the
						// dialog does not resize when the switch flips.
						exifAttributeLayout.setVisibility(isChecked ? View.VISIBLE : View.INVISIBLE);
					}
				});


				ArrayList<String> tagNames = ExifHelper.getExifTagNames();

				ArrayAdapter<String> adapterAlt = new ArrayAdapter<>(getContext(), R.layout.simple_list_item, tagNames);
				adapterAlt.setDropDownViewResource(R.layout.simple_list_item);
				exifAttribute.setAdapter(adapterAlt);

				builder.setTitle(R.string.add_keyword);
				builder.setView(view);
				builder.setNeutralButton("OK", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						String key = addKeywordText.getText().toString();

						if (!TextUtils.isEmpty(key))
						{
							// With the switch on, the EXIF tag name is appended inside a marker,
							// so the key "beach" with the tag "Make" becomes
							// "beach_<EXIF>Make</EXIF>". An empty key adds nothing.
							adapter.add(key + (useExifKeyword.isChecked() ? "_<EXIF>" + exifAttribute.getText().toString() + "</EXIF>" : ""));
							// Detaching and reattaching the adapter makes the ListView rebuild its
							// rows from the adapter's current contents.
							list.setAdapter(null);
							list.setAdapter(adapter);
						}
					}
				});

				builder.setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						// do nothing
					}
				});

				builder.show();

				// Focus goes to the keyword field once the add dialog is showing.
				addKeywordText.requestFocus();
			}
		});

		Toolbar toolbar = (MaterialToolbar) root.findViewById(R.id.toolbar);
		toolbar.setTitleTextAppearance(getActivity(), R.style.TextAppearance_Toolbar_DialogFrament);
		toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener()
		{
			@Override
			public boolean onMenuItemClick(MenuItem menuItem)
			{

				return true;
			}
		});
		toolbar.setTitle(R.string.include_exclude_filter);
		toolbar.setNavigationIcon(R.drawable.back_btn);
		toolbar.setNavigationOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				dismiss();
			}
		});

		return root;
	}

	@Override
	public void onStart()
	{
		super.onStart();

		// safety check
		Dialog dialog = getDialog();
		if (dialog != null)
		{
			// The window is sized after super.onStart, when the dialog has been shown. getDialog
			// is null when the fragment is embedded rather than shown as a dialog, and then
			// nothing is resized.
			dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		}
	}
}
