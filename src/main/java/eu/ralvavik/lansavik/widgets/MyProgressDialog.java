/*
 * Shows a modal progress dialog for a batch job and mirrors its progress into a status-bar
 * notification. The state lives in static fields: maximum, current step, message, three result
 * counts and the STOP flag. Setters change that state and then post a message id to a Handler on
 * the main looper, and only that Handler's callback touches the dialog's views. init must run
 * before show, setNoProgressBar, setProgressBar, hideStopButton or showPreviewResult, because
 * those post to progressHandler without checking it for null.
 */
package eu.ralvavik.lansavik.widgets;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;

public class MyProgressDialog {
    /**
     * Set to true by the dialog's cancel button; nothing in this class sets it back to false.
     */
    public static boolean STOP = false;
    private static MyProgressDialog _instance = null;
    private static int MAX_PROGRESS = 0;
    private static int CURRENT_PROGRESS = 0;
    private static String MESSAGE_PROGRESS = "";
    private static int CORRECT = 0;
    private static int NO_EXIF = 0;
    private static int WRONG = 0;
    private static final int MSG_UPDATE = 101; //message id processed by handler
    private static final int MSG_DISMISS = 100;
    private static final int MSG_SHOW = 102;
    /**
     * MSG_HIDE_PROGRESSABR shows _progress and hides _progressBar, and MSG_SHOW_PROGRESSBAR does
     * the reverse; see the callback built in init.
     */
    private static final int MSG_HIDE_PROGRESSABR = 2000;
    private static final int MSG_SHOW_PROGRESSBAR = 1000;
    private static final int MSG_HIDE_STOP_BUTTON = 3000;
    private static final int MSG_SHOW_PREVIEW_RESULT = 4000;
    /**
     * The view fields below are looked up again and replaced on every init call.
     */
    TextView _count;
    TextView _title;
    ProgressBar _progress;
    ProgressBar _progressBar;
    View _previewResult;
    TextView _correct;
    TextView _noExif;
    TextView _wrong;
    AlertDialog _progressDialog;
    /**
     * Static and replaced on each init, so messages always go to the newest callback, which holds
     * the views of the newest dialog.
     */
    private static Handler progressHandler;
    private static Context mContext;

    /**
     * Built once, with the context from the first getInstance call; contexts passed to later calls
     * are not used for the notification.
     */
    static NotificationProgress notificationProgress;

    private MyProgressDialog() {
    }

    /**
     * Does nothing without an instance or a dialog; otherwise dismisses on the calling thread, not
     * through the handler.
     */
    public static void dismissIfShowing() {
        if (_instance != null) {
            if (_instance._progressDialog != null) {
                if (_instance._progressDialog.isShowing()) {
                    _instance._progressDialog.dismiss();
                }
            }
        }
    }

    /**
     * Creates the single instance on first use; after that the context argument is ignored.
     */
    public static MyProgressDialog getInstance(Context context) {
        if (_instance == null) {
            _instance = new MyProgressDialog();
            notificationProgress = new NotificationProgress(context);
        }
        return _instance;
    }

    /**
     * Posts a dialog refresh only once init has run, but re-posts the notification in every case.
     */
    private void updateProgressDialog() {
        if (progressHandler != null) {
            if (_progressDialog != null) {
                progressHandler.sendEmptyMessage(MSG_UPDATE);
            }
        }
        notificationProgress.updateNotification();
    }

    /**
     * Same as updateProgressDialog but leaves the notification alone; reset and setCounts use it.
     */
    private void updateProgressDialogWithoutNotification() {
        if (progressHandler != null) {
            if (_progressDialog != null) {
                progressHandler.sendEmptyMessage(MSG_UPDATE);
            }
        }
    }

    /**
     * completed(true) cancels the notification outright, while dismissDialogOnly keeps it.
     */
    public void dismissDialog() {
        notificationProgress.completed(true);
        if (progressHandler != null) {
            if (_progressDialog != null) {
                progressHandler.sendEmptyMessage(MSG_DISMISS);
            }
        }
    }

    public void dismissDialogOnly() {
        if (progressHandler != null) {
            if (_progressDialog != null) {
                progressHandler.sendEmptyMessage(MSG_DISMISS);
            }
        }
    }

    public void hideStopButton() {
        progressHandler.sendEmptyMessage(MSG_HIDE_STOP_BUTTON);
    }

    /**
     * Pre-increment, so the notification gets the new value: at 4 of 10 it shows 5 of 10, and then
     * the dialog is refreshed.
     */
    public void incrementProgress() {
        notificationProgress.setProgress(MAX_PROGRESS, ++CURRENT_PROGRESS, MESSAGE_PROGRESS);
        updateProgressDialog();
    }

    /**
     * Only the dialog's maximum changes visibly; the notification is re-posted with its old bar
     * until the next setProgress call.
     */
    public void incrementTotal() {
        MAX_PROGRESS++;
        updateProgressDialog();
    }

