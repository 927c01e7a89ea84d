/*
 * Lets the user pick a folder or a set of image files. For each image it works out a corrected
 * capture time from the EXIF GPS stamp and offset tags, then hands the results to
 * GpsPreviewActivity. Picks arrive through activity-result launchers. A folder is scanned on a
 * single-thread executor, while picked files are filtered directly. Both paths fill pendingFiles
 * and then run preview generation on another single-thread executor. Progress goes through the
 * activity-scoped GpsViewModel, and worker threads post back to the UI only while the fragment is
 * still added.
 */
package app.datefilter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.work.Data;

import com.google.android.material.bottomsheet.BottomSheetDialog;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.GpsPreviewActivity;

import app.model.DateCheckResult;
import app.model.DateCheckResult.DateStatus;
import app.model.FileItem;
import app.model.MediaItem;

import app.util.DialogObserver;
import app.util.FileLogger;
import app.util.FilePickerLauncher;
import eu.ralvavik.lansavik.utils.Localization;
import app.util.MediaFileTypes;
import app.util.MediaFileUtils;
import app.util.Prefs;

import app.databinding.AdvancedSettingsGpsBinding;
import app.databinding.FragmentGpsTimeCorrectionBinding;
import app.databinding.GpsTimeCorrectionBottomSheetBinding;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;

import app.viewmodel.GpsViewModel;

import java.io.File;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shared state lives in fields: pendingFiles is rebuilt by every pick, and bottomSheet refers only
 * to the most recently created sheet.
 */
public class GpsCorrectionFragment extends Fragment
{
	/**
	 * This accessor and the two below give the anonymous listeners in setupListeners access to
	 * private members through an explicit fragment reference.
	 */
	static AdvancedSettingsGpsBinding getOptionsBinding(GpsCorrectionFragment mainFragment)
	{
		return mainFragment.optionsBinding;
	}

	static SharedPreferences getPrefs(GpsCorrectionFragment mainFragment)
	{
		return mainFragment.prefs;
	}

	/** HELPER: Forwards click to private showBottomSheet() */
	static void triggerShowBottomSheet(GpsCorrectionFragment mainFragment)
	{
		mainFragment.showBottomSheet();
	}

	private SharedPreferences prefs;
	private Context context;

	private BottomSheetDialog bottomSheet;
	private GpsViewModel viewModel;

	/**
	 * Items waiting for a timezone check. addFiles clears and refills it, scanFolder replaces it
	 * with the scan result, and generatePreviews reads it on a worker thread.
	 */
	private ArrayList<MediaItem> pendingFiles = new ArrayList<>();

	private Resources resources;

	private ActivityResultLauncher<Intent> folderLauncher, filesLauncher, previewLauncher;

	/**
	 * Created in onViewCreated and passed to each FileItem and to MediaFileUtils.scanFiles.
	 */
	private FileLogger correctionHelper;

	/**
	 * Inflated without a parent in onCreateView and reused by every settings dialog opened from
	 * the advanced button.
	 */
	private AdvancedSettingsGpsBinding optionsBinding;
	private FragmentGpsTimeCorrectionBinding binding;

	/**
	 * Rebuilds pendingFiles from picked paths, dropping any path that is missing, is a directory
	 * or fails MediaFileTypes.isImageFile. For example, three paths of which one is a folder give
	 * two items. Duplicate paths are kept.
	 */
	private void addFiles(ArrayList<String> filePaths)
	{
		pendingFiles.clear();
		for (String path : filePaths)
		{
			File file = new File(path);
			if (file.exists() && file.isFile() && MediaFileTypes.isImageFile(file.getName()))
				pendingFiles.add(new FileItem(file, context, correctionHelper));
		}

		// If every path was filtered out, the user gets a toast and no progress dialog is started.
		if (pendingFiles.isEmpty())
		{
			Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
		}
		else
		{
			startPreviewGeneration();
		}
	}

