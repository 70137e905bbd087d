/*
 * Shows the recorded logs in one list, and four tab views choose which subset it shows through two
 * flags. loadLogs colours the selected tab and asks CrashRecorder for the matching logs. The
 * result goes to the adapter on the UI thread. Changing a row's resolved state flushes the
 * recorder and reloads, so the row leaves the current tab. Tapping a row opens a dialog with its
 * stack.
 */
package com.prilaren.crash.acitivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.crash.adapter.CrashLogAdapter;
import com.prilaren.crash.bean.CrashLog;
import com.prilaren.crashdebug.CrashRecorder;
import com.prilaren.crashdebug.ResultCallback;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

import java.util.List;

/**
 * Lists the recorded crashes and ANRs in four tabs (unresolved or resolved, crash or ANR); a row
 * can be marked resolved and opened to read its whole stack.
 */
public class CrashBrowseActivity extends Activity {

    private CrashLogAdapter adapter;
    private TextView[] tabs;
    /**
     * Together with showException this picks one of the four tabs; the starting values (false,
     * true) select the first tab, unresolved crashes.
     */
    private boolean showResolved;
    private boolean showException = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_crash_browse);

        findViewById(IdRes.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        adapter = new CrashLogAdapter();
        RecyclerView recyclerView = findViewById(IdRes.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new CrashLogAdapter.OnActionListener() {
            @Override
            public void onResolveChanged(int position, CrashLog log) {
                // the adapter changed the shared log; save it and let it move to the other tab
                CrashRecorder.getInstance().flush();
                loadLogs();
            }

            @Override
            public void onItemClick(int position, CrashLog log) {
                // The title is the exception class for a crash that has exception data, otherwise
                // the ANR's activity when present, otherwise empty.
                new AlertDialog.Builder(CrashBrowseActivity.this)
                        .setTitle(log.type == CrashLog.CRASH && log.exception != null ? log.exception.exceptionClass
                                : log.anr != null ? log.anr.activity : "")
                        .setMessage(log.getStackTraceContent())
                        .setPositiveButton(android.R.string.ok, null)
                        .show();
            }
        });

        // The order of the array matters: an index 0..3 is turned into the two flags in the click
        // handler and back again in loadLogs.
        tabs = new TextView[]{findViewById(IdRes.tv_unresolved), findViewById(IdRes.tv_resolved),
                findViewById(IdRes.tv_anr_unresolved), findViewById(IdRes.tv_anr_resolved)};
        for (int i = 0; i < tabs.length; i++) {
            final int index = i;
            tabs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For example, index 3 gives showException false and showResolved true, so the
                    // tab shows resolved ANRs.
                    showException = index < 2;
                    showResolved = index % 2 == 1;
                    loadLogs();
                }
            });
        }
        loadLogs();
    }

    private void loadLogs() {
        // This reverses the tab mapping; for example, resolved ANRs give 2 + 1 = 3, the fourth
        // tab.
        int selected = (showException ? 0 : 2) + (showResolved ? 1 : 0);
        for (int i = 0; i < tabs.length; i++) {
            tabs[i].setTextColor(i == selected ? Color.parseColor("#06B106") : Color.parseColor("#838282"));
        }
        // runOnUiThread sets the adapter on the main thread, whichever thread delivers the result.
        // Note the argument order at the end: showResolved, then showException.
        CrashRecorder.getInstance().queryLogs(new ResultCallback<List<CrashLog>>() {
            @Override
            public void onResult(final List<CrashLog> result) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        adapter.setLogs(result);
                    }
                });
            }
        }, showResolved, showException);
    }
}
