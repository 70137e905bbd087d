/*
 * Chains GpuFilter instances. init, destroy, size and time changes are forwarded to every child in
 * insertion order. onDraw passes each child's output texture to the next child. Every child draws
 * into its own frame buffer, so the group's own program is compiled in onInit but never used for
 * drawing.
 */
package prilaren.com.pack.video.gpuimage;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Filters run one after the other: each one's output texture is the next one's input. The group
 * is itself a filter, so groups nest.
 */
public class FilterGroup extends GpuFilter {
    private final List<GpuFilter> filters = new ArrayList<>();

    public void addFilter(GpuFilter filter) {
        // Nulls are dropped here, so the loops below never meet a null child.
        if (filter != null) {
            filters.add(filter);
        }
    }

    @Override
    public void onInit() {
        super.onInit();
        // Reached through init(), so initializing the group also initializes every child.
        for (GpuFilter filter : filters) {
            filter.init();
        }
    }

    @Override
    public void onDestroy() {
        for (GpuFilter filter : filters) {
            filter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onOutputSizeChanged(int width, int height) {
        super.onOutputSizeChanged(width, height);
        for (GpuFilter filter : filters) {
            filter.onOutputSizeChanged(width, height);
        }
    }

    public void setOutputSize(int width, int height) {
        // A public alias; it also resizes every child.
        onOutputSizeChanged(width, height);
    }

    @Override
    public void setTime(float time) {
        // Forwarded to all children, since a still child ignores it anyway.
        for (GpuFilter filter : filters) {
            filter.setTime(time);
        }
    }

    /** Runs every filter in turn; an empty group hands its input back. */
    @Override
    public int onDraw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        if (!isInitialized()) {
            init();
        }
        int texture = textureId;
        for (GpuFilter filter : filters) {
            // Example: with children A then B and input texture 5, A draws 5 into its frame
            // buffer, B draws A's texture, and B's texture is returned.
            texture = filter.onDraw(texture, cubeBuffer, textureBuffer);
        }
        return texture;
    }

    public int draw(int textureId, FloatBuffer cubeBuffer, FloatBuffer textureBuffer) {
        return onDraw(textureId, cubeBuffer, textureBuffer);
    }
}
