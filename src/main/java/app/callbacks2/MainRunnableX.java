/*
 * Stateless Runnable that calls the static MainActivity.restartMainActivity when run.
 */
package app.callbacks2;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainRunnableX implements Runnable {
    @Override
    public void run() {
        MainActivity.restartMainActivity();
    }
}
