/*
 * Describes one art style: its identity, thumbnail and model file names, download and lock state,
 * and four float tuning values, along with GPU objects used while it is applied. Thumbnail and
 * model paths and the model URL are derived from the stored names. getShowState turns the stored
 * state into a display state by checking VIP, the free limit, a shop unlock and a follow unlock,
 * in that order. Apply times live in the ArtApplyTime preferences. render acts only for styles
 * whose getType is 1, drawing through ArtStyleRenderer on an offscreen GL surface.
 */
package prilaren.com.pack.bean;

import android.graphics.Bitmap;
import android.opengl.GLES30;
import android.text.TextUtils;

import com.cerdillac.phototool.R;

import com.fasterxml.jackson.annotation.JsonIgnore;
import app.filter.preset2.GpuFilterBase;
import app.filters.ArtStyleRenderer;
import app.art.render.nodes.RenderParams;

import prilaren.com.pack.MyApplication;
import prilaren.com.pack.bean.shop.Shop;
import prilaren.com.pack.bean.shop.ShopData;
import prilaren.com.pack.callback.ResultCallback;
import prilaren.com.pack.data.ConfigManager;
import prilaren.com.pack.data.PathManager;
import prilaren.com.pack.download.DownloadStatus;
import prilaren.com.pack.util.PrefsManager;
import prilaren.com.pack.member.StatusData;
import prilaren.com.pack.opengl.core.GlSurface;
import prilaren.com.pack.startup.PurchaseUtil;
import prilaren.com.pack.video.gpuimage.GlBuffers;
import prilaren.com.pack.video.gpuimage.GpuFilter;
import com.prilaren.cdn.ResourceManager;

public class ArtStyle {
    /**
     * Built during class initialization from a string resource, so MyApplication.appContext must
     * already be set when ArtStyle is first touched.
     */
    public static ArtStyle original = new ArtStyle(
            0,
            0,
            "Normal",
            MyApplication.appContext.getString(R.string.Normal),
            "Normal",
            "normal.webp",
            0,
            DownloadStatus.SUCCESS,
            0.0F,
            0.0F,
            -1.0F,
            -1.0F
    );

    /**
     * Stays FAIL unless a constructor or deserialization sets another value.
     */
    public DownloadStatus downloadState = DownloadStatus.FAIL;
    public int id;
    public int version;
    public String name;
    public String displayName;
    public String model;
    public String thumbnail;
    public int state;

    public float intensity = 0;
    public float grain = 0;
    public float abstractness = -1;
    public float outline = -1;

    /**
     * Runtime GPU objects kept out of JSON. The copy constructor does not carry them over, and
     * destroy frees them.
     */
    @JsonIgnore
    public GpuFilterBase artEffect;
    @JsonIgnore
    public GpuFilter filter;

    public ArtStyle() {
    }

    public ArtStyle(ArtStyle style) {
        this(style.id, style.version, style.name, style.displayName, style.model, style.thumbnail, style.state, style.downloadState, style.intensity, style.grain
                , style.abstractness, style.outline);
    }

    public ArtStyle(int id, int version, String name, String displayName, String model, String thumbnail, int state, DownloadStatus downloadState, float intensity, float grain
            , float abstractness, float outline) {
        this.id = id;
        this.version = version;
        this.name = name;
        this.displayName = displayName;
        this.model = model;
        this.thumbnail = thumbnail;
        this.state = state;
        this.downloadState = downloadState;
        this.intensity = intensity;
        this.grain = grain;
        this.abstractness = abstractness;
        this.outline = outline;
    }

