/*
 * Shows one file full screen. onCreate reads a path from the "filename" extra, then either plays
 * the file in a video view with playback controls or decodes it as a downsampled bitmap, turned by
 * its EXIF orientation, into a photo view. The window is drawn edge to edge, with bar styling
 * chosen from the night-mode flag. The file field set in onCreate is shared with the toolbar's
 * info item, which opens a dialog showing the path, the modification time and the size from
 * formatSize.
 */
package tellarix.unicorn.filepicker.ui;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.MediaController;

import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import app.filepicker.ui.PreviewInsetsListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;


public class PreviewActivity extends AppCompatActivity {
    /**
     * Set only when the intent carries a non-empty filename; otherwise it stays null, which the
     * info item checks before use.
     */
    File file;
    app.binding.MediaViewBinding binding;

    /**
     * Picks the 1024-based unit from the integer part of log base 1024. For example, 1536 gives a
     * ratio of about 1.06, so digitGroups is 1 and the result is 1536/1024 = "1.5 kB"; 500 gives
     * "500 B". Locale.US fixes the decimal point and comma grouping, and zero or negative sizes
     * return "0" with no unit.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB", "PB", "EB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        return new DecimalFormat("#,##0.#", symbols).format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * Sends the toolbar's up arrow to the back action and reports the event handled.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        model.SelectionStore selectionStore = model.SelectionStore.getInstance();
        binding = app.binding.MediaViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        ViewCompat.setOnApplyWindowInsetsListener(binding.getRoot(), new PreviewInsetsListener());
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // Called with the store's current value before isImage and calculateInSampleSize are used
        // below.
        util.FileTypes.init(selectionStore.getCurrent());
        // True only when the night bits of uiMode equal UI_MODE_NIGHT_YES; an undefined mode
        // counts as light.
        boolean isDarkMode = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        EdgeToEdge.enable(PreviewActivity.this,
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK),
                isDarkMode ? SystemBarStyle.dark(Color.TRANSPARENT) : SystemBarStyle.light(Color.TRANSPARENT, Color.BLACK)
        );
        WindowInsetsControllerCompat windowInsetsControllerCompat =
                WindowCompat.getInsetsController(getWindow(), getWindow().getDecorView());
        // Light appearance draws dark bar icons, so it is on exactly when the theme is not dark,
        // which keeps the icons readable.
        windowInsetsControllerCompat.setAppearanceLightStatusBars(!isDarkMode);
        windowInsetsControllerCompat.setAppearanceLightNavigationBars(!isDarkMode);
        // From API 35 the bar color setters are deprecated, so the decor view background is set
        // instead; older releases get white bars in light mode and transparent ones in dark mode.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, isDarkMode ? res.ColorIds.previewDark : res.ColorIds.previewLight));
        } else {
            getWindow().setStatusBarColor(isDarkMode ? Color.TRANSPARENT : Color.WHITE);
            getWindow().setNavigationBarColor(isDarkMode ? Color.TRANSPARENT : Color.WHITE);
        }

        Intent intent = getIntent();
        // With no extras or an empty filename nothing is loaded: both views stay as inflated and
        // file stays null.
        if (intent.getExtras() != null) {
            if (TextUtils.isEmpty(intent.getExtras().getString("filename", ""))) {
            } else {
                file = new File(intent.getExtras().getString("filename", ""));
                setTitle(file.getName());
                // Any name that isImage rejects is treated as video, so every other file type goes
                // to the video view.
                boolean isImage = util.FileTypes.isImage(file.getName());
                binding.photoView.setVisibility(isImage ? View.VISIBLE : View.GONE);
                binding.videoView.setVisibility(! isImage ? View.VISIBLE : View.GONE);
                if (! isImage) {
                    binding.videoView.setVideoPath(file.getAbsolutePath());
                    // Start video playback automatically upon loading
                    MediaController mediaController = new MediaController(this);
                    binding.videoView.setMediaController(mediaController);
                    mediaController.setAnchorView(binding.videoView);
                    binding.videoView.requestFocus();
                    binding.videoView.start();
                } else {
                    Bitmap originalPic;
                    try {
                        InputStream in = new FileInputStream(file);
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        // This first pass only writes the image's width and height into bmOptions,
                        // without decoding pixels; it uses up the stream, so the stream is closed
                        // and reopened for the real decode.
                        bmOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(in, null, bmOptions);
                        in.close();
                        bmOptions.inJustDecodeBounds = false;
                        // The sample size is worked out from those bounds for a 1000 by 1000
                        // target and is applied by the second decode.
                        bmOptions.inSampleSize = util.FileTypes.calculateInSampleSize(bmOptions, 1000, 1000);
                        in = new FileInputStream(file);
                        originalPic = BitmapFactory.decodeStream(in, null, bmOptions);
                        in.close();
                        InputStream image_stream;
                        // A third stream is opened because EXIF is read from the start of the
                        // file; the finally block closes it even if parsing throws.
                        image_stream = new FileInputStream(file);
                        int or;
                        try {
                            ExifInterface exif = new ExifInterface(image_stream);
                            // Falls back to 1 when the tag is absent, which leaves the matrix
                            // unrotated.
                            or = exif.getAttributeInt("Orientation", 1);
                        } finally {
                            image_stream.close();
                        }
                        Matrix matrix = new Matrix();
                        // Only the values 6, 3 and 8 rotate, by 90, 180 and 270 degrees; a photo
                        // tagged 6 is given a quarter turn, and any other value, mirrored ones
                        // included, shows the bitmap as decoded.
                        if (or == 6) {
                            matrix.postRotate(90);
                        } else if (or == 3) {
                            matrix.postRotate(180);
                        } else if (or == 8) {
                            matrix.postRotate(270);
                        }
                        // Any exception while loading, including one caused by a null bitmap from
                        // a failed decode, is swallowed and leaves the photo view without an
                        // image.
                        Bitmap rotatedBitmap = Bitmap.createBitmap(originalPic, 0, 0, originalPic.getWidth(), originalPic.getHeight(), matrix, true);
                        binding.photoView.setImageBitmap(rotatedBitmap);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(res.MenuIds.preview, menu);

        final MenuItem mi = menu.findItem(res.ConnectionViewIds.menuInfo);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // With no file loaded the click does nothing and is not consumed.
                if (file == null) {
                    return false;
                }
                MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(PreviewActivity.this);
                builder.setTitle(file.getName());
                app.binding.InfoRowBinding infoRowView = app.binding.InfoRowBinding.inflate(getLayoutInflater(),
                        null, false);
                infoRowView.subtitleView.setText(file.getAbsolutePath());
                // Uses a fixed year-first pattern in the device locale; File.lastModified and
                // length both return 0 for a missing file, which shows as the epoch date and as
                // "0".
                DateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
                Date lastModDate = new Date(file.lastModified());
                infoRowView.valueView.setText(df.format(lastModDate));
                infoRowView.titleView.setText(formatSize(file.length()));
                builder.setView(infoRowView.getRoot());
                builder.setPositiveButton(android.R.string.ok, null);
                builder.show();
                // Returning false leaves the click unconsumed, so normal menu dispatch still runs
                // after the dialog is shown.
                return false;
            }
        });

        return true;
    }

    /**
     * Pads the view by the system bar insets and returns the same insets unconsumed, so child
     * views still receive them.
     */
    public static WindowInsetsCompat applyPaddingInsets(View view, WindowInsetsCompat windowInsetsCompat) {
        Insets insets = windowInsetsCompat.getInsets(WindowInsetsCompat.Type.systemBars());
        view.setPadding(insets.left, insets.top, insets.right, insets.bottom);
        return windowInsetsCompat;
    }
}
