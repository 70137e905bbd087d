package prilaren.com.pack.video.gpuimage.filter;

import android.graphics.Bitmap;
import android.opengl.GLES20;

import java.nio.FloatBuffer;

import prilaren.com.pack.video.gpuimage.GlUtil;
import prilaren.com.pack.video.gpuimage.GpuFilter;

/**
 * A filter with a second image: the fragment shader gets inputImageTexture2 and
 * textureCoordinate2 besides the input. The second image comes as a Bitmap (uploaded on the
 * next draw) or as a texture id.
 */
public class TwoInputFilter extends GpuFilter {
    public static final String VERTEX_SHADER =
            "attribute vec4 position;\n" +
            "attribute vec4 inputTextureCoordinate;\n" +
            "attribute vec4 inputTextureCoordinate2;\n" +
            "varying vec2 textureCoordinate;\n" +
            "varying vec2 textureCoordinate2;\n" +
            "void main() {\n" +
            "    gl_Position = position;\n" +
            "    textureCoordinate = inputTextureCoordinate.xy;\n" +
            "    textureCoordinate2 = inputTextureCoordinate2.xy;\n" +
            "}\n";

    private int attribTextureCoordinate2;
    private int uniformTexture2;
    private int texture2 = GlUtil.NO_TEXTURE;
    private boolean ownsTexture2;
    private Bitmap bitmap;
    /** The second image's texture coordinates; null samples it with the default ones. */
    protected FloatBuffer textureBuffer2;

    public TwoInputFilter(String fragmentShader) {
        this(VERTEX_SHADER, fragmentShader);
    }

    public TwoInputFilter(String vertexShader, String fragmentShader) {
        super(vertexShader, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        attribTextureCoordinate2 = GLES20.glGetAttribLocation(getProgram(), "inputTextureCoordinate2");
        uniformTexture2 = GLES20.glGetUniformLocation(getProgram(), "inputImageTexture2");
    }

    /** The second image; it is uploaded on the GL thread at the next draw and kept. */
    @Override
    public void setBitmap(Bitmap bitmap) {
        if (bitmap == null || bitmap.isRecycled()) {
            return;
        }
        this.bitmap = bitmap;
        runOnDraw(() -> {
            if (this.bitmap == null || this.bitmap.isRecycled()) {
                return;
            }
            int previous = ownsTexture2 ? texture2 : GlUtil.NO_TEXTURE;
            texture2 = GlUtil.loadTexture(this.bitmap, previous, false);
            ownsTexture2 = true;
        });
    }

    @Override
    public void setInputTexture(int textureId, boolean owned) {
        if (ownsTexture2 && texture2 != textureId) {
            GlUtil.deleteTexture(texture2);
        }
        texture2 = textureId;
        ownsTexture2 = owned;
    }

    @Override
    protected void onDrawArraysPre() {
        if (attribTextureCoordinate2 >= 0) {
            FloatBuffer coords = textureBuffer2 != null ? textureBuffer2 : GlUtil.TEXTURE_BUFFER;
            coords.position(0);
            GLES20.glEnableVertexAttribArray(attribTextureCoordinate2);
            GLES20.glVertexAttribPointer(attribTextureCoordinate2, 2, GLES20.GL_FLOAT, false, 0, coords);
        }
        GLES20.glActiveTexture(GLES20.GL_TEXTURE3);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture2);
        GLES20.glUniform1i(uniformTexture2, 3);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
    }

    @Override
    protected void onDrawArraysAfter() {
        if (attribTextureCoordinate2 >= 0) {
            GLES20.glDisableVertexAttribArray(attribTextureCoordinate2);
        }
    }

    /** The kept second image is uploaded again at the next draw, so the filter can be drawn again after this. */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ownsTexture2) {
            GlUtil.deleteTexture(texture2);
        }
        texture2 = GlUtil.NO_TEXTURE;
        ownsTexture2 = false;
        setBitmap(bitmap);
    }
}
