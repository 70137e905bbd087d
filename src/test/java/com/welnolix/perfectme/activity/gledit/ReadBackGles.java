package com.welnolix.perfectme.activity.gledit;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/** GLES20 under test: a frame read back (glReadPixels) is opaque green, as the GL pass would leave it. */
@Implements(GLES20.class)
public class ReadBackGles extends ShadowGLES20 {

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        ByteBuffer out = (ByteBuffer) pixels;
        for (int i = 0; i < width * height; i++) {
            out.put(i * 4, (byte) 0).put(i * 4 + 1, (byte) 255).put(i * 4 + 2, (byte) 0).put(i * 4 + 3, (byte) 255);
        }
    }
}
