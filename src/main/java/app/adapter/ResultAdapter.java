/*
 * Lists media items as rows with a square thumbnail and the file name; tapping either one opens a
 * preview of that item. The constructor stores the caller's list reference as files, and getCount
 * treats a null list as empty. The thumbnail size is computed once, from 54 dp into pixels, and is
 * used for every row's view size and for the image load size.
 */
package app.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;

import app.model.MediaItem;

import app.util.DensityUtils;
import app.util.Navigation;

import eu.ralvavik.lansavik.R;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

public class ResultAdapter extends BaseAdapter {

    public ArrayList<MediaItem> files = new ArrayList<MediaItem>();
    Context context;
    Resources resources;
    int thumbSize;
    private final LayoutInflater inflater;
    int redColor;
    int greenColor;

    public ResultAdapter(Context mContext, ArrayList<MediaItem> files_) {
        context = mContext;
        resources = mContext.getResources();
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        greenColor = ContextCompat.getColor(mContext, R.color.green);
        redColor = ContextCompat.getColor(mContext, R.color.red);
        files = files_;
        // The cast to int drops any fractional pixel, giving one whole-pixel size shared by all
        // rows.
        thumbSize = (int) DensityUtils.dpToPixels(54, context);
    }

    @Override
    public MediaItem getItem(int i) {
        // Returns null only when no list was set. getCount then reports zero, so the list requests
        // no rows.
        if (files == null) {
            return null;
        }
        return files.get(i);
    }


    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        if (files == null) {
            return 0;
        }
        return files.size();
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {

        final MediaItem file = getItem(position);

        ResultHolder holder = null;
        // A new row view is inflated only when no recycled view is given. Its child views are kept
        // in the tag so later binds skip the findViewById lookups.
        if (view == null) {
            view = inflater.inflate(R.layout.result_no_exif_list_item, null);
            holder = new ResultHolder();
            holder.filename = view.findViewById(R.id.filename);
            holder.image = view.findViewById(R.id.image);
            view.setTag(holder);
        } else {
            holder = (ResultHolder) view.getTag();
        }

        // Square thumbnail of fixed size
        ViewGroup.LayoutParams lp = holder.image.getLayoutParams();
        // Width and height are set on every bind so each row, recycled or new, shows the same
        // square size.
        lp.height = thumbSize;
        lp.width = thumbSize;
        holder.image.setLayoutParams(lp);

        try {
            // The image is requested at thumbnail size, decoded as RGB_565, which uses two bytes
            // per pixel instead of four, kept out of the memory cache and loaded at immediate
            // priority. Any exception while starting the load is ignored, so the row still shows
            // its name.
            Glide.with(context)
                    .load(file.getUri())
                    .apply(new RequestOptions().override(thumbSize, thumbSize))
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .format(DecodeFormat.PREFER_RGB_565)
                    .diskCacheStrategy(DiskCacheStrategy.AUTOMATIC)
                    .skipMemoryCache(true)
                    .priority(Priority.IMMEDIATE)
                    .dontAnimate()
                    .dontTransform()
                    .centerCrop()
                    .into(holder.image);
        } catch (Exception ignored) {
        }

        holder.filename.setText(file.getName());
        // Both the image and the name open the same preview. Listeners are set on every bind so
        // they capture this row's item.
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.openFilePreview(context, file);
            }
        });
        holder.filename.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigation.openFilePreview(context, file);
            }
        });
        return view;
    }

    public class ResultHolder {
        TextView filename;
        ImageView image;
    }

}
