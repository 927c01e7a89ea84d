/*
 * Shows a menu screen whose buttons open the import tools. Four of them launch separate
 * activities. The BelriZo and GPS correction entries replace the content of
 * R.id.fragment_container with a new fragment. Listeners are attached in onViewCreated, after
 * onCreateView has inflated the binding, and the binding is dropped when the view is destroyed.
 */
package app.datefilter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.AppleTakeOutActivity;
import eu.ralvavik.lansavik.activities.FacebookArchiveActivity;
import eu.ralvavik.lansavik.activities.GoogleTakeOutActivity;
import eu.ralvavik.lansavik.activities.SnapChatTakeOutActivity;
import eu.ralvavik.lansavik.fragments.belrizo.BelriZoMainFragment;

import app.databinding.MoreFragmentBinding;

import eu.ralvavik.lansavik.utils.Localization;

public class HomeFragment extends Fragment
{
	private MoreFragmentBinding binding;

	private void openAppleTakeOut(View v)
	{
		// getActivity returns null once the fragment is detached, so a late click does nothing.
		if (getActivity() != null)
			startActivity(new Intent(getActivity(), AppleTakeOutActivity.class));
	}

	private void openBelriZo(View v)
	{
		// addToBackStack lets the back button return to this menu, and each click creates a new
		// fragment instance.
		if (getActivity() != null)
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new BelriZoMainFragment()).addToBackStack(null).commit();
	}

	private void openFacebookArchive(View v)
	{
		if (getActivity() != null)
			startActivity(new Intent(getActivity(), FacebookArchiveActivity.class));
	}

	private void openGoogleTakeOut(View v)
	{
		if (getActivity() != null)
			startActivity(new Intent(getActivity(), GoogleTakeOutActivity.class));
	}

	private void openGpsCorrection(View v)
	{
		if (getActivity() != null)
			getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, new GpsCorrectionFragment()).addToBackStack(null).commit();
	}

	private void openSnapChatTakeOut(View v)
	{
		if (getActivity() != null)
			startActivity(new Intent(getActivity(), SnapChatTakeOutActivity.class));
	}

	/**
	 * Each button maps to one handler; the binding must be non-null, so this runs only between
	 * onCreateView and onDestroyView.
	 */
	private void setupClickListeners()
	{
		binding.startFbArchive.setOnClickListener(this::openFacebookArchive);
		binding.startGoogleTakeout.setOnClickListener(this::openGoogleTakeOut);
		binding.startSnapchat.setOnClickListener(this::openSnapChatTakeOut);
		binding.startBelriZo.setOnClickListener(this::openBelriZo);
		binding.startGpsCorrection.setOnClickListener(this::openGpsCorrection);

		binding.startApple.setOnClickListener(this::openAppleTakeOut);
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		// super.onAttach receives the context from Localization.updateResources rather than the
		// original one.
		Context localizedContext = Localization.updateResources(context);
		super.onAttach(localizedContext);
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
	{
		binding = MoreFragmentBinding.inflate(inflater, container, false);
		return binding.getRoot();
	}

	@Override
	public void onDestroyView()
	{
		super.onDestroyView();
		binding = null; // avoid memory leaks
	}

	@Override
	public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		// setupClickListeners relies on the binding that onCreateView inflated.
		setupClickListeners();
	}
}
