precision highp float;
varying vec2 vTexCoord;
uniform sampler2D uTexture0;
uniform vec2 uCenter;
uniform vec2 uScale;
uniform float uIntensity;

// Zoom blur: each pixel averages the picture along the line towards uCenter, the more the
// farther it lies from it (distance measured through uScale, so the sharp middle stays round).
void main() {
    vec2 toCenter = uCenter - vTexCoord;
    float dist = length(toCenter * uScale);
    float strength = uIntensity / 100.0 * 0.25 * smoothstep(0.05, 0.6, dist);
    vec4 sum = vec4(0.0);
    for (int i = 0; i < 16; i++) {
        sum += texture2D(uTexture0, vTexCoord + toCenter * strength * float(i) / 15.0);
    }
    gl_FragColor = sum / 16.0;
}
