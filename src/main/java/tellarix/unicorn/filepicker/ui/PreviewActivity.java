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

import androidx.appcompat.app.AppCompatActivity;

import i.g0_2;
import i.r_2;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import t0.d1_2;
import t0.h1_2;
import t0.j0_2;
import t0.x0_2;

/**
 * Full-screen preview of one file named by the "filename" extra. Images go to the photo view and
 * anything else to the video view.
 */
public class PreviewActivity extends AppCompatActivity {
    File file;
    app.binding.MediaViewBinding binding;

    /**
     * Scales a byte count by powers of 1024. For example, 1536 gives log1024 ≈ 1.06, so group 1
     * and "1.5 kB". Zero or negative returns "0" with no unit, because log10 of zero is negative
     * infinity. Long.MAX_VALUE reaches group 6, the last unit.
     */
    public static String formatSize(long size) {
        if (size <= 0) return "0";
        final String[] units = new String[]{"B", "kB", "MB", "GB", "TB", "PB", "EB"};
        int digitGroups = (int) (Math.log10(size) / Math.log10(1024));
        // US symbols keep the dot as the decimal mark whatever the device locale.
        DecimalFormatSymbols symbols = new DecimalFormatSymbols(Locale.US);
        return new DecimalFormat("#,##0.#", symbols).format(size / Math.pow(1024, digitGroups)) + " " + units[digitGroups];
    }

