/*
 * Shows the list of backup sessions and lets the user restore, delete or inspect each one, with a
 * confirmation dialog before any change. All storage work runs in order on one background thread,
 * and results are posted back to the main thread. Each main-thread callback returns early if the
 * activity is finishing. While a restore runs, its progress goes into the shared PreviewViewModel
 * state, and a progress dialog registered under the same tag is shown.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import backup.SessionAdapter;
import app.backup.BackupSession;
import backup.BackupStorage;

import app.databinding.RestoreBackupActivityBinding;

import app.util.LocaleWrapper;

import app.ui.scroll.ProgressDialogFragment;

import app.viewmodel.GpsViewModel;

import app.callbacks2.RestoreBackupConfirmClickListener;
import app.callbacks2.RestoreBackupCountCallback;
import app.callbacks2.RestoreBackupDelayedRunnable;
import app.callbacks2.RestoreBackupDialogClickListener;
import app.callbacks2.RestoreBackupIndexRunnable;
import app.callbacks2.RestoreBackupTimestampRunnable;

public class RestoreBackupActivity extends EdgeToEdgeActivity implements SessionAdapter.SessionActionListener {

	private RestoreBackupActivityBinding binding;
	private GpsViewModel viewModel;
	private SessionAdapter adapter;
	/**
	 * One worker thread runs listing, restore and delete tasks one after another in the order they
	 * were submitted, so they never overlap.
	 */
	private final ExecutorService executor = Executors.newSingleThreadExecutor();
	/**
	 * Bound to the main looper, so posted results touch views only on the UI thread.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		binding = RestoreBackupActivityBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setTitle(R.string.undo_history);

		setSupportActionBar(binding.toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}

		viewModel = new ViewModelProvider(this).get(GpsViewModel.class);

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(this));
		// With no item animator, setItems and removeAt change the list without animation.
		binding.recyclerView.setItemAnimator(null);

		adapter = new SessionAdapter(this, this);
		binding.recyclerView.setAdapter(adapter);

		loadBackupListAsync();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// shutdownNow drops queued tasks and interrupts the running one, so a restore or delete
		// that has not started will not run after the screen closes.
		executor.shutdownNow();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleWrapper.wrap(newBase));
	}

	@Override
	public void onRestore(BackupSession session, int position) {
		new MaterialAlertDialogBuilder(this)
				.setTitle(R.string.backup_btn_restore)
				.setMessage(getString(R.string.backup_restore_confirm, session.fileCount))
				.setPositiveButton(R.string.backup_btn_restore, new RestoreBackupDialogClickListener(this, session))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	@Override
	public void onDelete(BackupSession session, int position) {
		new MaterialAlertDialogBuilder(this)
				.setTitle(R.string.delete)
				.setMessage(R.string.backup_delete_confirm)
				.setPositiveButton(R.string.delete, (d, w) -> executor.execute(new RestoreBackupIndexRunnable(this, session, position)))
				.setNegativeButton(android.R.string.cancel, null)
				.show();
	}

	@Override
	public void onView(BackupSession session) {
		Intent intent = new Intent(this, BackupDetailActivity.class);
		intent.putExtra("session_id", session.id);
		startActivity(intent);
	}

	private void loadBackupListAsync() {
		executor.execute(this::queryBackupList);
	}

	/**
	 * Runs on the worker thread and queries both the list and the total size before posting, so
	 * the UI receives them together.
	 */
	private void queryBackupList() {
		List<BackupSession> sessions = BackupStorage.listSessions(this);
		long totalSize = BackupStorage.totalSize(this);
		handler.post(() -> updateList(sessions, totalSize));
	}

	private void updateList(List<BackupSession> sessions, long totalSize) {
		// The post may arrive after the user has left the screen; skipping then avoids updating a
		// closing activity.
		if (isFinishing()) {
			return;
		}
		adapter.setSessions(sessions);
		showEmptyState(sessions.isEmpty());
		binding.dbSize.setText(getString(R.string.backup_db_size, Formatter.formatFileSize(this, totalSize)));
	}

	private void showEmptyState(boolean isEmpty) {
		binding.recyclerView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
		binding.emptyState.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
	}

	private void confirmRestore(BackupSession session) {
		new MaterialAlertDialogBuilder(this)
				.setTitle(R.string.backup_restore_exif_title)
				.setMessage(R.string.backup_restore_exif_message)
				.setPositiveButton(R.string.backup_restore_exif_yes, new RestoreBackupConfirmClickListener(this, session))
				.setNegativeButton(R.string.backup_restore_timestamps_only, (d, w) -> startRestore(session, false))
				.show();
	}

	private void startRestore(BackupSession session, boolean restoreExif) {
		// The progress state is configured before the dialog is shown, and the dialog can't be
		// cancelled, so a restore always runs to completion.
		viewModel.setProgressBarVisible(false);
		viewModel.setCancelable(false);
		viewModel.setMax(session.fileCount);
		viewModel.setProgress(0);
		viewModel.setMessage(getString(R.string.backup_restoring));
		viewModel.show(null, "RestoreBackupActivity_progress");

		ProgressDialogFragment.newInstance()
				.show(getSupportFragmentManager(), "RestoreBackupActivity_progress");

		executor.execute(new RestoreBackupDelayedRunnable(this, session, restoreExif));
	}

	private void restoreSession(BackupSession session, boolean restoreExif) {
		// The restore passes onRestoreProgress as its progress callback and returns the number of
		// restored files; the count is used only in the result toast.
		int count = BackupStorage.restore(this, session.id,
				new RestoreBackupCountCallback(this, session),
				restoreExif);

		handler.post(() -> onRestoreFinished(count, session));
	}

	private void onRestoreProgress(BackupSession session, int progress) {
		viewModel.setProgress(progress);
		// For example, with fileCount 12 and progress 5, the message becomes the restoring text
		// followed by " 5/12".
		viewModel.setMessage(getString(R.string.backup_restoring) + " " + progress + "/" + session.fileCount);
	}

	private void onRestoreFinished(int count, BackupSession session) {
		if (isFinishing()) {
			return;
		}
		viewModel.hide();
		// The toast compares count with fileCount, for example 10 of 12.
		Toast.makeText(this, getString(R.string.backup_restore_result, count, session.fileCount), Toast.LENGTH_LONG).show();
	}

	private void deleteSession(BackupSession session, int position) {
		BackupStorage.delete(this, session.id);
		// The list and total size are read again after the delete, so the rows and size label
		// reflect the smaller store.
		queryBackupList();
	}

	private void onSessionDeleted(int position, long totalSize) {
		if (isFinishing()) {
			return;
		}
		// Removes the row by the adapter position captured at click time, then derives the empty
		// state from the items that remain.
		adapter.removeSession(position);
		showEmptyState(adapter.getItemCount() == 0);
		binding.dbSize.setText(getString(R.string.backup_db_size, Formatter.formatFileSize(this, totalSize)));
	}

	private void onRestoreConfirmed(BackupSession session) {
		// Mode 1 sessions also hold EXIF data, so the user is asked what to restore
		boolean hasExif = (session.mode == 1);
		// Only mode 1 sessions get the second dialog, which offers EXIF plus
		// timestamps or timestamps only; other sessions restore timestamps directly.
		if (hasExif) {
			confirmRestore(session);
		} else {
			startRestore(session, false);
		}
	}

	// Bridges of the listener classes in app.callbacks2

	public static void onRestoreDialogClick(RestoreBackupActivity activity, BackupSession session, DialogInterface dialog, int which) {
		activity.onRestoreConfirmed(session);
	}

	public static void onRestoreConfirmClick(RestoreBackupActivity activity, BackupSession session, DialogInterface dialog, int which) {
		activity.startRestore(session, true);
	}

	public static void deleteSessionBridge(RestoreBackupActivity activity, BackupSession session, int position) {
		activity.deleteSession(session, position);
	}

	public static void restoreSessionBridge(RestoreBackupActivity activity, BackupSession session, boolean restoreExif) {
		activity.restoreSession(session, restoreExif);
	}

	public static void onRestoreProgressBridge(RestoreBackupActivity activity, BackupSession session, int progress) {
		activity.onRestoreProgress(session, progress);
	}

	public static void applyTimestamp(RestoreBackupActivity activity, int position, long totalSize) {
		activity.onSessionDeleted(position, totalSize);
	}
}
