/*
 * Click listener that forwards each view click, with the view, to
 * MultipleFormatsFragment.invokeShowUnmatchedDialog on the fragment captured at construction.
 */
package lansavik.callbacks;

import android.view.View;

import eu.ralvavik.lansavik.fragments.parsefilename.MultipleFormatsFragment;

public final class MultipleFormatsThirdButtonListener implements View.OnClickListener {

    public final MultipleFormatsFragment fragment;

    public MultipleFormatsThirdButtonListener(MultipleFormatsFragment multipleFormatsFragment) {
        this.fragment = multipleFormatsFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        // The fragment is passed explicitly because the target method is static.
        MultipleFormatsFragment.invokeShowUnmatchedDialog(this.fragment, view);
    }
}
