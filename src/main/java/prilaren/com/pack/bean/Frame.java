/*
 * Serializable description of one frame and how it sits on the canvas: inset bounds in Point,
 * layer, thickness, opacity and fill options. It also resolves the frame image's locations: a
 * bundled preview, an asset copy under frame/src/, a downloaded copy under the images directory's
 * frame/ folder, and a resource URL.
 */
package prilaren.com.pack.bean;

import android.graphics.Color;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;

import com.prilaren.cdn.ResourceManager;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.feature.tool.FillItem;

public class Frame implements Serializable
{
	public int id;
	public String type;
	public String preview;
	public String frame;
	public Point point;
	public long layer;
	public int thickness;
	public boolean fitCanvas;
	public int opacity;
	/**
	 * A new frame has fill off, no user-set colour and white as its fill colour.
	 */
	public boolean fill = false;
	public boolean hasSetColor = false;
	public int fillColor = Color.WHITE;
	public FillItem fillItem;

	/**
	 * Skipped by Jackson but not marked transient, so Java serialization still writes it.
	 */
	@JsonIgnore
	public DownloadStatus downloadState = DownloadStatus.FAIL;

	@JsonIgnore
	public String getPreviewPath()
	{
		return "file:///android_asset/frame/preview/" + preview;
	}

	@JsonIgnore
	public String getAssetPath() {
		return "frame/src/"+frame;
	}

	@JsonIgnore
	public String getFramePath() {
		// The local copy sits directly under frame/, while the asset and URL paths include src/.
		return PathManager.getInstance().getImagesDir()+"frame/" + frame;
	}

	/**
	 * Lacks JsonIgnore, so Jackson serializes it as a frameUrl property.
	 */
	public String getFrameUrl()
	{
		return ResourceManager.getInstance().buildResourceUrl(true, "frame/src/" + frame);
	}

	public static class Point implements Serializable
	{
		public int left;
		public int right;
		public int top;
		public int bottom;
	}
}
