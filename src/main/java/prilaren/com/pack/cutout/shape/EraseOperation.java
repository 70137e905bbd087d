/*
 * Passes its seven ints straight to the Region2 constructor, then sets the inherited type field to
 * 3.
 */
package prilaren.com.pack.cutout.shape;

public class EraseOperation extends Region2 {
    /**
     * Shape with type code 3 (the smart blur tab's entry). All values are held by Region2.
     */
    public EraseOperation(int centerX, int centerY, int radius, int offsetX, int offsetY, int viewWidth, int viewHeight) {
        super(centerX, centerY, radius, offsetX, offsetY, viewWidth, viewHeight);
        this.type = 3;
    }
}
