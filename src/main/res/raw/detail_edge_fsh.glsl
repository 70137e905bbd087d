precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
void main() {
    vec2 dx = vec2(u_TexelWidth, 0.0) * 2.0; vec2 dy = vec2(0.0, u_TexelHeight) * 2.0;
    vec4 d = texture2D(u_Texture1, v_TexCoord);
    vec4 blur = (texture2D(u_Texture1, v_TexCoord + dx) + texture2D(u_Texture1, v_TexCoord - dx)
               + texture2D(u_Texture1, v_TexCoord + dy) + texture2D(u_Texture1, v_TexCoord - dy)) / 4.0;
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(clamp(c.rgb + (d.rgb - blur.rgb), 0.0, 1.0), c.a);
}
