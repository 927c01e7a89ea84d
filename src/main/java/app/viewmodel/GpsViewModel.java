package app.viewmodel;

import android.content.Context;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.UUID;

/**
 * The shared progress-dialog state of the tools. The static flags are read by running loops:
 * cancelled is set by the dialog's cancel button, stopRequested by a stopped worker.
 */
public class GpsViewModel extends ViewModel {
    public static volatile boolean cancelled;
    public static volatile boolean stopRequested;
    public static volatile boolean stopActivity;
    public static volatile boolean aborted;

    private final MutableLiveData<Boolean> running = new MutableLiveData<>(false);
    private final MutableLiveData<String> title = new MutableLiveData<>("");
    private final MutableLiveData<Integer> progress = new MutableLiveData<>(0);
    private final MutableLiveData<Integer> maxProgress = new MutableLiveData<>(0);
    private final MutableLiveData<Boolean> showProgressBar = new MutableLiveData<>(false);
    private final MutableLiveData<Boolean> cancelButtonVisible = new MutableLiveData<>(true);
    private final MutableLiveData<int[]> counts = new MutableLiveData<>();
    private String owner;

    /**
     * Shows the dialog for the screen named by owner (its class name), optionally tied to a work id.
     */
    public void show(UUID workId, String owner) {
        this.owner = owner;
        cancelled = false;
        stopRequested = false;
        progress.postValue(0);
        running.postValue(true);
    }

    public void hide() {
        running.postValue(false);
    }

    public boolean isEnabledFor(Context context, String owner) {
        return owner != null && owner.equals(this.owner);
    }

    public void setMessage(String message) {
        title.postValue(message);
    }

    public void setProgress(int value) {
        progress.postValue(value);
    }

    public void setMax(int value) {
        maxProgress.postValue(value);
    }

    public void setProgressBarVisible(boolean visible) {
        showProgressBar.postValue(visible);
    }

    /**
     * Counts of correct, no-EXIF and wrong files, in that order.
     */
    public void setCounts(int correct, int noExif, int wrong) {
        counts.postValue(new int[]{correct, noExif, wrong});
    }

    public LiveData<Boolean> getResults() {
        return running;
    }

    public LiveData<Boolean> getRunning() {
        return running;
    }

    public LiveData<String> getTitle() {
        return title;
    }

    public LiveData<Integer> getProgress() {
        return progress;
    }

    public LiveData<Integer> getMaxProgress() {
        return maxProgress;
    }

    public LiveData<Boolean> getShowProgressBar() {
        return showProgressBar;
    }

    public void setCancelable(boolean cancelable) {
        cancelButtonVisible.postValue(cancelable);
    }

    public LiveData<Boolean> getCancelButtonVisible() {
        return cancelButtonVisible;
    }

    /** A run of the GPS correction starts: begin (the scan and the preview), setOwner (the correction). */
    public void begin(UUID workId, String owner) {
        show(workId, owner);
    }

    public void setOwner(UUID workId, String owner) {
        show(workId, owner);
    }

    /** The takeout import ties the dialog to its work (registerWork) and shows or hides the bar (setShowProgressBar). */
    public void registerWork(UUID workId, String owner) {
        show(workId, owner);
    }

    public void setShowProgressBar(boolean visible) {
        setProgressBarVisible(visible);
    }

    /** The archive imports open the dialog with start (Snapchat) or reset (Apple). */
    public void start(UUID workId, String owner) {
        show(workId, owner);
    }

    public void reset(UUID workId, String owner) {
        show(workId, owner);
    }

    /** Indeterminate shows the circle, determinate the bar. */
    public void setIndeterminate(boolean indeterminate) {
        setProgressBarVisible(!indeterminate);
    }

    public void setRunning(boolean value) {
        running.postValue(value);
    }

    public void setDeterminate(boolean determinate) {
        setProgressBarVisible(determinate);
    }

    /** The run has ended: finish (the scan and the preview), complete (the correction). */
    public void finish() {
        hide();
    }

    public void complete() {
        hide();
    }

    /** The settings screen's media-store refresh: setTask shows the dialog, finish hides it. */
    public void setTask(UUID workId, String owner) {
        show(workId, owner);
    }
}
