/*
 * Defines shared ResponseBean constants, each pairing a numeric result code with a name string, so
 * callers can return or compare fixed outcomes instead of building new beans; HttpHelper takes the
 * ERROR code from here for every failure it reports.
 */
package prilaren.com.pack.http.resposeBean;

/**
 * Final with only static constants, so the set of outcomes is fixed at class load and each
 * constant is one shared instance.
 */
public final class ResponseBase {

    /**
     * SUCCESS and ERROR use positive codes, 100 and 101; every other constant here carries a
     * negative code.
     */
    public static final ResponseBean SUCCESS = new ResponseBean(100, "SUCCESS");
    public static final ResponseBean ERROR = new ResponseBean(101, "ERROR");
    public static final ResponseBean SERVER_ERROR = new ResponseBean(-101, "SERVER_ERROR");
    public static final ResponseBean INVALID_INPUT = new ResponseBean(-102, "INVALID_INPUT");
    public static final ResponseBean FILE_EMPTY = new ResponseBean(-103, "FILE_EMPTY");
    public static final ResponseBean NO_AUTH = new ResponseBean(-104, "NO_AUTH");
    public static final ResponseBean REQUEST_DATA_ERROR = new ResponseBean(-105, "REQUEST_DATA_ERROR");
    public static final ResponseBean PASSWORD_ERROR = new ResponseBean(-106, "PASSWORD_ERROR");
    /**
     * Codes in the -200 range follow the -100 range of general failures above.
     */
    public static final ResponseBean DUPLICATE_NAME = new ResponseBean(-201, "DUPLICATE_NAME");
    public static final ResponseBean ALREADY_REPORT = new ResponseBean(-202, "ALREADY_REPORT");
    public static final ResponseBean ALREADY_DELETE = new ResponseBean(-203, "ALREADY_DELETE");
    public static final ResponseBean ALREADY_BLOCK = new ResponseBean(-204, "ALREADY_BLOCK");

    public static final ResponseBean INVALID_CODE = new ResponseBean(-206, "INVALID_CODE");
    public static final ResponseBean NO_SELF_SESSION = new ResponseBean(-207, "NO_SELF_SESSION");
    public static final ResponseBean BLOCK_IP = new ResponseBean(-208, "BLOCK_IP");
    public static final ResponseBean BLOCK_USER = new ResponseBean(-209, "BLOCK_USER");
    public static final ResponseBean SYSTEM_SESSION = new ResponseBean(-210, "SYSTEM_SESSION");
    public static final ResponseBean TEMP_SESSION = new ResponseBean(-211, "TEMP_SESSION");

}
