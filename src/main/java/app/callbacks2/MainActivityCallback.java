package app.callbacks2;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainActivityCallback implements k.b_2 {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void a(Object result) {
        // Casts the result to k.a_2; a result of any other type throws ClassCastException.
        MainActivity.relayPermissionResult(this.activity, (k.a_2) result);
    }
}
