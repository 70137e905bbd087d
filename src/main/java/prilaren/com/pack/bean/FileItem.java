/*
 * A serializable record for one media file on the device: its path, display name, a date string,
 * an optional duration and modification time, and a MediaType set after construction. The date
 * string doubles as the sort key. compareTo parses both dates as longs and orders newer (larger)
 * values first. toString reports audio or image by type, and video for any other type, null
 * included.
 */
package prilaren.com.pack.bean;

import androidx.annotation.NonNull;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.File;
import java.io.Serializable;

import prilaren.com.pack.media.MediaType;

public class FileItem implements Serializable, Comparable<FileItem>
{

    private String mFilePath;

    private String mFileName ;

    /**
     * Only the third constructor and setDuration set this; otherwise it stays 0.
     */
    private long mDuration;

    private MediaType mType;

    private String mDate;

    /**
     * Only the four-argument constructor with a long sets this. There is no setter.
     */
    private long dateModified;

    public FileItem(String mFilePath, String mFileName, String date)
    {
        this.mFilePath = mFilePath;
        this.mFileName = mFileName;
        this.mDate = date;
    }

    public FileItem(String mFilePath, String mFileName, String date, long dateModified)
    {
		this.mFilePath = mFilePath;
		this.mFileName = mFileName;
		this.mDate = date;
        this.dateModified = dateModified;
    }

    public FileItem(String mFilePath, String mFileName, long mDuration, String date)
    {
        this.mFilePath = mFilePath;
        this.mFileName = mFileName;
        this.mDuration = mDuration;

        this.mDate = date;
    }

    public long getDateModified() {
        return dateModified;
    }

    public String getDate() {
        return mDate;
    }

    public long getDuration() {
        return mDuration;
    }

    public String getFileName() {
        return mFileName;
    }

    public String getFilePath() {
        return mFilePath;
    }

    @JsonIgnore
    public String getParentPath() {
        // Returns null when the path has no parent segment, e.g. a bare file name.
        File file = new File(mFilePath);
        return file.getParent();
    }

    public MediaType getType() {
        return mType;
    }

    public void setDate(String data) {
        this.mDate = data;
    }

    public void setDuration(long mDuration) {
        this.mDuration = mDuration;
    }

    public void setFileName(String mFileName) {
        this.mFileName = mFileName;
    }

    public void setFilePath(String mFilePath) {
        this.mFilePath = mFilePath;
    }

    public void setType(MediaType type) {
        this.mType = type;
    }

    @Override
    public String toString() {
        if (mType == MediaType.AUDIO) {
            return "{mediaType: audio, mediaPath: " + mFilePath + "}";
        } else if (mType == MediaType.IMAGE) {
            return "{mediaType: image, mediaPath: " + mFilePath + "}";
        } else {
            return "{mediaType: video, mediaPath: " + mFilePath + "}";
        }
    }

    @Override
    public int compareTo(@NonNull FileItem o) {
        // Both dates must be decimal strings, or Long.valueOf throws NumberFormatException. With
        // this date "100" and the other "200" the result is 100, so this item sorts after the
        // other and a sorted list runs newest first.
        long syears = Long.valueOf(o.getDate());
        long eyears = Long.valueOf(mDate);

        return (int) ( syears - eyears );
    }
}
