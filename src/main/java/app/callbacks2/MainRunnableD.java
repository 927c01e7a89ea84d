/*
 * Runnable that passes its captured View to the static MainActivity.hideView; it holds no activity
 * reference.
 */
package app.callbacks2;

import android.view.View;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainRunnableD implements Runnable {
    public final View view;

    public MainRunnableD(View view) {
        this.view = view;
    }

    @Override public void run() {
        MainActivity.hideView(view);
    }
}