	/**
	 * Builds one DateCheckResult per item. A missing GPS date or time gives NoTimezoneInfo, and an
	 * unparsable GPS stamp or an EXIF read failure gives InvalidData. Otherwise the GPS instant is
	 * shifted to local wall time and compared with DateTimeOriginal. Every result carries the
	 * file's lastModified as a Date.
	 */
	private DateCheckResult computeTimezoneCorrection(MediaItem mediaItem)
	{
		try
		{
			androidx.exifinterface.media.ExifInterface exif = new androidx.exifinterface.media.ExifInterface(mediaItem.getPath2());

			String gpsDate = exif.getAttribute("GPSDateStamp");
			String gpsTime = exif.getAttribute("GPSTimeStamp");

			if (TextUtils.isEmpty(gpsDate) || TextUtils.isEmpty(gpsTime))
			{
				return new DateCheckResult(mediaItem, DateStatus.NoTimezoneInfo, false,
					resources.getString(R.string.no_timezone_info), new Date(mediaItem.lastModified()), null, null);
			}

			// OffsetTimeOriginal takes precedence and OffsetTime is the fallback; if both are
			// empty, the device's own zone is used below.
			String offsetStr = exif.getAttribute("OffsetTimeOriginal");
			if (TextUtils.isEmpty(offsetStr))
				offsetStr = exif.getAttribute("OffsetTime");

			boolean unknownTimezone = TextUtils.isEmpty(offsetStr);

			Date gpsDateTime = parseExifDate(gpsDate, gpsTime);
			if (gpsDateTime == null)
			{
				return new DateCheckResult(mediaItem, DateStatus.InvalidData, false,
					resources.getString(R.string.invalid_date), new Date(mediaItem.lastModified()), null, null);
			}

			Date correctedDate;
			if (!unknownTimezone)
			{
				// Example: GPS 10:00:00 UTC with offset "+02:00" gives an instant that reads
				// 12:00:00 in UTC, the photo's local wall time.
				correctedDate = applyOffset(gpsDateTime, offsetStr);
			}
			else
			{
				// With no offset tag, the device zone's offset at that instant is used instead, so
				// a device at UTC+1 turns 10:00 UTC into an instant that reads 11:00 in UTC.
				Calendar cal = Calendar.getInstance();
				cal.setTimeInMillis(gpsDateTime.getTime());
				cal.add(Calendar.MILLISECOND, TimeZone.getDefault().getOffset(gpsDateTime.getTime()));
				correctedDate = cal.getTime();
			}
			// correctedDate holds the local time as a UTC instant; without the device's offset it
			// shows that time in the device's zone, as the check below and GpsPreviewActivity read it.
			correctedDate = new Date(correctedDate.getTime() - TimeZone.getDefault().getOffset(correctedDate.getTime()));

			String dateTimeOriginal = exif.getAttribute("DateTimeOriginal");
			Date originalDate = null;
			if (!TextUtils.isEmpty(dateTimeOriginal))
			{
				try
				{
					// DateTimeOriginal is parsed in the device zone; a malformed value leaves
					// originalDate null, and the check below still runs.
					SimpleDateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
					originalDate = sdf.parse(dateTimeOriginal);
				}
				catch (ParseException ignored)
				{
				}
			}

			DateStatus status;
			boolean correctionNeeded;

			SimpleDateFormat sdfCheck = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
			// Both sides are strings formatted in the device zone, so a match means
			// DateTimeOriginal already shows the corrected wall time to the second. A null
			// DateTimeOriginal never matches, so such a file is marked for correction.
			if (sdfCheck.format(correctedDate).equals(dateTimeOriginal))
			{
				status = DateStatus.TimezoneAlreadyCorrect;
				correctionNeeded = false;
			}
			else
			{
				// The status records whether the corrected time came from an offset tag or from
				// the device zone.
				status = unknownTimezone
					? DateStatus.TimezoneWillBeCorrectedFromGps
					: DateStatus.TimezoneWillBeCorrectedFromDateTime;
				correctionNeeded = true;
			}

			return new DateCheckResult(mediaItem, status, correctionNeeded, null,
				new Date(mediaItem.lastModified()), correctedDate, originalDate);
		}

		catch (IOException e)
		{
			// An IOException while reading the EXIF data is reported as InvalidData, with the
			// exception message as its text.
			return new DateCheckResult(mediaItem, DateStatus.InvalidData, false,
				e.getMessage(), new Date(mediaItem.lastModified()), null, null);
		}
	}

	/**
	 * Turns an EXIF offset into minutes and adds them to the instant on a UTC calendar: "+05:30"
	 * gives sign 1 and 5*60+30 = 330, and "-03:00" gives -180. Any parse failure, such as an empty
	 * hour part, returns the input unchanged, so the GPS UTC time is used as is.
	 */
	private Date applyOffset(Date in, String offsetStr)
	{
		try
		{
			int sign = offsetStr.startsWith("-") ? -1 : 1;
			// Every sign character is stripped wherever it appears; only the leading one decided
			// the sign.
			offsetStr = offsetStr.replace("+", "").replace("-", "");
			String[] parts = offsetStr.split(":");
			int hours = Integer.parseInt(parts[0]);
			// An offset without a colon, such as "+02", counts as whole hours.
			int minutes = parts.length > 1 ? Integer.parseInt(parts[1]) : 0;
			int diffMinutes = sign * (hours * 60 + minutes);

			Calendar c = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
			c.setTime(in);
			c.add(Calendar.MINUTE, diffMinutes);
			return c.getTime();
		}
		catch (Exception e)
		{
			return in;
		}
	}

