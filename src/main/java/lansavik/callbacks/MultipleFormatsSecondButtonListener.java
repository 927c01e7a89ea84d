/*
 * Click listener that forwards each view click, with the clicked view, to
 * MultipleFormatsFragment.invokeAddUnmatchedFormat for the fragment held in the final field.
 */
package lansavik.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.parsefilename.MultipleFormatsFragment;

public final class MultipleFormatsSecondButtonListener implements View.OnClickListener {

    public final MultipleFormatsFragment fragment;

    public MultipleFormatsSecondButtonListener(MultipleFormatsFragment multipleFormatsFragment) {
        this.fragment = multipleFormatsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // Nothing is filtered here, so every click reaches the method.
        MultipleFormatsFragment.invokeAddUnmatchedFormat(this.fragment, view);
    }
}
