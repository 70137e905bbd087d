precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform float u_Saturation;
uniform float u_Contrast;
uniform float u_Brightness;
vec3 scb(vec3 c) {
    c = mix(vec3(luma(c)), c, u_Saturation);
    c = (c - 0.5) * u_Contrast + 0.5;
    return clamp(c + u_Brightness, 0.0, 1.0);
}
vec3 lookup(vec3 c) {
    // 64x64x64 colour cube laid out as 8x8 tiles of 64x64 in a 512x512 image
    float b = c.b * 63.0;
    vec2 q1; q1.y = floor(floor(b) / 8.0); q1.x = floor(b) - q1.y * 8.0;
    vec2 q2; q2.y = floor(ceil(b) / 8.0); q2.x = ceil(b) - q2.y * 8.0;
    vec2 t = vec2(0.125 * c.r - 1.0 / 1024.0, 0.125 * c.g - 1.0 / 1024.0) + 0.5 / 512.0;
    vec3 n1 = texture2D(u_Texture1, q1 * 0.125 + t).rgb;
    vec3 n2 = texture2D(u_Texture1, q2 * 0.125 + t).rgb;
    return mix(n1, n2, fract(b));
}
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    // adjusted first, then looked up
    gl_FragColor = vec4(lookup(scb(c.rgb)), c.a);
}
