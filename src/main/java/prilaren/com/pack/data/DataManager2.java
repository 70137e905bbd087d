/*
 * Keeps the app-wide list of editing projects and the gallery photos grouped by folder, behind one
 * lazily created instance. getProjectList reads the id list in the config folder's projectIds.json
 * once and loads each project's info file. addProject and removeProject keep that project list and
 * the id list in the same newest-first order. getProjects is a separate cache built from an id
 * list bundled in the assets, and it copies bundled project folders to storage when one is
 * missing. loadFileKinds queries MediaStore for images and then groups them into one FileKind per
 * parent folder.
 */
package prilaren.com.pack.data;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import com.fasterxml.jackson.core.type.TypeReference;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.FileItem;
import prilaren.com.pack.bean.FileKind;
import prilaren.com.pack.bean.Project;
import prilaren.com.pack.bean.layers.ImageLayer;
import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.template.TemplateProject;
import prilaren.com.pack.interactive.Interactive;
import prilaren.com.pack.media.MediaType;
import prilaren.com.pack.util.AssetCopier;
import prilaren.com.pack.util.ToastUtil;

public class DataManager2 {

    private static DataManager2 instance;

    /**
     * Replaced with new lists on every loadFileKinds call; photoItems stays null until that first
     * call.
     */
    private List<FileKind> fileKinds;
    private List<FileItem> photoItems;

    private DataManager2() {
    }

    /**
     * Double-checked locking: the unsynchronized null test skips the lock once the instance
     * exists, and the second test inside the lock stops two threads that both saw null from each
     * building an instance.
     */
    public static DataManager2 getInstance() {
        if (instance == null) {
            synchronized (DataManager2.class) {
                if (instance == null) {
                    instance = new DataManager2();
                }
            }
        }

        return instance;
    }

    /**
     * Filled lazily by getProjectList and kept newest first; it is null until the first load.
     */
    private List<Project> loadedProjects;

    // 缓存projectIds.json中的工程id
    private List<Long> projectIds;

    // 工程最新创建的排在前
    public void addProject(Project project) {
        // getProjectList runs first so projects on disk are loaded before the new one is inserted;
        // index 0 keeps the newest project at the front.
        getProjectList().add(0, project);
        // Guards against a null id list left by getProjectList, so the new id is still recorded.
        if (projectIds == null) {
            projectIds = new ArrayList<>();
        }
        // The id goes to the same front position so id order matches project order.
        projectIds.add(0, project.id);

        project.saveProjectInfo();
    }

    public void removeProject(Project project) {
        getProjectList().remove(project);

        if (projectIds != null) {
            // Whether id is long or Long, Java picks remove(Object) here, because a long cannot
            // narrow to the int index overload. The id is therefore removed by value, first match
            // only.
            projectIds.remove(project.id);
        }
        // Rewrites projectIds.json with the remaining ids; saveProjectIds does nothing if the list
        // is null.
        saveProjectIds();
    }

