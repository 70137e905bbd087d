/*
 * Groups FileItems under one folder path and gives that folder a display name. The camera folder
 * gets a localized "camera roll" label and every other folder shows its last path segment. A null
 * item list reads as empty.
 */
package prilaren.com.pack.bean;

import com.cerdillac.phototool.R;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import prilaren.com.pack.MyApplication;

public class FileKind {


    private String kindPath;

    private List<FileItem> fileItems;

    public long dateModified;


    public FileKind(String name, List<FileItem> items) {
        this.kindPath = name;
        fileItems = items;
    }

    public List<FileItem> getFileItems() {
    	// A null list yields a new empty list that is not stored, so items added to the returned
    	// list are lost.
    	return fileItems == null ? new ArrayList<>() : fileItems;
    }

    @JsonIgnore
    public String getKindName() {
    	if (kindPath.contains("DCIM/Camera")) {
    		return MyApplication.appContext.getString(R.string.camera_roll);
    	} else {
    		File file = new File(kindPath);
    		// E.g. "/sdcard/Pictures/Screenshots" gives "Screenshots".
    		return file.getName();
    	}
    }

    public String getKindPath() {
        return kindPath;
    }

    public int getSize() {
    	return fileItems == null ? 0 : fileItems.size();
	}

    public void setFileItems(List<FileItem> fileItems) {
        this.fileItems = fileItems;
    }

    public void setKindPath(String kindPath) {
        this.kindPath = kindPath;
    }
}
