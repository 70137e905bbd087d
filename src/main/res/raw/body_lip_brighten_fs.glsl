// Brightens and saturates the lips: inside the mask (its red channel, the lips are white on
// black) the colour is lifted by brighten; outside, or when not enabled, the picture is unchanged.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D maskTexture;
uniform int enabled;
uniform float brighten;

void main() {
    vec4 color = texture2D(inputImageTexture, textureCoordinate);
    if (enabled != 1) {
        gl_FragColor = color;
        return;
    }
    float mask = texture2D(maskTexture, textureCoordinate).r;
    float grey = dot(color.rgb, vec3(0.299, 0.587, 0.114));
    vec3 saturated = mix(vec3(grey), color.rgb, 1.0 + 0.5 * brighten);
    vec3 lifted = saturated + (1.0 - saturated) * 0.25 * brighten;
    gl_FragColor = vec4(mix(color.rgb, clamp(lifted, 0.0, 1.0), mask), color.a);
}
