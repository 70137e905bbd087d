/*
 * Builds the texture coordinates that rotate and mirror a texture drawn on the shared quad. The
 * base table is permuted one quarter turn per ordinal step, copied pair by pair, then flipped.
 */
package prilaren.com.pack.video.gpuimage;

/**
 * Turn of an image in quarter turns, with the texture coordinates that show a texture so turned
 * on the quad of {@link GlUtil#VERTEX_COORDS}.
 */
public enum Rotation {
    NORMAL, ROTATION_90, ROTATION_180, ROTATION_270;

    /** Texture coordinates for this turn, then mirrored left-right and/or upside down. */
    public float[] textureCoords(boolean flipHorizontal, boolean flipVertical) {
        float[] base = GlUtil.TEXTURE_COORDS;
        float[] coords = new float[8];
        // A quarter turn moves each corner's coordinates to the next corner of the strip
        // (bottom-left, bottom-right, top-left, top-right), going round clockwise.
        int[] clockwise = {1, 3, 0, 2};
        // corner[i] names the base pair that output vertex i takes. One turn gives {1, 3, 0, 2};
        // two give {3, 2, 1, 0}, the whole strip reversed.
        int[] corner = {0, 1, 2, 3};
        for (int turn = 0; turn < ordinal(); turn++) {
            int[] next = new int[4];
            for (int i = 0; i < 4; i++) {
                next[i] = corner[clockwise[i]];
            }
            corner = next;
        }
        for (int i = 0; i < 4; i++) {
            coords[i * 2] = base[corner[i] * 2];
            coords[i * 2 + 1] = base[corner[i] * 2 + 1];
        }
        // The flips take coordinates in 0..1, so 1 - x mirrors them. coords is a new array, so the
        // shared GlUtil table is only read.
        for (int i = 0; i < 4; i++) {
            if (flipHorizontal) {
                coords[i * 2] = 1.0f - coords[i * 2];
            }
            if (flipVertical) {
                coords[i * 2 + 1] = 1.0f - coords[i * 2 + 1];
            }
        }
        return coords;
    }
}
