/*
 * Shows the saved projects in a two-column grid backed by the list DataManager2 holds, reloading
 * it on view creation and on every resume. The adapter reports edits, deletions, copies and
 * selection changes back through ProjectActionListener, and this fragment switches between the
 * grid and the empty tab. MainActivity calls the selection, delete and save methods, which do
 * nothing until the view and adapter exist.
 */
package prilaren.com.pack.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;

import java.util.List;

import prilaren.com.pack.activity.EditActivity;
import prilaren.com.pack.activity.MainActivity;
import prilaren.com.pack.adapter.ProjectListAdapter;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.data.DataManager2;
import prilaren.com.pack.databinding.FragmentProjectsBinding;

/**
 * The home screen's saved projects: a grid of ProjectListAdapter rows, opening one in the editor;
 * the empty tab shows when there is none. MainActivity drives its selection mode.
 */
public class ProjectsFragment extends Fragment implements ProjectListAdapter.ProjectActionListener {
    private FragmentProjectsBinding binding;
    private ProjectListAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding and adapter are only set here, so each public method checks for null before
        // the view has been created.
        binding = FragmentProjectsBinding.inflate(inflater, container, false);
        adapter = new ProjectListAdapter(getActivity());
        adapter.setListener(this);
        binding.projectList.setLayoutManager(new GridLayoutManager(getContext(), 2));
        binding.projectList.setAdapter(adapter);
        // On first show this reload and the one in onResume both run; that is harmless, since each
        // one just resets the adapter's list.
        reloadProjects();
        return binding.getRoot();
    }

    @Override
    public void onResume() {
        super.onResume();
        reloadProjects();
    }

    public void reloadProjects() {
        // Before onCreateView there is no adapter, and the call is ignored.
        if (adapter == null) {
            return;
        }
        // The adapter holds the shared list itself, so its removals reach DataManager2 too.
        adapter.setProjects(DataManager2.getInstance().getProjectList());
        updateEmptyState();
    }

    private void updateEmptyState() {
        if (binding == null) {
            return;
        }
        // The empty check reads DataManager2's list rather than the adapter, so it holds after
        // removals made through either one.
        boolean empty = DataManager2.getInstance().getProjectList().isEmpty();
        binding.noProjectTab.setVisibility(empty ? View.VISIBLE : View.GONE);
        binding.projectList.setVisibility(empty ? View.GONE : View.VISIBLE);
    }

    public boolean isSelectionMode() {
        // False before the view exists.
        return adapter != null && adapter.isSelectionMode();
    }

    public void clearSelection() {
        if (adapter != null) {
            adapter.exitSelectionMode();
        }
    }

    public void selectAll() {
        if (adapter != null) {
            adapter.toggleSelectAll();
        }
    }

    /**
     * Without an adapter nothing happens and the callback is never called.
     */
    public void confirmDelete(ResultCallback<Boolean> callback) {
        if (adapter != null) {
            adapter.deleteSelectedProjects(callback);
        }
    }

    /** Runs once the adapter has deleted the selection: shows the empty tab when none is left. */
    public void deleteSelected() {
        updateEmptyState();
    }

    public void confirmSave(ResultCallback<Boolean> callback) {
        if (adapter != null) {
            adapter.saveSelectedProjects(callback);
        }
    }

    @Override
    public void onProjectEdit(Project project) {
        Intent intent = new Intent(getActivity(), EditActivity.class);
        // The editor receives only the project's id, under the key projectId.
        intent.putExtra("projectId", project.id);
        startActivity(intent);
    }

    @Override
    public void onProjectDeleted(Project project) {
        updateEmptyState();
    }

    @Override
    public void onProjectDuplicated(Project project) {
        // duplicateProject already put the copy at the top of DataManager2's list.
        reloadProjects();
    }

    @Override
    public void onSelectionChanged(@NonNull List<Project> selected) {
        // instanceof is also false when the fragment is detached and getActivity returns null.
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateSelection(selected);
        }
    }
}
