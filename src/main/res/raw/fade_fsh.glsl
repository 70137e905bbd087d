precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(c.rgb * 0.85 + 0.1, c.a);
}
