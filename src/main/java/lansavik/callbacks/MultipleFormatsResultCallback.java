/*
 * Activity result callback that hands each ActivityResult to
 * MultipleFormatsFragment.invokeHandleFormatResult, together with the fragment captured at
 * construction.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.MultipleFormatsFragment;

public final class MultipleFormatsResultCallback implements androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {

    public final MultipleFormatsFragment fragment;

    public MultipleFormatsResultCallback(MultipleFormatsFragment multipleFormatsFragment) {
        this.fragment = multipleFormatsFragment;
    }

    @Override
    public final void onActivityResult(androidx.activity.result.ActivityResult result) {
        // The result is passed as received, with no check of its code or data here.
        MultipleFormatsFragment.invokeHandleFormatResult(this.fragment, result);
    }
}
