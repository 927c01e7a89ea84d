/*
 * Runs the settings screen: language, dark mode, notification settings, media store refresh,
 * settings export and import, and the ignore list. Language and theme choices are stored in Prefs
 * under "selected_language" and "night_mode" and take effect through
 * MainActivity.restartMainActivity. A media refresh finds files on its own worker thread, then
 * scans them one at a time, reporting through PreviewViewModel to a progress dialog and stopping
 * when PreviewViewModel.cancelled is set. Export and import go through two activity result
 * launchers registered during onCreate. Each result carries either a "filePaths" extra, of which
 * the first entry is used, or a content URI.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import android.app.Activity;
import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.documentfile.provider.DocumentFile;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import app.model.FileItem;
import app.callbacks2.MainRunnableX;
import app.callbacks2.SettingsCallbackConsumer;
import app.callbacks2.SettingsCallbackConsumerB;
import app.callbacks2.SettingsClickListenerN;
import app.callbacks2.SettingsClickListenerQ;
import app.callbacks2.SettingsClickListenerT;
import app.callbacks2.SettingsClickListenerZ;
import app.callbacks2.SettingsDialogClickListener;
import app.callbacks2.SettingsExecutorRunnable;
import app.callbacks2.SettingsRunnable;
import app.callbacks2.SettingsRunnable2;
import app.callbacks2.SettingsScanListener;
import app.callbacks2.SettingsSearchProgressListener;
import app.model.MediaItem;

import app.util.FileLogger;
import app.util.MediaFileUtils;
import eu.ralvavik.lansavik.utils.Localization;
import app.util.Prefs;

import app.settings.DateOptionsBinder;

import app.ui.scroll.ProgressDialogFragment;

import app.adapter.LanguageAdapter;

import backup.BackupRestoreHelper;

import app.databinding.SettingsBinding;

import app.viewmodel.GpsViewModel;

public class SettingsActivity extends EdgeToEdgeActivity {
	private SettingsBinding binding;
	private DateOptionsBinder backupHelper;
	private Context context;
	private GpsViewModel viewModel;
	private BackupRestoreHelper fileHelper;
	/**
	 * Raw launcher types; both are created in registerResultLaunchers.
	 */
	private ActivityResultLauncher exportLauncher;
	private ActivityResultLauncher importLauncher;
	/**
	 * Holds the BackupFileWriter created for the most recent import or export from a "filePaths"
	 * result.
	 */
	private FileItem currentBackupFile;

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(Localization.updateResources(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		viewModel = new ViewModelProvider(this).get(GpsViewModel.class);
		fileHelper = new BackupRestoreHelper(context);

		binding = SettingsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setTitle(R.string.settings);

		setSupportActionBar(binding.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		backupHelper = new DateOptionsBinder(context, binding);
		// load() runs before the callbacks are set, so import and export requests are wired only
		// after the stored state is in place.
		backupHelper.loadPreferences();
		backupHelper.bindListeners(new SettingsRunnable(this), new SettingsRunnable2(this));

		// bindListeners also registers the result launchers, which androidx requires before the
		// activity is started; calling it from onCreate keeps that order.
		bindListeners();
		updateLanguageLabel();
		updateThemeLabel();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	private void bindListeners() {
		binding.languageSetting.setOnClickListener(new SettingsClickListenerZ(this));
		binding.themeSetting.setOnClickListener(new SettingsClickListenerQ(this));
		binding.notificationsSetting.setOnClickListener(new SettingsClickListenerN(this));
		binding.refreshMediaStoreSetting.setOnClickListener(new SettingsClickListenerT(this));
		binding.backupSetting.setOnClickListener(v -> onBackupClick(v));
		binding.ignoreListSetting.setOnClickListener(v -> onIgnoreListClick(v));
		registerResultLaunchers();
	}

	private void registerResultLaunchers() {
		importLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				new SettingsCallbackConsumer(this)
		);
		exportLauncher = registerForActivityResult(
				new ActivityResultContracts.StartActivityForResult(),
				new SettingsCallbackConsumerB(this)
		);
	}

	// ── Clicks ──

	private void onLanguageClick(View v) {
		showLanguageDialog();
	}

	private void onThemeClick(View v) {
		showThemeDialog();
	}

	private void onNotificationSettingsClick(View v) {
		openNotificationSettings();
	}

	private void onRefreshMediaClick(View v) {
		startMediaRefresh();
	}

	private void onBackupClick(View v) {
		startBackup();
	}

	private void onIgnoreListClick(View v) {
		Intent intent = new Intent(context, IgnoreListActivity.class);
		startActivity(intent);
	}

	private void openNotificationSettings() {
		// EXTRA_APP_PACKAGE selects this app's own notification page; NEW_TASK opens the system
		// settings as a separate task.
		Intent intent = new Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
				.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
				.putExtra(Settings.EXTRA_APP_PACKAGE, getPackageName());
		startActivity(intent);
	}

	private void startMediaRefresh() {
		// The dialog tag and the setTask name are both the class name, which ties the dialog to
		// this task.
		ProgressDialogFragment.newInstance().show(getSupportFragmentManager(),
				getClass().getName());
		viewModel.setTask(null, getClass().getName());
		// Each refresh gets its own executor, which refreshMediaStore shuts down when it ends.
		final ExecutorService executorService = Executors.newSingleThreadExecutor();
		executorService.execute(new SettingsExecutorRunnable(this, executorService));
	}

	private void refreshMediaStore(ExecutorService executorService) {
		final FileLogger app_log = new FileLogger(context, FileLogger.LogType.RefreshMediaStore);
		final ArrayList<FileItem> files =
				MediaFileUtils.queryAllMediaFiles(context, app_log, new SettingsSearchProgressListener(this));
		// After the search, the bar switches to indeterminate, with the file count as its maximum.
		viewModel.setIndeterminate(true);
		viewModel.setMax(files.size());
		viewModel.setMessage(getString(R.string.refresh_media_store));
		// Shared between this loop and the scanner callback; it is reset before each file and set
		// by onMediaScanned.
		final AtomicBoolean report_as_processed = new AtomicBoolean(false);
		try {
			final AtomicInteger count = new AtomicInteger(0);
			for (final FileItem file : files) {
				// count is the 1-based index of the current file, for example 3 while scanning the
				// third file, and the callback reports it as progress.
				count.set(count.get() + 1);
				report_as_processed.set(false);
				final ArrayList<String> paths = new ArrayList<>();
				paths.add(file.getPath2());
				// Cancellation is checked before each scan, so a file already being scanned still
				// finishes.
				if (GpsViewModel.cancelled) {
					break;
				}
				// Scans one path at a time; a null MIME type array leaves type detection to the
				// scanner.
				MediaScannerConnection.scanFile(context,
						paths.toArray(new String[paths.size()]), null, new SettingsScanListener(
								this, file, app_log, report_as_processed, count));
				// Wait up to two seconds for the scanner callback
				final long ts = System.currentTimeMillis();
				// Checks every 10 ms, so a full wait is about 200 checks; after the timeout, the
				// loop moves on to the next file even though the callback has not arrived.
				while (!report_as_processed.get()) {
					if (System.currentTimeMillis() - ts >= 2 * 1000) {
						break;
					}
					try {
						Thread.sleep(10);
					} catch (final InterruptedException ignored) {
					}
				}
			}
			viewModel.finish();
		} catch (final Exception ignored) {
		}
		// Shutdown runs after the try block whether or not an exception left the loop.
		executorService.shutdown();
	}

	private void onMediaScanned(FileItem file, FileLogger app_log, AtomicBoolean report_as_processed,
			AtomicInteger count, String path, Uri uri) {
		viewModel.setMessage(MediaFileUtils.toDisplayPath(context, file.getPath2()));
		app_log.log("Mediascanned: " + file.getPath2());
		// Setting this flag releases the polling loop in refreshMediaStore to move on to the next
		// file.
		report_as_processed.set(true);
		viewModel.setProgress(count.get());
	}

	private void onRefreshProgress(Data progressData) {
		// When the Data lacks the "progress" key, progress falls back to 0.
		viewModel.setIndeterminate(false);
		viewModel.setMessage(context.getString(R.string.search_files));
		viewModel.setProgress(progressData.getInt("progress", 0));
	}

	private void onThemeChanged(RadioGroup group, int checkedId) {
		final RadioButton button = group.findViewById(checkedId);
		if (button.isChecked()) {
			// Stored values: 0 = system, 1 = on, 2 = off
			final int theme_value;
			if (checkedId == R.id.system) {
				theme_value = 0;
			} else if (checkedId == R.id.on) {
				theme_value = 1;
			} else {
				theme_value = 2;
			}
			// The preference is written as soon as a button is selected, so Cancel does not undo
			// it; only OK restarts MainActivity to apply it.
			Prefs.get(context).edit().putInt("night_mode", theme_value).apply();
		}
	}

	private void showThemeDialog() {
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
		final LayoutInflater inflater = getLayoutInflater();
		final View v = inflater.inflate(R.layout.theme, null);
		builder.setView(v);
		final RadioGroup group = v.findViewById(R.id.darkmode_group);
		// Stored values other than 1 or 2 fall back to the system button.
		final int mode = Prefs.get(context).getInt("night_mode", 0);
		final int checkmode;
		if (mode == 1) {
			checkmode = R.id.on;
		} else if (mode == 2) {
			checkmode = R.id.off;
		} else {
			checkmode = R.id.system;
		}
		group.check(checkmode);
		// The listener is attached after check(), so preselecting the stored mode doesn't write
		// the preference again.
		group.setOnCheckedChangeListener((g, id) -> onThemeChanged(g, id));
		builder.setCancelable(true).setTitle(R.string.dark_mode);
		builder.setNegativeButton(android.R.string.cancel, null);
		builder.setPositiveButton(android.R.string.ok, new SettingsDialogClickListener());
		builder.show();
	}

	private void showLanguageDialog() {
		final LayoutInflater inflater = getLayoutInflater();
		final View v = inflater.inflate(R.layout.selectlanguage, null);
		final ListView list = v.findViewById(R.id.list);
		final String strOk = getString(android.R.string.ok);
		final String strCancel = getString(android.R.string.cancel);

		// Each pair holds a language code first and a display label second, as the matching in
		// updateLanguageLabel shows.
		final ArrayList<Pair<String, String>> languages = Localization.getAppLanguages(context);

		// An empty string means no language is chosen, which updateLanguageLabel shows as the
		// system label.
		final String selectedLang =
				Prefs.get(context).getString("selected_language", "");
		final LanguageAdapter adapter = new LanguageAdapter(context, languages, selectedLang);
		list.setAdapter(adapter);
		MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context).setView(v).setCancelable(false)
				.setTitle(R.string.language);
		builder.setPositiveButton(strOk, (d, id) -> applyLanguage(adapter, d, id));
		builder.setNegativeButton(strCancel, null);
		builder.show();
	}

	private void applyLanguage(LanguageAdapter adapter, DialogInterface d, int id) {
		// The adapter's tag is the chosen code; it is saved before the restart so the new activity
		// picks it up.
		final String selected = adapter.getSelected();
		Prefs.get(context).edit().putString("selected_language", selected).apply();
		MainActivity.restartMainActivity();
	}

	private void updateLanguageLabel() {
		final String selectedLang =
				Prefs.get(context).getString("selected_language", "");
		final ArrayList<Pair<String, String>> languages = Localization.getAppLanguages(context);
		String label = getString(R.string.system);
		// Finds the pair whose code matches; if none matches, the label stays as the system label.
		if (!selectedLang.isEmpty()) {
			for (final Pair<String, String> lang : languages) {
				if (lang.first.equals(selectedLang)) {
					label = lang.second;
					break;
				}
			}
		}
		binding.languageSummary.setText(label);
	}

	private void updateThemeLabel() {
		final int mode = Prefs.get(context).getInt("night_mode", 0);
		String label;
		// Mode 1 shows the yes label, mode 2 the no label, and any other value the system label.
		if (mode == 1) {
			label = getString(R.string.yes);
		} else if (mode == 2) {
			label = getString(R.string.no);
		} else {
			label = getString(R.string.system);
		}
		binding.themeSummary.setText(label);
	}

	// ── Backup / Import / Export ──

	private void startBackup() {
		// The picker receives both launchers, so its result returns to either onExportResult or
		// onImportResult.
		fileHelper.showBackupDialog(this, exportLauncher, importLauncher);
	}

	private void showReindexInfo() {
		backupHelper.showReindexInfo();
	}

	private void showToleranceInfo() {
		backupHelper.showToleranceInfo();
	}

	private void onImportResult(ActivityResult result) {
		final Intent data = result.getData();
		// A cancelled picker or a result without data does nothing.
		if (result.getResultCode() != Activity.RESULT_OK || data == null) {
			return;
		}
		InputStream is = null;
		try {
			// With "filePaths", the first path is wrapped in a BackupFileWriter and read through
			// its URI; otherwise the returned URI is opened directly.
			if (data.hasExtra("filePaths")) {
				final ArrayList<String> selected =
						data.getStringArrayListExtra("filePaths");
				final String path = selected.get(0);
				currentBackupFile =
						new FileItem(new File(path), context, new FileLogger(context, FileLogger.LogType.Backup));
				is = getContentResolver().openInputStream(currentBackupFile.getUri());
			} else {
				try {
					is = getContentResolver().openInputStream(data.getData());
				} catch (final Exception e) {
					throw e;
				}
			}
			// readFrom receives a restart callback, so MainActivity restarts only when readFrom
			// calls it.
			importSettings(is);
		} catch (final Exception ignored) {
			Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
		} finally {
			// The stream is closed here, in the finally block, even when reading threw.
			if (is != null) {
				try {
					is.close();
				} catch (final Exception ignored) {
				}
			}
		}
	}

	private void onExportResult(ActivityResult result) {
		final Intent data = result.getData();
		if (result.getResultCode() != Activity.RESULT_OK || data == null) {
			return;
		}
		// The pattern gives eight date digits, an underscore and six time digits; Locale.US keeps
		// the digits ASCII.
		final String timestamp =
				new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(Calendar.getInstance().getTime());
		try {
			final Uri uri;
			if (data.hasExtra("filePaths")) {
				final ArrayList<String> selected =
						data.getStringArrayListExtra("filePaths");
				final String path = selected.get(0);
				// A "filePaths" entry is treated as a directory, and the name gets an ".xml"
				// suffix; the tree branch passes the name without a suffix and sets the text/xml
				// MIME type instead.
				final File file = new File(path, "iavfd_settings_" + timestamp + ".xml");
				currentBackupFile =
						new FileItem(file, context, new FileLogger(context, FileLogger.LogType.Backup));
				uri = currentBackupFile.getUri();
			} else {
				final Uri treeUri = data.getData();
				final DocumentFile root = DocumentFile.fromTreeUri(context, treeUri);
				if (root == null) {
					// These exceptions land in the catch below, which shows the invalid-directory
					// toast.
					throw new IllegalStateException("Invalid tree URI");
				}
				final DocumentFile newFile =
						root.createFile("text/xml", "iavfd_settings_" + timestamp);
				if (newFile == null) {
					throw new IllegalStateException("Could not create file");
				}
				uri = newFile.getUri();
			}
			writeSettings(getContentResolver().openOutputStream(uri));
		} catch (final Exception ignored) {
			Toast.makeText(context, R.string.invalid_directory, Toast.LENGTH_SHORT).show();
		}
	}

	private boolean writeSettings(final OutputStream os) {
		return fileHelper.exportPreferences(os);
	}

	private void importSettings(final InputStream is) {
		// MainActivity.restartMainActivity is passed as the callback for readFrom to call.
		fileHelper.importPreferences(is, new MainRunnableX());
	}

	// ── Bridges of the listener classes in app.callbacks2 ──

	public static void dispatchLanguageClick(SettingsActivity activity, View view) {
		activity.onLanguageClick(view);
	}

	public static void dispatchThemeClick(SettingsActivity activity, View view) {
		activity.onThemeClick(view);
	}

	public static void dispatchNotificationClick(SettingsActivity activity, View view) {
		activity.onNotificationSettingsClick(view);
	}

	public static void dispatchMediaRefreshClick(SettingsActivity activity, View view) {
		activity.onRefreshMediaClick(view);
	}

	public static void dispatchRestartMainActivity(DialogInterface dialog, int which) {
		MainActivity.restartMainActivity();
	}

	public static void dispatchRefreshMediaStore(SettingsActivity activity, ExecutorService executor) {
		activity.refreshMediaStore(executor);
	}

	public static void dispatchSearchProgress(SettingsActivity activity, Data info) {
		activity.onRefreshProgress(info);
	}

	public static void dispatchMediaScanned(SettingsActivity activity, MediaItem file, FileLogger log, AtomicBoolean flag,
			AtomicInteger counter, String path, Uri uri) {
		activity.onMediaScanned((FileItem) file, log, flag, counter, path, uri);
	}

	/** The two runnables given to the options binder: its reindex and tolerance info buttons. */
	public static void dispatchShowReindexInfo(SettingsActivity activity) {
		activity.showReindexInfo();
	}

	public static void dispatchShowToleranceInfo(SettingsActivity activity) {
		activity.showToleranceInfo();
	}

	public static void dispatchImportResult(SettingsActivity activity, ActivityResult result) {
		activity.onImportResult(result);
	}

	public static void dispatchExportResult(SettingsActivity activity, ActivityResult result) {
		activity.onExportResult(result);
	}
}