	/**
	 * bottomSheet stays null until the sheet is first shown, and a sheet that is already dismissed
	 * is skipped.
	 */
	private void dismissBottomSheet()
	{
		if (bottomSheet != null && bottomSheet.isShowing())
			bottomSheet.dismiss();
	}

	/**
	 * Sets up a determinate progress dialog sized to pendingFiles, so 40 files give a bar from 0
	 * to 40 that advances once per file. It passes the executor into the task so the task can shut
	 * down its own executor.
	 */
	private void startPreviewGeneration()
	{
		viewModel.begin(null, getClass().getName());
		viewModel.setDeterminate(true);
		viewModel.setMax(pendingFiles.size());
		viewModel.setMessage(getString(R.string.timezone_generating_preview));

		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(() -> generatePreviews(executor));
	}

	private void generatePreviews(ExecutorService executor)
	{
		ArrayList<DateCheckResult> results = new ArrayList<>();
		int processed = 0;
		for (MediaItem file : pendingFiles)
		{
			// GpsViewModel.stopRequested is polled before each file; stopping keeps the results
			// computed so far and still shows them.
			if (GpsViewModel.stopRequested)
				break;

			results.add(computeTimezoneCorrection(file));
			processed++;

			// The lambda needs a final copy of the counter. The UI update is skipped once the
			// fragment is detached, because requireActivity would throw.
			int finalProcessed = processed;
			if (isAdded())
				requireActivity().runOnUiThread(() -> updatePreviewProgress(finalProcessed));
		}

		// If the fragment was detached in the meantime, the results are dropped and the progress
		// dialog is not finished from here.
		if (isAdded())
			requireActivity().runOnUiThread(() -> showPreviews(results));

		executor.shutdown();
	}

	private void updatePreviewProgress(int progress)
	{
		viewModel.setProgress(progress);
	}

	/**
	 * Closes the progress dialog; an empty list, as when a stop was requested before the first
	 * file, opens no preview.
	 */
	private void showPreviews(ArrayList<DateCheckResult> results)
	{
		viewModel.finish();

		if (!results.isEmpty())
		{
			openPreview(results);
		}
	}

	/** LAUNCHER CALLBACK: the "select folder" picker comes back */
	private void onFolderPicked(ActivityResult result)
	{
		app.util.FileLogger.writeDebugLog("[GpsCorrection] selectFolderLauncher: resultCode=" + result.getResultCode() + " hasData=" + (result.getData() != null));
		// A cancelled picker or a result without data ends here with only a log line.
		if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
		{
			app.util.FileLogger.writeDebugLog("[GpsCorrection] selectFolderLauncher: not RESULT_OK → resultCode=" + result.getResultCode());
			return;
		}
		Intent data = result.getData();
		if (data.hasExtra("filePaths"))
		{
			ArrayList<String> folderPaths = data.getStringArrayListExtra("filePaths");
			app.util.FileLogger.writeDebugLog("[GpsCorrection] selectFolderLauncher: folder=" + (folderPaths != null && !folderPaths.isEmpty() ? folderPaths.get(0) : "empty"));
			if (folderPaths != null && !folderPaths.isEmpty())
			{
				dismissBottomSheet();
				// Only the first returned path is scanned, and the sheet is closed before the scan
				// starts.
				startFolderScan(new File(folderPaths.get(0)));
			}
		}
		else
		{
			app.util.FileLogger.writeDebugLog("[GpsCorrection] selectFolderLauncher: no RESULT_FILEPATHS extra");
		}
	}

