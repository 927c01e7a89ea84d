package app.filepicker.ui;

import tellarix.unicorn.filepicker.ui.FilePickerActivity;

/**
 * Runs {@link FilePickerActivity#O0} with the captured values.
 */
public final class ActivityIntTask implements Runnable {
    public final FilePickerActivity activity;
    /**
     * The five ints are passed to O0 in constructor order, so swapping parameters changes their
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
        // O0 sees exactly the values captured when the task was created.
        FilePickerActivity.O0(activity, firstValue, secondValue, thirdValue, fourthValue, fifthValue);
    }
}