    /**
     * Reads every external image row newest-added first into photoItems. It returns false after
     * showing a toast when the cursor is null or any error is thrown, and true otherwise;
     * loadFileKinds ignores the result, so a failure just yields fewer or no photos.
     */
    private boolean loadPhotos() {
        try {
            ContentResolver cr = MyApplication.appContext.getContentResolver();
            //指定要查询的uri资源
            Uri uri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            //查询的字段
            String[] projection = new String[]{MediaStore.Images.Media.DATA,
                    MediaStore.Images.Media.DISPLAY_NAME,
                    MediaStore.Images.Media.SIZE,
                    MediaStore.Images.Media.DATE_ADDED,
                    MediaStore.Images.Media.DATE_MODIFIED
            };

            //条件
            String selection = null;
            // No selection or arguments, so every image row MediaStore holds is returned.
            String[] selectionArgs = null;
            //排序
            String sortOrder = MediaStore.Images.Media.DATE_ADDED + " desc";

            //查询sd卡上的图片
            Cursor cursor = cr.query(uri, projection, selection, selectionArgs, sortOrder);
            // A null cursor means the query could not run at all, which is reported separately
            // from an empty result.
            if (cursor == null) {
                ToastUtil.showTextWithDuration("Can't query MediaStore.", Toast.LENGTH_LONG);
                return false;
            }
            // An empty result is still a success: the cursor is closed and nothing is added.
            if (cursor.getCount() == 0) {
                cursor.close();
                return true;
            }

            while (cursor.moveToNext()) {
                //获得图片信息
                String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                String name = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                String dateAdded = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED));
                String dateModifiedString = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATE_MODIFIED));
                // A null timestamp maps to 0 so buildFileKinds can still take a maximum; for
                // example "12345" becomes 12345L.
                long dateModified = dateModifiedString == null ? 0 : Long.parseLong(dateModifiedString);
                FileItem item = new FileItem(path, name, dateAdded, dateModified);
                item.setType(MediaType.IMAGE);
                // photoItems is null if this runs before loadFileKinds has set it, and the rows
                // are then read and dropped.
                if (photoItems != null) {
                    photoItems.add(item);
                }
            }
            cursor.close();
            return true;
        } catch (SecurityException e) {
            Log.e("DataManager", "getPhotos: ", e);
            ToastUtil.showTextWithDuration("No permission to read and write file! If the app does not work properly, please tap the \"Settings\" into Management to enable the access for normal use.", Toast.LENGTH_LONG);
            return false;
        } catch (Throwable t) {
            Log.e("DataManager", "getPhotos: ", t);
            ToastUtil.showTextWithDuration("Error:" + t.getMessage(), Toast.LENGTH_LONG);
            return false;
        }
    }

    /**
     * Each create method ends in addProject, so the new project lands at the front of both lists
     * and has saveProjectInfo called on it.
     */
    public Project createProject(int width, int height) {
        Project project = new Project(width, height);
        addProject(project);
        return project;
    }

    // 根据图片背景创建工程，其中包含一个默认图片海报层（ImageLayer)
    public Project createImageProject(String bgImagePath) {
        return createLayerProject(bgImagePath, ImageLayer.class);
    }

    /**
     * founderEdit defaults to true here; createImageProjectFlagged and createLayerProjectFlagged
     * let callers choose it.
     */
    public Project createLayerProject(String bgImagePath, Class<? extends Layer> methodCls) {
        return createLayerProjectFlagged(bgImagePath, methodCls, true);
    }

    public Project createLayerProjectFlagged(String bgImagePath, Class<? extends Layer> methodCls, boolean founderEdit) {
        Project project = new Project(bgImagePath, methodCls, founderEdit);
        addProject(project);
        return project;
    }

    public Project createImageProjectFlagged(String bgImagePath, boolean founderEdit) {
        return createLayerProjectFlagged(bgImagePath, ImageLayer.class, founderEdit);
    }

    // 根据模板创建工程
    public Project createTemplateProject(TemplateProject template) {
        // The project is built from the template's data and its file folder.
        Project project = new Project(template.getTemplate(), template.getFileDir());
        addProject(project);
        return project;
    }

    // 根据模板创建工程
    public Project createInteractiveProject(Interactive interactive) {
        Project project = new Project(interactive.getTemplate(), interactive.getFileTemplateDir());
        addProject(project);
        return project;
    }

    /**
     * Synchronized so two loads cannot interleave on the shared fields. Fresh lists are assigned
     * on each call, so a list returned earlier keeps its old contents after a reload.
     */
    public synchronized List<FileKind> loadFileKinds() {
        photoItems = new ArrayList<>();
        fileKinds = new ArrayList<>();
        loadPhotos();
        buildFileKinds();
        return fileKinds;
    }

    /**
     * Groups photoItems by parent folder into fileKinds and stamps each group with its newest
     * modification time.
     */
    private void buildFileKinds() {
        // 按照path分类
        Map<String, List<FileItem>> map = new HashMap<>();
        for (FileItem photoItem : photoItems) {
            List<FileItem> items = map.get(photoItem.getParentPath());
            if (items == null) {
                items = new ArrayList<>();
                map.put(photoItem.getParentPath(), items);
            }
            items.add(photoItem);
        }

        // HashMap iteration order is unspecified, so folders other than the camera folder come out
        // in no fixed order.
        Set<String> set = map.keySet();
        // 将分类结果按文件夹分组，相机目录排在最前
        for (String path : set) {
            FileKind fileKind = new FileKind(path, map.get(path));
            // Any folder whose path contains "DCIM/Camera" is moved to the front; if several
            // match, the one handled last ends up first.
            if (path.contains("DCIM/Camera")) {
                fileKinds.add(0, fileKind);
            } else {
                fileKinds.add(fileKind);
            }
        }

        // Raises each group's dateModified to its newest item's value; for example items at 5, 9
        // and 7 give 9, unless the starting value is already larger.
        for (FileKind fileKind : fileKinds) {
            for (FileItem fileItem : fileKind.getFileItems()) {
                if (fileItem.getDateModified() > fileKind.dateModified) {
                    fileKind.dateModified = fileItem.getDateModified();
                }
            }
        }
    }

    /**
     * Linear scan of getProjectList, which loads from disk on first use; null entries are skipped,
     * and null is returned when no id matches.
     */
    public Project findProjectById(long id) {
        List<Project> projectList = getProjectList();
        int size = projectList.size();
        for (int i = 0; i < size; i++) {
            Project project = projectList.get(i);
            if (project != null && project.id == id) {
                return project;
            }
        }
        return null;
    }

    /**
     * Separate from loadedProjects: holds the bundled projects listed in the assets'
     * config/projects.json.
     */
    private List<Project> cachedProjects;

    /**
     * Scans getProjects, so the first call can trigger the asset read and copy.
     */
    public Project findCachedProjectById(long id) {
        List<Project> projectList = getProjects();
        for (Project project : projectList) {
            if (project.id == id) {
                return project;
            }
        }

        return null;
    }

    /**
     * The cache is rebuilt while it is null or empty, so an empty result is retried on every call.
     */
    public List<Project> getProjects() {
        if (cachedProjects == null || cachedProjects.size() <= 0) {
            // Stays empty if the asset cannot be read or parsed, which leaves the cache empty.
            List<Long> ids = new ArrayList<>();
            try {
                InputStream is = AssetCopier.INSTANCE.openAsset("config/projects.json");
                String projectInStr = FileUtils.readStreamToString(is);
                ids = JsonUtil.readValue(projectInStr, new TypeReference<List<Long>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            // If any listed project folder is missing, the whole "project" asset folder is copied
            // into the project folder once, and the loop stops.
            for (long id : ids) {
                File file = new File(PathManager.getInstance().getProjectDir() + id + "/");
                if (!file.exists()) {
                    FileUtils.copyAssets(MyApplication.appContext, "project", PathManager.getInstance().getProjectDir());
                    break;
                }
            }

            cachedProjects = new ArrayList<>();
            for (long id : ids) {
                try {
                    // Each id's info file is parsed on its own; one that fails is skipped without
                    // stopping the rest.
                    String projectInStr = FileUtils.readFileToString(Project.getInfoPath(id));
                    Project projectInfo = JsonUtil.readValue(projectInStr, Project.class);
                    cachedProjects.add(projectInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

        return cachedProjects;
    }

    /**
     * Loads only when either the id list or the project list is null; afterwards the same list is
     * returned and changed in place by addProject and removeProject.
     */
    public synchronized List<Project> getProjectList() {
        // 工程id没加载时或已加载的工程为空时先读取工程id
        if (projectIds == null || loadedProjects == null) {
            // Reset first so a missing or unreadable file leaves an empty list rather than a stale
            // one.
            projectIds = new ArrayList<>();
            try {
                String projectInStr = FileUtils.readFileToString(PathManager.getInstance().getConfigDir() + "projectIds.json");
                if (projectInStr != null) {
                    projectIds = JsonUtil.readValue(projectInStr, new TypeReference<List<Long>>() {
                    });
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            loadedProjects = new ArrayList<>();
            // The parse result itself may be null, so it is checked before use.
            if (projectIds != null) {
                // 复制id列表一份，循环中移除加载失败的工程id时不会影响循环
                List<Long> ids = new ArrayList<>(projectIds);
                for (Long id : ids) {
                    if (id == null) {
                        continue;
                    }

                    try {
                        File file = new File(Project.getInfoPath(id));
                        // A missing info file or null content is skipped, but its id stays in
                        // projectIds.
                        if (!file.exists()) {
                            continue;
                        }

                        String projectInStr = FileUtils.readFileToString(file.getAbsolutePath());
                        if (projectInStr == null) {
                            continue;
                        }

                        Project project = JsonUtil.readValue(projectInStr, Project.class);

                        loadedProjects.add(project);
                    } catch (Exception e) {
                        // Only ids whose load threw are dropped; the change reaches disk only on
                        // the next saveProjectIds.
                        e.printStackTrace();

                        // 加载失败的工程从id列表中移除
                        projectIds.remove(id);
                    }
                }
            }
        }

        return loadedProjects;
    }

    /**
     * Writes the whole id list as a JSON array to the same config file getProjectList reads. A
     * null list writes nothing, and write errors are only printed.
     */
    public void saveProjectIds() {
        if (projectIds == null) {
            return;
        }

        try {
            String projectsString = JsonUtil.writeValueAsString(projectIds);
            if (projectsString != null) {
                FileUtils.writeStringToFile(projectsString, PathManager.getInstance().getConfigDir() + "projectIds.json");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
