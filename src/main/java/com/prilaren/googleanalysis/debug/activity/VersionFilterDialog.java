/*
 * Shows the recorded versions in a dialog with one checkbox per version and passes the checked
 * version strings to a ConfirmListener when OK is pressed. The constructor sets the owner
 * activity, and onCreate then inflates the layout before initViews wires up the OK button, the
 * list and its adapter. The version records are requested from DebugRecorder and given to the
 * adapter on the UI thread. The selection lives in selectedVersions, which the adapter's checked
 * callback keeps up to date.
 */
package com.prilaren.googleanalysis.debug.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.prilaren.debugtrack.DebugRecorder;
import com.prilaren.debugtrack.ResultCallback;
import com.prilaren.googleanalysis.debug.adapter.VersionFilterAdapter;
import com.prilaren.googleanalysis.debug.bean.VersionRecord;
import com.prilaren.resource.IdRes;
import com.prilaren.resource.LayoutRes2;
import com.prilaren.resource.StyleRes;

import java.util.LinkedList;
import java.util.List;

public class VersionFilterDialog extends Dialog {
    private VersionFilterAdapter adapter;
    private RecyclerView recyclerView;
    private ConfirmListener listener;
    /**
     * Created lazily on the first checkbox change, so it stays null, and onConfirm receives null,
     * if OK is pressed before any box is touched.
     */
    private List<String> selectedVersions;

    public VersionFilterDialog(@NonNull Context context) {
        this(context, 0);
    }

    private void initViews() {
        findViewById(IdRes.btn_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs, and the listener gets this
                // dialog's own list object, not a copy.
                dismiss();
                if (listener != null) {
                    listener.onConfirm(selectedVersions);
                }
            }
        });
        adapter = new VersionFilterAdapter();
        recyclerView = findViewById(IdRes.rv_versions);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
        adapter.setVersionCheckedListener(new VersionFilterAdapter.VersionCheckedListener() {
            @Override
            public void onVersionChecked(VersionRecord version, boolean isChecked) {
                if (selectedVersions == null) {
                    selectedVersions = new LinkedList<>();
                }
                // The contains check stops duplicates: checking "1.2" twice leaves one entry.
                // Unchecking removes it, and removing it again does nothing.
                if (isChecked && !selectedVersions.contains(version.version)) {
                    selectedVersions.add(version.version);
                } else if (!isChecked) {
                    selectedVersions.remove(version.version);
                }
            }
        });
        DebugRecorder.getInstance().querySortedVersionRecords(new ResultCallback<List<VersionRecord>>() {
            @Override
            public void onResult(final List<VersionRecord> records) {
                // The records are dropped when there is no owner activity, because its
                // runOnUiThread is the only route used to reach the UI thread.
                if (getOwnerActivity() == null) return;
                getOwnerActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter is only touched on the UI thread, inside this Runnable.
                        if (adapter == null) return;
                        adapter.setVersions(records);
                    }
                });
            }
        });
    }

    public VersionFilterDialog(@NonNull Context context, int themeResId) {
        super(context, StyleRes.Dialog);
        // The cast needs an Activity context or it throws ClassCastException, and the query
        // callback in initViews relies on this owner being set.
        setOwnerActivity((Activity) context);
    }

    public void setConfirmListener(ConfirmListener confirmListener) {
        listener = confirmListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first because initViews looks up its views with findViewById.
        setContentView(LayoutRes2.dialog_version_filter);
        initViews();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Versions arrive in the order their boxes were last checked, since each one is appended to a
     * LinkedList.
     */
    public interface ConfirmListener {
        void onConfirm(List<String> versions);
    }
}
