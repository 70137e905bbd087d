precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform vec2 u_Size;
uniform float u_Scale;
void main() {
    float cell = 4.0 * max(u_Scale, 0.25);
    vec2 p = v_TexCoord * u_Size;
    vec2 centre = (floor(p / cell) + 0.5) * cell;
    float l = luma(texture2D(u_Texture0, centre / u_Size).rgb);
    float r = (1.0 - l) * cell * 0.7;
    gl_FragColor = vec4(vec3(step(r, distance(p, centre))), 1.0);
}
