precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
void main() {
    // smooths with the four direct neighbours
    vec2 dx = vec2(u_TexelWidth, 0.0); vec2 dy = vec2(0.0, u_TexelHeight);
    vec4 c = texture2D(u_Texture0, v_TexCoord) * 4.0;
    c += texture2D(u_Texture0, v_TexCoord + dx) + texture2D(u_Texture0, v_TexCoord - dx);
    c += texture2D(u_Texture0, v_TexCoord + dy) + texture2D(u_Texture0, v_TexCoord - dy);
    gl_FragColor = c / 8.0;
}
