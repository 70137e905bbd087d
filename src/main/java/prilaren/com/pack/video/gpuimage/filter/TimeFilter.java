/*
 * Base of the animated filters. setTime only stores the value, and onDrawArraysPre sends it to the
 * "time" uniform whose location onInit looked up. A time set between draws therefore takes effect
 * at the next draw.
 */
package prilaren.com.pack.video.gpuimage.filter;

import android.opengl.GLES20;

import prilaren.com.pack.video.gpuimage.GpuFilter;

/** An animated filter: its fragment shader gets the time in seconds as the uniform "time". */
public class TimeFilter extends GpuFilter {
    private int timeLocation;
    /**
     * Seconds, as the caller passes them; 0 until setTime is first called.
     */
    private float time;

    public TimeFilter(String fragmentShader) {
        super(NO_FILTER_VERTEX_SHADER, fragmentShader);
    }

    @Override
    public void onInit() {
        super.onInit();
        timeLocation = GLES20.glGetUniformLocation(getProgram(), "time");
    }

    @Override
    public void setTime(float time) {
        this.time = time;
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(timeLocation, time);
    }
}
