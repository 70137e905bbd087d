/*
 * Recolors a bitmap through a lookup image. Each pixel's red, green and blue are reduced to 64
 * levels and pick one pixel of the map, whose color replaces the pixel's RGB while its own alpha
 * is kept. The result is a new bitmap with the source's size and config.
 */
package prilaren.com.pack.util;

import android.graphics.Bitmap;

public class ColorLookupBlender {

    public static Bitmap blend(Bitmap source, Bitmap map) {

        int mapWidth = map.getWidth();
        int[] mapArray = new int[mapWidth * map.getHeight()];
        map.getPixels(mapArray, 0, mapWidth, 0, 0, mapWidth, map.getHeight());

        int srcWidth = source.getWidth();
        int srcHeight = source.getHeight();
        int[] srcArray = new int[srcWidth * srcHeight];
        source.getPixels(srcArray, 0, srcWidth, 0, 0, srcWidth, srcHeight);

        for (int h = 0; h < srcHeight; h++) {
            for (int w = 0; w < srcWidth; w++) {
                int idx = w + h * srcWidth;
                // Dividing by 4 maps 0..255 to 0..63, matching the 64 positions along each axis
                // inside one tile.
                int r = ((srcArray[idx] >> 16) & 0xff) / 4;
                int g = ((srcArray[idx] >> 8) & 0xff) / 4;
                int b = ((srcArray[idx]) & 0xff) / 4;
                int a = ((srcArray[idx] >> 24) & 0xff);

                int index = tileIndex(mapWidth, r, g, b);
                int mr = (mapArray[index] >> 16) & 0xff;
                int mg = (mapArray[index] >> 8) & 0xff;
                int mb = (mapArray[index]) & 0xff;
                // Keeps the source pixel's alpha and drops the map pixel's alpha.
                srcArray[idx] = (a << 24) | (mr << 16) | (mg << 8) | mb;
            }
        }
        Bitmap result = Bitmap.createBitmap(srcWidth, srcHeight, source.getConfig());
        result.setPixels(srcArray, 0, srcWidth, 0, 0, srcWidth, srcHeight);
        return result;
    }

    // the lookup map holds 8x8 tiles of 64x64 pixels, one tile per blue level
    private static int tileIndex(int mapWidth, int r, int g, int b) {
        // Example: r=10, g=20, b=9 picks tile column 9%8=1 and row 9/8=1. That gives x=10+64=74
        // and y=20+64=84, so the index is 74 + 84*mapWidth, which is 43082 for a 512-wide map.
        return (r + (b % 8) * 64) + ((g + (b / 8) * 64) * mapWidth);
    }

}
