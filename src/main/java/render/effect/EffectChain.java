/*
 * Builds a render graph by writing into each CanvasLayer's inputs array, while the cursor current
 * tracks the end of the line being built. Layers are also kept in registration order, so that
 * setCrop and clear reach all of them. Rendering starts from the output layer and sorts its
 * dependencies depth first. Each one is then drawn offscreen, and its texture is kept in a map so
 * a layer that feeds several slots is drawn only once. Everything runs on the GL thread with a
 * current context.
 */
package render.effect;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A graph of CanvasLayers. A line starts at the source texture (addSource), layers are appended
 * to it one after another (add), a line ends in an input slot of a multi-input layer
 * (blendWith), and a new line can fork from any layer's output (branchFrom). valueAt renders the
 * layers the output depends on, each once, and returns the output texture.
 */
public class EffectChain {

    /** Marks an input slot that reads the chain's source texture. */
    public static final CanvasLayer SOURCE = new CanvasLayer(0);

    /**
     * Every layer ever registered, including layers the output does not reach; clear releases all
     * of them.
     */
    private final List<CanvasLayer> layers = new ArrayList<>();
    /**
     * The layer that the next add or blendWith connects from; after clear it is null, and a null
     * slot with no bitmap reads the source.
     */
    private CanvasLayer current;
    /**
     * With no output set, nothing renders and valueAt returns the source texture unchanged.
     */
    private CanvasLayer output;
    private CropRect crop;

    public EffectChain addSource(CanvasLayer layer) {
        register(layer);
        // Always slot 0; any other slot of a multi-input first layer reads the source unless
        // blendWith or a bitmap feeds it.
        layer.inputs[0] = SOURCE;
        current = layer;
        return this;
    }

    public EffectChain add(CanvasLayer layer) {
        register(layer);
        layer.inputs[0] = current;
        current = layer;
        return this;
    }

    /**
     * Feeds the line built so far into slot index of layer, then continues from layer; for
     * example, addSource(a).add(m).branchFrom(a).add(c).blendWith(m, 1) gives m slot 0 from a and
     * slot 1 from c.
     */
    public EffectChain blendWith(CanvasLayer layer, int index) {
        register(layer);
        layer.inputs[index] = current;
        current = layer;
        return this;
    }

    /**
     * Only moves the cursor and registers nothing.
     */
    public EffectChain branchFrom(CanvasLayer layer) {
        current = layer;
        return this;
    }

    public EffectChain setOutput(CanvasLayer layer) {
        output = layer;
        return this;
    }

    public CanvasLayer getOutput() {
        return output;
    }

    // The presets name the same steps in several ways.
    public EffectChain attachSource(CanvasLayer layer) { return addSource(layer); }
    public EffectChain beginWith(CanvasLayer layer) { return addSource(layer); }
    public EffectChain setSource(CanvasLayer layer) { return addSource(layer); }
    public EffectChain setInput(CanvasLayer layer) { return addSource(layer); }
    public EffectChain addInput(CanvasLayer layer) { return addSource(layer); }
    public EffectChain append(CanvasLayer layer) { return add(layer); }
    public EffectChain then(CanvasLayer layer) { return add(layer); }
    public EffectChain appendToInput(CanvasLayer layer, int index) { return blendWith(layer, index); }
    public EffectChain attach(CanvasLayer layer, int index) { return blendWith(layer, index); }
    public EffectChain linkTo(CanvasLayer layer, int index) { return blendWith(layer, index); }
    public EffectChain mergeAt(CanvasLayer layer, int index) { return blendWith(layer, index); }
    public EffectChain thenInto(CanvasLayer layer, int index) { return blendWith(layer, index); }
    public EffectChain join(CanvasLayer layer, int index) { return blendWith(layer, index); }
    public EffectChain branch(CanvasLayer layer) { return branchFrom(layer); }

    /**
     * Every registered layer gets the same CropRect object, and register passes it to layers added
     * later.
     */
    public void setCrop(CropRect crop) {
        this.crop = crop;
        for (CanvasLayer layer : layers) {
            layer.setCrop(crop);
        }
    }

