package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.ParseFilenameFormatFragment;

public final class FormatResultCallback implements k.b_2 {

    public final ParseFilenameFormatFragment fragment;

    public FormatResultCallback(ParseFilenameFormatFragment parseFilenameFormatFragment) {
        this.fragment = parseFilenameFormatFragment;
    }

    @Override
    public final void a(Object result) {
        // The result must be a k.a_2; any other type fails here with ClassCastException.
        ParseFilenameFormatFragment.bridgeFormatResult(this.fragment, (k.a_2) result);
    }
}
