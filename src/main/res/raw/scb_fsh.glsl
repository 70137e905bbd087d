precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform float u_Saturation;
uniform float u_Contrast;
uniform float u_Brightness;
vec3 scb(vec3 c) {
    c = mix(vec3(luma(c)), c, u_Saturation);
    c = (c - 0.5) * u_Contrast + 0.5;
    return clamp(c + u_Brightness, 0.0, 1.0);
}
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(scb(c.rgb), c.a);
}
