/*
 * Each pass reads its shader source eagerly from a raw resource and compiles it lazily on the GL
 * thread, on the first draw or whenever the draw size changes. draw binds either the layer's own
 * framebuffer-backed texture or a given framebuffer, then binds one texture per input slot,
 * falling back to an uploaded bitmap. It then lets the subclass set its uniforms and draws a
 * four-vertex triangle strip. The layer owns its framebuffer, output texture and bitmap textures,
 * and release frees them; the next draw rebuilds them. Every GL call needs a current context on
 * the calling thread.
 */
package render.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * One pass of an effect chain: a fragment shader from res/raw drawn over a full-frame quad into
 * its own texture. Input slot i is the sampler u_Texture{i}; a slot is fed either by another
 * layer of the chain or by a bitmap set with setBitmap. Subclasses look up their uniforms in
 * bindLocations and set them in applyUniforms.
 */
public class CanvasLayer {

    /**
     * Passes the quad corners and texture coordinates straight through, so effects differ only in
     * their fragment shaders.
     */
    private static final String VERTEX_SHADER =
            "attribute vec4 a_Position;\n" +
            "attribute vec2 a_TexCoord;\n" +
            "varying vec2 v_TexCoord;\n" +
            "void main() {\n" +
            "    gl_Position = a_Position;\n" +
            "    v_TexCoord = a_TexCoord;\n" +
            "}\n";