	/** LAUNCHER CALLBACK: user has finished picking files from "select files" bottom sheet */
	private void onFilesPicked(ActivityResult result)
	{
		app.util.FileLogger.writeDebugLog("[GpsCorrection] selectFilesLauncher: resultCode=" + result.getResultCode() + " hasData=" + (result.getData() != null));
		if (result.getResultCode() != Activity.RESULT_OK || result.getData() == null)
		{
			app.util.FileLogger.writeDebugLog("[GpsCorrection] selectFilesLauncher: not RESULT_OK → resultCode=" + result.getResultCode());
			return;
		}
		Intent data = result.getData();
		if (data.hasExtra("filePaths"))
		{
			ArrayList<String> filePaths = data.getStringArrayListExtra("filePaths");
			app.util.FileLogger.writeDebugLog("[GpsCorrection] selectFilesLauncher: files=" + (filePaths != null ? filePaths.size() : "null"));
			// An empty selection leaves the sheet open and pendingFiles untouched.
			if (filePaths != null && !filePaths.isEmpty())
			{
				dismissBottomSheet();
				addFiles(filePaths);
			}
		}
		else
		{
			app.util.FileLogger.writeDebugLog("[GpsCorrection] selectFilesLauncher: no RESULT_FILEPATHS extra");
		}
	}

	/** CALLBACK: called repeatedly while scanning folder (on a worker thread) */
	private void onScanProgress(Data progress) {
		// Reads the "progress" value from the scan's work Data, with 0 as the default.
		viewModel.setProgress(progress.getInt("progress", 0));
	}

	/** CALLBACK: scan is finished (on UI thread) – hand off to preview generation or show error */
	private void onScanFinished()
	{
		// Finishes the scan's indeterminate dialog first; startPreviewGeneration then begins a new
		// determinate one.
		viewModel.finish();

		if (pendingFiles.isEmpty())
		{
			Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
		}
		else
		{
			startPreviewGeneration();
		}
	}

	/**
	 * Runs on the scan executor and replaces pendingFiles with the list that
	 * MediaFileUtils.scanFiles returns, using the subfolder preference (default true). The
	 * completion callback is posted only while the fragment is added, and the executor is shut
	 * down after its single task.
	 */
	private void scanFolder(File folder, ExecutorService executor)
	{
		pendingFiles.clear();
		boolean scanSubfolders = prefs.getBoolean("gps_scan_subfolders", true);

		pendingFiles = MediaFileUtils.scanFiles(context, folder, scanSubfolders, correctionHelper,
			progress -> onScanProgress(progress));

		if (isAdded())
			requireActivity().runOnUiThread(() -> onScanFinished());

		executor.shutdown();
	}

	/** CLICK HANDLER: "Select Folder" button inside bottom sheet – start folder browser */
	private void onSelectDirectoryClicked(View onClickView)
	{
		app.util.FileLogger.writeDebugLog("[GpsCorrection] launching FilePicker: selectDirectory");
		// The directory picker's result comes back through onFolderPicked.
		FilePickerLauncher.pickDirectoryForSave(this, context, folderLauncher);
	}

	/** CLICK HANDLER: "Select Files" button inside bottom sheet – start multi-file picker */
	private void onSelectFileClicked(View onClickView)
	{
		app.util.FileLogger.writeDebugLog("[GpsCorrection] launching FilePicker: selectFile (multiple=true)");
		// The picker's result comes back through filesLauncher into onFilesPicked.
		FilePickerLauncher.pickFiles(this, context, true, filesLauncher);
	}

	@Override
	public void onAttach(@NonNull Context context)
	{
		// super.onAttach receives the context returned by Localization.updateResources rather than
		// the one passed in.
		Context localizedContext = Localization.updateResources(context);
		super.onAttach(localizedContext);
	}

	// LIFECYCLE //////////////////////////////////////////////////////////////////////////////////////////////////////////////

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// getContext is non-null here because onCreate runs after onAttach.
		Context _context = getContext();
		prefs = Prefs.getPrefs(_context);

