package render.effect;

import android.opengl.GLES20;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowGLES20;

import java.util.HashMap;
import java.util.Map;

/**
 * GLES20 under test: keeps the default ids and records, per program, the value each uniform was
 * last set to, so a test can read what a pass would hand its shader.
 */
@Implements(GLES20.class)
public class RecordingGles extends ShadowGLES20 {
    static final Map<Integer, Map<String, Object>> UNIFORMS = new HashMap<>();
    private static final Map<Integer, String> NAMES = new HashMap<>();

    static Object uniform(CanvasLayer layer, String name) {
        Map<String, Object> values = UNIFORMS.get(layer.programId);
        return values == null ? null : values.get(name);
    }

    @Implementation
    protected static int glGetUniformLocation(int program, String name) {
        for (Map.Entry<Integer, String> e : NAMES.entrySet()) {
            if (e.getKey() / 1000 == program && e.getValue().equals(name)) return e.getKey();
        }
        int location = program * 1000 + 1;
        while (NAMES.containsKey(location)) location++;
        NAMES.put(location, name);
        return location;
    }

    private static void put(int location, Object value) {
        UNIFORMS.computeIfAbsent(location / 1000, p -> new HashMap<>()).put(NAMES.get(location), value);
    }

    @Implementation
    protected static void glUniform1f(int location, float x) {
        put(location, x);
    }

    @Implementation
    protected static void glUniform1i(int location, int x) {
        put(location, x);
    }

    @Implementation
    protected static void glUniform3fv(int location, int count, float[] v, int offset) {
        put(location, java.util.Arrays.copyOfRange(v, offset, offset + 3 * count));
    }

    @Implementation
    protected static void glUniform2f(int location, float x, float y) {
        put(location, new float[]{x, y});
    }
}
