package app.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import databinding.HostFragmentBinding;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

/**
 * Hosts FbInstaGalleryFixFragment in the container view of its own layout.
 */
public class HostFragment extends Fragment {
    Context context;
    private HostFragmentBinding binding;

    @Override
    public void W0(Bundle savedInstanceState) {
        super.W0(savedInstanceState);
        context = R();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        binding = HostFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void d1() {
        super.d1();
        // Dropped so the views are not kept. The binding is non-null only between onCreateView and
        // this call.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // If this transaction throws, the same replacement is retried through m0(). A failure
        // there propagates.
        try {
            W().p().p(eu.ralvavik.lansavik.R.id.container,
                    new FbInstaGalleryFixFragment(),
                    null
            ).g();
        } catch (Exception e) {
            m0().p().p(eu.ralvavik.lansavik.R.id.container,
                    new FbInstaGalleryFixFragment(),
                    null
            ).g();
        }
    }
}