    public void init(final Context context) {
        mContext = context;
        // The callback runs on the main thread whichever thread posted, and any exception inside
        // it is logged under the tag "PM" instead of being thrown.
        progressHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(final Message msg) {
                try {
                    if (msg.what == MSG_SHOW_PREVIEW_RESULT) {
                        _previewResult.setVisibility(View.VISIBLE);
                    } else if (msg.what == MSG_DISMISS) {
                        if (_progressDialog != null) {
                            if (_progressDialog.isShowing()) {
                                _progressDialog.dismiss();
                            }
                        }
                        // The result block is hidden again on dismiss, so the next show starts
                        // without it.
                        _previewResult.setVisibility(View.GONE);
                    } else if (msg.what == MSG_UPDATE) {
                        // Values are read when the message is handled, so several quick updates
                        // all display the latest state; nothing is drawn while the dialog is
                        // hidden.
                        if (_progressDialog != null) {
                            if (_progressDialog.isShowing()) {
                                _progress.setMax(MAX_PROGRESS);
                                _progressBar.setMax(MAX_PROGRESS);
                                _title.setText(MESSAGE_PROGRESS);
                                _count.setText(String.valueOf(CURRENT_PROGRESS));
                                _progress.setProgress(CURRENT_PROGRESS);
                                _progressBar.setProgress(CURRENT_PROGRESS);
                                _correct.setText(String.valueOf(CORRECT));
                                _noExif.setText(String.valueOf(NO_EXIF));
                                _wrong.setText(String.valueOf(WRONG));
                            }
                        }
                    } else if (msg.what == MSG_HIDE_PROGRESSABR) {
                        _progressBar.setVisibility(View.GONE);
                        _progress.setVisibility(View.VISIBLE);
                    } else if (msg.what == MSG_SHOW_PROGRESSBAR) {
                        _progressBar.setVisibility(View.VISIBLE);
                        _progress.setVisibility(View.GONE);
                    } else if (msg.what == MSG_SHOW) {
                        // Any failure to show is ignored here without a log entry, leaving the
                        // dialog hidden.
                        try {
                            if (_progressDialog != null)
                                if (!_progressDialog.isShowing()) {
                                    _progressDialog.show();
                                }
                        } catch (Exception ex) {
                            //do nothing
                        }
                    } else if (msg.what == MSG_HIDE_STOP_BUTTON) {
                        _progressDialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
                    }
                } catch (Exception ex) {
                    Log.e("PM", ex.getMessage());
                }
                return true;
            }
        });
        // Only the two counters are cleared; MESSAGE_PROGRESS and the result counts carry over
        // from earlier runs.
        MAX_PROGRESS = 0;
        CURRENT_PROGRESS = 0;
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.progress_bar, null);
        _progress = (ProgressBar) view.findViewById(R.id.progress);
        _progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Posted rather than applied at once, so the visibility change happens when the main
        // looper handles it, after both bars have been assigned.
        setProgressBar();
        _title = (TextView) view.findViewById(R.id.title);
        _count = (TextView) view.findViewById(R.id.count);
        _previewResult = view.findViewById(R.id.preview_result);
        _correct = (TextView) view.findViewById(R.id.result_correct_date);
        _noExif = (TextView) view.findViewById(R.id.result_no_exif);
        _wrong = (TextView) view.findViewById(R.id.result_wrong_date);
        final MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
        builder.setView(view);
        // Back presses cannot close the dialog; it closes only through the cancel button or a
        // dismiss message.
        builder.setCancelable(false);

        // An AlertDialog button click also closes the dialog after this listener runs.
        builder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            public void onClick(final DialogInterface dialog, final int whichButton) {
                MyProgressDialog.STOP = true;
            }
        });

        _progress.setMax(MAX_PROGRESS);
        _progress.setProgress(CURRENT_PROGRESS);
        _progressBar.setMax(MAX_PROGRESS);
        _progressBar.setProgress(CURRENT_PROGRESS);
        _title.setText(MESSAGE_PROGRESS);


        builder.setCancelable(false);

        // Each init builds a fresh dialog and replaces the field, so later messages act only on
        // the newest one.
        _progressDialog = builder.create();
        _progressDialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Resolves the message before init so the new dialog's title shows it at once.
     */
    public void init(final Context context, int msgProgress) {
        MESSAGE_PROGRESS = context.getString(msgProgress);
        init(context);
    }

    /**
     * Clears only the counters, and only the dialog is refreshed; the notification keeps its last
     * bar.
     */
    public void reset() {
        MAX_PROGRESS = 0;
        CURRENT_PROGRESS = 0;
        updateProgressDialogWithoutNotification();
    }

    /**
     * Fills the three numbers in the preview-result block, which stays hidden until
     * showPreviewResult.
     */
    public void setCounts(int correct, int noExif, int wrong) {
        CORRECT = correct;
        NO_EXIF = noExif;
        WRONG = wrong;
        updateProgressDialogWithoutNotification();
    }

    public void setMaxProgress(final int progress) {
        MAX_PROGRESS = progress;
        updateProgressDialog();
    }

    public void setMessageProgress(final int progressMsgId) {
        // Ignored before the first init, since the resource can only be resolved through the
        // stored context.
        if (mContext == null) return;
        MESSAGE_PROGRESS = mContext.getString(progressMsgId);
        notificationProgress.setTitle(MESSAGE_PROGRESS);
        updateProgressDialog();
    }

    public void setMessageProgressString(String message) {
        MESSAGE_PROGRESS = message;
        notificationProgress.setTitle(MESSAGE_PROGRESS);
        updateProgressDialog();
    }

    public void setNoProgressBar() {
        progressHandler.sendEmptyMessage(MSG_HIDE_PROGRESSABR);
    }

    /**
     * The notification keeps its old text when MESSAGE_PROGRESS is empty; see
     * NotificationProgress.setProgress.
     */
    public void setProgress(final int progress) {
        CURRENT_PROGRESS = progress;
        notificationProgress.setProgress(MAX_PROGRESS, progress, MESSAGE_PROGRESS);
        updateProgressDialog();
    }

    public void setProgressBar() {
        progressHandler.sendEmptyMessage(MSG_SHOW_PROGRESSBAR);
    }

    public void show() {
        progressHandler.sendEmptyMessage(MSG_SHOW);
    }

    public void showPreviewResult() {
        progressHandler.sendEmptyMessage(MSG_SHOW_PREVIEW_RESULT);
    }
}
