precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_Levels;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    // black level: u_Levels (0..255) becomes black
    float b = u_Levels / 255.0;
    gl_FragColor = vec4(clamp((c.rgb - b) / max(1.0 - b, 0.001), 0.0, 1.0), c.a);
}
