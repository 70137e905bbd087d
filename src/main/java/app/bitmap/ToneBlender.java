/*
 * Composites an overlay bitmap onto a base bitmap. blend copies both into int ARGB arrays at the
 * overlay's size, and blendPasses sweeps each pixel. Each colour channel goes through
 * blendChannel, which mixes a linear term with a curve-table value, and the result is
 * alpha-composited over the base in place. The sweep repeats for the requested number of passes,
 * each starting from the previous output.
 */
package app.bitmap;

import android.graphics.Bitmap;

public class ToneBlender {


    /**
     * Read by blendChannel when the overlay value is above 128 and indexed by the base channel
     * truncated to int; its entries run from 0.0 to 1.0.
     */
    public static float[] screenCurve = {0.0F, 0.06262F, 0.08856F, 0.10847F, 0.12524F, 0.14003F, 0.15339F, 0.16568F, 0.17712F,
            0.18787F, 0.19803F, 0.2077F, 0.21693F, 0.22579F, 0.23431F, 0.24254F, 0.25049F, 0.2582F, 0.26568F, 0.27296F,
            0.28006F, 0.28697F, 0.29373F, 0.30033F, 0.30679F, 0.31311F, 0.31931F, 0.3254F, 0.33137F, 0.33723F, 0.343F,
            0.34867F, 0.35425F, 0.35974F, 0.36515F, 0.37048F, 0.37573F, 0.38092F, 0.38603F, 0.39108F, 0.39606F,
            0.40098F, 0.40584F, 0.41064F, 0.41539F, 0.42008F, 0.42473F, 0.42932F, 0.43386F, 0.43836F, 0.44281F,
            0.44721F, 0.45158F, 0.4559F, 0.46018F, 0.46442F, 0.46862F, 0.47279F, 0.47692F, 0.48101F, 0.48507F, 0.4891F,
            0.49309F, 0.49705F, 0.50098F, 0.50488F, 0.50875F, 0.51259F, 0.5164F, 0.52018F, 0.52394F, 0.52767F, 0.53137F,
            0.53505F, 0.5387F, 0.54233F, 0.54593F, 0.54951F, 0.55307F, 0.5566F, 0.56011F, 0.5636F, 0.56707F, 0.57052F,
            0.57394F, 0.57735F, 0.58074F, 0.5841F, 0.58745F, 0.59078F, 0.59409F, 0.59738F, 0.60065F, 0.60391F, 0.60715F,
            0.61037F, 0.61357F, 0.61676F, 0.61993F, 0.62309F, 0.62622F, 0.62935F, 0.63246F, 0.63555F, 0.63863F,
            0.64169F, 0.64474F, 0.64777F, 0.65079F, 0.6538F, 0.65679F, 0.65977F, 0.66273F, 0.66569F, 0.66862F, 0.67155F,
            0.67446F, 0.67737F, 0.68025F, 0.68313F, 0.68599F, 0.68885F, 0.69169F, 0.69452F, 0.69733F, 0.70014F,
            0.70294F, 0.70572F, 0.70849F, 0.71125F, 0.71401F, 0.71675F, 0.71948F, 0.7222F, 0.72491F, 0.72761F, 0.7303F,
            0.73298F, 0.73565F, 0.73831F, 0.74096F, 0.7436F, 0.74623F, 0.74886F, 0.75147F, 0.75407F, 0.75667F, 0.75926F,
            0.76183F, 0.7644F, 0.76696F, 0.76952F, 0.77206F, 0.7746F, 0.77712F, 0.77964F, 0.78215F, 0.78466F, 0.78715F,
            0.78964F, 0.79212F, 0.79459F, 0.79705F, 0.79951F, 0.80196F, 0.8044F, 0.80683F, 0.80926F, 0.81168F, 0.81409F,
            0.8165F, 0.81889F, 0.82129F, 0.82367F, 0.82605F, 0.82842F, 0.83078F, 0.83314F, 0.83549F, 0.83783F, 0.84017F,
            0.8425F, 0.84482F, 0.84714F, 0.84945F, 0.85176F, 0.85406F, 0.85635F, 0.85864F, 0.86092F, 0.86319F, 0.86546F,
            0.86772F, 0.86998F, 0.87223F, 0.87447F, 0.87671F, 0.87895F, 0.88118F, 0.8834F, 0.88561F, 0.88783F, 0.89003F,
            0.89223F, 0.89443F, 0.89662F, 0.8988F, 0.90098F, 0.90315F, 0.90532F, 0.90749F, 0.90964F, 0.9118F, 0.91394F,
            0.91609F, 0.91823F, 0.92036F, 0.92249F, 0.92461F, 0.92673F, 0.92884F, 0.93095F, 0.93305F, 0.93515F,
            0.93725F, 0.93934F, 0.94142F, 0.9435F, 0.94558F, 0.94765F, 0.94972F, 0.95178F, 0.95384F, 0.95589F, 0.95794F,
            0.95998F, 0.96202F, 0.96406F, 0.96609F, 0.96812F, 0.97014F, 0.97216F, 0.97418F, 0.97619F, 0.97819F, 0.9802F,
            0.98219F, 0.98419F, 0.98618F, 0.98817F, 0.99015F, 0.99213F, 0.9941F, 0.99607F, 0.99804F, 1.0F};
    /**
     * Read when the overlay value is 128 or less and indexed the same way; it also runs from 0.0
     * to 1.0.
     */
    public static float[] multiplyCurve = {0.0F, 2e-05F, 6e-05F, 0.00014F, 0.00025F, 0.00038F, 0.00055F, 0.00075F, 0.00098F,
            0.00125F, 0.00154F, 0.00186F, 0.00221F, 0.0026F, 0.00301F, 0.00346F, 0.00394F, 0.00444F, 0.00498F, 0.00555F,
            0.00615F, 0.00678F, 0.00744F, 0.00814F, 0.00886F, 0.00961F, 0.0104F, 0.01121F, 0.01206F, 0.01293F, 0.01384F,
            0.01478F, 0.01575F, 0.01675F, 0.01778F, 0.01884F, 0.01993F, 0.02105F, 0.02221F, 0.02339F, 0.02461F,
            0.02585F, 0.02713F, 0.02844F, 0.02977F, 0.03114F, 0.03254F, 0.03397F, 0.03543F, 0.03692F, 0.03845F, 0.04F,
            0.04158F, 0.0432F, 0.04484F, 0.04652F, 0.04823F, 0.04997F, 0.05173F, 0.05353F, 0.05536F, 0.05722F, 0.05912F,
            0.06104F, 0.06299F, 0.06498F, 0.06699F, 0.06903F, 0.07111F, 0.07322F, 0.07536F, 0.07752F, 0.07972F,
            0.08195F, 0.08421F, 0.08651F, 0.08883F, 0.09118F, 0.09356F, 0.09598F, 0.09842F, 0.1009F, 0.10341F, 0.10594F,
            0.10851F, 0.11111F, 0.11374F, 0.1164F, 0.11909F, 0.12181F, 0.12457F, 0.12735F, 0.13017F, 0.13301F, 0.13589F,
            0.13879F, 0.14173F, 0.1447F, 0.1477F, 0.15073F, 0.15379F, 0.15688F, 0.16F, 0.16315F, 0.16634F, 0.16955F,
            0.1728F, 0.17607F, 0.17938F, 0.18271F, 0.18608F, 0.18948F, 0.19291F, 0.19637F, 0.19986F, 0.20338F, 0.20694F,
            0.21052F, 0.21413F, 0.21778F, 0.22145F, 0.22516F, 0.2289F, 0.23266F, 0.23646F, 0.24029F, 0.24415F, 0.24804F,
            0.25196F, 0.25592F, 0.2599F, 0.26391F, 0.26796F, 0.27203F, 0.27614F, 0.28028F, 0.28444F, 0.28864F, 0.29287F,
            0.29713F, 0.30142F, 0.30574F, 0.3101F, 0.31448F, 0.31889F, 0.32334F, 0.32781F, 0.33232F, 0.33686F, 0.34142F,
            0.34602F, 0.35065F, 0.35531F, 0.36F, 0.36472F, 0.36947F, 0.37426F, 0.37907F, 0.38391F, 0.38879F, 0.39369F,
            0.39863F, 0.4036F, 0.4086F, 0.41363F, 0.41869F, 0.42378F, 0.4289F, 0.43405F, 0.43923F, 0.44444F, 0.44969F,
            0.45496F, 0.46027F, 0.46561F, 0.47097F, 0.47637F, 0.4818F, 0.48726F, 0.49275F, 0.49827F, 0.50382F, 0.5094F,
            0.51502F, 0.52066F, 0.52634F, 0.53204F, 0.53778F, 0.54354F, 0.54934F, 0.55517F, 0.56103F, 0.56692F,
            0.57284F, 0.57879F, 0.58478F, 0.59079F, 0.59683F, 0.60291F, 0.60901F, 0.61515F, 0.62131F, 0.62751F,
            0.63374F, 0.64F, 0.64629F, 0.65261F, 0.65896F, 0.66534F, 0.67176F, 0.6782F, 0.68468F, 0.69118F, 0.69772F,
            0.70428F, 0.71088F, 0.71751F, 0.72417F, 0.73086F, 0.73758F, 0.74433F, 0.75111F, 0.75792F, 0.76477F,
            0.77164F, 0.77855F, 0.78548F, 0.79245F, 0.79945F, 0.80647F, 0.81353F, 0.82062F, 0.82774F, 0.83489F,
            0.84208F, 0.84929F, 0.85653F, 0.86381F, 0.87111F, 0.87845F, 0.88581F, 0.89321F, 0.90064F, 0.9081F, 0.91559F,
            0.92311F, 0.93066F, 0.93824F, 0.94585F, 0.95349F, 0.96117F, 0.96887F, 0.97661F, 0.98438F, 0.99217F, 1.0F};

