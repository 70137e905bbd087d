/*
 * A plain data holder whose constructor copies seven ints into public fields; type is inherited
 * from Element and left for subclasses to set.
 */
package prilaren.com.pack.cutout.shape;

/**
 * One blur history entry: the tab it was made on and the start and end values of the intensity,
 * fade and smooth sliders. The subclasses (PointRegion, LineRegion, LassoRegion, ImageRegion,
 * EraseOperation) set type to the code that picks the history listener.
 */
public class Region2 extends Element {
    /**
     * Stored as passed; the constructor checks no range, and no order between a Start and its End.
     */
    public int tabIndex;
    public int intensityStart;
    public int intensityEnd;
    public int fadeStart;
    public int fadeEnd;
    public int smoothStart;
    public int smoothEnd;

    public Region2(int tabIndex, int intensityStart, int intensityEnd, int fadeStart, int fadeEnd, int smoothStart, int smoothEnd) {
        this.tabIndex = tabIndex;
        this.intensityStart = intensityStart;
        this.intensityEnd = intensityEnd;
        this.fadeStart = fadeStart;
        this.fadeEnd = fadeEnd;
        this.smoothStart = smoothStart;
        this.smoothEnd = smoothEnd;
    }
}
