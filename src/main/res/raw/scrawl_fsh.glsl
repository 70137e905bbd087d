precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
void main() {
    // scrawl: a jitter of the lookup along short strokes
    vec2 j = vec2(sin(v_TexCoord.y * 400.0), cos(v_TexCoord.x * 400.0)) * 0.0015;
    gl_FragColor = texture2D(u_Texture0, v_TexCoord + j);
}