    /**
     * Releases GL objects, so it has to run on the GL thread.
     */
    public void clear() {
        for (CanvasLayer layer : layers) {
            layer.release();
        }
        layers.clear();
        current = null;
        output = null;
    }

    /**
     * The layers the output needs, each after the layers feeding it; a slot fed by nothing and
     * holding no bitmap reads the source.
     */
    public List<CanvasLayer> getRenderOrder() {
        List<CanvasLayer> order = new ArrayList<>();
        if (output != null) {
            visit(output, order, new ArrayList<>());
        }
        return order;
    }

    private void visit(CanvasLayer layer, List<CanvasLayer> order, List<CanvasLayer> path) {
        // A layer already in the order is not added again, which is what lets one layer feed
        // several slots.
        if (layer == SOURCE || order.contains(layer)) return;
        // path holds the layers on the current descent; meeting one of them again means a cycle,
        // such as a layer fed by its own output.
        if (path.contains(layer)) {
            throw new IllegalStateException("effect chain has a loop at " + layer.getClass().getSimpleName());
        }
        path.add(layer);
        for (CanvasLayer in : layer.inputs) {
            if (in != null) visit(in, order, path);
        }
        // Removed on the way back up, so a layer reached by two separate routes is not mistaken
        // for a loop.
        path.remove(layer);
        // Added after its inputs, so every layer comes after the layers it reads.
        order.add(layer);
    }

    /** Renders the chain on the source texture and returns the output texture. */
    public int valueAt(int sourceTexture) {
        return run(sourceTexture, false);
    }

    /** Renders the chain on the source texture, drawing the output onto the current surface. */
    protected void drawToSurface(int sourceTexture) {
        run(sourceTexture, true);
    }

    protected int uploadTexture(Bitmap bitmap) {
        return CanvasLayer.loadTexture(bitmap);
    }

    protected void deleteTexture(int texture) {
        GLES20.glDeleteTextures(1, new int[]{texture}, 0);
    }

    private int run(int sourceTexture, boolean toSurface) {
        Map<CanvasLayer, Integer> textures = new HashMap<>();
        int result = sourceTexture;
        // Prefers the crop's output size, then its source size, then 0; for a crop of 800 by 600
        // with outputWidth 400, w is 400. This matters only for layers with no crop, or with a
        // size of 0 or less, since frameWidth otherwise uses the layer's own crop.
        int w = crop != null && crop.outputWidth > 0 ? crop.outputWidth : (crop != null ? crop.width : 0);
        int h = crop != null && crop.outputHeight > 0 ? crop.outputHeight : (crop != null ? crop.height : 0);
        for (CanvasLayer layer : getRenderOrder()) {
            int[] in = new int[layer.inputs.length];
            for (int i = 0; i < in.length; i++) {
                CanvasLayer from = layer.inputs[i];
                // A slot fed by nothing reads the source unless it has a bitmap; in that case
                // in[i] stays 0 and draw uses the bitmap.
                if (from == SOURCE || (from == null && layer.bitmapAt(i) == null)) {
                    in[i] = sourceTexture;
                } else if (from != null) {
                    // Always present, because the render order puts every input before the layer
                    // that reads it.
                    in[i] = textures.get(from);
                }
            }
            // Only the output layer draws to the surface, and only when toSurface is set; every
            // other layer draws offscreen.
            int target = toSurface && layer == output ? 0 : -1;
            result = layer.draw(in, layer.frameWidth(w), layer.frameHeight(h), target);
            textures.put(layer, result);
        }
        // The output comes last in the render order, so this is its texture, or 0 when it drew to
        // the surface.
        return result;
    }

    private void register(CanvasLayer layer) {
        if (!layers.contains(layer)) {
            layers.add(layer);
            // Gives a layer that joins after setCrop the chain's crop as well.
            if (crop != null) layer.setCrop(crop);
        }
    }
}
