package lansavik.callbacks;

import eu.ralvavik.lansavik.fragments.parsefilename.MultipleFormatsFragment;

public final class MultipleFormatsResultCallback implements k.b_2 {

    public final MultipleFormatsFragment fragment;

    public MultipleFormatsResultCallback(MultipleFormatsFragment multipleFormatsFragment) {
        this.fragment = multipleFormatsFragment;
    }

    @Override
    public final void a(Object result) {
        // The result must be a k.a_2; any other type fails here with ClassCastException.
        MultipleFormatsFragment.invokeHandleFormatResult(this.fragment, (k.a_2) result);
    }
}
