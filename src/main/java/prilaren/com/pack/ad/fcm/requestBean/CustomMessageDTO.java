package prilaren.com.pack.ad.fcm.requestBean;

/**
 * Describes one scheduled message sent in a CustomMessageRequest; plain getters and setters, with
 * no validation of any field.
 */
public class CustomMessageDTO {

    /**
     * title of this message
     */
    private String msgTitle;
    /**
     * message to shown
     */
    private String msgContent;
    /**
     * action to go to a special page
     */
    private String msgParams;

    /**
     * when to send this message, counted from now
     */
    private int periodFromNow;

    /**
     * if this message is seize or not
     */
    private boolean seize;

    /**
     * Argument order differs from field declaration order, with periodFromNow first, so positional
     * calls must follow this signature.
     */
    public CustomMessageDTO(int periodFromNow, String msgTitle, String msgContent, String msgParams, boolean seize) {
        this.periodFromNow = periodFromNow;
        this.msgTitle = msgTitle;
        this.msgContent = msgContent;
        this.msgParams = msgParams;
        this.seize = seize;
    }

    public String getMsgContent() {
        return msgContent;
    }

    public String getMsgParams() {
        return msgParams;
    }

    public String getMsgTitle() {
        return msgTitle;
    }

    public int getPeriodFromNow() {
        return periodFromNow;
    }

    public boolean isSeize() {
        return seize;
    }

    public void setMsgContent(String msgContent) {
        this.msgContent = msgContent;
    }

    public void setMsgParams(String msgParams) {
        this.msgParams = msgParams;
    }

    public void setMsgTitle(String msgTitle) {
        this.msgTitle = msgTitle;
    }

    public void setPeriodFromNow(int periodFromNow) {
        this.periodFromNow = periodFromNow;
    }

    public void setSeize(boolean seize) {
        this.seize = seize;
    }
}
