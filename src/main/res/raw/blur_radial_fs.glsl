precision highp float;
varying vec2 vTexCoord;
uniform sampler2D uTexture0;
uniform sampler2D uTexture1;
uniform vec2 uSize;
uniform float uIndensity;
uniform float uAngle;

void main() {
    vec2 dir = vec2(-sin(uAngle), cos(uAngle)) * uIndensity / uSize / 4.0;
    vec4 sum = vec4(0.0);
    float total = 0.0;
    for (int i = -4; i <= 4; i++) {
        float weight = exp(-float(i * i) / 8.0);
        sum += texture2D(uTexture0, vTexCoord + float(i) * dir) * weight;
        total += weight;
    }
    vec4 across = sum / total;
    vec4 first = texture2D(uTexture1, vTexCoord);
    gl_FragColor = vec4(mix(first.rgb, across.rgb, 0.75), across.a);
}