    // Reads the pixel at x, y (clamped to the image) into the given pixel object
    public static void readPixel(int[] pixels, Pixel pixel, int x, int y, int width, int height) {
        if (x < 0) x = 0;
        if (y < 0) y = 0;

        int maxx = width - 1;
        int maxy = height - 1;

        // Upper bounds are clamped inline, so any x or y maps to a pixel on or inside the border.
        int p = pixels[(y > maxy ? maxy : y) * width + (x > maxx ? maxx : x)];
        pixel.red = (p >> 16) & 0xff;
        pixel.green = (p >> 8) & 0xff;
        pixel.blue = p & 0xff;
        pixel.alpha = (p >> 24) & 0xff;
    }

    // Blends one channel value of the overlay onto the base value, result clamped to 0..255
    public static int blendChannel(float base, float blend) {
        float part;
        float curve;
        float weight;
        // Each branch adds a linear term to a table value times a weight. The weight runs from 255
        // at blend 0 down to -1 at 128, and from 3 at 129 up to 255 at 255.
        if (blend <= 128f) {
            part = base * blend / 128f;
            // base must be a valid table index, and channels read through readPixel are 0..255.
            curve = multiplyCurve[(int) base];
            weight = 255f - blend * 2f;
        } else {
            part = (255f - blend) * base / 128f;
            curve = screenCurve[(int) base];
            weight = blend * 2f - 255f;
        }
        // With blend 128 and base 64, part is 64 and the weight is -1, so the result is 64 minus a
        // table value between 0 and 1, truncated to 63. With base 0, both tables give 0 and part
        // is 0, so the result is 0.
        float result = part + curve * weight;
        if (result > 255f) return 255;
        if (result < 0f) return 0;
        return (int) result;
    }

