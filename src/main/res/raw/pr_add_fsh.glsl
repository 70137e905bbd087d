precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_Intensity;
uniform int u_BlurSize;
void main() {
    // adds a horizontal and vertical blur of u_BlurSize steps, scaled by u_Intensity
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec4 sum = vec4(0.0); float n = 0.0;
    for (int i = -8; i <= 8; i++) {
        if (i < -u_BlurSize || i > u_BlurSize) continue;
        sum += texture2D(u_Texture0, v_TexCoord + vec2(float(i) * 0.002, 0.0));
        sum += texture2D(u_Texture0, v_TexCoord + vec2(0.0, float(i) * 0.002));
        n += 2.0;
    }
    gl_FragColor = vec4(clamp(c.rgb + (sum.rgb / n - c.rgb) * u_Intensity, 0.0, 1.0), c.a);
}
