package eu.ralvavik.lansavik.fragments.whatsapp;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import eu.ralvavik.lansavik.R;

import ib.FixRecord;

import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import nb.DisplayUtils;
import nb.FragmentSetup;
import nb.ItemActions;
import nb.Logger;
import nb.PreferencesUtil;

import ob.ProgressViewModel;

import app.fixer.ui.PreviewListAdapter;

import pb.FastScrollView;

import za.FragmentWhatsappPreviewBinding;

/**
 * Preview of the WhatsApp files before fixing; reads and replaces static lists on WhatsAppFragment
 * and reports the user's choice to the host activity.
 */
public class WhatsAppPreviewFragment extends Fragment {
    private FragmentWhatsappPreviewBinding binding;
    Context context;
    private ProgressViewModel viewModel;
    OnChoiceListener listener;
    Logger logger;
    int sortMode = 2;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler handler = new Handler(Looper.getMainLooper());
    int scrollState = 0;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        viewModel = new ViewModelProvider(requireActivity()).get(ProgressViewModel.class);
        // Throws ClassCastException unless the host activity implements OnChoiceListener.
        listener = (OnChoiceListener) context;
        logger = new Logger(context, Logger.Mode.BrivaLixDate, false);
        binding = FragmentWhatsappPreviewBinding.inflate(inflater, container, false);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The executor is created once per fragment, so after this every later submit is skipped
        // by the isShutdown checks.
        executor.shutdownNow();
        // Drops pending posts so sortFiles, showPreviews and finishActivity never run against a
        // null binding.
        handler.removeCallbacksAndMessages(null);
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        scrollState = 0;
        try {
            // Add FastScrollView
            ExpandableListView expandableListView = binding.content.listView;
            View fastscroller_container = view.findViewById(R.id.fastscroller_container_elv);
            if (expandableListView != null && fastscroller_container instanceof ViewGroup) {
                FastScrollView fastScrollView = new FastScrollView(context);
                // The thumb is added after the FastScrollView, so child 0 of the container is the
                // FastScrollView; showPreviews relies on that order.
                View thumbViewItem = LayoutInflater.from(context).inflate(R.layout.unicorn_fastscroll_thumbview, (ViewGroup) fastscroller_container, false);
                ((ViewGroup) fastscroller_container).addView(fastScrollView);
                ((ViewGroup) fastscroller_container).addView(thumbViewItem);
                fastScrollView.attachTo(expandableListView);
                fastScrollView.setThumbView(thumbViewItem);
            }
        } catch (Exception ignored) {
        }

        FragmentSetup.setup(this, getViewLifecycleOwner(), context, viewModel);

        binding.startButton.setOnClickListener(v -> {
            viewModel.dismiss();
            listener.onChoiceMade(true);
        });

        binding.cancelButton.setOnClickListener(v -> listener.onChoiceMade(false));

        binding.shareButton.setVisibility(View.INVISIBLE);
        binding.shareButton.setOnClickListener(this::shareFiles);

        Intent intent = requireActivity().getIntent();
        // Opened from the wizard, the start button is hidden and cancel acts as a back button.
        boolean showWizard = intent.getBooleanExtra("from_wizard", false);
        if (showWizard) {
            binding.startButton.setVisibility(View.GONE);
            binding.cancelButton.setText(R.string.back);
        }

        // A 40 dp header offset, e.g. 80 px at density 2.0; passing it negated places item 0 that
        // far above the list top.
        int headerOffset = (int) DisplayUtils.dpToPx(40.0F, context);

