/*
 * Describes one downloadable template: its preview, its zip URL, its local paths, and a Template
 * that loads lazily. getFileZipPath and getFileDir both sit in the templates folder under the
 * images directory. unZipFile extracts the zip there and then deletes it, and getTemplate parses
 * base.json from getFileDir. If parsing fails, getTemplate deletes the extracted folder, sets
 * downloadState to FAIL and returns null.
 */
package prilaren.com.pack.bean.template;

import com.prilaren.cdn.ResourceManager;
import com.prilaren.utils.FileUtils;
import com.prilaren.utils.JsonUtil;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.Serializable;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.util.AssetLoader;
import prilaren.com.pack.util.ThreadUtil;
import prilaren.com.pack.download.DownloadStatus;

/**
 * 模板项目
 */
public class TemplateProject implements Serializable {

    /**
     * 是否收费
     */
    public boolean pro;

    public int minVerCode;
    public int minVerCodeCN;
    public int minVerCodeHW;

    public Template template;

    public boolean isLayerEmpty;
    public String name;
    public String preview;

    /**
     * 字节数
     */
    public int byteCount;

    /**
     * 使用到的字体名
     */
    public List<String> fontNames;

    /**
     * 具体ux模板时的图片下载状态
     */
    public DownloadStatus downloadState = DownloadStatus.FAIL;

    public boolean haveSendShowAnalysis;

    /**
     * Copies references, so both projects share one Template. byteCount, fontNames and
     * haveSendShowAnalysis are not copied and keep their defaults.
     */
    public TemplateProject(TemplateProject project) {
        this(project.isLayerEmpty, project.name, project.preview, project.pro, project.minVerCode,
                project.minVerCodeCN, project.minVerCodeHW, project.template, project.downloadState);

    }

    public TemplateProject(boolean isLayerEmpty, String name, String preview, boolean pro, int minVerCode,
                           int minVerCodeCN, int minVerCodeHW, Template template, DownloadStatus downloadState) {
        this.isLayerEmpty = isLayerEmpty;
        this.name = name;
        this.preview = preview;
        this.pro = pro;

        this.minVerCodeCN = minVerCodeCN;
        this.minVerCode = minVerCode;
        this.minVerCodeHW = minVerCodeHW;

        this.template = template;
        this.downloadState = downloadState;
    }

    public TemplateProject() {
    }

    @JsonIgnore
    public String getPreviewPath() {
        // A preview found among the bundled assets is served as an asset URL; otherwise the URL
        // comes from ResourceManager.
        String path = "templates/preview/" + preview;
        //主包 asset 下可以找到 模板预览图，不走 联网资源路径
        if (AssetLoader.assetExists(preview, "templates/preview")) {
            return "file:///android_asset/" + path;
        } else {
            return ResourceManager.getInstance().buildResourceUrl(true, path);
        }
    }

    @JsonIgnore
    public String getFileUrl() {
        boolean appStarting = MyApplication.appStarting;
        // For example, name "summer" gives "templates/project/summer.zip".
        String path = "templates/project/" + name + ".zip";
        return ResourceManager.getInstance().buildResourceUrl(true, path);
    }

    @JsonIgnore
    public String getFileDirName() {
        return "templates" + File.separator + name;
    }

    @JsonIgnore
    public String getFileDir() {
        // Ends with a separator, which getTemplate and TemplateLayer.getImagePath need because
        // they append file names directly.
        return PathManager.getInstance().getImagesDir() + getFileDirName() + File.separator;
    }

    @JsonIgnore
    public String getFileZipPath() {
        // The zip sits beside the extracted folder, as templates/<name>.zip next to
        // templates/<name>/.
        return PathManager.getInstance().getImagesDir() + "templates" + File.separator
                + name + ".zip";
    }

    /**
     * 解压模板
     *
     * @return 结果
     */
    @JsonIgnore
    public boolean unZipFile() {
        boolean result = false;
        File file = new File(getFileZipPath());
        // The target starts as the zip's parent, the templates folder.
        String targePath = file.getParent();
        // zip 内的文件直接位于根目录时，解压到以模板名命名的子目录
        ZipFile zipFile;
        try {
            zipFile = new ZipFile(file);
            // Only the first entry is checked. If it is a file with no folder in its name, as with
            // "base.json", extraction goes into templates/<name>. An entry like "<name>/base.json"
            // leaves the target at templates.
            ZipEntry entry = zipFile.entries().nextElement();
            if (!entry.isDirectory()) { // 如果这个入口是文件，判断在没在“/”中，里面的文件都在根目录时，新建目录
                File fileTmp = new File(entry.getName());
                if (fileTmp.getParent() == null) {
                    targePath += "/" + name;
                }
            }
        } catch (Exception e) {
            // Any failure here, such as a missing file or an empty zip, leaves the target at the
            // parent folder.
            e.printStackTrace();
        }

        // Extraction runs only if the zip exists. The zip is then deleted on a background thread,
        // whether or not extraction succeeded.
        if (file.exists()) {
            result = FileUtils.unzipFile(file.getAbsolutePath(), targePath);
            ThreadUtil.execute(() -> FileUtils.deleteFile(file));
        }

        return result;
    }

    @JsonIgnore
    public Template getTemplate() {
        // Once parsed, or if already set by a constructor or by JSON, the template is reused
        // without reading the file again.
        if (template == null) {
            try {
                String json = FileUtils.readFileToString(getFileDir() + "base.json");
                template = JsonUtil.readValue(json, Template.class);
            } catch (Throwable throwable) {
                // A missing or unreadable base.json deletes the extracted folder and sets FAIL.
                // template stays null, so the next call tries again.
                throwable.printStackTrace();
                FileUtils.deleteFileByPath(getFileDir());
                downloadState = DownloadStatus.FAIL;
                return null;
            }
        }
        return template;
    }

    @JsonIgnore
    public String getAssetZipDir() {
        // A relative path, without the images directory prefix that getFileZipPath adds.
        return "templates/" + name + ".zip";
    }
}
