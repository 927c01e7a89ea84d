/*
 * Lists the files returned by Logger.getLogFiles as rows showing a display name and the
 * last-modified time. setItems builds the name and file pairs once, in the constructor. After that
 * the list changes only through removeItem or direct use of the public mItems field. Tapping a
 * row's name area opens LogsActivity with the file's absolute path under "filename". The share
 * control sends the file to another app as a FileProvider content URI through a chooser.
 */
package eu.ralvavik.lansavik.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.activities.LogsActivity;
import eu.ralvavik.lansavik.utils.Logger;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LogsAdapter extends BaseAdapter {

    /**
     * Replaced as a whole by setItems. An item's position in this list is also its item id.
     */
    public ArrayList<Pair<String, File>> mItems = new ArrayList<>();
    Context mContext;
    private LayoutInflater mInflater;

    public LogsAdapter(Context context) {
        mContext = context;
        mInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setItems();
    }

    private void setItems() {
        ArrayList<Pair<String, File>> content = new ArrayList<>();
        for (File file : Logger.getLogFiles(mContext)) {
            // Strips every digit and turns the .txt suffix into .log, so "log12.txt" becomes
            // "log.log". Two files whose names differ only in digits therefore show the same name.
            String newName = file.getName().replaceAll("[0-9]", "").replace(".txt", ".log");
            content.add(new Pair<String, File>(newName, file));
        }
        mItems = content;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Pair<String, File> getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // The holder is kept in the row's tag, so a recycled row reuses its looked-up child views
        // instead of calling findViewById again.
        ViewHolder holder;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.logs_item, null);
            holder = new ViewHolder();
            holder.share = convertView.findViewById(R.id.share);
            holder.logDate = (TextView) convertView.findViewById(R.id.log_date);
            holder.logName = (TextView) convertView.findViewById(R.id.log_name);
            holder.logNameLayout = convertView.findViewById(R.id.log_name_layout);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SimpleDateFormat sdf = new SimpleDateFormat("MMM.dd, HH:mm");
        final Pair<String, File> item = getItem(position);
        String date = sdf.format(new Date(item.second.lastModified()));
        holder.logDate.setText(date);
        holder.logName.setText(item.first);

        // Listeners are set again on every bind so that a recycled row acts on its current
        // position. This one looks the item up at click time, while the share listener uses the
        // item captured at bind time.
        holder.logNameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, LogsActivity.class);
                intent.putExtra("filename", getItem(position).second.getAbsolutePath());
                mContext.startActivity(intent);
            }
        });

        holder.share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intentShare = new Intent(Intent.ACTION_SEND);
                // The authority is the app's package name, and getUriForFile throws
                // IllegalArgumentException if no FileProvider with that authority is declared.
                Uri uri = FileProvider.getUriForFile(mContext, mContext.getPackageName(), item.second);
                intentShare.setType("text/*");
                intentShare.putExtra(Intent.EXTRA_STREAM, uri);
                intentShare.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                intentShare.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                final Intent chooserIntent = Intent.createChooser(intentShare, "");
                // Each app that can handle the chooser is granted read and write access to the
                // URI. This grant is in addition to the read flag carried on the share intent
                // itself.
                List<ResolveInfo> resInfoList = mContext.getPackageManager().queryIntentActivities(chooserIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    mContext.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                mContext.startActivity(chooserIntent);
            }
        });
        return convertView;
    }

    /**
     * Removes the entry only from the in-memory list and does not call notifyDataSetChanged, so
     * the list shows the change only once the caller triggers a refresh.
     */
    public void removeItem(int selectedLog) {
        mItems.remove(selectedLog);
    }

    public class ViewHolder {
        TextView logDate;
        TextView logName;
        View logNameLayout;
        View share;
    }
}
