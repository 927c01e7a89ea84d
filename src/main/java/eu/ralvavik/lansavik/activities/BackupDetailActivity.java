/*
 * Lists the files recorded for one backup session, which is identified by the "session_id" extra.
 * onCreate attaches an empty BackupFilesAdapter, then a single-thread executor reads the session's
 * files from AppDatabase off the main thread. A main-looper Handler posts the result back, where
 * it fills the adapter. Without a session id, the activity finishes at once.
 */
package eu.ralvavik.lansavik.activities;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;

import eu.ralvavik.lansavik.R;
import eu.ralvavik.lansavik.backup.AppDatabase;

import app.util.LocaleWrapper;

import app.backup.SessionListAdapter;
import app.callbacks2.BackupDetailListRunnable;
import app.callbacks2.BackupDetailRunnable;

import za.BackupDetailBinding;

import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity to display detailed file-level information for a single backup session.
 */
public class BackupDetailActivity extends EdgeToEdgeActivity {

    private BackupDetailBinding binding;

    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = BackupDetailBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        setTitle(R.string.backup_detail_title);

        setSupportActionBar(binding.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        String sessionId = getIntent().getStringExtra("session_id");
        // Returning here skips the adapter setup and the query, since there is nothing to look up.
        if (sessionId == null) {
            finish();
            return;
        }

        SessionListAdapter adapter = new SessionListAdapter();
        binding.fileList.setLayoutManager(new LinearLayoutManager(this));
        binding.fileList.setAdapter(adapter);

        executor.execute(new BackupDetailRunnable(this, sessionId, adapter));
    }

    private void loadBackupDetails(String sessionId, SessionListAdapter adapter) {
        // Runs on the executor thread, so the database read never blocks the UI thread.
        List files = AppDatabase.getInstance(this).timestampBackupDao().getFilesForSession(sessionId);
        mainHandler.post(new BackupDetailListRunnable(this, adapter, files));
    }

    private void deliverResult(SessionListAdapter adapter, List files) {
        // A result that arrives after the activity has begun finishing is discarded instead of
        // being applied to the adapter.
        if (isFinishing()) {
            return;
        }
        adapter.setFiles(files);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // shutdownNow interrupts a running load and drops queued ones; a result already posted is
        // discarded by the isFinishing check in deliverResult.
        executor.shutdownNow();
    }

    // Bridges of the runnables in app.callbacks2

    public static void loadItems(BackupDetailActivity activity, String sessionId, SessionListAdapter adapter) {
        activity.loadBackupDetails(sessionId, adapter);
    }

    public static void deliverItems(BackupDetailActivity activity, SessionListAdapter adapter, List files) {
        activity.deliverResult(adapter, files);
    }
}
