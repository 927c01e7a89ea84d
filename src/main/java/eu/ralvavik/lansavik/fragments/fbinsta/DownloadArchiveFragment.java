/*
 * Lets the user pick a Facebook data export ZIP, either a standard archive or an end-to-end
 * encrypted chat export, then unpacks it into an app-private directory and collects the media
 * files that its JSON files point to. A picker result reaches handlePickerResult, which opens an
 * input stream and calls startExtraction; that shows the progress dialog through the shared
 * GpsViewModel and hands the stream to a single-thread executor. extractAndScan receives that
 * executor and a main-thread handler. It refills the extract directory with unzipArchive, walks
 * every .json file with the streaming parsers, and stores the result in
 * ArchiveMediaProcessor.archiveFiles. It then posts a follow-up runnable to the handler and shuts
 * the executor down. The e2eSelected flag, set by the toggle, decides which parser branch runs.
 */
package eu.ralvavik.lansavik.fragments.fbinsta;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.navigation.NavController;
import androidx.navigation.fragment.NavHostFragment;

import com.google.android.material.button.MaterialButtonToggleGroup;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.databinding.FacebookArchiveDownloadFragmentBinding;
import app.callbacks.DownloadArchiveExtractRunnable;
import app.callbacks.DownloadArchiveStartRunnable;
import app.callbacks.DownloadArchiveToggleListener;
import app.callbacks.DownloadArchiveResultCallback;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.models.facebook.ArchiveFile;
import eu.ralvavik.lansavik.models.facebook.E2EMediaItem;
import eu.ralvavik.lansavik.models.facebook.E2EMessage;
import eu.ralvavik.lansavik.models.facebook.FacebookPhotos;

import app.util.MediaFileUtils;
import app.util.FilePickerLauncher;
import app.util.DialogObserver;
import app.util.FileLogger;
import app.util.MiuiProps;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.model.FileItem;
import app.model.DocumentFileItem;
import app.model.MediaItem;

import app.viewmodel.GpsViewModel;

public class DownloadArchiveFragment extends Fragment {

    /**
     * Starts false, which matches the standard button checked in onViewCreated; it is read when a
     * picked archive is handed to startExtraction.
     */
    private boolean e2eSelected = false;

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is null while no view exists;
     * navigateBackOrFinish checks for that.
     */
    private FacebookArchiveDownloadFragmentBinding binding;
    private LayoutInflater layoutInflater;
    /**
     * Holds the hosting activity from getActivity(), not the fragment itself, so the activity cast
     * in navigateBackOrFinish can succeed.
     */
    private Context context;
    private GpsViewModel viewModel;
    /**
     * Registered in onViewCreated and passed to FilePickerLauncher when the select button is
     * tapped.
     */
    private ActivityResultLauncher filePickerLauncher;

