/*
 * Holds the wizard state that the step screens share: the step number and its completion flag as
 * LiveData, plus the file lists handed from one step to the next. Every step change goes through
 * setStep, which clears completion before it moves. The several completion setters all post the
 * same flag, so a step screen can mark itself done from any thread.
 */
package viewmodel;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;

/**
 * Holds the wizard's current step (0 to 5), whether that step is done, and the file lists that
 * the steps hand on to each other.
 */
public class WizardViewModel extends ViewModel {
    private final MutableLiveData<Integer> step = new MutableLiveData<>();
    private final MutableLiveData<Boolean> stepComplete = new MutableLiveData<>(false);
    private final MutableLiveData<ArrayList> scannedFiles = new MutableLiveData<>();
    private final MutableLiveData<ArrayList> files = new MutableLiveData<>();
    private boolean scanFinished;
    private boolean doneShown;
    private boolean whatsAppFixed;
    private int fixedCount;
    private ArrayList whatsAppFiles;

    public LiveData<Integer> getStep() {
        return step;
    }

    public LiveData<Boolean> getStepComplete() {
        return stepComplete;
    }

    public void setStepComplete(boolean complete) {
        // postValue works off the main thread; observers get the value later on the main thread,
        // and if several posts arrive in quick succession only the last one is delivered.
        stepComplete.postValue(complete);
    }

    public void setStepCompleted(boolean complete) {
        setStepComplete(complete);
    }

    public void setCanContinue(boolean canContinue) {
        setStepComplete(canContinue);
    }

    public void setFixFinished(boolean finished) {
        setStepComplete(finished);
    }

    /** A succeeded fix completes the current step. */
    public void setFixSucceeded(boolean succeeded) {
        setStepComplete(succeeded);
    }

    public void setScanFinished(boolean finished) {
        scanFinished = finished;
    }

    public void setDoneShown(boolean shown) {
        doneShown = shown;
    }

    public void setFixedCount(int count) {
        fixedCount = count;
    }

    public void setWhatsAppFiles(ArrayList list) {
        whatsAppFiles = list;
    }

    public void setWhatsAppFixed(boolean fixed) {
        whatsAppFixed = fixed;
    }

    /** Every file the scan step looked at. */
    public LiveData<ArrayList> getScannedFiles() {
        return scannedFiles;
    }

    public void setFilesToScan(ArrayList list) {
        scannedFiles.postValue(list);
    }

    /** The files that still need a date: those without EXIF, then those left after a restore. */
    public LiveData<ArrayList> getFiles() {
        return files;
    }

    /**
     * setNoExifFiles and setRemainingFiles both write the same files LiveData, so observers see
     * whichever list was posted last.
     */
    public void setNoExifFiles(ArrayList list) {
        files.postValue(list);
    }

    public void setRemainingFiles(ArrayList list) {
        files.postValue(list);
    }

    /**
     * setValue must run on the main thread. Completion is cleared first, so each new step starts
     * out as not done.
     */
    public void setStep(int value) {
        stepComplete.setValue(false);
        step.setValue(value);
    }

    public void jumpToStep(int value) {
        setStep(value);
    }

    public void nextStep() {
        Integer current = step.getValue();
        // With no step yet this goes to 0; otherwise it goes one higher, for example from 2 to 3.
        setStep(current == null ? 0 : current + 1);
    }

    public void previousStep() {
        Integer current = step.getValue();
        // Nothing happens at step 0 or when there is no step yet; for example, 3 becomes 2 and its
        // completion is cleared.
        if (current != null && current > 0) setStep(current - 1);
    }
}
