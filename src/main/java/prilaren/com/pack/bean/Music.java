/*
 * Describes one music track and maps its file name to a bundled asset, a CDN-relative path and a
 * local music-directory path. A track with id -1 uses fileName directly. Start time and total
 * duration are kept privately and set only through their setters.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.util.HashSet;
import java.util.Set;

import prilaren.com.pack.data.PathManager;

public class Music
{
	/**
	 * Lowercase extensions without a dot. HashSet lookups are case-sensitive, so callers must
	 * lowercase before checking.
	 */
	public static Set<String> supportExt;

	static {
		supportExt = new HashSet<>();
		supportExt.add("mp3");
		supportExt.add("m4a");
		supportExt.add("ogg");
		supportExt.add("flac");
		supportExt.add("ape");
		supportExt.add("wma");
		supportExt.add("mid");
		supportExt.add("vqf");
		supportExt.add("aac");
	}

	public int id;
	public String thumbnail;
	public String musicName;
	public String fileName;
	public boolean free;

	/**
	 * Neither constructor sets these, so they stay 0 until the setters run.
	 */
	private long beginTime;
	private long totalDuration;

	public Music()
	{
	}

	public Music(int id, String thumbnail, String musicName, String fileName, boolean free)
	{
		this.id = id;
		this.thumbnail = thumbnail;
		this.musicName = musicName;
		this.fileName = fileName;
		this.free = free;
	}

	@JsonIgnore
	public String getImgPath()
	{
		return "file:///android_asset/music/" + thumbnail;
	}

	@JsonIgnore
	public String getMusicPath()
	{
		if (id == -1) {
			//-1为本地音乐，文件名为绝对路径
			return fileName;
		}
		// E.g. fileName "a.mp3" gives the music directory path followed by "a.mp3".
		return PathManager.getInstance().getMusicsDir() + fileName;
	}

	@JsonIgnore
	public String getCdnFilePath() {
		return "purchase/sound_cc/" + fileName;
	}

	@JsonIgnore
	public String getMusicAssetPath() {
		return "music/" + fileName;
	}

	public long getBeginTime() {
		return beginTime;
	}

	public long getTotalDuration() {
		return totalDuration;
	}

	public void setBeginTime(long beginTime) {
		this.beginTime = beginTime;
	}

	public void setTotalDuration(long totalDuration) {
		this.totalDuration = totalDuration;
	}
}
