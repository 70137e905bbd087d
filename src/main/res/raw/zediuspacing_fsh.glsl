precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform vec2 u_Size;
uniform float u_Radius;
uniform float u_Spacing;
void main() {
    // mean of samples on a ring of u_Radius pixels, u_Spacing pixels apart along it
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec4 sum = c; float n = 1.0;
    for (int i = 0; i < 8; i++) {
        float a = float(i) * 0.785398 * max(u_Spacing, 1.0) / 2.0;
        sum += texture2D(u_Texture0, v_TexCoord + vec2(cos(a), sin(a)) * u_Radius / u_Size);
        n += 1.0;
    }
    gl_FragColor = sum / n;
}
