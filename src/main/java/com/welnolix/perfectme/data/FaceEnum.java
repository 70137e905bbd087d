package com.welnolix.perfectme.data;

/**
 * The face reshape sliders. Each holds its strength in 0..1, where 0.5 means no change (lip
 * brighten starts at 0). The ordinal is the slot of the slider in the texture view's reshape
 * arrays: face, eyes, nose and lips come first (the 19 slots the shader reads), eyebrows after.
 */
public enum FaceEnum {
    RESHAPE_TYPE_INDEX_FACE_SHAVE,
    RESHAPE_TYPE_INDEX_FACE_JAWBONE,
    RESHAPE_TYPE_INDEX_FACE_NARROW,
    RESHAPE_TYPE_INDEX_FACE_CHIN,
    RESHAPE_TYPE_INDEX_EYE_ENLARGE,
    RESHAPE_TYPE_INDEX_EYE_WIDTH,
    RESHAPE_TYPE_INDEX_EYE_HEIGHT,
    RESHAPE_TYPE_INDEX_EYE_DISTANCE,
    RESHAPE_TYPE_INDEX_EYE_ANGLE,
    RESHAPE_TYPE_INDEX_NOSE_SIZE,
    RESHAPE_TYPE_INDEX_NOSE_WIDTH,
    RESHAPE_TYPE_INDEX_NOSE_WIDE,
    RESHAPE_TYPE_INDEX_NOSE_LENGTH,
    RESHAPE_TYPE_INDEX_LIPS_SIZE,
    RESHAPE_TYPE_INDEX_LIPS_WIDTH,
    RESHAPE_TYPE_INDEX_LIPS_HEIGHT,
    RESHAPE_TYPE_INDEX_LIPS_SMILE,
    RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN,
    RESHAPE_TYPE_INDEX_EYEBROW_THICK,
    RESHAPE_TYPE_INDEX_EYEBROW_LIFT,
    RESHAPE_TYPE_INDEX_EYEBROW_SHAPE,
    RESHAPE_TYPE_INDEX_EYEBROW_TILT,
    RESHAPE_TYPE_INDEX_EYEBROW_RAISE;

    private float value = defaultValue();

    public float defaultValue() {
        return name().equals("RESHAPE_TYPE_INDEX_LIPS_BRIGHTEN") ? 0f : 0.5f;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }

    /** Sets every slider from values[ordinal]; slots past the end of the array keep their value. */
    public static void setValue(float[] values) {
        for (FaceEnum e : values()) {
            if (e.ordinal() < values.length) {
                e.value = values[e.ordinal()];
            }
        }
    }

    /** Writes every slider's value into values[ordinal]. */
    public static void getValue(float[] values) {
        for (FaceEnum e : values()) {
            if (e.ordinal() < values.length) {
                values[e.ordinal()] = e.value;
            }
        }
    }
}
