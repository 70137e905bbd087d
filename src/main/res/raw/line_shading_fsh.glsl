precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform vec2 u_Size;
uniform float u_Scale;
void main() {
    float spacing = 4.0 * max(u_Scale, 0.25);
    vec2 p = v_TexCoord * u_Size;
    float l = luma(texture2D(u_Texture0, v_TexCoord).rgb);
    float f = abs(fract(p.y / spacing) - 0.5) * 2.0;
    gl_FragColor = vec4(vec3(step(1.0 - l, f)), 1.0);
}
