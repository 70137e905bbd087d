package prilaren.com.pack.bean.looklike;

import java.util.List;

/**
 * LooklikeRequest 网络返回
 */
public class LooklikeResponse {
    /**
     * 名人数组
     */
    public List<Celebrity> celebrities;
}