	/**
	 * Replaces each URLSpan in the text with a ClickableSpan that opens the same URL through
	 * openUrlExternally. Each new span keeps the old span's start, end and flags, so the link
	 * covers the same characters.
	 */
	private void makeLinksClickable(TextView textView) {
		CharSequence text = textView.getText();

		// Plain text has no spans to swap, so only the movement method is set and the method
		// returns.
		if (!(text instanceof Spanned)) {
			textView.setMovementMethod(LinkMovementMethod.getInstance());
			return;
		}

		// A new SpannableString is built because the text from getText() may not allow spans to be
		// removed or added.
		SpannableString spannable = new SpannableString(text);
		int length = spannable.length();

		URLSpan[] spans = spannable.getSpans(0, length, URLSpan.class);

		for (final URLSpan span : spans) {
			int start = spannable.getSpanStart(span);
			int end = spannable.getSpanEnd(span);
			int flags = spannable.getSpanFlags(span);
			// The URL is read before removeSpan so the click handler still has it once the
			// original span is gone.
			final String url = span.getURL();

			spannable.removeSpan(span);
			spannable.setSpan(new ClickableSpan() {
				@Override
				public void onClick(@NonNull View widget) {
                    openUrlExternally(url);
				}
			}, start, end, flags);
		}

		textView.setText(spannable);
		// Without LinkMovementMethod, touches on the TextView would not reach the ClickableSpan at
		// all.
		textView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * Resolves the extract directory under the app's files dir, using the canonical path when it
	 * can be computed. unzipArchive compares canonical entry paths against this value, so a
	 * canonical root keeps that comparison consistent. On IOException it falls back to the plain
	 * files dir path.
	 */
	public static File getExtractDirectory(Context context) {
		try {
			return new File(context.getFilesDir().getCanonicalPath(), "extract_directory");
		} catch (IOException ex) {
			return new File(context.getFilesDir(), "extract_directory");
		}
	}

	/**
	 * Finds every .json file under the extract directory and parses each with a streaming
	 * JsonReader, gathering the ArchiveFile entries that point to existing media. Progress runs
	 * from 1 to the file count; with three JSON files, the max is 3 and progress goes 1, 2, 3. An
	 * exception that escapes a file's parse is logged and drops that file's results, and the loop
	 * moves on to the next file.
	 */
	private ArrayList<ArchiveFile> collectArchiveFiles(Context context, boolean isEncrypted) {
		ArrayList<File> files = MediaFileUtils.findJsonFiles(getExtractDirectory(this.context));
		viewModel.setMax(files.size());

		ArrayList<ArchiveFile> mArchiveFiles = new ArrayList<>();
		ArchiveMediaProcessor.logger.log("Get .json files");
		ArchiveMediaProcessor.logger.log("count: " + files.size());

        int i = 0;
		for (File file : files) {
            i++;
			ArchiveMediaProcessor.logger.log("Processing file: " + file.getName());
            ArrayList<ArchiveFile> archiveFiles = new ArrayList<>();
			try (com.google.gson.stream.JsonReader jsonReader = new com.google.gson.stream.JsonReader(new FileReader(file))) {
				// Lenient mode lets the reader accept JSON that strict parsing would reject, so a
				// loosely formatted file can still be scanned.
				jsonReader.setLenient(true);

				if (jsonReader.hasNext()) {
					com.google.gson.stream.JsonToken token = jsonReader.peek();

					// The first token picks the entry point: an object, an array, or a lone value,
					// which parseJsonValue skips.
					if (com.google.gson.stream.JsonToken.BEGIN_OBJECT.equals(token)) {
						archiveFiles.addAll(parseJsonObject(context, jsonReader, isEncrypted));
					} else if (com.google.gson.stream.JsonToken.BEGIN_ARRAY.equals(token)) {
						archiveFiles.addAll(parseJsonArray(context, jsonReader, isEncrypted));
					} else {
						archiveFiles.addAll(parseJsonValue(context, jsonReader, token, isEncrypted));
					}
				}
            } catch (Exception ex) {
                ArchiveMediaProcessor.logger.log(ex.getMessage());
            }

			ArchiveMediaProcessor.logger.log("Found images: " + archiveFiles.size());
			mArchiveFiles.addAll(archiveFiles);
            viewModel.setProgress(i);
		}

		return mArchiveFiles;
	}

    /**
     * Walks one array and collects results from its elements. Object elements go to
     * parseJsonObject. That method stops when hasNext turns false and leaves the closing brace
     * unread, so the END_OBJECT branch here consumes it. Any other element, including a nested
     * array or a string, goes to parseJsonValue, which skips it because it is not a NAME. The loop
     * stops only at END_ARRAY, which is consumed before returning.
     */
    public static ArrayList<ArchiveFile> parseJsonArray(Context context, com.google.gson.stream.JsonReader jsonReader, boolean isEncrypted) throws IOException {
        ArrayList<ArchiveFile> mArchiveFiles = new ArrayList<>();
        jsonReader.beginArray();
        while (true) {
            com.google.gson.stream.JsonToken token = jsonReader.peek();
            if (token.equals(com.google.gson.stream.JsonToken.END_ARRAY)) {
                jsonReader.endArray();
                break;
            } else if (token.equals(com.google.gson.stream.JsonToken.BEGIN_OBJECT)) {
                mArchiveFiles.addAll(parseJsonObject(context, jsonReader, isEncrypted));
            } else if (token.equals(com.google.gson.stream.JsonToken.END_OBJECT)) {
                jsonReader.endObject();
            } else {
                mArchiveFiles.addAll(parseJsonValue(context, jsonReader, token, isEncrypted));
            }
        }
        return mArchiveFiles;
    }

    /**
     * Acts only on a property NAME token; any other token's value is skipped whole. For encrypted
     * exports only a property named exactly "messages" is parsed. For standard exports, names
     * containing "photos", "stories" or "videos" are parsed as photo arrays, and "media" or
     * "image" as an array or a single photo. If no name matches, only the name is consumed, and
     * the caller's loop then peeks at the value. A nested array under such a name is still walked,
     * while a nested object or scalar is skipped.
     */
    public static ArrayList<ArchiveFile> parseJsonValue(Context context, com.google.gson.stream.JsonReader jsonReader, com.google.gson.stream.JsonToken token, boolean isEncrypted) throws IOException {
        ArrayList<ArchiveFile> mArchiveFiles = new ArrayList<>();
        if (token.equals(com.google.gson.stream.JsonToken.NAME)) {
            String name = jsonReader.nextName();
            try {
                if (isEncrypted) { // end-to-end encrypted chat export
                    if (name.equals("messages")) {
                        mArchiveFiles.addAll(parseE2EMessages(context, jsonReader));
                    }
                } else {
                    if (name.contains("photos") || name.contains("stories") || name.contains("videos")) {
                        mArchiveFiles.addAll(parseFacebookPhotos(context, jsonReader));
                    } else if (name.equals("media") || name.equals("image")) {
                        // The value is read as a tree so it can be checked for array or
                        // single-object form before Gson maps it.
                        com.google.gson.JsonElement jsonElement = com.google.gson.JsonParser.parseReader(jsonReader);
                        if (jsonElement instanceof com.google.gson.JsonArray) {
                            com.google.gson.JsonArray jsonArray = (com.google.gson.JsonArray) jsonElement;
                            mArchiveFiles.addAll(parsePhotoArray(context, jsonArray));
                        } else {
                            String jsonString = jsonElement.toString();
                            FacebookPhotos streesPhoto = new com.google.gson.Gson().fromJson(jsonString, FacebookPhotos.class);
                            if (streesPhoto != null) {
                                // The export's own date is the default. It is replaced by the
                                // first EXIF entry's date only when that entry exists and its
                                // taken timestamp is above zero.
                                Date date = streesPhoto.getDate();
                                File imageFile = new File(getExtractDirectory(context), streesPhoto.getURI());

                                // Entries whose URI does not match an extracted file are dropped,
                                // so only media actually present in the archive is listed.
                                if (imageFile.exists()) {
                                    if (streesPhoto.getMedia_metadata() != null &&
                                            streesPhoto.getMedia_metadata().getPhoto_metadata() != null &&
                                            streesPhoto.getMedia_metadata().getPhoto_metadata().getExif_data() != null &&
                                            streesPhoto.getMedia_metadata().getPhoto_metadata().getExif_data().length > 0 &&
                                            streesPhoto.getMedia_metadata().getPhoto_metadata().getExif_data()[0].getTaken_timestamp() > 0) {
                                        date = streesPhoto.getMedia_metadata().getPhoto_metadata().getExif_data()[0].getDate();
                                    }
                                    mArchiveFiles.add(new ArchiveFile(context, imageFile, date));
                                }
                            }
                        }
                    }
                }
            } catch (Exception ex) {
                ArchiveMediaProcessor.logger.log("Exception: " + ex.getMessage());
            }
        } else {
            jsonReader.skipValue();
        }
        return mArchiveFiles;
    }

    /**
     * Walks the members of one object, sending nested arrays to parseJsonArray and everything else
     * to parseJsonValue. Because the loop condition is hasNext, the END_OBJECT branch is not
     * reached for the object being read. The loop ends with the closing brace still unread, for
     * the caller to consume or, at top level, leave as the reader closes.
     */
    private static ArrayList<ArchiveFile> parseJsonObject(Context context, com.google.gson.stream.JsonReader jsonReader, boolean isEncrypted) throws IOException {
        ArrayList<ArchiveFile> mArchiveFiles = new ArrayList<>();
        jsonReader.beginObject();
        while (jsonReader.hasNext()) {
            com.google.gson.stream.JsonToken token = jsonReader.peek();
            if (token.equals(com.google.gson.stream.JsonToken.BEGIN_ARRAY)) {
                mArchiveFiles.addAll(parseJsonArray(context, jsonReader, isEncrypted));
            } else if (token.equals(com.google.gson.stream.JsonToken.END_OBJECT)) {
                jsonReader.endObject();
                break;
            } else {
                mArchiveFiles.addAll(parseJsonValue(context, jsonReader, token, isEncrypted));
            }
        }
        return mArchiveFiles;
    }

	/**
	 * Accepts either a "filePaths" extra or a content Uri. For a Uri, a File-based item replaces
	 * the document source when canAccessPath allows the resolved path. If the stream cannot be
	 * opened, nothing starts and an error message is shown.
	 */
	private void handlePickerResult(ActivityResult result) {
        // Stays null when the result carries neither a usable path list nor a Uri; in that case
        // nothing is started.
        MediaItem mediaFile = null;

		if (result.getResultCode() == Activity.RESULT_OK && result.getData() != null) {
			Intent data = result.getData();
			FileLogger logger = new FileLogger(context, FileLogger.LogType.Archive);

            // A "filePaths" extra takes precedence over a content Uri, and only its first path is
            // used.
            if (data.hasExtra("filePaths")) {
                ArrayList<String> paths = data.getStringArrayListExtra("filePaths");
                if (paths != null && !paths.isEmpty()) {
                    String path = paths.get(0);
                    mediaFile = new FileItem(new File(path), context, logger);
                }
            } else if (data.getData() != null) {
                Uri uri = data.getData();
                androidx.documentfile.provider.DocumentFile documentFile = androidx.documentfile.provider.DocumentFile.fromSingleUri(context, uri);
                DocumentFileItem documentSource = new DocumentFileItem(documentFile, context, logger);
                mediaFile = documentSource;
                // The path from getPath2 is passed to MediaFileUtils.canWriteFile; a true result
                // makes the File-based item replace the document item.
                if (MediaFileUtils.canWriteFile(context, documentSource.getPath2(), logger)) {
                    mediaFile = new FileItem(new File(documentSource.getPath2()), context, logger);
                }
            }

            if (mediaFile != null) {
                try {
                    // The current toggle state is captured here, so switching the toggle later
                    // does not affect an extraction already started.
                    startExtraction(mediaFile.getInputStream(), this.e2eSelected);
                } catch (FileNotFoundException ex) {
                    logger.log(ex.getMessage());
                    Toast.makeText(context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                }
            }
		} else if (MiuiProps.isMiuiOptimizationDisabled()) {
            MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);
            builder.setMessage(context.getResources().getString(R.string.disable_miui_optimization));
            builder.setPositiveButton(android.R.string.ok, null);
            builder.show();
        }
	}

	/**
	 * MaterialButtonToggleGroup reports both the button being unchecked and the one being checked.
	 * Returning on the unchecked event means the state is set once, from the newly checked button.
	 */
	private void onToggleChecked(MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
		if (!isChecked) {
			return;
		}
		// Any checked id other than btn_e2e counts as the standard export; the two instruction
		// panels are then shown one at a time to match.
		this.e2eSelected = checkedId == R.id.btn_e2e;
		this.binding.downloadArchive.getRoot().setVisibility(this.e2eSelected ? View.GONE : View.VISIBLE);
		this.binding.downloadArchiveE2e.getRoot().setVisibility(this.e2eSelected ? View.VISIBLE : View.GONE);
	}

	/**
	 * Leaves the screen after extraction. If the fragment is detached or its view is gone,
	 * navigation is impossible, so an error toast is shown and the activity is finished unless it
	 * already is.
	 */
	private void navigateBackOrFinish() {
		if (!this.isAdded() || this.binding == null) {
            if (this.context instanceof Activity) {
                Activity activity = (Activity) this.context;
                if (!activity.isFinishing()) {
                    Toast.makeText(this.context, R.string.error_occurred, Toast.LENGTH_SHORT).show();
                    activity.finish();
                }
            }
			return;
        }

        try {
            NavController navController = NavHostFragment.findNavController(this);

            // Navigation happens only while the current destination is download_archive, so a
            // repeated call after the screen has moved on does nothing.
            if (navController.getCurrentDestination() == null || navController.getCurrentDestination().getId() != R.id.download_archive) {
                return;
            }

            navController.navigate(R.id.action_FirstFragment_to_SecondFragment);
        } catch (Exception ex) {
        }
	}

    /**
     * Performs the unzip and scan, then hands control back to the main thread. Failures in either
     * stage are logged, not rethrown, so the stream is still closed, the dialog hidden, the
     * follow-up runnable posted and the executor shut down on every path. After a failure,
     * ArchiveMediaProcessor.archiveFiles keeps whatever it held, which startExtraction has reset
     * to an empty list.
     */
    private void extractAndScan(boolean isEncrypted, InputStream inputStream, Handler handler, ExecutorService executor) {
        try {
            // Old content is removed first so files from an earlier archive are not scanned along
            // with the new one.
            recreateExtractDirectory(this.context);
            viewModel.setMessage(this.getString(R.string.extract));

            ArchiveMediaProcessor.logger.log("unzipArchive (encrypted=" + isEncrypted + ")");
            unzipArchive(inputStream);

            // The bar is shown only now, after unzipping, because collectArchiveFiles sets a max
            // equal to the JSON file count and reports progress against it.
            viewModel.setProgressBarVisible(true);
            viewModel.setMessage(this.getString(R.string.scanning_extracted_files));

            ArchiveMediaProcessor.logger.log("getFiles");
            ArchiveMediaProcessor.archiveFiles = collectArchiveFiles(this.context, isEncrypted);
            viewModel.hide();

        } catch (Exception ex) {
            ArchiveMediaProcessor.logger.log(ex.getMessage());
        }
        try {
            inputStream.close();
        } catch (IOException ignored) {
        }
        // Called again so the dialog is also hidden when an exception skipped the first hide.
        viewModel.hide();

        handler.post(new DownloadArchiveStartRunnable(this));
        // The executor is created for a single task, so it is shut down once that task has posted
        // its result.
        executor.shutdown();
    }


    private void openUrlExternally(String url) {
        Uri parsedUrl = Uri.parse(url);
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, parsedUrl);

        Intent query = new Intent(Intent.ACTION_VIEW, Uri.parse("http://"));
        ResolveInfo resolveInfo = this.context.getPackageManager().resolveActivity(query, PackageManager.MATCH_DEFAULT_ONLY);
        if (resolveInfo != null) {
            browserIntent.setPackage(resolveInfo.activityInfo.packageName);
        }

        try {
            this.context.startActivity(browserIntent);
        } catch (ActivityNotFoundException exception) {
            browserIntent.setPackage(null);
            try {
                this.context.startActivity(browserIntent);
            } catch (ActivityNotFoundException ignored) {}
        }
    }


