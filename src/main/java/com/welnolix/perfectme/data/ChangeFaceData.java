/*
 * Plain holder for base64 image strings and an image URL.
 */
package com.welnolix.perfectme.data;

public class ChangeFaceData {
    public String strokeB64;  //描边 B64 字符串
    public String sketchB64;
    public String maskB64;
    public String imgUrl;
}
