precision highp float;
varying vec2 vTexCoord;
uniform sampler2D uTexture0;
uniform vec2 uSize;
uniform float uSmooth;
uniform vec2 uCenter;
uniform float uScaleX;
uniform float uScaleY;
uniform float uRotate;
uniform float uReverse;
uniform float uType;

// 0 inside the shape, 1 outside, a soft edge between; 1 everywhere when no shape is set.
float outsideShape() {
    if (uScaleX <= 0.0 || uScaleY <= 0.0) {
        return 1.0;
    }
    vec2 p = gl_FragCoord.xy - uCenter * uSize;
    float angle = (uRotate - 0.5) * 6.2831853;
    float c = cos(angle);
    float s = sin(angle);
    vec2 r = vec2(c * p.x + s * p.y, -s * p.x + c * p.y);
    float size = 0.25 * min(uSize.x, uSize.y);
    float d = uType < 0.5 ? length(r / vec2(uScaleX, uScaleY)) : abs(r.y) / uScaleY;
    float w = smoothstep(size * (1.0 - clamp(uSmooth, 0.0, 0.99)), size, d);
    return uReverse > 0.5 ? 1.0 - w : w;
}

void main() {
    vec4 color = texture2D(uTexture0, vTexCoord);
    float w = outsideShape();
    float edge = 4.0 * w * (1.0 - w);
    gl_FragColor = vec4(mix(color.rgb, vec3(1.0), 0.4 * edge), color.a);
}
