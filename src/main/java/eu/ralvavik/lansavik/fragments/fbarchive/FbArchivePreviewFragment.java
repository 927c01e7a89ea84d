/*
 * Shows the files in the shared list as preview items, then lets the user choose an output folder
 * and hands it to the host activity. An empty or null list shows the empty state at once.
 * Otherwise loadPreviews runs processFbFiles in preview mode on a new thread, and the result
 * replaces previewItems. A main-looper handler then binds an adapter or shows the empty state. The
 * host activity must implement OutputFolderListener, since onCreateView casts it.
 */
package eu.ralvavik.lansavik.fragments.fbarchive;

import androidx.documentfile.provider.DocumentFile;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import adapter.PreviewAdapter;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import databinding.FbArchivePreviewBinding;

import eu.ralvavik.lansavik.R;

import util.AppUtils;
import util.FileUtils;
import util.MiuiChecker;

import progress.ProgressNotifier;

import java.util.ArrayList;

public class FbArchivePreviewFragment extends Fragment {

    Context context;
    OutputFolderListener listener;
    private FbArchivePreviewBinding binding;
    /**
     * Replaced by the loader thread and read by the main-thread handler only after the loader's
     * message arrives.
     */
    private ArrayList previewItems = new ArrayList<>();
    
    public interface OutputFolderListener {
        void onOutputFolderSelected(Uri uri);
    }

    /**
     * The progress maximum is the list size, matching the one increment per file made by
     * processFbFiles.
     */
    private void loadPreviews(Context context, Handler mHandler) {
        ProgressNotifier.getInstance(context).reset();
        ProgressNotifier.getInstance(context).initialize();
        ProgressNotifier.getInstance(context).show();
        ProgressNotifier.getInstance(context).setMax(FbArchiveMainFragment.fbFiles.size());

        new Thread(new Runnable() {
            public void run() {

                try {
                    if (FbArchiveMainFragment.fbFiles.size() > 0) {
                        ProgressNotifier.getInstance(context).setMessage(R.string.generating_preview);
                        // A null folder is allowed here because processFbFiles reads it only
                        // outside preview mode.
                        previewItems = FbArchiveMainFragment.processFbFiles(FbArchivePreviewFragment.this.context, null, true);
                    }

                    // Sent even when there are no files, so the handler shows the empty state. It
                    // is also sent if processing throws.
                    mHandler.sendEmptyMessage(0);
                } catch (Exception error) {
                    FbArchiveMainFragment.logger.log("ERROR: " + error.toString());
                    mHandler.sendEmptyMessage(0);
                }
            }
        }).start();
    }

    private void showEmptyState() {
        // Called from the handler as well, which may run after the fragment has been removed.
        if (!isAdded()) {
            return;
        }

        binding.content.countText.setText("0");
        binding.content.recyclerView.setVisibility(View.GONE);
        binding.content.emptyText.setVisibility(View.VISIBLE);
        binding.content.emptyText.setText(R.string.no_files_to_process);
        // With nothing to process, the action button becomes a close button that finishes the
        // activity.
        binding.actionButton.setText(R.string.close);
        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getActivity().finish();
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK && data != null) {
            // Request code 1 is the one passed to openDirectoryPicker. The path must split into
            // exactly two parts: "/tree/primary:DCIM/Fb" gives "/tree/primary" and "DCIM/Fb". A
            // volume root like "/tree/primary:" gives one part, because split drops the trailing
            // empty string.
            if (requestCode == 1) {
                String[] filepath = data.getData().getPath().split(":");
                if (filepath.length != 2) {
                    AppUtils.showInvalidFolderError(context);
                    return;
                }
                DocumentFile documentFile = DocumentFile.fromTreeUri(context, data.getData());

                // Passes the folder path after the colon and the URI host to the check; a rejected
                // folder returns before persistent access is granted.
                if (!AppUtils.isValidOutputFolder(context, filepath[1], documentFile, data.getData().getHost())) {
                    return;
                }
                listener.onOutputFolderSelected(data.getData());
            }
            FileUtils.grantPersistentAccess(context, data.getData());
        } else if (MiuiChecker.isMiui()) {
            MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
            dialog.setMessage(context.getResources().getString(R.string.disable_miui_optimization));
            dialog.setPositiveButton(android.R.string.ok, null);
            dialog.show();
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        context = getActivity();
        // Throws ClassCastException if the host activity does not implement OutputFolderListener.
        listener = (OutputFolderListener) context;

        binding = FbArchivePreviewBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the binding with the view; the handler and showEmptyState check isAdded before
        // using it.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        binding.actionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MaterialAlertDialogBuilder dialog = new MaterialAlertDialogBuilder(context);
                dialog.setMessage(context.getResources().getString(R.string.select_fb_outputfolder));
                dialog.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        AppUtils.openDirectoryPicker(FbArchivePreviewFragment.this, getString(R.string.choose_directory), 1);
                    }
                });
                dialog.setNegativeButton(android.R.string.cancel, null);
                dialog.show();
            }
        });

        binding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NavHostFragment.findNavController(FbArchivePreviewFragment.this)
                        .navigate(R.id.action_SecondFragment_to_FirstFragment);
            }
        });

        int dps = 40;
        // Thumbnails are 40 dp, converted to pixels for this screen's density.
        final int thumbSize = (int) AppUtils.dpToPx(dps, context);

        Handler mHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                Bundle bundle = message.getData();

                // The loader thread can finish after the fragment is gone, so the message is
                // dropped then.
                if (!isAdded()) {
                    return true;
                }

                // A load cancelled through the shared flag closes the screen instead of showing
                // partial results.
                if (ProgressNotifier.cancelled) {
                    getActivity().finish();
                    return true;
                }

                ProgressNotifier.getInstance(context).hide();

                binding.content.progressContainer.setVisibility(View.VISIBLE);

                if (previewItems.size() > 0) {
                    binding.content.emptyText.setVisibility(View.GONE);
                    ProgressNotifier.getInstance(context).hide();
                    PreviewAdapter adapter = new PreviewAdapter(
                            FbArchivePreviewFragment.this,
                            context, previewItems, thumbSize,
                            FbArchiveMainFragment.logger
                    );

                    binding.content.recyclerView.setAdapter(adapter);
                } else {
                    showEmptyState();
                }

                return true;
            }
        });

        binding.content.loading.setVisibility(View.GONE);
        binding.content.progressBar.setVisibility(View.INVISIBLE);
        binding.content.recyclerView.setVisibility(View.VISIBLE);

        // A null list is checked before its size so the loader never starts without files.
        if (FbArchiveMainFragment.fbFiles == null || FbArchiveMainFragment.fbFiles.size() == 0) {
            binding.content.countText.setText("0");
            showEmptyState();
        } else {
            binding.content.countText.setText(String.valueOf(FbArchiveMainFragment.fbFiles.size()));
            loadPreviews(context, mHandler);
        }
    }
}