    /**
     * The toolbar's up arrow acts like the back key.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        store.SelectionStore selectionStore = store.SelectionStore.get();
        binding = app.binding.MediaViewBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        // Pads the root by the insets the listener receives and passes them on unconsumed, so
        // children still see them.
        j0_2.q0(binding.getRoot(), (view, windowInsetsCompat) -> {
            k0.b_2 insets = windowInsetsCompat.f(d1_2.n_2.f());
            view.setPadding(insets.a, insets.b, insets.c, insets.d);
            return windowInsetsCompat;
        });
        setSupportActionBar(binding.toolbar);
        getSupportActionBar().r(true);
        getSupportActionBar().s(true);
        // Initialised from the current selection before isImage is used below.
        util.FileTypes.init(selectionStore.getCurrent());
        boolean isDarkMode = (getResources().getConfiguration().uiMode
                & Configuration.UI_MODE_NIGHT_MASK)
                == Configuration.UI_MODE_NIGHT_YES;
        r_2.a(PreviewActivity.this,
                isDarkMode ? g0_2.a(Color.TRANSPARENT) : g0_2.f(Color.TRANSPARENT, Color.BLACK),
                isDarkMode ? g0_2.a(Color.TRANSPARENT) : g0_2.f(Color.TRANSPARENT, Color.BLACK)
        );
        h1_2 windowInsetsControllerCompat =
                x0_2.a(getWindow(), getWindow().getDecorView());
        // Both controller flags are set only in light mode.
        windowInsetsControllerCompat.c(!isDarkMode);
        windowInsetsControllerCompat.b(!isDarkMode);
        // From API 35 the window bar colour setters no longer take effect, so the decor background
        // behind the bars is tinted instead.
        if (Build.VERSION.SDK_INT >= 35) {
            getWindow().getDecorView().setBackgroundColor(i0.a_2.c(this, isDarkMode ? res.ColorIds.previewDark : res.ColorIds.previewLight));
        } else {
            getWindow().setStatusBarColor(isDarkMode ? Color.TRANSPARENT : Color.WHITE);
            getWindow().setNavigationBarColor(isDarkMode ? Color.TRANSPARENT : Color.WHITE);
        }

        Intent intent = getIntent();
        // Without extras or with an empty "filename", file stays null and neither view is loaded.
        if (intent.getExtras() != null) {
            if (TextUtils.isEmpty(intent.getExtras().getString("filename", ""))) {
            } else {
                file = new File(intent.getExtras().getString("filename", ""));
                setTitle(file.getName());
                // Exactly one of the two views is visible, and the type is judged by the file name
                // alone, not the content.
                boolean isImage = util.FileTypes.isImage(file.getName());
                binding.photoView.setVisibility(isImage ? View.VISIBLE : View.GONE);
                binding.videoView.setVisibility(! isImage ? View.VISIBLE : View.GONE);
                if (! isImage) {
                    binding.videoView.setVideoPath(file.getAbsolutePath());
                    // Start video playback automatically upon loading
                    MediaController mediaController = new MediaController(this);
                    binding.videoView.setMediaController(mediaController);
                    mediaController.setAnchorView(binding.photoView);
                    binding.videoView.requestFocus();
                    binding.videoView.start();
                } else {
                    Bitmap originalPic;
                    // Any failure, including a null decode result failing at getWidth, leaves the
                    // photo view empty.
                    try {
                        InputStream in = new FileInputStream(file);
                        // The first pass reads only the dimensions, so no pixels are allocated and
                        // the returned bitmap is null.
                        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
                        bmOptions.inJustDecodeBounds = true;
                        BitmapFactory.decodeStream(in, null, bmOptions);
                        // The bounds pass consumed the stream, so a fresh one is opened for the
                        // real decode.
                        in.close();
                        bmOptions.inJustDecodeBounds = false;
                        // Downsamples toward 1000 x 1000 so large photos are not decoded at full
                        // size.
                        bmOptions.inSampleSize = util.FileTypes.calculateInSampleSize(bmOptions, 1000, 1000);
                        in = new FileInputStream(file);
                        originalPic = BitmapFactory.decodeStream(in, null, bmOptions);
                        in.close();
                        InputStream image_stream;
                        // A third stream feeds the EXIF reader, and orientation defaults to 1 when
                        // the tag is absent.
                        image_stream = new FileInputStream(file);
                        f1.a_2 exif = new f1.a_2(image_stream);
                        int or = exif.k("Orientation", 1);
                        Matrix matrix = new Matrix();
                        // EXIF orientations 6, 3 and 8 map to 90, 180 and 270 degree rotations.
                        // Any other value leaves the matrix as identity.
                        if (or == 6) {
                            matrix.postRotate(90);
                        } else if (or == 3) {
                            matrix.postRotate(180);
                        } else if (or == 8) {
                            matrix.postRotate(270);
                        }
                        // Filtering smooths the rotated pixels. With an identity matrix the bitmap
                        // keeps its size.
                        Bitmap rotatedBitmap = Bitmap.createBitmap(originalPic, 0, 0, originalPic.getWidth(), originalPic.getHeight(), matrix, true);
                        binding.photoView.setImageBitmap(rotatedBitmap);
                        image_stream.close();
                    } catch (Exception ignored) {
                    }
                }
            }
        }
    }

    /**
     * The info item opens a dialog with the path, local last-modified time and size. A missing
     * file reads as time 0 and size "0".
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(res.MenuIds.preview, menu);

        final MenuItem mi = menu.findItem(res.ConnectionViewIds.menuInfo);
        mi.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                c8.b_2 builder = new c8.b_2(PreviewActivity.this);
                builder.t(file.getName());
                app.binding.InfoRowBinding infoRowView = app.binding.InfoRowBinding.inflate(getLayoutInflater(),
                        null, false);
                infoRowView.subtitleView.setText(file.getAbsolutePath());
                DateFormat df = new SimpleDateFormat("yyyy.MM.dd HH:mm:ss", Locale.getDefault());
                Date lastModDate = new Date(file.lastModified());
                infoRowView.valueView.setText(df.format(lastModDate));
                infoRowView.titleView.setText(formatSize(file.length()));
                builder.u(infoRowView.getRoot());
                builder.n(android.R.string.ok, null);
                builder.v();
                // Returning false leaves the click unconsumed, so normal menu handling still runs.
                return false;
            }
        });

        return true;
    }
}
