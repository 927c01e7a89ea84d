/*
 * Handles the stop action from a notification. When started with the boolean extra
 * NotificationIntentSTOP set to true, it sets GpsViewModel.cancelled, cancels notification 1337
 * and finishes. If FbInstaGalleryFixFragment.reinserting is true at that moment, a yes/no dialog
 * asks first: yes does the same cancellation and no only finishes. The check runs in onStart
 * rather than onCreate, so it repeats each time the activity becomes visible.
 */
package eu.ralvavik.lansavik.activities;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

import app.viewmodel.GpsViewModel;

public class NotificationActionsActivity extends BaseActivity {
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(eu.ralvavik.lansavik.utils.Localization.updateResources(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onStart() {
        super.onStart();

        final Intent intent = getIntent();

        // getExtras returns null when the intent carries no extras, so calling getBoolean without
        // this check would throw on a plain launch.
        if (intent.getExtras() != null) {
            boolean intentSTOP = intent.getExtras().getBoolean("NotificationIntentSTOP", false);

            // When the extra is missing or false, nothing is done and the activity is not
            // finished.
            if (intentSTOP) {
                if (FbInstaGalleryFixFragment.reinserting) {
                    // setCancelable(false) stops back presses and outside taps from closing the
                    // dialog, so the activity stays open until a button is chosen.
                    new AlertDialog.Builder(NotificationActionsActivity.this)
                            .setTitle(R.string.facebook_gallery_fix)
                            .setMessage(R.string.fb_not_recommended)
                            .setCancelable(false)
                            .setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    GpsViewModel.cancelled = true;
                                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                                    notificationManager.cancel(1337);
                                    finish();
                                }
                            })
                            .setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    finish();
                                }
                            }).show();
                } else {
                    // This branch repeats the yes-button steps directly, because no confirmation
                    // is needed when reinserting is false.
                    GpsViewModel.cancelled = true;
                    NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                    notificationManager.cancel(1337);
                    finish();
                }
            }
        }
    }
}
