/*
 * Plain holder of integer settings in public fields, with no behavior.
 */
package prilaren.com.pack.bean;

public class Config {
    public int versionCode;
    public int freeLimitRate;
    public int faceDetectUploadRate;
    public int surveyRate;
    public int following;
    public int rating;
    public int popFreeLimitOnVip;
}
