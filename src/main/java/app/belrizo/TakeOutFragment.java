/*
 * Shows a menu of six entries and opens the screen each one stands for. Four entries start their
 * own activities, and two run a transaction chain on R().r0() that places a new fragment in
 * R.id.fragment_container. Listeners are attached in onViewCreated through the view binding, which
 * d1 clears again.
 */
package app.belrizo;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.AppleTakeOutActivity;
import eu.ralvavik.lansavik.activities.FacebookArchiveActivity;
import eu.ralvavik.lansavik.activities.GoogleTakeOutActivity;
import eu.ralvavik.lansavik.activities.SnapChatTakeOutActivity;
import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import binding.TakeOutBinding;

import util.ContextLocaleWrapper;

public class TakeOutFragment extends Fragment {

    /**
     * Set in onCreateView and nulled in d1, so it can be used only between those two;
     * setupClickListeners relies on it being set.
     */
    private TakeOutBinding takeOutBinding;

    @Override
    public void onAttach(Context context) {
        // Attaches with the context passed through ContextLocaleWrapper.wrap, the same way
        // GpsCorrectionFragment does.
        super.onAttach(ContextLocaleWrapper.wrap(context));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.takeOutBinding = TakeOutBinding.inflate(inflater, container, false);
        return this.takeOutBinding.getRoot();
    }

    @Override
    public void d1() {
        super.d1();
        this.takeOutBinding = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Listeners are attached once per created view, because each new view comes with a fresh
        // binding.
        this.setupClickListeners();
    }

    //
    // Setup listeners for each item to open the appropriate screen
    //

    private void setupClickListeners() {
        // Every listener forwards the tapped view to one opener method, and no opener uses that
        // view.
        takeOutBinding.facebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openFacebookArchive(v);
            }
        });
        takeOutBinding.google.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGoogleTakeOut(v);
            }
        });
        takeOutBinding.snapChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openSnapChatTakeOut(v);
            }
        });
        takeOutBinding.belriZo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBelriZo(v);
            }
        });
        takeOutBinding.gpsCorrection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openGpsCorrection(v);
            }
        });
        takeOutBinding.apple.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openAppleTakeOut(v);
            }
        });
    }

    private void openFacebookArchive(View view) {
        // Open the Facebook Archive Activity
        if (this.R() != null) {
            this.startActivity(new Intent(this.R(), FacebookArchiveActivity.class));
        }
    }

    private void openGoogleTakeOut(View view) {
        // Open the Google TakeOut Activity
        if (this.R() != null) {
            // The activity openers put no extras on the Intent; the started activity receives only
            // its class.
            this.startActivity(new Intent(this.R(), GoogleTakeOutActivity.class));
        }
    }

    private void openSnapChatTakeOut(View view) {
        // Open the SnapChat TakeOut Activity
        if (this.R() != null) {
            this.startActivity(new Intent(this.R(), SnapChatTakeOutActivity.class));
        }
    }

    /**
     * Each tap puts a new BelriZoMainFragment into R.id.fragment_container.
     */
    private void openBelriZo(View view) {
        if (this.R() != null) {
            this.R().r0()
                    .p()
                    .o(R.id.fragment_container, new BelriZoMainFragment())
                    .f(null)
                    .g();
        }
    }

    private void openGpsCorrection(View view) {
        if (this.R() != null) {
            // Same chain as openBelriZo. A new GpsCorrectionFragment is built on each tap, and it
            // reads its saved subfolder setting again when its view is created.
            this.R().r0()
                    .p()
                    .o(R.id.fragment_container, new GpsCorrectionFragment())
                    .f(null)
                    .g();
        }
    }

    private void openAppleTakeOut(View view) {
        // Open the Apple TakeOut Activity
        if (this.R() != null) {
            // Like the other activity openers, this starts the activity directly from the fragment
            // with an Intent built from R().
            this.startActivity(new Intent(this.R(), AppleTakeOutActivity.class));
        }
    }
}
