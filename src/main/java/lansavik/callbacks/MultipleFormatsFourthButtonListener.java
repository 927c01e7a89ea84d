/*
 * Click listener that forwards each view click, with the view, to
 * MultipleFormatsFragment.invokeDoneClick on the fragment captured at construction.
 */
package lansavik.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.parsefilename.MultipleFormatsFragment;

public final class MultipleFormatsFourthButtonListener implements View.OnClickListener {

    public final MultipleFormatsFragment fragment;

    public MultipleFormatsFourthButtonListener(MultipleFormatsFragment multipleFormatsFragment) {
        this.fragment = multipleFormatsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The fragment is passed explicitly because the target method is static.
        MultipleFormatsFragment.invokeDoneClick(this.fragment, view);
    }
}
