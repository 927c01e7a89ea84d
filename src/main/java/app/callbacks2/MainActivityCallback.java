/*
 * Activity-result callback that relays every ActivityResult, without inspecting its result code or
 * data, to the static MainActivity.relayPermissionResult for the captured activity.
 */
package app.callbacks2;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;

import eu.ralvavik.lansavik.activities.MainActivity;

public final class MainActivityCallback implements ActivityResultCallback<ActivityResult> {
    public final MainActivity activity;

    public MainActivityCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onActivityResult(ActivityResult result) {
        MainActivity.relayPermissionResult(this.activity, (ActivityResult) result);
    }
}