    /**
     * Maps a JSON array to FacebookPhotos objects and keeps those whose URI resolves to an
     * existing file under the extract directory. An empty array returns at once. A mapping failure
     * logs the message together with the raw JSON and returns whatever was collected before the
     * failure.
     */
    private static ArrayList<ArchiveFile> parsePhotoArray(Context context, com.google.gson.JsonArray jsonArray) {
        ArrayList<ArchiveFile> mArchiveFiles = new ArrayList<>();
        if (jsonArray.size() > 0) {
            String json = jsonArray.toString();
            try {
                FacebookPhotos[] streesPhotos = new com.google.gson.Gson().fromJson(json, FacebookPhotos[].class);
                if (streesPhotos != null && streesPhotos.length != 0) {
                    for (FacebookPhotos streesPhoto : streesPhotos) {
                        Date date = streesPhoto.getDate();
                        // URIs from the standard export are treated as relative to the extract
                        // root.
                        File imageFile = new File(getExtractDirectory(context), streesPhoto.getURI());

                        if (imageFile.exists()) {
                            if (streesPhoto.getMedia_metadata() != null &&
                                    streesPhoto.getMedia_metadata().getPhoto_metadata() != null &&
                                    streesPhoto.getMedia_metadata().getPhoto_metadata().getExif_data() != null &&
                                    streesPhoto.getMedia_metadata().getPhoto_metadata().getExif_data().length > 0 &&
                                    streesPhoto.getMedia_metadata().getPhoto_metadata().getExif_data()[0].getTaken_timestamp() > 0) {
                                date = streesPhoto.getMedia_metadata().getPhoto_metadata().getExif_data()[0].getDate();
                            }
                            mArchiveFiles.add(new ArchiveFile(context, imageFile, date));
                        }
                    }
                }
            } catch (Exception ex) {
                ArchiveMediaProcessor.logger.log("Exception: " + ex.getMessage() + "\n" + json);
            }
        }
        return mArchiveFiles;
    }

