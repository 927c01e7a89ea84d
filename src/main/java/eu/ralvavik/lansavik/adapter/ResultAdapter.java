/*
 * A list adapter that shows one row per FileDateInfo: a square thumbnail, the file name, the old
 * date and the new date. The new date is drawn bold in red when it differs from the old one, and
 * normal in green when it matches, unless the item carries its own non-zero colour. getView
 * recycles row views through ViewHolder tags, loads thumbnails with Glide at the pixel size given
 * to the constructor, and binds a thumbnail click to showImagePreview. That method opens a dialog
 * with a downsampled, EXIF-rotated bitmap. ImageRotationListener is a Universal Image Loader
 * callback that rotates a loaded bitmap by the file's EXIF orientation.
 */
package eu.ralvavik.lansavik.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.fragments.FixedModifiedDateFragment;
import eu.ralvavik.lansavik.models.IFile;
import eu.ralvavik.lansavik.utils.FileUtils;
import eu.ralvavik.lansavik.utils.Helper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ResultAdapter extends BaseAdapter {
    Context mContext;
    Resources mResources;
    private LayoutInflater mInflater;

    /**
     * The constructor replaces this with the caller's list reference, so the adapter reads
     * positions straight from that list.
     */
    public ArrayList<FixedModifiedDateFragment.FileDateInfo> mItems = new ArrayList<>();

    /**
     * Resolved once in the constructor; these are the default new-date colours when an item's own
     * colour is 0.
     */
    int green;
    int red;
    /**
     * Side length in pixels of the square thumbnail, used for the view's layout size, the Glide
     * override and the crop in ImageRotationListener.
     */
    int pixels;

    public ResultAdapter(Context context, ArrayList<FixedModifiedDateFragment.FileDateInfo> items, int pixels) {
        mContext = context;
        mResources = context.getResources();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        green = ContextCompat.getColor(context, R.color.green);
        red = ContextCompat.getColor(context, R.color.red);

        mItems = items;
        this.pixels = pixels;
    }


    /**
     * Non-image files get a toast and return before any dialog is built; otherwise the dialog is
     * always shown, even when the bitmap part fails and leaves the image and resolution blank.
     */
    private static void showImagePreview(Context context, final IFile file, String oldDate, String newDate, int newDateColor, int style) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);

        View view = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.preview_image_preview, null);

        if (!Helper.isImageFile(file.getName(), file.getMimeType())) {
            Helper.showCenteredToast(context, R.string.videos_not_supported);
            return;
        }

        PhotoView iv = (PhotoView) view.findViewById(R.id.image);

        try {
            // Read the image bounds only
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass only fills outWidth and outHeight, so calculateInSampleSize can pick
            // a factor without allocating the full bitmap; the stream is reopened for each pass
            // because a decode consumes it.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(file.getInputStream(), null, options);
            file.closeInputStream();

            // Decode bitmap with inSampleSize set
            options.inJustDecodeBounds = false;
            options.inSampleSize = Helper.calculateInSampleSize(options, 1000, 1000);
            Bitmap bitmap = BitmapFactory.decodeStream(file.getInputStream(), null, options);
            file.closeInputStream();

            // A third stream is opened just for the EXIF tags.
            ExifInterface exif = new ExifInterface(file.getInputStream());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, 1);
            Matrix matrix = new Matrix();

            // EXIF orientation 6, 3 and 8 map to clockwise rotations of 90, 180 and 270; any other
            // value, including the default 1, leaves the matrix as identity.
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }

            // With orientation 6, a 1000x750 sampled bitmap becomes 750x1000, so the resolution
            // text shows the rotated, downsampled size rather than the file's original size.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

            iv.setImageBitmap(bitmap);

            ((TextView) view.findViewById(R.id.resolution)).setText(bitmap.getWidth() + "x" + bitmap.getHeight());
            file.closeInputStream();
        } catch (Exception e) {
            //we don't want to crash if there's some problems with the bitmap
            try {
                file.closeInputStream();
            } catch (Exception ignored) {
            }
        }

        ((TextView) view.findViewById(R.id.size)).setText(FileUtils.getFileSize(file));

        TextView captured = (TextView) view.findViewById(R.id.captured);
        // The last-modified time is the fallback capture date, replaced below only when the EXIF
        // date string is non-empty and parses.
        Date date = new Date(file.lastModified());

        // The time part follows the system setting: 24-hour "HH:mm:ss", or 12-hour with an AM/PM
        // marker.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy.MM.dd " + (DateFormat.is24HourFormat(context) ? "HH:mm:ss" : "hh:mm:ss a"), Locale.getDefault());

        try {
            String exifDate = Helper.getDateFromExif(context, file, false);

            if (!TextUtils.isEmpty(exifDate)) {
                date = Helper.getFormattedDateFromExifAttribute(exifDate);
            }

        } catch (IOException e) {
            // On either failure the last-modified date already in date is kept.
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        captured.setText(formatter.format(date));

        builder.setView(view);
        builder.setCancelable(true);
        // The listener does nothing; pressing the button just lets the AlertDialog dismiss itself.
        builder.setPositiveButton(android.R.string.ok,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                    }
                });

        Dialog dialog = builder.create();

        // Requested before show, because a window feature must be set before the dialog's content
        // is installed.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public FixedModifiedDateFragment.FileDateInfo getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as the id, so ids do not stay with an item if the list changes.
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final FixedModifiedDateFragment.FileDateInfo item = getItem(position);
        int color = 0;

        ViewHolder holder;

        // A new row is inflated only when no recycled view is given; the holder is stored in the
        // tag so the findViewById lookups run once per row view.
        if (convertView == null) {
            convertView = mInflater.inflate(
                    R.layout.result_list_item, null);
            holder = new ViewHolder();

            holder.fileName = convertView.findViewById(R.id.filename);
            holder.text1 = convertView.findViewById(R.id.text1);
            holder.text2 = convertView.findViewById(R.id.text2);
            holder.thumbnail = convertView.findViewById(R.id.image);


            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The size is reapplied on every bind so the thumbnail is always a pixels-by-pixels
        // square.
        ViewGroup.LayoutParams lp = holder.thumbnail.getLayoutParams();

        lp.width = pixels;
        lp.height = pixels;

        holder.thumbnail.setLayoutParams(lp);

        RequestOptions requestOptions = new RequestOptions()
                .override(pixels, pixels);


        // Calling into() on a recycled ImageView replaces any earlier request for it, so a reused
        // row does not show the old item's image. Options apply in call order, so the later
        // AUTOMATIC disk strategy and centerCrop are the settings used.
        Glide.with(mContext)
                .load(item.file.getUri())
                .apply(requestOptions)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .format(DecodeFormat.PREFER_RGB_565)
                .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                .skipMemoryCache(true)
                .priority(Priority.IMMEDIATE)
                .dontAnimate()
                .dontTransform()
                .centerCrop()
                .into(holder.thumbnail);

        // These final copies are captured by the click listener below.
        final String finalOldName = item.oldDate;
        final String finalNewName = item.newDate;
        holder.text2.setText(finalNewName);
        holder.text1.setText(finalOldName);
        holder.fileName.setText(item.file.getName());

        // A colour of 0 means the item has no override, and the red/green defaults apply.
        if (item.color != 0) {
            color = item.color;
        }

        final int finalColor;
        final int finalTypefaceStyle;

        // oldDate must be non-null, since equals is called on it. If the two dates differ, the new
        // date is bold red or bold item colour; if they are equal, it is normal green or normal
        // item colour.
        if (!finalOldName.equals(finalNewName)) {
            holder.text2.setTypeface(null, Typeface.BOLD);
            holder.text2.setTextColor(color == 0 ? red : color);

            finalColor = color == 0 ? red : color;
            finalTypefaceStyle = Typeface.BOLD;
        } else {
            holder.text2.setTypeface(null, Typeface.NORMAL);
            holder.text2.setTextColor(color == 0 ? green : color);

            finalColor = color == 0 ? green : color;
            finalTypefaceStyle = Typeface.NORMAL;
        }

        // The listener is set again on every bind so a recycled row previews its current item, not
        // the one it showed before.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePreview(mContext, item.file, finalOldName, finalNewName, finalColor, finalTypefaceStyle);
            }
        });

        return convertView;
    }


    /**
     * Caches the row's views in the row's tag so recycling skips repeated lookups.
     */
    public class ViewHolder {
        TextView fileName;
        TextView text1;
        TextView text2;
        ImageView thumbnail;
    }

    /**
     * Holds the file and target view so that, when loading completes, the bitmap can be rotated by
     * that file's EXIF orientation.
     */
    public class ImageRotationListener implements ImageLoadingListener {

        ImageView _thumbNail;
        IFile _file;

        public ImageRotationListener(IFile file, ImageView thumbNail) {
            _thumbNail = thumbNail;
            _file = file;
        }


        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap is ignored and leaves the view unchanged.
            if (loadedImage != null) {
                try {
                    int rotationAngle = getCameraPhotoOrientation(_file);
                    Matrix matrix = new Matrix();
                    matrix.postRotate(rotationAngle);

                    // This takes a pixels-by-pixels region from the top-left corner, so a bitmap
                    // smaller than that makes createBitmap throw; the catch below then leaves the
                    // view as it was.
                    loadedImage = Bitmap.createBitmap(loadedImage, 0, 0, pixels, pixels, matrix, false);

                    _thumbNail.setImageBitmap(loadedImage);
                    _thumbNail.requestLayout();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {
        }


        /*
         * Scales the bitmap down to fit within the given bounds,
         * keeping its aspect ratio
         */
        public Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {
            // Example: 2000x1000 into 500x500 takes the landscape branch with ratio 0.25 and gives
            // 500x250. 800x1200 gives 333x500, because 333.33 is truncated by the int cast. A
            // square 1000x1000 is not wider than tall, so it takes the height branch and gives
            // 500x500.
            boolean scaleImage = false; // do we scale the image?
            float scaleWidth = 0;
            float scaleHeight = 0;
            float imageWidth = bitmap.getWidth(); // real width
            float imageHeight = bitmap.getHeight(); // real height

            // resize down only
            if (imageWidth > width || imageHeight > height) {
                scaleImage = true;
                // bitmap is landscape
                if (imageWidth > imageHeight && imageWidth > width) {
                    float ratio = (width / imageWidth);
                    scaleWidth = width;
                    scaleHeight = (imageHeight * ratio);
                } else {
                    float ratio = (height / imageHeight);
                    scaleHeight = height;
                    scaleWidth = (imageWidth * ratio);
                }
            }

            // Images already within both bounds are returned as the same object, unscaled.
            if (scaleImage) {
                bitmap = Bitmap.createScaledBitmap(bitmap, (int) scaleWidth,
                        (int) scaleHeight, true);
            }

            return bitmap;
        }

        /*
         * Reads the rotation angle of the image from its EXIF orientation.
         */
        public int getCameraPhotoOrientation(IFile file) throws Exception {
            // Stays 0 when the file is missing, the tag is absent or the value is not a rotation.
            int rotate = 0;

            try {
                if (file.exists()) {

                    ExifInterface ei = new ExifInterface(file.getInputStream());

                    // When the orientation tag is absent, getAttribute gives null and parseInt
                    // throws; the catch below turns that into a rotation of 0.
                    int orientation = Integer.parseInt(ei.getAttribute(ExifInterface.TAG_ORIENTATION));

                    // Flip and transpose orientations and ORIENTATION_NORMAL fall through and
                    // leave rotate at 0.
                    switch (orientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            rotate = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            rotate = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            rotate = 270;
                            break;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // The stream is closed whether or not the file exists or the read failed, and any
                // error from closing is swallowed.
                try {
                    file.closeInputStream();
                } catch (Exception e) {
                }
            }

            // All exceptions are caught inside this method, so callers always get 0, 90, 180 or
            // 270.
            return rotate;
        }
    }

}
