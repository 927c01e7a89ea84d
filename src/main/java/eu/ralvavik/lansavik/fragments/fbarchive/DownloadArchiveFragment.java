/*
 * Lets the user pick a zip archive, unpacks it into a private extract directory on a worker
 * thread, and then scans the unpacked JSON files for media entries whose files exist on disk. The
 * picker uses request code 1. onActivityResult wraps the picked document in an archive source and
 * passes its stream to extractArchiveAsync, which runs unzipStream and then collectImageFiles and
 * stores the FbFile list in the static FbArchiveMainFragment.fbFiles. collectImageFiles walks each
 * JSON file by recursive descent through parseJsonObject, parseJsonArray and parseJsonValue, and
 * property names decide which values are mapped to FacebookPhotos. The worker thread updates the
 * shared ProgressNotifier singleton and, when it finishes, a main-looper Handler navigates to the
 * next screen.
 */
package eu.ralvavik.lansavik.fragments.fbarchive;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import databinding.FragmentDownloadArchiveBinding;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.models.facebook.FacebookPhotos;
import eu.ralvavik.lansavik.models.facebook.FbFile;

import utils.FileUtils;
import utils.AppUtils;
import utils.ImportSource;

import progress.ProgressNotifier;

import h5.a_2;
import h5.b_2;

import archive.DocumentArchiveSource;
import archive.FileArchiveSource;
import archive.ArchiveInputSource;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import z4.d_2;
import z4.e_2;
import z4.f_2;
import z4.k_2;

public class DownloadArchiveFragment extends Fragment {

    /**
     * Inflater kept from onCreateView, used by obtainInflater as its last fallback.
     */
    private LayoutInflater layoutInflater;
    private FragmentDownloadArchiveBinding binding;
    /**
     * Set from N() in onCreateView and null before that; the pick, extraction and scan all read
     * it.
     */
    private Context context;

    /**
     * Writes every entry of the stream under getExtractDirectory(context), overwriting files of
     * the same name; it is called on the worker thread started by extractArchiveAsync.
     */
    private void unzipStream(@NonNull final InputStream inputStream) throws IOException {
        final ZipInputStream zipStream = new ZipInputStream(new BufferedInputStream(inputStream));
        ZipEntry entry;
        try {
            // One buffer is reused for every entry, because each read returns bytes of the current
            // entry only.
            final byte[] buffer = new byte[8192];

            while ((entry = zipStream.getNextEntry()) != null) {
                // Entry names are resolved relative to the extract directory, so "photos/a.jpg"
                // becomes extract_directory/photos/a.jpg.
                final File output = new File(getExtractDirectory(context), entry.getName());

                // The canonical target must be the extract directory itself or lie below it; an
                // entry like "../x" resolves outside it and aborts the whole extraction with
                // SecurityException. The comparison works because getExtractDirectory builds its
                // path from the canonical files directory.
                if (!output.getCanonicalPath().equals(getExtractDirectory(context).getAbsolutePath())
                        && !output.getCanonicalPath().startsWith(getExtractDirectory(context).getAbsolutePath() + File.separator))
                    throw new SecurityException();

                // A directory entry needs itself created, while a file entry needs its parent,
                // since zips may list files without separate directory entries.
                final var ensuredDirectory = entry.isDirectory() ? output : output.getParentFile();

                // The mkdirs result alone is not trusted, because mkdirs returns false when the
                // directory already exists, so isDirectory is checked first.
                if (!ensuredDirectory.isDirectory() && !ensuredDirectory.mkdirs())
                    throw new FileNotFoundException("Failed to ensure directory: " +
                            ensuredDirectory.getAbsolutePath());

                if (entry.isDirectory()) continue;

                // Opened only after the directory exists; the finally block closes it even when a
                // read or write fails.
                final FileOutputStream outputStream = new FileOutputStream(output);

                try {
                    int n;

                    while ((n = zipStream.read(buffer)) != -1) outputStream.write(buffer, 0, n);
                } finally {
                    outputStream.close();
                }
            }
        } finally {
            // Closing the ZipInputStream also closes the wrapped BufferedInputStream and the
            // caller's inputStream.
            zipStream.close();
        }
    }

    /**
     * Static so other screens can remove the extracted data; any failure is swallowed and leaves
     * whatever was not deleted.
     */
    public static void deleteExtractDirectory(Context c) {
        try {
            FileUtils.deleteRecursive(getExtractDirectory(c));
        } catch (Exception ignore) {
        }
    }

