/*
 * Random values within bounds from one shared Random; reversed bounds are swapped by recursing
 * once.
 */
package prilaren.com.pack.util;

import java.util.Random;

public class RandomUtil {

    private static final Random random;

    static {
        random = new Random();
    }

    public static float randomFloat(float min, float max) {
        if (max < min) {
            return randomFloat(max, min);
        }

        // Upper bound is exclusive because nextFloat returns values below 1.
        return min + random.nextFloat() * (max - min);
    }

    public static int randomInt(int min, int max) {
        if (max < min) {
            return randomInt(max, min);
        }

        // Both bounds inclusive: randomInt(3, 5) calls nextInt(3), giving 3, 4 or 5.
        return min + random.nextInt(max - min + 1);
    }
}