		context = _context;
		resources = getResources();
		// The ViewModel is scoped to the activity, so the progress state it holds outlives this
		// fragment's view.
		viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);

		// Launchers are registered during creation, because the activity-result API requires
		// registration before the fragment is started.
		folderLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::onFolderPicked);
		filesLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), this::onFilesPicked);
		previewLauncher = registerForActivityResult(new androidx.activity.result.contract.ActivityResultContracts.StartActivityForResult(), (ActivityResult res) -> res.getResultCode());
	}

	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		binding = FragmentGpsTimeCorrectionBinding.inflate(inflater, container, false);

		// Inflated without a parent because its root is placed later into the settings dialog.
		optionsBinding = AdvancedSettingsGpsBinding.inflate(inflater);

		return binding.getRoot();
	}

	/** Clear binding (prevent memory leak) when the fragment view is destroyed */
	@Override
	public void onDestroyView()
	{
		super.onDestroyView();

		binding = null;
	}

	@Override
	public void onViewCreated(@NonNull View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);

		// The logger must exist before any pick, since each FileItem and the folder scan receive
		// it.
		correctionHelper = new FileLogger(context, FileLogger.LogType.BelriZo);
		// Settings are restored before setupListeners attaches the checkbox listener, so
		// setChecked here does not write the preference back.
		restoreSettings();
		setupListeners();
		DialogObserver.observeFragment(this, getViewLifecycleOwner(), context, viewModel);
	}

	// UI SETUP ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	/** Hook up all click listeners to their handlers */
	private void setupListeners()
	{
		optionsBinding.scanSubfolders.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				// Each toggle is saved at once, and scanFolder reads the same key when a scan
				// starts.
				getPrefs(GpsCorrectionFragment.this).edit().putBoolean("gps_scan_subfolders", isChecked).apply();
			}
		});

		binding.advanced.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Every dialog shows the same options view, so it is first detached from any
				// parent an earlier dialog left behind; a view that has a parent cannot be added
				// to another.
				DialogFragment dialog = PendingViewDialog.newInstance(getOptionsBinding(GpsCorrectionFragment.this).getRoot(), R.string.settings);
				if (getOptionsBinding(GpsCorrectionFragment.this).getRoot().getParent() != null)
					((ViewGroup) getOptionsBinding(GpsCorrectionFragment.this).getRoot().getParent()).removeAllViews();

				dialog.show(getParentFragmentManager(), null);
			}
		});

		binding.selectAction.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View widget)
			{
				triggerShowBottomSheet(GpsCorrectionFragment.this);
			}
		});
	}

	// BOTTOM SHEET ///////////////////////////////////////////////////////////////////////////////////////////////////////////

	/** Load saved prefs — e.g. "scan subfolders" flag — and reflect them in the UI */
	private void restoreSettings()
	{
		boolean scanSubfolders = prefs.getBoolean("gps_scan_subfolders", true);
		optionsBinding.scanSubfolders.setChecked(scanSubfolders);
	}

	private void showBottomSheet()
	{
		// Each call makes a new sheet and binding and replaces the reference that
		// dismissBottomSheet uses.
		bottomSheet = new BottomSheetDialog(context);
		GpsTimeCorrectionBottomSheetBinding bottomSheetBinding = GpsTimeCorrectionBottomSheetBinding.inflate(getLayoutInflater());
		bottomSheet.setContentView(bottomSheetBinding.getRoot());

		bottomSheetBinding.selectFolder.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSelectDirectoryClicked(v);
			}
		});
		bottomSheetBinding.selectImages.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				onSelectFileClicked(v);
			}
		});

		bottomSheet.show();
	}

	// FILE SCANNING AND PREVIEW ///////////////////////////////////////////////////////////////////////////////////////////////////////////////

	private Date parseExifDate(String gpsDate, String gpsTime)
	{
		try
		{
			// Fractional seconds after a dot are dropped, so "10:00:00.50" becomes "10:00:00", and
			// the GPS stamp is read as UTC.
			String dateTimeStr = gpsDate + " " + gpsTime.split("\\.")[0];
			DateFormat sdf = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
			sdf.setTimeZone(TimeZone.getTimeZone("UTC"));

			return sdf.parse(dateTimeStr);
		}
		catch (ParseException e)
		{
			// A null return makes computeTimezoneCorrection report InvalidData.
			return null;
		}
	}

	// FOLDER SCAN LOGIC -----------------------------------------------------------------------------------------------

	private void startFolderScan(File selectedFile)
	{
		// A missing path or a plain file ends with the same toast as an empty selection.
		if (selectedFile == null || !selectedFile.exists() || !selectedFile.isDirectory())
		{
			Toast.makeText(context, R.string.no_files_to_process, Toast.LENGTH_SHORT).show();
			return;
		}

		viewModel.begin(null, getClass().getName());
		// The dialog is indeterminate because the number of files is unknown until the scan
		// finishes.
		viewModel.setDeterminate(false);
		viewModel.setMessage(getString(R.string.search_files));

		ExecutorService executor = Executors.newSingleThreadExecutor();
		executor.execute(() -> scanFolder(selectedFile, executor));
	}

	private void openPreview(ArrayList<DateCheckResult> results)
	{
		// Results go to the preview through the static field pendingFiles, not through the Intent.
		GpsPreviewActivity.pendingFiles = results;
		Intent intent = new Intent(context, GpsPreviewActivity.class);
		previewLauncher.launch(intent);
	}
}