        // Jump to top when button clicked
        binding.content.scrollTopButton.setOnClickListener(v -> {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // With group 0 expanded, selection first jumps to group 1, then 300 ms later
                // scrolls smoothly to the top over 500 ms.
                if (binding.content.listView.isGroupExpanded(0)) {
                    binding.content.listView.setSelectedGroup(1);
                    final Handler h = new Handler();
                    h.postDelayed(() -> {
                        if (isAdded())
                            binding.content.listView.smoothScrollToPositionFromTop(0, -headerOffset, 500);
                    }, 300);
                } else {
                    binding.content.listView.smoothScrollToPositionFromTop(0, -headerOffset, 500);
                }
            } else {
                binding.content.listView.setSelectionFromTop(0, -headerOffset);
            }
        });

        if (WhatsAppFragment.processedFiles != null && !WhatsAppFragment.processedFiles.isEmpty()) {
            // Deferred until the view is attached and laid out.
            view.post(this::generatePreview);
        } else {
            showNoFiles();
        }
    }

    private void generatePreview() {
        if (!isAdded() || binding == null || context == null) return;

        // Replaced on every run so results from an earlier run do not carry over.
        WhatsAppFragment.pendingFiles = Collections.synchronizedList(new ArrayList<>());
        WhatsAppFragment.noExifFiles = Collections.synchronizedList(new ArrayList<>());

        viewModel.show(null, getClass().getName());
        viewModel.setDeterminate(true);
        viewModel.setMax(WhatsAppFragment.processedFiles.size());
        viewModel.setMessage(context.getString(R.string.generating_preview));

        if (!executor.isShutdown()) executor.execute(this::buildPreviews);
    }

    private void buildPreviews() {
        try {
            // failedFiles receives the records this screen lists, sorts and shares.
            WhatsAppFragment.failedFiles = WhatsAppFragment.processFilesInThreads(
                    null, context, true, WhatsAppFragment.processedFiles, this::updateProgress);
        } catch (Exception e) {
            logger.log(Logger.LogLevel.ERROR, "Preview generation failed: " + e.getMessage());
        }

        // Continue to sorting only if generation was not aborted, otherwise close the screen
        if (ProgressViewModel.isDone)
            handler.post(() -> {
                sortFiles();
            });
        else
            handler.post(this::finishActivity);
    }

    private void updateProgress(@NonNull Data data) {
        int progress = data.getInt("progress", 0);
        int total = WhatsAppFragment.processedFiles.size();
        viewModel.setProgress(progress);
        viewModel.setMax(total);
        viewModel.setDeterminate(true);
        viewModel.setMessage(context.getString(R.string.generating_preview));
    }

    private void finishActivity() {
        if (!isAdded() || getActivity() == null) return;
        getActivity().finish();
    }

    private void showNoFiles() {
        if (binding == null) return;
        binding.content.listView.setVisibility(View.GONE);
        binding.content.emptyText.setVisibility(View.VISIBLE);
        binding.content.emptyText.setText(R.string.no_files_to_process);
    }

    private void sortFiles() {
        if (!isAdded() || binding == null) return;

        // Null or empty results show the no-files message and close the progress dialog.
        if (WhatsAppFragment.failedFiles == null || WhatsAppFragment.failedFiles.isEmpty()) {
            showNoFiles();
            viewModel.dismiss();
            return;
        }

        // Sorts a copy so the background thread never reorders the shared failedFiles list.
        final ArrayList<FixRecord> list = new ArrayList<>(WhatsAppFragment.failedFiles);
        binding.content.emptyText.setVisibility(View.GONE);

        viewModel.show(null, getClass().getName());
        viewModel.setCancelable(false);
        viewModel.setDeterminate(false);
        viewModel.setMessage(context.getString(R.string.sorting));

        if (!executor.isShutdown()) executor.execute(() -> sortList(list));
    }

    private void sortList(ArrayList<FixRecord> list) {
        try {
            for (FixRecord record : list)
                record.setSortMode(FixRecord.SortMode.values()[PreferencesUtil.get(context).getInt("whatsapp_sort", 2)]);
            Collections.sort(list);
            boolean isAscending = PreferencesUtil.get(context).getBoolean("whatsap_sort_asc", true);
            if (!isAscending) Collections.reverse(list);
            Thread.sleep(200);
        } catch (Exception e) {
            logger.log(Logger.LogLevel.ERROR, "Sorting failed: " + e.getMessage());
        }
        // Posted even when sorting failed, so the list still appears.
        handler.post(() -> showPreviews(list));
    }

    private void showSortedList(ArrayList<FixRecord> sortedFiles) {
        if (!isAdded() || binding == null) return;
        viewModel.dismiss();

        PreviewListAdapter adapter = new PreviewListAdapter(this, context, sortedFiles, logger);
        binding.content.listView.setAdapter(adapter);
    }

    private void resortFiles(final boolean ascending, final int sortType) {
        if (!isAdded() || binding == null || context == null) return;

        final ArrayList<FixRecord> fileRecordsToSort = new ArrayList<>(WhatsAppFragment.failedFiles);
        viewModel.setCancelable(false);
        viewModel.setDeterminate(true);
        viewModel.setMessage(context.getString(R.string.sorting));
        viewModel.show(null, getClass().getName());
        viewModel.setMax(fileRecordsToSort.size());

        if (!executor.isShutdown())
            executor.execute(() -> applySort(fileRecordsToSort, ascending));
    }

    private void applySort(ArrayList<FixRecord> fileRecordsToSort, boolean ascending) {
        try {
            // sortList reads the saved number back through SortMode.values(), so these numbers
            // must stay equal to the enum ordinals; any value other than 0, 1 or 3, including 2,
            // gives Exif.
            FixRecord.SortMode sortMode = switch (this.sortMode) {
                case 0 -> FixRecord.SortMode.Alphabetically;
                case 1 -> FixRecord.SortMode.Date;
                case 3 -> FixRecord.SortMode.NoExif;
                default -> FixRecord.SortMode.Exif;
            };

            int progress = 0;
            for (FixRecord fileRecord : fileRecordsToSort) {
                progress++;
                fileRecord.setSortMode(sortMode);
                viewModel.setProgress(progress);
            }

            Collections.sort(fileRecordsToSort);
            if (!ascending) Collections.reverse(fileRecordsToSort);

            // The key spelling "whatsap_sort_asc" must match the one read in sortList.
            PreferencesUtil.get(context).edit().putInt("whatsapp_sort", this.sortMode).apply();
            PreferencesUtil.get(context).edit().putBoolean("whatsap_sort_asc", ascending).apply();

            Thread.sleep(200);
        } catch (Exception ignored) {
        }
        handler.post(() -> showSortedList(fileRecordsToSort));
    }

    private void showPreviews(ArrayList<FixRecord> previewFiles) {
        if (!isAdded() || binding == null) return;
        viewModel.dismiss();

        PreviewListAdapter adapter = new PreviewListAdapter(this, context, previewFiles, logger);
        binding.content.listView.setAdapter(adapter);

        // A new adapter means the fast scroller must be reset to match the new list.
        ViewGroup fastscroller_container = binding.content.fastscrollerContainer;
        if (fastscroller_container != null) {
            View child = fastscroller_container.getChildAt(0);
            if (child instanceof FastScrollView) ((FastScrollView) child).reset();
        }

        // The share button stays invisible until previews are listed.
        binding.shareButton.setVisibility(View.VISIBLE);
        Animation bounceIn = AnimationUtils.loadAnimation(context, R.anim.fab_bounce_in);
        binding.shareButton.startAnimation(bounceIn);
    }

    private void shareFiles(View view) {
        ItemActions.share(context, WhatsAppFragment.failedFiles);
    }

    /**
     * Receives true when the user starts the fix, false on cancel or back.
     */
    public interface OnChoiceListener {
        void onChoiceMade(boolean startFix);
    }
}
