/*
 * Backs a single-choice list of variations, each a pair whose first value is the key compared
 * against the current selection and whose second value is the label shown. Each row's radio button
 * is checked only when its key equals the stored selection. Tapping a row stores that key and
 * redraws the list, so the checked mark moves to the tapped row. Callers read the final choice
 * through getSelected.
 */
package eu.ralvavik.lansavik.adapter;

import android.content.Context;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RadioButton;
import android.widget.TextView;

import eu.ralvavik.lansavik.R;

import java.util.ArrayList;

public class LanguageAdapter extends BaseAdapter {

    private final ArrayList<Pair<String, String>> mVariations;
    private final Context mContext;
    /**
     * Starts as the constructor's value and is replaced on each row tap. If it is null, no row is
     * checked, because equals on a key returns false for null.
     */
    private String mSelectedVariation;

    public LanguageAdapter(Context context, ArrayList<Pair<String, String>> variations, String selectedVariation) {
        mContext = context;
        mVariations = variations;
        mSelectedVariation = selectedVariation;
    }

    @Override
    public int getCount() {
        return mVariations.size();
    }

    @Override
    public Object getItem(int i) {
        return mVariations.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    public String getSelected() {
        return mSelectedVariation;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = mInflater.inflate(R.layout.language_item, null);
        }

        final Pair<String, String> variation = mVariations.get(position);

        TextView variationName = (TextView) convertView.findViewById(R.id.name);
        RadioButton radioButton = (RadioButton) convertView.findViewById(R.id.radio);

        variationName.setText(variation.second);
        // Set on every bind because a recycled row would otherwise keep the checked state of the
        // row it last showed.
        radioButton.setChecked(variation.first.equals(mSelectedVariation));

        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectedVariation = variation.first;
                // Redraws the visible rows so the previously checked row is unchecked.
                notifyDataSetChanged();
            }
        });

        return convertView;
    }

}
