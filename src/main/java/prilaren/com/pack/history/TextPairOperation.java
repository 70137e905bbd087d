/*
 * Records a text edit as fresh TextLayer copies of the before and after layers, plus four image
 * paths, each copied into the temp cache.
 */
package prilaren.com.pack.history;

import prilaren.com.pack.bean.layers.Layer;
import prilaren.com.pack.bean.layers.TextLayer;

//文字修改执行记录
public class TextPairOperation extends Operation {

    public String extraString;
    public TextLayer extraText;
    public String label;
    public String extraString2;

    public TextLayer beforeText;
    public TextLayer afterText;
    String pathA;
    String pathB;
    String pathC;
    String pathD;

    /**
     * Both layers must be TextLayer instances, or the casts throw ClassCastException. afterText
     * supplies the id.
     */
    public TextPairOperation(Layer beforeText, Layer afterText, String pathA, String pathB, String pathC, String pathD) {
        super(afterText.id);

        this.beforeText = new TextLayer();
        this.afterText = new TextLayer();

        this.beforeText.copyFromTextLayer((TextLayer) beforeText);
        this.afterText.copyFromTextLayer((TextLayer) afterText);

        // Each path becomes null when its source is null or missing; otherwise it becomes the
        // temp-dir path with the source's file name.
        this.pathA = copyToCache(pathA);
        this.pathB = copyToCache(pathB);

        this.pathC = copyToCache(pathC);
        this.pathD = copyToCache(pathD);

        type = 13;
    }
}
