/*
 * Adds a fixed strength to TimeFilter: the amount is given once at construction and is sent as
 * "amount" before every draw, next to time.
 */
package prilaren.com.pack.video.gpuimage.filter;

import android.opengl.GLES20;

/** An animated filter with a strength: the uniform "amount" besides "time". */
public class TimeAmountFilter extends TimeFilter {
    private int amountLocation;
    private float amount;

    public TimeAmountFilter(String fragmentShader, float amount) {
        super(fragmentShader);
        this.amount = amount;
    }

    @Override
    public void onInit() {
        super.onInit();
        // A shader without "amount" gets location -1, and GL ignores uniform calls on -1, so such
        // a shader still draws.
        amountLocation = GLES20.glGetUniformLocation(getProgram(), "amount");
    }

    @Override
    protected void onDrawArraysPre() {
        super.onDrawArraysPre();
        GLES20.glUniform1f(amountLocation, amount);
    }
}
