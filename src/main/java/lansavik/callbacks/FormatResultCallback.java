/*
 * Activity result callback that hands each ActivityResult to
 * ParseFilenameFormatFragment.bridgeFormatResult, together with the fragment captured at
 * construction.
 */
package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

public final class FormatResultCallback implements androidx.activity.result.ActivityResultCallback<androidx.activity.result.ActivityResult> {

    public final ParseFilenameFormatFragment fragment;

    public FormatResultCallback(ParseFilenameFormatFragment parseFilenameFormatFragment) {
        this.fragment = parseFilenameFormatFragment;
    }

    @Override
    public final void onActivityResult(androidx.activity.result.ActivityResult result) {
        // The result is passed as received, with no check of its code or data here.
        ParseFilenameFormatFragment.bridgeFormatResult(this.fragment, result);
    }
}
