/*
 * Handles a tap on the add-keyword control of a KeywordFilterFragment by building a fresh input
 * view and passing it to a c8.b_2 created from the fragment's R(). The view holds a keyword field,
 * a switch that hands the attribute layout to ExifAttributeToggleListener, and an attribute
 * dropdown filled from ExifWriter.getAttributeNames(). The "OK" and no-button listeners receive
 * this object, so they reach the fragment, adapter and list it keeps.
 */
package app.belrizo;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.google.android.material.switchmaterial.SwitchMaterial;
import com.google.android.material.textfield.TextInputEditText;

import app.fixer.ui.KeywordAdapter;

import eu.ralvavik.lansavik.R;

import java.util.ArrayList;

import util.ExifWriter;

class AddKeywordListener implements View.OnClickListener {

    /**
     * These are kept so the listeners built in onClick can reach them through this object.
     */
    final KeywordFilterFragment fragment;
    final LayoutInflater inflater;
    final KeywordAdapter keywordAdapter;
    final ListView keywordList;

    AddKeywordListener(KeywordFilterFragment fragment, LayoutInflater inflater, KeywordAdapter keywordAdapter, ListView keywordList) {
        this.fragment = fragment;
        this.inflater = inflater;
        this.keywordAdapter = keywordAdapter;
        this.keywordList = keywordList;
    }

    @Override
    public void onClick(View view) {
        // A new view is inflated on every tap, so no typed text or switch state carries over from
        // one dialog to the next.
        final View inflate = this.inflater.inflate(R.layout.add_keyword, null);
        c8.b_2 builder = new c8.b_2(this.fragment.R());

        final TextInputEditText newKeyword = (TextInputEditText) inflate.findViewById(R.id.enter_keyword);
        final SwitchMaterial exifKeyword = (SwitchMaterial) inflate.findViewById(R.id.use_exif_keyword);
        final AutoCompleteTextView exifAttribute = (AutoCompleteTextView) inflate.findViewById(R.id.exif_attribute);
        final View exifAttributeLayout = inflate.findViewById(R.id.exif_attribute_layout);
        exifKeyword.setOnCheckedChangeListener(new ExifAttributeToggleListener(this, exifAttributeLayout));

        ArrayList<String> attributes = ExifWriter.getAttributeNames();
        ArrayAdapter<String> exifAttributesAdapter = new ArrayAdapter<String>(this.fragment.R(), R.layout.simple_list_item, attributes);
        exifAttributesAdapter.setDropDownViewResource(R.layout.simple_list_item);
        exifAttribute.setAdapter(exifAttributesAdapter);

        builder.P(R.string.add_keyword);
        builder.u(inflate);
        builder.L("OK", new AddKeywordConfirmListener(this, newKeyword, exifKeyword, exifAttribute));
        builder.j(android.R.string.no, new AddKeywordCancelListener(this));
        builder.v();
        newKeyword.requestFocus();
    }
}