    /**
     * Each object is checked, then locked on and checked again before it is freed and the field
     * cleared. Any Throwable from the release calls is printed and swallowed, so callers never see
     * it.
     */
    public void destroy() {
        try {
            if (filter != null) {
                synchronized (filter) {
                    if (filter != null) {
                        filter.destroy();
                        filter = null;
                    }
                }
            }
            if (artEffect != null) {
                synchronized (artEffect) {
                    if (artEffect != null) {
                        artEffect.release();
                        artEffect = null;
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @JsonIgnore
    public String getThumbnailPath() {
        return "file:///android_asset/artstyle/style/" + thumbnail;
    }

    @JsonIgnore
    public static String getModelDir() {
        return PathManager.getInstance().getConfigDir() + "artstyle/";
    }

    @JsonIgnore
    public String getModelPath() {
        return getModelDir() + model;
    }

    @JsonIgnore
    public String getModelUrl() {
        return ResourceManager.getInstance().buildResourceUrl(true, "artstyle/" + model);
    }

    @JsonIgnore
    public long getApplyTime(int purchaseNum) {
        // Reads name plus purchaseNum first; for example, name Sketch with purchaseNum 2 reads
        // Sketch2, then falls back to default2. A result of -1 means neither key was stored.
        long time = PrefsManager.getInstance().getPrefs("ArtApplyTime").getLong(name + purchaseNum, -1L);
        if (time == -1) {
            time = PrefsManager.getInstance().getPrefs("ArtApplyTime").getLong("default" + purchaseNum, -1L);
        }
        return time;
    }

    @JsonIgnore
    public void putApplyTime(int purchaseNum, long time) {
        // Writes both keys, so the default key holds the latest time stored by any style for that
        // purchaseNum, which is what getApplyTime falls back to.
        PrefsManager.getInstance().getPrefs("ArtApplyTime").putLong(name + purchaseNum, time);
        PrefsManager.getInstance().getPrefs("ArtApplyTime").putLong("default" + purchaseNum, time);
    }

    @JsonIgnore
    public int getShowState() {
        // Order matters here: state 0 or VIP returns 0 first. The free-limit check then returns 4
        // even when the shop is unlocked, and only after that can an unlocked shop return 0.
        if (state == 0 || PurchaseUtil.isVip()) {
            return 0;
        }

        if (StatusData.getInstance().checkFreeLimit()) {
            return 4;
        }

        Shop topArtStyleShop = getShop();
        if (topArtStyleShop != null && topArtStyleShop.isUnlock()) {
            return 0;
        }

        if (state == 2) {
            //目前永远返回state
            return state;
        }

        // For state 3, a follow unlock recorded by updateShowState returns 0. Otherwise a follow
        // flag of 2 or more returns 1, and anything else falls through to 3.
        if (state == 3) {
            if (ShopData.isFollowInsUnlockResource("ArtStyle_" + id)) {
                return 0;
            }

            if (StatusData.getInstance().getFollowUsFlag() >= 2) {
                return 1;
            }
        }

        return state;
    }

    public void updateShowState() {
        // Stores the follow unlock under the same ArtStyle_ plus id key that getShowState reads
        // for state 3.
        ShopData.setFollowInsUnlockResource("ArtStyle_" + id, true);
    }

    @JsonIgnore
    public Shop getShop() {
        // Fetches the shop with id 1 from ConfigManager; a null result is tolerated by
        // getShowState.
        return ConfigManager.getInstance().getShopById(1);
    }

    @JsonIgnore
    public int getType() {
        // A non-empty model name gives -1 whatever the id. With no model, a negative id gives 1,
        // and zero or positive gives 0.
        if (!TextUtils.isEmpty(model)) {
            return -1;
        }
        if (id < 0) {
            return 1;
        } else {
            return 0;
        }
    }

    public void render(Bitmap bitmap, ResultCallback<Bitmap> resultListener) {
        // For any other type, or for a null or recycled bitmap, nothing runs and resultListener is
        // never called.
        if (getType() == 1 && bitmap != null && !bitmap.isRecycled()) {
            int out_w = bitmap.getWidth();
            int out_h = bitmap.getHeight();
            // The offscreen surface matches the bitmap size and must be current before any GL
            // call, including the extension query and the renderer.
            GlSurface offscreenSurface = new GlSurface(out_w, out_h);
            offscreenSurface.makeCurrent();
            String extensions = GLES30.glGetString(GLES30.GL_EXTENSIONS);
            System.out.println(extensions);

            RenderParams params = new RenderParams();
            params.inputWidth = out_w;
            params.inputHeight = out_h;
            params.outputWidth = out_w;
            params.outputHeight = out_h;
            ArtStyleRenderer.create(name, MyApplication.appContext, params, bitmap).render();
            // Pixels are read from the current surface before it is released, and the callback
            // runs synchronously on the calling thread.
            Bitmap result = GlBuffers.readBitmap(out_w, out_h, true);
            resultListener.onResult(result);
            offscreenSurface.release();
        }
    }
}
