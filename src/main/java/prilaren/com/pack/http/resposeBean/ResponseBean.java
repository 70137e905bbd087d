package prilaren.com.pack.http.resposeBean;

/**
 * A server result: its code (see ResponseBase) and message.
 */
public class ResponseBean {
    private int resultCode;
    private String resultMsg;

    public ResponseBean() {
    }

    public ResponseBean(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }
}
