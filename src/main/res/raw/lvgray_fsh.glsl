precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform float u_Levels;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    // grey with a gamma of u_Levels
    gl_FragColor = vec4(vec3(pow(luma(c.rgb), 1.0 / max(u_Levels, 0.01))), c.a);
}
