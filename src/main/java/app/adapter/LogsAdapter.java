/*
 * Lists the log files from FileLogger.listLogFiles in a ListView, showing each with a display name
 * and its last-modified time. The list is loaded once in the constructor, and later changes to
 * files on disk are not picked up by the adapter itself. Tapping the name opens LogsActivity with
 * the file's absolute path in the "filename" extra; the share button sends the file through a
 * FileProvider URI and a system chooser.
 */
package app.adapter;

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

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.FileLogger;

public class LogsAdapter extends BaseAdapter {
    Context context;
    private LayoutInflater inflater;
    public ArrayList<Pair<String, File>> logs = new ArrayList<>();

    public class LogViewHolder {
        TextView dateView;
        TextView nameView;
        View nameLayout;
        View shareButton;
    }

    public LogsAdapter(Context activity) {
        context = activity;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        loadLogs();
    }

    /**
     * The display name drops every digit and turns ".txt" into ".log": "app_20.txt" becomes
     * "app_.log", so different files can show the same name. Order is as returned by listLogFiles.
     */
    private void loadLogs() {
        ArrayList<Pair<String, File>> list = new ArrayList<>();
        ArrayList<File> files = FileLogger.listLogFiles(context);

        for (File f : files) {
            list.add(new Pair<String, File>(
                    f.getName().replaceAll("[0-9]", "").replace(".txt", ".log"),
                    f
            ));
        }

        logs = list;
    }

    @Override
    public int getCount() {
        return logs.size();
    }

    @Override
    public Pair<String, File> getItem(int i) {
        return logs.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View view, final ViewGroup viewGroup) {
        LogViewHolder holder;
        // Holder pattern: the looked-up views are stored in the row's tag so recycled rows skip
        // findViewById.
        if (view == null) {
            view = inflater.inflate(R.layout.logs_item, null);
            holder = new LogViewHolder();
            holder.shareButton = view.findViewById(R.id.share);
            holder.dateView = view.findViewById(R.id.log_date);
            holder.nameView = view.findViewById(R.id.log_name);
            holder.nameLayout = view.findViewById(R.id.log_name_layout);
            view.setTag(holder);
        } else {
            holder = (LogViewHolder) view.getTag();
        }

        // Uses the default locale and shows month, day and time but no year.
        SimpleDateFormat date = new SimpleDateFormat("MMM.dd, HH:mm");
        Pair<String, File> item = getItem(position);
        String dateString = date.format(new Date(item.second.lastModified()));
        holder.dateView.setText(dateString);
        holder.nameView.setText(item.first);
        holder.nameLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, LogsActivity.class);
                // The item is looked up by position when clicked, not captured at bind time.
                intent.putExtra("filename", getItem(position).second.getAbsolutePath());
                context.startActivity(intent);
            }
        });
        holder.shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent txIntent = new Intent(android.content.Intent.ACTION_SEND);
                // The FileProvider authority is the package name, so a provider with that
                // authority covering the log directory must be declared; otherwise getUriForFile
                // throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(context, context.getPackageName(), item.second);
                txIntent.setType("text/*");
                txIntent.putExtra(Intent.EXTRA_STREAM, uri);
                txIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                txIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                Intent resIntent = Intent.createChooser(txIntent, "");
                // Grants read and write access to the URI to every package that resolves the
                // chooser intent, in addition to the read flag already on the intent.
                List<ResolveInfo> resInfoList = context.getPackageManager()
                        .queryIntentActivities(resIntent, PackageManager.MATCH_DEFAULT_ONLY);
                for (ResolveInfo resolveInfo : resInfoList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION
                            | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
                context.startActivity(resIntent);
            }
        });
        return view;
    }

}