    // Blends the overlay pixels into the base pixels, repeated for the given number of passes
    public static void blendPasses(int[] overlay, int[] base, int width, int height, int passes, boolean includeFaintPixels) {
        // readPixel refills these scratch objects at each coordinate; scale below replaces
        // basePixel with a fresh object, which then serves as the next scratch.
        Pixel basePixel = new Pixel(0, 0, 0, 0);
        Pixel overlayPixel = new Pixel(0, 0, 0, 0);
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                readPixel(base, basePixel, x, y, width, height);
                readPixel(overlay, overlayPixel, x, y, width, height);
                // An overlay alpha at or below the threshold (0, or 10 unless faint pixels are
                // included) leaves the base pixel untouched.
                if (overlayPixel.alpha > (includeFaintPixels ? 0 : 10)) {
                    // The overlay's colour is overwritten with the blended colour, while its alpha
                    // becomes the mixing weight.
                    overlayPixel.red = blendChannel(basePixel.red, overlayPixel.red);
                    overlayPixel.green = blendChannel(basePixel.green, overlayPixel.green);
                    overlayPixel.blue = blendChannel(basePixel.blue, overlayPixel.blue);
                    // With overlay alpha a, the result is base × (1 − a/255) plus blended × a/255,
                    // truncated and clamped. At a = 255 the blended colour passes through. At a =
                    // 51, base red 100 and blended red 200 give about 80 + 40 = 120.
                    basePixel = basePixel.scale(1f - overlayPixel.alpha * 1f / 255f);
                    basePixel.addClamped(overlayPixel.scale(overlayPixel.alpha * 1f / 255f));
                    // The alpha written is the base pixel's own, since neither scale nor
                    // addClamped changes it.
                    writePixel(base, basePixel, x, y, width, height);
                }
            }
        }
        // The sweep runs before this check, so a passes value of 1, 0 or below yields exactly one
        // sweep. Larger counts recurse, and each pass reads the base as the previous pass left it,
        // so the effect compounds.
        int remaining = passes - 1;
        if (remaining > 0) {
            blendPasses(overlay, base, width, height, remaining, includeFaintPixels);
        }
    }

    /**
     * Channels are packed unmasked and must be 0..255; unlike readPixel, coordinates outside the
     * image are ignored rather than clamped.
     */
    public static void writePixel(int[] pixels, Pixel pixel, int x, int y, int width, int height) {
        if (x < 0) return;
        if (y < 0) return;
        if (x > width - 1) return;
        if (y > height - 1) return;

        int p = (pixel.alpha << 24) | (pixel.red << 16) | (pixel.green << 8) | pixel.blue;
        pixels[y * width + x] = p;
    }

    // Blends overlay onto base in three passes and returns the result as a new bitmap of the overlay's size
    public static Bitmap blend(Bitmap base, Bitmap overlay, boolean includeFaintPixels) {
        // base must be at least this size, because getPixels reads a width × height region from
        // its top left and throws if that region falls outside it.
        int width = overlay.getWidth();
        int height = overlay.getHeight();
        int size = width * height;
        int[] overlayPixels = new int[size];
        int[] basePixels = new int[size];
        overlay.getPixels(overlayPixels, 0, width, 0, 0, width, height);
        base.getPixels(basePixels, 0, width, 0, 0, width, height);
        blendPasses(overlayPixels, basePixels, width, height, 3, includeFaintPixels);
        // The result goes into a new ARGB_8888 bitmap, so neither input bitmap is modified.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(basePixels, 0, width, 0, 0, width, height);
        return result;
    }
}
