precision highp float;
varying vec2 vTexCoord;
uniform sampler2D uTexture0;
uniform vec2 uSize;
uniform float uIndensity;
uniform float uAngle;

void main() {
    vec2 dir = vec2(cos(uAngle), sin(uAngle)) * uIndensity / uSize / 4.0;
    vec4 sum = vec4(0.0);
    float total = 0.0;
    for (int i = -4; i <= 4; i++) {
        float weight = exp(-float(i * i) / 8.0);
        sum += texture2D(uTexture0, vTexCoord + float(i) * dir) * weight;
        total += weight;
    }
    gl_FragColor = sum / total;
}
