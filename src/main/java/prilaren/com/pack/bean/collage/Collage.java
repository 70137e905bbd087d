/*
 * Groups a collage's canvas size, layout, background and frame settings as public fields that
 * callers set directly.
 */
package prilaren.com.pack.bean.collage;

import prilaren.com.pack.bean.CanvasSize;

/**
 * 拼图排版（一个布局与若干背景效果的集合）
 */
public class Collage {
    public CanvasSize canvasSize;

    public CollageLayout collageLayout;
    public CollageBackground collageBackground;
    public CollageFrame collageFrame;

    public Collage() {}
}
