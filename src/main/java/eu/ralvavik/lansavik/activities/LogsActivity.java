/*
 * Displays a text log file, named by the "filename" intent extra, inside a WebView, and offers a
 * share action for that same file. onCreate reads the file and stores it in logFile, which the
 * share menu item later hands to other apps through a FileProvider URI. When the extra is missing
 * or empty, nothing is loaded, logFile stays null and sharing does nothing.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebSettings;

import androidx.core.content.FileProvider;

import eu.ralvavik.lansavik.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import eu.ralvavik.lansavik.utils.Localization;

import app.databinding.ActivityLogsBinding;

public class LogsActivity extends BaseActivity {

	/**
	 * Holds the activity itself so the share handler can reach the package manager and grant URI
	 * permissions.
	 */
	Context context;
	ActivityLogsBinding binding;
	File logFile;

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(Localization.updateResources(newBase));
    }

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		context = this;
		binding = ActivityLogsBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
		setTitle(R.string.logs);

		setSupportActionBar(binding.toolbar);
		getSupportActionBar().setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);

		Intent intent = getIntent();
		// The empty default makes a missing key behave the same as an empty filename.
		if (intent.getExtras() == null || TextUtils.isEmpty(intent.getExtras().getString("filename", ""))) {
			// No file provided, exit
			return;
		}
		logFile = new File(intent.getExtras().getString("filename", ""));
		StringBuilder buf = new StringBuilder();
		// Reading line by line turns every line ending into '\n'; an IOException is ignored, so
		// whatever was read before the failure is still displayed.
		try (BufferedReader br = new BufferedReader(new FileReader(logFile))) {
			String line;
			while ((line = br.readLine()) != null) {
				buf.append(line).append('\n');
			}
		} catch (IOException ignored) {
		}
		binding.webView.getSettings().setBuiltInZoomControls(true);
		binding.webView.getSettings().setSupportZoom(true);
		binding.webView.getSettings().setUseWideViewPort(true);
		binding.webView.getSettings().setLoadWithOverviewMode(true);
		binding.webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.TEXT_AUTOSIZING);
		// loadData treats the text as URL-encoded, so '%' is escaped first to avoid
		// double-escaping the '#' replacement: "50% #1" becomes "50%25 %231". Newlines become <br
		// /> so the lines stay separate in HTML.
		binding.webView.loadData(buf.toString().replace("%", "%25").replace("#", "%23").replace("\n", "<br />"), "text/html", "UTF-8");
	}

	@Override
	public boolean onSupportNavigateUp() {
		// Delegates to back handling, so Up closes the log view the same way Back does.
		onBackPressed();
		return true;
	}

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_share, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.action_share:
                if (logFile != null) {
                    Intent sendIntent = new Intent(Intent.ACTION_SEND);

                    // Uses the package name as the FileProvider authority, so a provider with
                    // exactly that authority must be declared and must cover the log file's
                    // directory.
                    Uri contentUri = FileProvider.getUriForFile(context, context.getPackageName(), logFile);

                    sendIntent.setType("text/*");
                    sendIntent.putExtra(Intent.EXTRA_STREAM, contentUri);
                    sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    sendIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);

					Intent shareIntent = Intent.createChooser(sendIntent, "");
					// Each app that could receive the chooser intent is granted access to the URI
					// up front, in addition to the flags set on the send intent.
					List<ResolveInfo> resInfoList = context.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
					for (ResolveInfo resolveInfo : resInfoList) {
						String packageName = resolveInfo.activityInfo.packageName;
						context.grantUriPermission(packageName, contentUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
					}
					context.startActivity(shareIntent);
				}
                // The share item is always reported as handled, even when there is no file to
                // share.
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
