/*
 * Holds a result code, a message and a data string. The two-argument constructor leaves data null,
 * and only the code and the data have getters.
 */
package prilaren.com.pack.http.resposeBean;

/**
 * A server result: its code (see ResponseBase), message and (encrypted) data.
 */
public class ResponseBean {
    private int resultCode;
    private String resultMsg;
    private String data;

    public ResponseBean() {
    }

    public ResponseBean(int resultCode, String resultMsg) {
        this.resultCode = resultCode;
        this.resultMsg = resultMsg;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getData() {
        return data;
    }
}
