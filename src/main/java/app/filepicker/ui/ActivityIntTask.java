package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

/**
 * Runs {@link FilePickerActivity#callUpdateFileCounts} with the captured values.
 */
public final class ActivityIntTask implements Runnable {
    public final FilePickerActivity activity;
    /**
     * The five ints are passed to callUpdateFileCounts in constructor order, so swapping parameters changes their
     * meaning.
     */
    public final int firstValue, secondValue, thirdValue, fourthValue, fifthValue;

    public ActivityIntTask(FilePickerActivity activity, int firstValue, int secondValue, int thirdValue,
                           int fourthValue, int fifthValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
        this.fourthValue = fourthValue;
        this.fifthValue = fifthValue;
    }

    @Override
    public final void run() {
        // callUpdateFileCounts sees exactly the values captured when the task was created.
        FilePickerActivity.callUpdateFileCounts(activity, firstValue, secondValue, thirdValue, fourthValue, fifthValue);
    }
}
