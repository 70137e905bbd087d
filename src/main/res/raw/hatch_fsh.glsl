precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform vec2 u_Size;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec2 p = v_TexCoord * u_Size;
    float l = luma(c.rgb);
    float h = 1.0;
    if (l < 0.75 && mod(p.x + p.y, 10.0) < 1.0) h = 0.0;
    if (l < 0.5 && mod(p.x - p.y, 10.0) < 1.0) h = 0.0;
    if (l < 0.25 && mod(p.x + p.y - 5.0, 10.0) < 1.0) h = 0.0;
    gl_FragColor = vec4(vec3(h), c.a);
}