    /**
     * Reads the next value as a tree and casts it to an array. Any other shape throws
     * ClassCastException, which parseJsonValue catches and logs.
     */
    private static ArrayList<ArchiveFile> parseFacebookPhotos(Context context, com.google.gson.stream.JsonReader jsonReader) {
        ArrayList<ArchiveFile> mArchiveFiles = new ArrayList<>();
        com.google.gson.JsonArray jsonArray = (com.google.gson.JsonArray) com.google.gson.JsonParser.parseReader(jsonReader);
        mArchiveFiles.addAll(parsePhotoArray(context, jsonArray));
        return mArchiveFiles;
    }

    /**
     * Maps the "messages" value to E2EMessage objects and lists each media URI that exists under
     * the extract directory, dated with its message's date. Messages without media or without a
     * date are skipped whole. Media entries with a null or empty URI are skipped. A non-array
     * value yields an empty list, and parse errors are logged.
     */
    private static ArrayList<ArchiveFile> parseE2EMessages(Context context, com.google.gson.stream.JsonReader jsonReader) {
        ArrayList<ArchiveFile> mArchiveFiles = new ArrayList<>();
        try {
            com.google.gson.JsonElement jsonElement = com.google.gson.JsonParser.parseReader(jsonReader);
            if (jsonElement.isJsonArray()) {
                E2EMessage[] messages = new com.google.gson.Gson().fromJson(jsonElement, E2EMessage[].class);
                if (messages != null) {
                    for (E2EMessage message : messages) {
                        if (message.getMedia() == null || message.getMedia().isEmpty()) {
                            continue;
                        }
                        Date date = message.getDate();
                        if (date == null) {
                            continue;
                        }
                        for (E2EMediaItem mediaItem : message.getMedia()) {
                            String uri = mediaItem.getUri();
                            if (uri == null || uri.isEmpty()) {
                                continue;
                            }
                            // A leading "./" is stripped, so "./media/a.jpg" resolves to
                            // extract_directory/media/a.jpg.
                            if (uri.startsWith("./")) {
                                uri = uri.substring(2);
                            }
                            File imageFile = new File(getExtractDirectory(context), uri);
                            if (imageFile.exists()) {
                                mArchiveFiles.add(new ArchiveFile(context, imageFile, date));
                            }
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ArchiveMediaProcessor.logger.log("parseE2EMessages exception: " + ex.getMessage());
        }
        return mArchiveFiles;
    }

    /**
     * Clears the previous results, shows the shared progress dialog with the bar hidden, and
     * starts the background task on a fresh single-thread executor. The handler is bound to the
     * main looper so the task can post its completion back to the UI thread. The return value is
     * always true.
     */
    private boolean startExtraction(InputStream inputStream, boolean isEncrypted) {
        ArchiveMediaProcessor.archiveFiles = new ArrayList<>();
        viewModel.show(null, getClass().getName());
        viewModel.setProgressBarVisible(false);

        ExecutorService executor = Executors.newSingleThreadExecutor();
        Handler handler = new Handler(Looper.getMainLooper());

        executor.execute(new DownloadArchiveExtractRunnable(this, isEncrypted, inputStream, handler, executor));

        return true;
    }

	private void unzipArchive(InputStream inputStream) throws IOException {
        // The stream is copied to a temp file first because java.util.zip.ZipFile needs a file it
        // can read at random, not a one-pass stream.
        File tempZip = new File(this.context.getCacheDir(), "temp_archive.zip");
        try {
            // copy stream to temp file
            try (FileOutputStream out = new FileOutputStream(tempZip)) {
                byte[] buffer = new byte[8192];
                int bytesRead;
                while ((bytesRead = inputStream.read(buffer)) != -1) {
                    out.write(buffer, 0, bytesRead);
                }
            }

            String root = getExtractDirectory(this.context).getAbsolutePath();
            android.util.Log.d("UnzipArchive", "extractRoot=" + root);
            ArchiveMediaProcessor.logger.log("unzipArchive: extractRoot=" + root);

            try (java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(tempZip)) {
                java.util.Enumeration<? extends java.util.zip.ZipEntry> entries = zipFile.entries();
                int entryCount = 0;
                while (entries.hasMoreElements()) {
                    java.util.zip.ZipEntry entry = entries.nextElement();
                    entryCount++;
                    android.util.Log.d("UnzipArchive", "entry #" + entryCount + ": name=" + entry.getName() + " isDir=" + entry.isDirectory() + " size=" + entry.getSize());
                    ArchiveMediaProcessor.logger.log("unzipArchive entry #" + entryCount + ": name=" + entry.getName() + " size=" + entry.getSize());

                    // Entry names are resolved under the extract directory and then canonicalized,
                    // so "..", "." and symbolic links are resolved before the check below.
                    File outFile = new File(getExtractDirectory(this.context), entry.getName());
                    String canonicalPath = outFile.getCanonicalPath();
                    // the entry must resolve to the extract directory itself or a path below it
                    if (!canonicalPath.equals(root) && !canonicalPath.startsWith(root + File.separator)) {
                        android.util.Log.e("UnzipArchive", "  BLOCKED by security check! path=" + canonicalPath);
                        ArchiveMediaProcessor.logger.log("  BLOCKED by security check!");
                        // The exception ends the whole extraction and is caught and logged by
                        // extractAndScan; entries written before it stay on disk.
                        throw new SecurityException("Path traversal attempt: " + canonicalPath);
                    }

                    // ensure parent dirs exist
                    File parent = entry.isDirectory() ? outFile : outFile.getParentFile();
                    // mkdirs can return false if the directory already exists, so isDirectory is
                    // checked first to avoid treating that case as a failure.
                    if (!parent.isDirectory() && !parent.mkdirs()) {
                        throw new FileNotFoundException("Failed to ensure directory: " + parent.getAbsolutePath());
                    }

                    if (entry.isDirectory()) {
                        continue;
                    }

                    // write file from entry stream
                    long totalBytesWritten = 0;
                    try (java.io.InputStream entryStream = zipFile.getInputStream(entry);
                         FileOutputStream out = new FileOutputStream(outFile)) {
                        byte[] buffer = new byte[8192];
                        int bytesRead;
                        while ((bytesRead = entryStream.read(buffer)) != -1) {
                            out.write(buffer, 0, bytesRead);
                            totalBytesWritten += bytesRead;
                        }
                        android.util.Log.d("UnzipArchive", "  Written " + totalBytesWritten + " bytes -> " + outFile.getName() + " exists=" + outFile.exists());
                        ArchiveMediaProcessor.logger.log("  Written " + totalBytesWritten + " bytes → " + outFile.getAbsolutePath());
                    }
                    // Progress counts every entry, directories included, while the progress bar is
                    // still hidden.
                    viewModel.setProgress(entryCount);
                }
                android.util.Log.d("UnzipArchive", "done, total entries=" + entryCount);
                ArchiveMediaProcessor.logger.log("unzipArchive done, total entries=" + entryCount);
            }
        } finally {
            // Clean up temp file
            //noinspection ResultOfMethodCallIgnored
            tempZip.delete();
        }
	}

    /**
     * This and the following static wrappers let listener and runnable classes in another package
     * call the fragment's private methods.
     */
    public static void onToggleCheckedFor(DownloadArchiveFragment fragment, MaterialButtonToggleGroup group, int checkedId, boolean isChecked) {
        fragment.onToggleChecked(group, checkedId, isChecked);
    }

    public static void runExtractionTask(DownloadArchiveFragment fragment, boolean isEncrypted, InputStream inputStream, Handler handler, ExecutorService executor) {
        fragment.extractAndScan(isEncrypted, inputStream, handler, executor);
    }

    public static void navigateBackOrFinishFor(DownloadArchiveFragment fragment) {
        fragment.navigateBackOrFinish();
    }

    public static void handlePickerResultFor(DownloadArchiveFragment fragment, ActivityResult result) {
        fragment.handlePickerResult(result);
    }

    /**
     * Errors while deleting are ignored, so callers can use this as a best-effort cleanup.
     */
    public static void deleteExtractDirectory(Context context) {
        try {
            MediaFileUtils.deleteRecursively(getExtractDirectory(context));
        } catch (Exception ignored) {
        }
    }

    /**
     * mkdir, not mkdirs, is enough because the parent is the app's files dir. Its result is not
     * checked, so unzipArchive's own directory creation covers a failure here.
     */
    private void recreateExtractDirectory(Context context) {
        File extractDir = getExtractDirectory(context);
        if (extractDir.exists()) { MediaFileUtils.deleteRecursively(extractDir); }
        extractDir.mkdir();
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.layoutInflater = inflater;
		// The activity is taken here and kept for the fragment's whole life; later methods use
		// this field rather than calling requireContext.
		this.context = getActivity();
		// The ViewModel is scoped to the activity, so the progress dialog state outlives this
		// fragment's view.
		this.viewModel = new ViewModelProvider(requireActivity()).get(GpsViewModel.class);
        // Sets the shared static logger that all parse and unzip steps write to, so it is ready
        // before any extraction can start.
        ArchiveMediaProcessor.logger = new FileLogger(context, FileLogger.LogType.Archive);
        binding = FacebookArchiveDownloadFragmentBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

		DialogObserver.observeFragment(this, getViewLifecycleOwner(), this.context, this.viewModel);

        // Registered in onViewCreated, which runs before the fragment is started; registration
        // after that point would throw.
        filePickerLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new DownloadArchiveResultCallback(this));

		makeLinksClickable(binding.downloadArchive.stepThree);
		makeLinksClickable(binding.downloadArchive.stepSix);
		makeLinksClickable(binding.downloadArchive.stepFive);
		makeLinksClickable(binding.downloadArchive.stepTwo);
		makeLinksClickable(binding.downloadArchive.stepOne);
		makeLinksClickable(binding.downloadArchive.stepFour);

		makeLinksClickable(binding.downloadArchiveE2e.e2eStepThree);
		makeLinksClickable(binding.downloadArchiveE2e.e2eStepSeven);
		makeLinksClickable(binding.downloadArchiveE2e.e2eStepSix);
		makeLinksClickable(binding.downloadArchiveE2e.e2eStepTwo);
		makeLinksClickable(binding.downloadArchiveE2e.e2eStepOne);
		makeLinksClickable(binding.downloadArchiveE2e.e2eStepFive);
        makeLinksClickable(binding.downloadArchiveE2e.e2eStepFour);

		// The standard button is checked before the listener is added, so this initial check does
		// not run onToggleChecked; both panels keep their layout visibility and e2eSelected stays
		// false.
		binding.exportTypeToggle.check(R.id.btn_standard);
		binding.exportTypeToggle.addOnButtonCheckedListener(new DownloadArchiveToggleListener(this));
		binding.cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Cancel ends the whole hosting activity rather than popping this fragment.
				getActivity().finish();
			}
		});

		binding.selectArchiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                FilePickerLauncher.pickZipFile(DownloadArchiveFragment.this, context, filePickerLauncher);
			}
		});
    }

}
