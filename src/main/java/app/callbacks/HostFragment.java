/*
 * Hosts a FbInstaGalleryFixFragment inside its own layout. onCreateView inflates
 * FragmentFbinstaBinding, onViewCreated puts a new FbInstaGalleryFixFragment into the container
 * view, and onDestroyView drops the binding. The binding is valid only between onCreateView and
 * onDestroyView.
 */
package app.callbacks;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.databinding.FragmentFbinstaBinding;

import eu.ralvavik.lansavik.fragments.fbinsta.FbInstaGalleryFixFragment;

public class HostFragment extends Fragment {
    Context context;
    private FragmentFbinstaBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getContext();
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {

        // attachToRoot is false because the fragment manager adds the returned root to the
        // container itself.
        binding = FragmentFbinstaBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference lets the destroyed view hierarchy be collected while the fragment
        // instance lives on.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Every call replaces whatever occupies the container with a fresh instance. If the
        // child-manager transaction throws, the same replacement is tried through the parent
        // manager.
        try {
            getChildFragmentManager().beginTransaction().replace(eu.ralvavik.lansavik.R.id.container,
                    new FbInstaGalleryFixFragment(),
                    null
            ).commit();
        } catch (Exception e) {
            getParentFragmentManager().beginTransaction().replace(eu.ralvavik.lansavik.R.id.container,
                    new FbInstaGalleryFixFragment(),
                    null
            ).commit();
        }
    }
}
