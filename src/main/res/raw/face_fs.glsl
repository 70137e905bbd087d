precision highp float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;   // the (warped) photo
uniform sampler2D inputImageTexture2;  // the aging texture warped onto the face, clear elsewhere
uniform float alpha;
uniform int mode;                      // 0: overlay, 1: soft light

float overlay(float b, float s) {
    return b < 0.5 ? 2.0 * b * s : 1.0 - 2.0 * (1.0 - b) * (1.0 - s);
}

float softLight(float b, float s) {
    return s < 0.5 ? b - (1.0 - 2.0 * s) * b * (1.0 - b)
                   : b + (2.0 * s - 1.0) * ((b < 0.25 ? ((16.0 * b - 12.0) * b + 4.0) * b : sqrt(b)) - b);
}

void main() {
    vec4 base = texture2D(inputImageTexture, textureCoordinate);
    vec4 aged = texture2D(inputImageTexture2, textureCoordinate2);
    vec3 blended;
    if (mode == 0) {
        blended = vec3(overlay(base.r, aged.r), overlay(base.g, aged.g), overlay(base.b, aged.b));
    } else {
        blended = vec3(softLight(base.r, aged.r), softLight(base.g, aged.g), softLight(base.b, aged.b));
    }
    // only where the aging texture covers the face, with the strength of the scale bar
    gl_FragColor = vec4(mix(base.rgb, blended, aged.a * alpha), base.a);
}
