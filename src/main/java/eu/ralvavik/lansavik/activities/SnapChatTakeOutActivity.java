package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.fbinsta.ArchivePreviewFragment;

import p1.d0_2;
import p1.s1_2;

import util.ContextLocaleWrapper;

import databinding.SnapChatBinding;

/**
 * Hosts the nav host fragment nav_host_fragment_content_snapchat_take_out and wires it to the
 * toolbar.
 */
public class SnapChatTakeOutActivity extends BaseActivity
        implements ArchivePreviewFragment.HostActivity {

    private SnapChatBinding binding;
    private u1.c_2 navController;

    @Override
    public boolean F0() {
        d0_2 navController = s1_2.c(
                this,
                R.id.nav_host_fragment_content_snapchat_take_out
        );

        // On the download_takeout destination the activity finishes and returns false instead of
        // navigating. With no current destination, handling falls through.
        if (navController.s() != null &&
                navController.s().n() == R.id.download_takeout) {
            this.finish();
            return false;
        }

        return u1.d_2.a(navController, this.navController) ||
                super.F0();
    }

    @Override
    protected void attachBaseContext(Context context) {
        super.attachBaseContext(ContextLocaleWrapper.wrap(context));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.binding = SnapChatBinding.inflate(this.getLayoutInflater());
        this.setContentView(this.binding.getRoot());

        this.H0(this.binding.toolbar);

        d0_2 controller = s1_2.c(
                this,
                R.id.nav_host_fragment_content_snapchat_take_out
        );

        // This is set here in onCreate because F0 uses it.
        this.navController =
                new u1.c_2.a_2(controller.u()).a();

        u1.d_2.b(this, controller, this.navController);
    }
}
