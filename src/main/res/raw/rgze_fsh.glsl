precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform vec2 u_Size;
void main() {
    // samples the centre of the pixel of a u_Size frame
    vec2 p = (floor(v_TexCoord * u_Size) + 0.5) / u_Size;
    gl_FragColor = texture2D(u_Texture0, p);
}
