/*
 * Lists files as fixed-size square thumbnails with their names, loading each thumbnail through
 * Glide, and opens a preview dialog when a thumbnail is tapped. The preview decodes the file in
 * two passes so that it can down-sample for a 1000 by 1000 target, then rotates the bitmap by its
 * EXIF orientation tag. Non-image files produce a toast instead of a dialog. Load and decode
 * failures are swallowed, so a broken file leaves an empty image instead of stopping the list.
 */
package eu.ralvavik.lansavik.adapter;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.exifinterface.media.ExifInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.github.chrisbanes.photoview.PhotoView;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.models.IFile;
import eu.ralvavik.lansavik.utils.Helper;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class ResultNoExifAdapter extends BaseAdapter {
    Context mContext;
    Resources mResources;
    private final LayoutInflater mInflater;
    public ArrayList<IFile> mItems = new ArrayList<>();
    int pixels;
    int green;
    int red;

    public ResultNoExifAdapter(Context context, ArrayList<IFile> mItems, int pixels) {
        mContext = context;
        mResources = context.getResources();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        green = ContextCompat.getColor(context, R.color.green);
        red = ContextCompat.getColor(context, R.color.red);
        this.mItems = mItems;
        this.pixels = pixels;
    }

    public class ViewHolder {
        TextView fileName;
        ImageView thumbnail;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public IFile getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final IFile item = getItem(position);
        ViewHolder holder;

        // A new row is inflated only when no recycled view is handed in, and its view lookups are
        // cached in the tag so later binds skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.result_no_exif_list_item, null);
            holder = new ViewHolder();
            holder.fileName = convertView.findViewById(R.id.filename);
            holder.thumbnail = convertView.findViewById(R.id.image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Set on every bind, so a recycled row always ends up pixels by pixels, whatever size its
        // layout declares.
        ViewGroup.LayoutParams layoutParams = holder.thumbnail.getLayoutParams();
        layoutParams.width = pixels;
        layoutParams.height = pixels;
        holder.thumbnail.setLayoutParams(layoutParams);

        // A failure while building or starting the load is ignored, and the row still gets its
        // file name below.
        try {
            // override makes Glide decode at thumbnail size instead of full resolution. RGB_565
            // stores two bytes per pixel instead of four, and skipMemoryCache keeps decoded
            // thumbnails out of Glide's in-memory cache.
            RequestOptions requestOptions = new RequestOptions()
                    .override(pixels, pixels);
            RequestBuilder<Drawable> builder = Glide
                    .with(mContext)
                    .load(item.getUri())
                    .apply(requestOptions)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                    .dontTransform()
                    .centerCrop();
            builder.into(holder.thumbnail);
        } catch (Exception ignored) {
        }

        holder.fileName.setText(item.getName());

        // Reassigned on each bind so that a recycled row opens the item it now shows and not the
        // one it first displayed.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showImagePreview(mContext, item);
            }
        });

        return convertView;
    }

    private static void showImagePreview(Context context, final IFile item) {
        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(context);

        String fileName = item.getName();
        String mimeType = item.getMimeType();

        LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View promptsView = mInflater.inflate(R.layout.preview_image_preview, null);
        // Checked by name and MIME type. Anything that is not an image ends with a toast and no
        // dialog, before any stream is opened.
        if (!Helper.isImageFile(fileName, mimeType)) {
            Helper.showCenteredToast(context, R.string.videos_not_supported);
            return;
        }

        PhotoView iv = promptsView.findViewById(R.id.image);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size and allocates no pixels, so the sample
            // factor is known before the real decode.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeStream(item.getInputStream(), null, options);
            // Each read consumes the stream, so it is closed after each use and getInputStream is
            // called again for the next read.
            item.closeInputStream();

            options.inJustDecodeBounds = false;

            // The factor comes from Helper.calculateInSampleSize for a 1000 by 1000 target. For
            // example, a factor of 2 decodes a 4000 by 3000 photo at 2000 by 1500.
            options.inSampleSize = Helper.calculateInSampleSize(options, 1000, 1000);
            Bitmap bitmap = BitmapFactory.decodeStream(item.getInputStream(), null, options);
            item.closeInputStream();

            ExifInterface exif = new ExifInterface(item.getInputStream());
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);

            Matrix matrix = new Matrix();
            // EXIF orientation values 6, 3 and 8 mean the stored image must be turned 90, 180 and
            // 270 degrees clockwise to appear upright. Any other value, mirrored ones included,
            // leaves the matrix unrotated.
            if (orientation == 6) {
                matrix.postRotate(90);
            } else if (orientation == 3) {
                matrix.postRotate(180);
            } else if (orientation == 8) {
                matrix.postRotate(270);
            }
            // For 90 and 270 the result has width and height swapped; true smooths pixels during
            // the transform.
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true); // rotating bitmap
            iv.setImageBitmap(bitmap);
        } catch (Exception ignored) {
        } finally {
            try {
                item.closeInputStream();
            } catch (Exception ignored) {
            }
        }

        Date dateFile = new Date(item.lastModified());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy.MM.dd " + (DateFormat.is24HourFormat(context) ? "HH" : "hh") + ":mm:ss", Locale.getDefault());

        String exifDate = null;
        try {
            exifDate = Helper.getDateFromExif(context, item, false);
            if (!TextUtils.isEmpty(exifDate)) {
                exifDate = Helper.getFormattedDateFromExifAttribute(exifDate);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        builder.setView(promptsView);
        builder.setCancelable(true);
        // The empty listener still adds an OK button, which dismisses the dialog when tapped.
        builder.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        Dialog dialog = builder.create();
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.show();
    }
}
