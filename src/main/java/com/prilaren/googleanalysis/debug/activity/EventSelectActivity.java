/*
 * Screen for picking which recorded events are under test. Every read and write goes through the
 * DebugRecorder singleton, which is initialised at the start of onCreate. Loads, searches and
 * version filters all hand their result to the same showVersions callback, which replaces the
 * whole adapter list on the UI thread. The two switches toggle flags kept in DebugRecorder and
 * repaint their state views from those flags. Pending records are flushed whenever the screen
 * pauses.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.debugtrack.DebugRecorder;
import com.prilaren.debugtrack.ResultCallback;
import com.prilaren.googleanalysis.debug.adapter.VersionOptionAdapter;
import com.prilaren.googleanalysis.debug.bean.VersionEvent;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;
import com.prilaren.googleanalysis.debug.service.FloatViewService;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;

import java.util.List;

/**
 * Lists the recorded versions and their events; checked events are the ones under test. Switches
 * turn event recording and the float window of the newest events on and off; the list can be
 * searched by event name and filtered by version.
 */
public class EventSelectActivity extends Activity {

    private VersionOptionAdapter adapter;
    private EditText keywordView;
    private View debugSwitchState;
    private View floatSwitchState;

    /**
     * Shared by the initial load, search, clear and filter. Each result replaces the shown list
     * completely. The result is posted to the UI thread because the adapter must only be touched
     * there.
     */
    private final ResultCallback<List<VersionRecord>> showVersions = new ResultCallback<List<VersionRecord>>() {
        @Override
        public void onResult(final List<VersionRecord> result) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setVersions(result);
                }
            });
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutRes2.activity_event_select);
        // Must run before any other DebugRecorder call below.
        DebugRecorder.getInstance().init();

        keywordView = findViewById(IdRes.et_keyword);
        debugSwitchState = findViewById(IdRes.view_debug_switch_state);
        floatSwitchState = findViewById(IdRes.view_newest_event_state);

        adapter = new VersionOptionAdapter();
        RecyclerView recyclerView = findViewById(IdRes.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setVersionOptionListener(new VersionOptionAdapter.VersionOptionListener() {
            @Override
            public void onEventChecked(VersionRecord version, VersionEvent event) {
                // Reads the row's new checked state from event.active and adds or removes just
                // that one event.
                if (event.active) {
                    DebugRecorder.getInstance().addVersionEvent(event);
                } else {
                    DebugRecorder.getInstance().removeVersionEvent(event);
                }
            }

            @Override
            public void onVersionClick(VersionRecord version) {
                // Checking a version adds only the events of it that are active. Unchecking
                // removes every event of that version by its version name.
                if (version.active) {
                    DebugRecorder.getInstance().addVersionEvents(version.getActiveEvents());
                } else {
                    DebugRecorder.getInstance().removeVersionEventsByVersion(version.version);
                }
            }
        });

        findViewById(IdRes.tv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(IdRes.ll_debug_switch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Flips the stored recording flag, then repaints the switches from what is now
                // stored.
                DebugRecorder.getInstance().setEnabled(!DebugRecorder.getInstance().isEnabled());
                showSwitches();
            }
        });
        floatSwitchState.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The stored flag and the running service are changed together, so the float
                // window follows the switch.
                boolean enable = !DebugRecorder.getInstance().isFloatWindowEnabled();
                DebugRecorder.getInstance().setFloatWindowEnabled(enable);
                Intent service = new Intent(EventSelectActivity.this, FloatViewService.class);
                if (enable) {
                    startService(service);
                } else {
                    stopService(service);
                }
                showSwitches();
            }
        });
        findViewById(IdRes.btn_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyword is trimmed. An empty keyword is still sent as a query.
                DebugRecorder.getInstance().queryEventsByName(keywordView.getText().toString().trim(), showVersions);
            }
        });
        findViewById(IdRes.btn_clear).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing empties the box and reloads the full sorted list rather than redoing
                // the search.
                keywordView.setText("");
                DebugRecorder.getInstance().querySortedVersionRecords(showVersions);
            }
        });
        findViewById(IdRes.tv_filter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog is built on each tap. Its confirmed versions become a query whose
                // result replaces the list.
                VersionFilterDialog dialog = new VersionFilterDialog(EventSelectActivity.this);
                dialog.setConfirmListener(new VersionFilterDialog.ConfirmListener() {
                    @Override
                    public void onConfirm(List<String> versions) {
                        DebugRecorder.getInstance().queryVersionsByNames(versions, showVersions);
                    }
                });
                dialog.show();
            }
        });

        // Paints the stored switch states before the first query returns.
        showSwitches();
        DebugRecorder.getInstance().querySortedVersionRecords(showVersions);
    }

    private void showSwitches() {
        // One color when a flag is on, another when it is off.
        debugSwitchState.setBackgroundColor(Color.parseColor(DebugRecorder.getInstance().isEnabled() ? "#06B106" : "#838282"));
        floatSwitchState.setBackgroundColor(Color.parseColor(DebugRecorder.getInstance().isFloatWindowEnabled() ? "#06B106" : "#838282"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes pending picks whenever the screen leaves the foreground, not only when it
        // finishes.
        DebugRecorder.getInstance().flushRecords();
    }
}