    /**
     * Two-component corners of the whole clip space in triangle-strip order: bottom-left,
     * bottom-right, top-left, top-right.
     */
    private static final float[] QUAD = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};
    /**
     * Maps each corner to the matching texture corner, so an offscreen pass keeps its input's
     * orientation.
     */
    private static final float[] QUAD_TEX = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
    /** For the current surface: upright on screen, and upright when read back with a flip. */
    private static final float[] SURFACE_TEX = {0f, 1f, 1f, 1f, 0f, 0f, 1f, 0f};

    /**
     * 0 until bindLocations first compiles the program, and 0 again after release; draw rebinds
     * whenever it sees 0.
     */
    protected int programId;
    /** The frame this pass draws, in pixels; width() and height() give its size. */
    protected Rect captureFrame = new Rect();

    /** What feeds each input slot: a layer of the chain, EffectChain.SOURCE, or null. */
    final CanvasLayer[] inputs;
    /**
     * Bitmap per slot, used only when draw is handed 0 for that slot.
     */
    private final Bitmap[] bitmaps;
    /**
     * GL textures uploaded from the bitmaps, each 0 until the first draw that needs it.
     */
    private final int[] bitmapTextures;

    private Context context;
    /**
     * Kept as text until a GL context is available in bindLocations.
     */
    private String fragmentSource;
    private CropRect port;
    /**
     * Chooses between the crop's output size and its source size in frameWidth and frameHeight.
     */
    private boolean outputSize;

    private int positionLocation;
    private int texCoordLocation;
    private int[] samplerLocations;
    /**
     * Size that bindLocations last ran for; -1 forces a bind on the first draw and after release.
     */
    private int boundWidth = -1;
    private int boundHeight = -1;
    /**
     * Size of the current output texture, which ensureFramebuffer compares against to decide
     * whether to reallocate.
     */
    private int framebufferWidth;
    private int framebufferHeight;
    /**
     * One-element arrays, because the GLES20 gen and delete calls take an array and an offset.
     */
    private final int[] framebuffer = {0};
    private final int[] outputTexture = {0};
    /**
     * Direct buffers built on the first draw and then kept, since glVertexAttribPointer reads them
     * at draw time.
     */
    private FloatBuffer quad;
    private FloatBuffer quadTex;
    private FloatBuffer surfaceTex;

    public CanvasLayer() {
        this(1);
    }

    /**
     * The count fixes the length of every per-slot array; a count of 0 is used for
     * EffectChain.SOURCE, which the chain never draws.
     */
    public CanvasLayer(int inputCount) {
        inputs = new CanvasLayer[inputCount];
        bitmaps = new Bitmap[inputCount];
        bitmapTextures = new int[inputCount];
    }

    /** Reads the fragment shader; it is compiled on the GL thread in bindLocations. */
    protected void loadShader(Context context, int rawId) {
        this.context = context;
        // try-with-resources closes the raw stream even when reading fails.
        try (InputStream in = context.getResources().openRawResource(rawId)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            // Decoded only after all bytes are in, so a UTF-8 character split across two reads
            // stays whole.
            fragmentSource = out.toString("UTF-8");
        } catch (IOException e) {
            // A missing or unreadable shader fails at construction rather than at the first draw.
            throw new IllegalStateException("shader " + rawId, e);
        }
    }

    /**
     * The crop this pass works on; with outputSize it draws at the crop's output size, else at the
     * size of the cropped source.
     */
    protected void setInput(CropRect port, boolean outputSize) {
        this.port = port;
        this.outputSize = outputSize;
    }

    public void setCrop(CropRect crop) {
        // Unlike setInput, keeps the outputSize choice; the new size applies on the next draw
        // through frameWidth and frameHeight.
        this.port = crop;
    }

    public int getInputCount() {
        return inputs.length;
    }

    public void setBitmap(int index, Bitmap bitmap) {
        // Clearing the old texture means the new bitmap is uploaded on the next draw; if a texture
        // exists, this needs a current GL context.
        bitmaps[index] = bitmap;
        if (bitmapTextures[index] != 0) {
            // Deletes only this slot's texture: count 1 at offset index in the shared array.
            GLES20.glDeleteTextures(1, bitmapTextures, index);
            bitmapTextures[index] = 0;
        }
    }

    /**
     * Same as setBitmap, as are setLayerBitmap and setInputBitmap.
     */
    public void setTexture(int index, Bitmap bitmap) {
        setBitmap(index, bitmap);
    }

    public void setLayerBitmap(int index, Bitmap bitmap) {
        setBitmap(index, bitmap);
    }

    public void setInputBitmap(int index, Bitmap bitmap) {
        setBitmap(index, bitmap);
    }

    /**
     * Lets EffectChain tell an empty slot, which reads the source, from one fed by a bitmap.
     */
    Bitmap bitmapAt(int index) {
        return bitmaps[index];
    }

    /**
     * Empty for passes with no uniforms beyond the samplers; it runs after glUseProgram, so values
     * go to this program.
     */
    protected void applyUniforms() {
    }

    /** Compiles the program once and looks up the attribute and sampler locations. */
    public void bindLocations(Context context, int width, int height) {
        // Set first so that subclasses computing texel sizes after super.bindLocations see the
        // size being drawn.
        captureFrame.set(0, 0, width, height);
        // Compiled once; later calls with a new size only repeat the location lookups.
        if (programId == 0) {
            programId = createProgram(VERTEX_SHADER, fragmentSource);
        }
        positionLocation = GLES20.glGetAttribLocation(programId, "a_Position");
        texCoordLocation = GLES20.glGetAttribLocation(programId, "a_TexCoord");
        // Sampler u_Texture{i} serves slot i; a name the shader lacks gives location -1, which
        // glUniform1i ignores.
        samplerLocations = new int[inputs.length];
        for (int i = 0; i < inputs.length; i++) {
            samplerLocations[i] = GLES20.glGetUniformLocation(programId, "u_Texture" + i);
        }
    }

    int frameWidth(int fallback) {
        if (port == null) return fallback;
        // A size of 0 or less also falls back; for example, with outputSize false and port.width
        // 800, the pass draws 800 wide whatever the fallback is.
        int w = outputSize ? port.outputWidth : port.width;
        return w > 0 ? w : fallback;
    }

    int frameHeight(int fallback) {
        if (port == null) return fallback;
        int h = outputSize ? port.outputHeight : port.height;
        return h > 0 ? h : fallback;
    }

    /**
     * Draws this pass with the given input textures (a 0 entry is taken from the slot's bitmap)
     * into the framebuffer target (0 for the current surface, -1 for the layer's own texture),
     * and returns the texture drawn to.
     */
    int draw(int[] inputTextures, int width, int height, int target) {
        // Also rebinds after release, when programId is back to 0, so a released layer recompiles
        // on its next draw.
        if (width != boundWidth || height != boundHeight || programId == 0) {
            bindLocations(context, width, height);
            boundWidth = width;
            boundHeight = height;
        }
        // -1 renders offscreen into the layer's own texture, where later passes can sample it; any
        // other value is used as a framebuffer name, with 0 meaning the current surface.
        if (target == -1) {
            ensureFramebuffer(width, height);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        } else {
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, target);
        }
        // The viewport has to match the target size, or the quad would cover only part of it.
        GLES20.glViewport(0, 0, width, height);
        GLES20.glUseProgram(programId);
        for (int i = 0; i < inputs.length; i++) {
            int tex = inputTextures[i];
            // A chain texture takes precedence over a bitmap; a recycled bitmap is skipped, and
            // the slot binds texture 0.
            if (tex == 0 && bitmaps[i] != null && !bitmaps[i].isRecycled()) {
                if (bitmapTextures[i] == 0) {
                    bitmapTextures[i] = loadTexture(bitmaps[i]);
                }
                tex = bitmapTextures[i];
            }
            // Slot i uses texture unit i.
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + i);
            GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex);
            GLES20.glUniform1i(samplerLocations[i], i);
        }
        applyUniforms();
        if (quad == null) {
            quad = asBuffer(QUAD);
            quadTex = asBuffer(QUAD_TEX);
            surfaceTex = asBuffer(SURFACE_TEX);
        }
        GLES20.glEnableVertexAttribArray(positionLocation);
        GLES20.glVertexAttribPointer(positionLocation, 2, GLES20.GL_FLOAT, false, 0, quad);
        GLES20.glEnableVertexAttribArray(texCoordLocation);
        // Drawing to the surface uses SURFACE_TEX, and offscreen passes use QUAD_TEX.
        GLES20.glVertexAttribPointer(texCoordLocation, 2, GLES20.GL_FLOAT, false, 0, target == 0 ? surfaceTex : quadTex);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
        GLES20.glDisableVertexAttribArray(positionLocation);
        GLES20.glDisableVertexAttribArray(texCoordLocation);
        // Restores unit 0 and the default framebuffer, so later GL code starts from a known state.
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
        // Drawing to the surface or to another framebuffer returns 0, which EffectChain then
        // stores as this layer's texture.
        return target == -1 ? outputTexture[0] : 0;
    }

    /**
     * Frees every GL object this layer owns and resets the bound size; the bitmaps and shader
     * source stay, so the layer can draw again.
     */
    public void release() {
        for (int i = 0; i < bitmapTextures.length; i++) {
            if (bitmapTextures[i] != 0) {
                GLES20.glDeleteTextures(1, bitmapTextures, i);
                bitmapTextures[i] = 0;
            }
        }
        // ensureFramebuffer creates the output texture and framebuffer together, so one check
        // covers both.
        if (outputTexture[0] != 0) {
            GLES20.glDeleteTextures(1, outputTexture, 0);
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
            outputTexture[0] = 0;
            framebuffer[0] = 0;
        }
        if (programId != 0) {
            GLES20.glDeleteProgram(programId);
            programId = 0;
        }
        boundWidth = -1;
        boundHeight = -1;
    }

    private void ensureFramebuffer(int width, int height) {
        // Reuses the existing target unless the size changed; the next draw overwrites its
        // contents.
        if (outputTexture[0] != 0 && width == framebufferWidth && height == framebufferHeight) {
            return;
        }
        framebufferWidth = width;
        framebufferHeight = height;
        if (outputTexture[0] != 0) {
            GLES20.glDeleteTextures(1, outputTexture, 0);
            GLES20.glDeleteFramebuffers(1, framebuffer, 0);
        }
        GLES20.glGenTextures(1, outputTexture, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, outputTexture[0]);
        setTextureParams();
        // Allocates storage only: with null pixels, the contents are undefined until the pass
        // draws.
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, width, height, 0,
                GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
        GLES20.glGenFramebuffers(1, framebuffer, 0);
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, framebuffer[0]);
        GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                GLES20.GL_TEXTURE_2D, outputTexture[0], 0);
        // Unbound again, so the bind that draw makes next is the one in effect.
        GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, 0);
    }

    static int loadTexture(Bitmap bitmap) {
        int[] tex = new int[1];
        GLES20.glGenTextures(1, tex, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, tex[0]);
        // Linear filtering with no mipmaps and clamped edges, which OpenGL ES 2.0 needs in order
        // to sample textures of any size.
        setTextureParams();
        // Uploads at the bitmap's own size; the caller owns the returned texture name.
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
        return tex[0];
    }

    private static void setTextureParams() {
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
    }

    private static FloatBuffer asBuffer(float[] values) {
        // Four bytes per float in native order, and direct so GL can read the buffer outside the
        // Java heap.
        FloatBuffer b = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound so that GL reads from the first value.
        b.put(values).position(0);
        return b;
    }

    private static int createProgram(String vertex, String fragment) {
        int vs = compile(GLES20.GL_VERTEX_SHADER, vertex);
        int fs = compile(GLES20.GL_FRAGMENT_SHADER, fragment);
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vs);
        GLES20.glAttachShader(program, fs);
        GLES20.glLinkProgram(program);
        // The program keeps its attached shaders, so deleting them here only frees them once the
        // program itself is deleted.
        GLES20.glDeleteShader(vs);
        GLES20.glDeleteShader(fs);
        return program;
    }

    private static int compile(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] ok = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, ok, 0);
        // A compile error is only logged: the shader name is still returned and linking goes
        // ahead.
        if (ok[0] == 0) {
            android.util.Log.e("CanvasLayer", "shader: " + GLES20.glGetShaderInfoLog(shader));
        }
        return shader;
    }
}
