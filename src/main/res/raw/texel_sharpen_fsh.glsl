precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
uniform float u_SharpenAmount;
void main() {
    vec2 dx = vec2(u_TexelWidth, 0.0); vec2 dy = vec2(0.0, u_TexelHeight);
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec4 n = texture2D(u_Texture0, v_TexCoord + dx) + texture2D(u_Texture0, v_TexCoord - dx)
           + texture2D(u_Texture0, v_TexCoord + dy) + texture2D(u_Texture0, v_TexCoord - dy);
    gl_FragColor = vec4(clamp(c.rgb * (1.0 + 4.0 * u_SharpenAmount) - n.rgb * u_SharpenAmount, 0.0, 1.0), c.a);
}
