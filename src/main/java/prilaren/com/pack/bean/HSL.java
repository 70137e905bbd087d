/*
 * Stores 24 float parameters, each neutral at 0.5. Both constructors allocate 24 values, and the
 * copy constructor copies another instance's values or falls back to 0.5 when it has none.
 * resetHSL returns every value to 0.5.
 */
package prilaren.com.pack.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class HSL {
    public float[] paramHSL;

    public HSL(HSL hsl) {
        paramHSL = new float[24];
        initHSL(hsl);
    }

    public HSL() {
        paramHSL = new float[24];
        initHSL(null);
    }

    private void initHSL(HSL other){
        if (other == null || other.paramHSL == null) {
            for (int i = 0; i < paramHSL.length; i++) {
                paramHSL[i] = .5f;
            }
        } else {
            for (int i = 0; i < paramHSL.length; i++) {
                // Reads 24 entries from the other array, so it must hold at least that many, or
                // ArrayIndexOutOfBoundsException is thrown.
                paramHSL[i] = other.paramHSL[i];
            }
        }

    }

    /** True while every value is the neutral 0.5. */
    @JsonIgnore
    public boolean isDefaultVal() {
        for (float value : paramHSL) {
            if (value != .5f) {
                return false;
            }
        }
        return true;
    }

    public void resetHSL() {
        for (int i = 0; i < paramHSL.length; i++) {
            paramHSL[i] = .5f;
        }
    }


}