    /**
     * Empties the directory before each extraction, so files from an earlier archive are not
     * scanned again.
     */
    private void resetExtractDirectory(Context ctx) {
        final File dir = getExtractDirectory(ctx);

        // Then mkdir, not mkdirs, creates only the last level, which relies on the files directory
        // already existing.
        if (dir.exists())
            FileUtils.deleteRecursive(dir);

        // noinspection ResultOfMethodCallIgnored
        dir.mkdir();
    }

    /**
     * Uses the canonical files directory so the path matches the canonical paths compared in
     * unzipStream; if canonicalisation throws, it falls back to the plain path.
     */
    public static File getExtractDirectory(Context c) {
        try {
            String base = c.getFilesDir().getCanonicalPath();
            return new File(base, "extract_directory");
        } catch (IOException e) {
            return new File(c.getFilesDir(), "extract_directory");
        }
    }

    /**
     * Returns FbFile entries from all JSON files under the extract directory. The context
     * parameter is forwarded to the parsers, while the listing and progress use the field.
     */
    private ArrayList collectImageFiles(Context context) {
        final ArrayList<File> jsonFiles = AppUtils.listJsonFiles(getExtractDirectory(this.context));
        final int jsonFilesCount = jsonFiles.size();
        // The progress maximum equals the number of JSON files, and each loop pass increments it
        // once.
        ProgressNotifier.getInstance(this.context).setMax(jsonFilesCount);

        ArrayList fbFiles = new ArrayList();

        FbArchiveMainFragment.logger.log("Get .json files");
        FbArchiveMainFragment.logger.log("count: " + jsonFilesCount);
        // Each file is parsed into its own list, so a failure in one file does not drop images
        // found in earlier files.
        for (File file : jsonFiles) {
            FbArchiveMainFragment.logger.log("Processing file: " + file.getName());
            final ArrayList fbFilesLocal = new ArrayList();
            a_2 reader;
            FileReader fileReader = null;
            try {
                fileReader = new FileReader(file);
                reader = new a_2(fileReader);
                reader.j0(true);

                // An empty file gives no tag and adds nothing; the first tag picks object, array
                // or single-value parsing.
                if (reader.B()) {
                    @Nullable b_2 nextTag = reader.e0();
                    // we have at least a next tag, so call one of the parsing methods
                    if (b_2.BEGIN_OBJECT.equals(nextTag)) {
                        fbFilesLocal.addAll(parseJsonObject(context, reader));
                    } else if (b_2.BEGIN_ARRAY.equals(nextTag)) {
                        fbFilesLocal.addAll(parseJsonArray(context, reader));
                    } else {
                        fbFilesLocal.addAll(parseJsonValue(context, reader, nextTag));
                    }
                }
            } catch (Exception e) {
                // An exception escaping the top-level parse means that parse never reached addAll,
                // so this file contributes no images, but the loop continues.
                FbArchiveMainFragment.logger.log(e.getMessage());
            } finally {
                if (fileReader != null) {
                    try {
                        fileReader.close();
                    } catch (IOException ignore) {
                    }
                }
            }
            FbArchiveMainFragment.logger.log("Found images: " + fbFilesLocal.size());
            fbFiles.addAll(fbFilesLocal);
            // Runs after the finally block, so failed files still advance the progress bar.
            ProgressNotifier.getInstance(this.context).increment();
        }
        return fbFiles;
    }

    /**
     * Tries getLayoutInflater(), then the context field, then N(), and returns the onCreateView
     * inflater only if all three yield null or throw.
     */
    private LayoutInflater obtainInflater() {
        LayoutInflater r = null;
        try {
            r = getLayoutInflater();
        } catch (Exception ignore) {
        }
        if (r == null) {
            try {
                r = LayoutInflater.from(context);
            } catch (Exception ignore) {
            }
        }
        if (r == null) {
            try {
                r = LayoutInflater.from(N());
            } catch (Exception ignore) {
            }
        }
        return r != null ? r : layoutInflater;
    }

