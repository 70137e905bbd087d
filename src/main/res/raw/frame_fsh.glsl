precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
void main() {
    vec2 d = min(v_TexCoord, 1.0 - v_TexCoord);
    float inside = smoothstep(0.0, 0.06, min(d.x, d.y));
    gl_FragColor = mix(texture2D(u_Texture1, v_TexCoord), texture2D(u_Texture0, v_TexCoord), inside);
}
