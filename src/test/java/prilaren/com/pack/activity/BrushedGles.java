/*
 * A GLES20 shadow for the mask screens. Each uniform's location is its name's hash code, and the
 * name is remembered in NAMES so that glUniform1i can tell which uniform is being set; only
 * maskColor is kept. glReadPixels then fills the caller's buffer from that colour. Both maps and
 * fields are static, so their values carry over between tests in the same JVM.
 */
package prilaren.com.pack.activity;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

/**
 * GLES20 under test for the mask screens: a read-back frame is a mask brushed fully over its
 * first half of rows (the lower half on screen) and empty elsewhere, the brushed pixels in the
 * colour the brush was last told to keep the mask in (its maskColor uniform: 1 black, else white).
 */
@Implements(GLES20.class)
public class BrushedGles extends ShadowGLES20 {
    private static final Map<Integer, String> NAMES = new HashMap<>();
    private static int maskColor;

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        // The location is the name's hashCode, so two names with the same hash share one location,
        // and the name put last wins.
        int location = name.hashCode();
        NAMES.put(location, name);
        return location;
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        if ("maskColor".equals(NAMES.get(location))) {
            maskColor = x;
        }
    }

    @Implementation
    protected static void glReadPixels(int x, int y, int width, int height, int format, int type, Buffer pixels) {
        // A maskColor of 1 gives black (0); any other value gives white (255).
        byte c = (byte) (maskColor == 1 ? 0 : 255);
        ByteBuffer out = (ByteBuffer) pixels;
        // Fills width*(height/2) RGBA pixels, 4 bytes each, so an odd height rounds down: height 5
        // fills 2 rows. The puts are absolute, so the buffer's position does not move, and the
        // bytes beyond are left as they were. The buffer must be a ByteBuffer.
        for (int i = 0; i < width * (height / 2); i++) {
            out.put(i * 4, c).put(i * 4 + 1, c).put(i * 4 + 2, c).put(i * 4 + 3, (byte) 255);
        }
    }
}
