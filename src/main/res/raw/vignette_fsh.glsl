precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float d = distance(v_TexCoord, vec2(0.5));
    gl_FragColor = vec4(c.rgb * (1.0 - smoothstep(0.45, 0.85, d) * 0.6), c.a);
}
