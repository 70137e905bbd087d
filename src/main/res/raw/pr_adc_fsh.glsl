precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
uniform float u_BlurSize;
void main() {
    // adaptive blur: neighbours weigh less the more their colour differs
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec4 sum = c; float w = 1.0;
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            vec4 s = texture2D(u_Texture0, v_TexCoord + vec2(float(i) * u_TexelWidth, float(j) * u_TexelHeight) * u_BlurSize);
            float k = 1.0 - clamp(distance(s.rgb, c.rgb) * 2.0, 0.0, 1.0);
            sum += s * k; w += k;
        }
    }
    gl_FragColor = sum / w;
}