    /**
     * Called after the caller has seen BEGIN_ARRAY; it loops until END_ARRAY, recursing into
     * objects, so nested arrays of objects are searched to any depth. Each loop pass dispatches on
     * a tag obtained from reader.e0().
     */
    public static ArrayList parseJsonArray(Context context, @NonNull a_2 reader) {
        final ArrayList results = new ArrayList();
        reader.a();
        while (true) {
            @NonNull b_2 nextTag = reader.e0();
            if (nextTag.equals(b_2.END_ARRAY)) {
                break;
            } else if (nextTag.equals(b_2.BEGIN_OBJECT)) {
                results.addAll(parseJsonObject(context, reader));
            } else if (nextTag.equals(b_2.END_OBJECT)) {
                // A stray END_OBJECT tag is handed to reader.r() so the loop can move on to the
                // next tag.
                reader.r();
            } else {
                results.addAll(parseJsonValue(context, reader, nextTag));
            }
        }

        // Called only after END_ARRAY has been seen.
        reader.o();
        return results;
    }

    /**
     * Parses a json property and collects the media files it references
     *
     * @param reader Gson reader
     * @param first  first JsonToken to be parsed
     * @return the media files found in the property
     */
    public static ArrayList parseJsonValue(Context context, @NonNull a_2 reader, @NonNull b_2 first) {
        // Only a NAME tag is examined; any other tag is handed to reader.o0() and gives an empty
        // list.
        final ArrayList results = new ArrayList();
        final String parsedPropertyName;
        if (first.equals(b_2.NAME)) {
            parsedPropertyName = reader.Y();
        } else {
            reader.o0();
            return results;
        }

        // A name that matches nothing returns empty without reading its value, so the caller's
        // loop meets the value's own tag next, and arrays under any name are still searched.
        try {
            // Names are matched by substring, so "your_photos" or "archived_stories" send their
            // value to parseMediaArray.
            if (parsedPropertyName.contains("photos") ||
                    parsedPropertyName.contains("stories") ||
                    parsedPropertyName.contains("videos")
            ) {
                //noinspection ResultOfMethodCallIgnored
                results.addAll(parseMediaArray(context, reader));
            } else if (parsedPropertyName.equals("media") || parsedPropertyName.equals("image")) {
                // "media" and "image" must match exactly; the parsed value is an e_2 for the array
                // case and anything else for a single object.
                final f_2 mediaJson = k_2.a(reader);
                if (mediaJson instanceof e_2) {
                    //noinspection ResultOfMethodCallIgnored
                    results.addAll(parsePhotoArray(context, (e_2) mediaJson));
                } else {
                    // a single media object instead of an array
                    FacebookPhotos photo = new d_2().j(mediaJson.toString(), FacebookPhotos.class);
                    if (photo != null) {
                        Date date = photo.getDate();
                        // The photo URI is resolved against the extract directory, and the entry
                        // is kept only if that file was unpacked.
                        final File file = new File(getExtractDirectory(context), photo.getURI());
                        if (file.exists()) {
                            // The first EXIF entry's date replaces photo.getDate() only when its
                            // taken timestamp is above zero; with a timestamp of 0 the photo date
                            // stays.
                            if (photo.getMedia_metadata() != null
                                    && photo.getMedia_metadata().getPhoto_metadata() != null
                                    && photo.getMedia_metadata().getPhoto_metadata()
                                    .getExif_data() != null
                                    && photo.getMedia_metadata().getPhoto_metadata()
                                    .getExif_data().length > 0
                                    && photo.getMedia_metadata().getPhoto_metadata()
                                    .getExif_data()[0].getTaken_timestamp() > 0
                            )
                                date = photo.getMedia_metadata().getPhoto_metadata()
                                        .getExif_data()[0].getDate();

                            results.add(new FbFile(file, date));
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Failures, such as a value that cannot be mapped, are logged, and whatever was added
            // before the failure is returned.
            FbArchiveMainFragment.logger.log("Exception: " + e.getMessage());
        }

        return results;
    }

    /**
     * Loops while reader.B() holds and stops at END_OBJECT. A BEGIN_OBJECT seen directly here goes
     * to parseJsonValue, which passes it to reader.o0() and returns nothing.
     */
    private static ArrayList parseJsonObject(Context context, @NonNull a_2 reader) {
        final ArrayList results = new ArrayList();
        reader.b();
        while (reader.B()) {
            @NonNull b_2 nextTag = reader.e0();
            if (nextTag.equals(b_2.BEGIN_ARRAY)) {
                results.addAll(parseJsonArray(context, reader));
            } else if (nextTag.equals(b_2.END_OBJECT)) {
                reader.r();
                break;
            } else {
                results.addAll(parseJsonValue(context, reader, nextTag));
            }
        }
        return results;
    }

    /**
     * The value must be an e_2; otherwise the cast throws ClassCastException, which parseJsonValue
     * catches and logs, adding nothing.
     */
    private static ArrayList parseMediaArray(Context context, @NonNull a_2 reader) {
        final ArrayList files = new ArrayList();
        return parsePhotoArray(context, (e_2) k_2.a(reader));
    }

    /**
     * Maps the whole value to FacebookPhotos[] at once; an empty value is not mapped at all.
     */
    private static ArrayList parsePhotoArray(Context context, @NonNull e_2 mediaJson) {
        final ArrayList files = new ArrayList();
        if (mediaJson.size() > 0) {
            String json = mediaJson.toString();
            try {
                FacebookPhotos[] photos = new d_2().j(json, FacebookPhotos[].class);
                if (photos != null && photos.length != 0) {
                    // Photos whose file is missing under the extract directory are skipped without
                    // logging.
                    for (FacebookPhotos photo : photos) {
                        Date date = photo.getDate();
                        final File file = new File(getExtractDirectory(context), photo.getURI());
                        if (file.exists()) {
                            if (photo.getMedia_metadata() != null
                                    && photo.getMedia_metadata().getPhoto_metadata() != null
                                    && photo.getMedia_metadata().getPhoto_metadata()
                                    .getExif_data() != null
                                    && photo.getMedia_metadata().getPhoto_metadata()
                                    .getExif_data().length > 0
                                    && photo.getMedia_metadata().getPhoto_metadata()
                                    .getExif_data()[0].getTaken_timestamp() > 0
                            )
                                date = photo.getMedia_metadata().getPhoto_metadata()
                                        .getExif_data()[0].getDate();

                            files.add(new FbFile(file, date));
                        }
                    }
                }
            } catch (Exception e) {
                // The JSON text is logged with the message. Files added before the exception stay
                // in the returned list.
                FbArchiveMainFragment.logger.log("Exception: " + e.getMessage() + "\n" + json);
            }
        }
        return files;
    }

    /**
     * Returns true at once, before any work is done; results arrive through
     * FbArchiveMainFragment.fbFiles once the worker thread ends.
     */
    private boolean extractArchiveAsync(InputStream inputStream) {
        // Reset first, so a failed extraction leaves an empty list rather than results from an
        // earlier run.
        FbArchiveMainFragment.fbFiles = new ArrayList<>();

        ProgressNotifier.getInstance(context).reset();
        ProgressNotifier.getInstance(context).clearMessage();
        ProgressNotifier.getInstance(context).show();

        // Navigation must run on the main thread, so the worker thread only posts a message and
        // this callback navigates, whatever the message's value.
        final var handler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(@NonNull Message msg) {
                NavHostFragment.findNavController(DownloadArchiveFragment.this)
                        .navigate(R.id.action_FirstFragment_to_SecondFragment);
                return true;
            }
        });

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Clearing must finish before unzipping, otherwise old and new files would be
                    // scanned together.
                    resetExtractDirectory(context);
                    ProgressNotifier.getInstance(context)
                            .setMessage(R.string.extract);

                    FbArchiveMainFragment.logger.log("unzipArchive");
                    unzipStream(inputStream);
                    ProgressNotifier.getInstance(context).completeStep();

                    ProgressNotifier.getInstance(context)
                            .setMessage(R.string.scanning_extracted_files);

                    FbArchiveMainFragment.logger.log("getFiles");
                    FbArchiveMainFragment.fbFiles =
                            collectImageFiles(context);

                    // Dismissed again below, so the dialog also closes when a step throws.
                    ProgressNotifier.getInstance(context).dismiss();
                } catch (Exception e) {
                    FbArchiveMainFragment.logger.log(e.getMessage());
                }
                ProgressNotifier.getInstance(context).dismiss();
                // Sent after success or after a caught exception, so the user reaches the next
                // screen either way, possibly with an empty list.
                handler.sendEmptyMessage(0);
            }
        }).start();
        return true;
    }

    /**
     * Handles the result of the picker started with request code 1 in onViewCreated.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        if (resultCode == Activity.RESULT_OK && resultData != null) {
            if (requestCode == 1 && resultData.getData() != null) {
                final ImportSource is = new ImportSource(context, ImportSource.ImportSourceKind.FbArchive);

                final Uri zipPath = resultData.getData();
                final a0.a_2 docuZipPath = a0.a_2.c(context, zipPath);

                // Starts with the document source; if AppUtils reports its path as directly
                // readable, a FileArchiveSource on that path is used instead.
                ArchiveInputSource archiveInputSource = new DocumentArchiveSource(docuZipPath, context, is);
                final DocumentArchiveSource documentArchiveSource = (DocumentArchiveSource) archiveInputSource;

                if (AppUtils.isFileAccessible(context, documentArchiveSource.getPath(), is))
                    archiveInputSource =
                            new FileArchiveSource(new File(documentArchiveSource.getPath()), context, is);

                try {

                    // Only opening the stream can throw here; extraction errors happen on the
                    // worker thread and are only logged.
                    extractArchiveAsync(archiveInputSource.getInputStream());

                } catch (FileNotFoundException e) {
                    FbArchiveMainFragment.logger.log(e.getMessage());
                    AppUtils.showFilePickerError(context);
                }
            }
            // Runs for every successful result that carries data, not only for request code 1.
            FileUtils.handlePickedUri(context, resultData.getData());
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // Stores the inflater and the context for later callbacks; both stay set after the view is
        // destroyed.
        layoutInflater = inflater;
        context = N();
        binding = FragmentDownloadArchiveBinding.inflate(inflater, container, false);
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is valid only between onCreateView and onDestroyView, and it is cleared
        // here.
        binding = null;
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // LinkMovementMethod makes the links in these instruction texts respond to taps.
        binding.instructions.thirdLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.sixthLinkText.setMovementMethod(LinkMovementMethod.getInstance());

        binding.instructions.fifthLinkText.setMovementMethod(LinkMovementMethod.getInstance());

        binding.instructions.secondLinkText.setMovementMethod(LinkMovementMethod.getInstance());
        binding.instructions.firstLinkText.setMovementMethod(LinkMovementMethod.getInstance());

        binding.instructions.fourthLinkText.setMovementMethod(LinkMovementMethod.getInstance());

        binding.closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                N().finish();
            }
        });

        // While the preference is false, which is its default, a hint dialog appears first;
        // checking its box stores true, and from then on the picker opens at once.
        binding.selectArchiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AppUtils.getPreferences(context)
                        .getBoolean("ignore_folder_hint_v2", false)) {
                    try {
                        @NonNull final Intent intent = AppUtils.createFilePickerIntent();
                        final String[] mimeTypes =
                                {"application/zip", "application/octet-stream", "application/x-zip-compressed", "multipart/x-zip"};
                        intent.setType("*/*");
                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);
                        // Request code 1 is the value onActivityResult checks.
                        DownloadArchiveFragment.this.startActivityForResult(intent, 1);
                    } catch (Exception e) {
                        AppUtils.showFilePickerError(context);
                    }
                } else {
                    // The hint layout is inflated without a parent because it becomes the dialog's
                    // content view.
                    View checkBoxView = obtainInflater()
                            .inflate(R.layout.select_folder_hint, null);
                    CheckBox checkBox = checkBoxView.findViewById(R.id.dont_ask_again);

                    a4.b_2 alertDialogBuilder =
                            new a4.b_2(context);
                    alertDialogBuilder.t(checkBoxView);
                    alertDialogBuilder.d(false);
                    alertDialogBuilder
                            .s(context
                                    .getString(R.string.select_folder));
                    alertDialogBuilder.m(android.R.string.ok,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    try {
                                        // The preference is saved before the picker opens, so it
                                        // stays even if the picker fails.
                                        if (checkBox.isChecked())
                                            AppUtils.getPreferences(context).edit().putBoolean(
                                                    "ignore_folder_hint_v2", true).apply();

                                        @NonNull final Intent intent =
                                                AppUtils.createFilePickerIntent();

                                        final String[] mimeTypes =
                                                {"application/zip",
                                                        "application/octet-stream",
                                                        "application/x-zip-compressed",
                                                        "multipart/x-zip"};

                                        intent.setType("*/*");
                                        intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
                                        intent.addCategory(Intent.CATEGORY_OPENABLE);
                                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, false);

                                        // Same picker setup as the direct path above, repeated for
                                        // the dialog's OK button.
                                        DownloadArchiveFragment


                                                .this.startActivityForResult(intent, 1);
                                    } catch (Exception e) {
                                        AppUtils.showFilePickerError(context);
                                    }
                                }
                            });
                    alertDialogBuilder.u();
                }
            }
        });

    }
}
