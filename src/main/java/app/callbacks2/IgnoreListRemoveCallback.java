/*
 * Implements IgnoreRemoveListener by passing each removed path to the fragment's static
 * onRemoveRequested, which reaches its private removal method.
 */
package app.callbacks2;

public final class IgnoreListRemoveCallback implements IgnoreListFragment.IgnoreRemoveListener {
    public final IgnoreListFragment fragment;

    public IgnoreListRemoveCallback(IgnoreListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onPathRemoved(String path) {
        IgnoreListFragment.onRemoveRequested(this.fragment, path);
    }
}
