// Neon: the picture, the down neon layer glowing over it, the cut-out person over that, and the
// up neon layer on top. The neon layers are placed by scale, offset and aspect, turned in hue and
// faded by opacity. compareMode 1 shows the picture alone.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D baseTexture;
uniform sampler2D resultTexture;
uniform sampler2D upTexture;
uniform sampler2D downTexture;
uniform float hue;
uniform float opacity;
uniform float scale;
uniform vec2 offset;
uniform float aspect;
uniform int compareMode;

vec3 shiftHue(vec3 c, float degrees) {
    const mat3 toYiq = mat3(0.299, 0.596, 0.211, 0.587, -0.274, -0.523, 0.114, -0.322, 0.312);
    const mat3 toRgb = mat3(1.0, 1.0, 1.0, 0.956, -0.272, -1.106, 0.621, -0.647, 1.703);
    vec3 yiq = toYiq * c;
    float a = radians(degrees);
    float s = sin(a);
    float k = cos(a);
    yiq = vec3(yiq.x, yiq.y * k - yiq.z * s, yiq.y * s + yiq.z * k);
    return clamp(toRgb * yiq, 0.0, 1.0);
}

vec4 neon(sampler2D tex, vec2 tc) {
    vec2 p = (tc - 0.5 - offset) / scale;
    if (aspect >= 1.0) {
        p.x *= aspect;
    } else {
        p.y /= aspect;
    }
    p += 0.5;
    if (p.x < 0.0 || p.x > 1.0 || p.y < 0.0 || p.y > 1.0) {
        return vec4(0.0);
    }
    vec4 c = texture2D(tex, p);
    return vec4(shiftHue(c.rgb, hue * 3.6), c.a * opacity);
}

void main() {
    vec4 base = texture2D(baseTexture, textureCoordinate);
    if (compareMode == 1) {
        gl_FragColor = base;
        return;
    }
    vec3 color = base.rgb;
    vec4 down = neon(downTexture, textureCoordinate);
    color = color + down.rgb * down.a * (1.0 - color);
    vec4 person = texture2D(resultTexture, textureCoordinate);
    color = mix(color, person.rgb, person.a);
    vec4 up = neon(upTexture, textureCoordinate);
    color = color + up.rgb * up.a * (1.0 - color);
    gl_FragColor = vec4(color, max(base.a, max(person.a, max(up.a, down.a))));
}
