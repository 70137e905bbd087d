/*
 * Carries the parameters of a look-alike request: a gender code and the head pose angles yaw,
 * pitch and roll.
 */
package prilaren.com.pack.bean.looklike;

/**
 * 网络请求 LooklikeRequest
 */
public class LooklikeRequest {
    /**
     * 性别
     */
    public int gender;
    /**
     * 偏航
     */
    public double yaw;
    /**
     * 俯仰
     */
    public double pitch;
    /**
     * 翻滚
     */
    public double roll;

    /**
     * Leaves every field at zero.
     */
    public LooklikeRequest() {
    }

    public LooklikeRequest(int gender, double yaw, double pitch, double roll) {
        this.gender = gender;
        this.yaw = yaw;
        this.pitch = pitch;
        this.roll = roll;
    }
}
