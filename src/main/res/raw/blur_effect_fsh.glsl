precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
uniform float u_Falloff;
uniform float u_Radius;
void main() {
    vec4 sum = vec4(0.0); float w = 0.0;
    for (int i = -4; i <= 4; i++) {
        for (int j = -4; j <= 4; j++) {
            float d2 = float(i * i + j * j);
            float k = exp(u_Falloff * d2 / 16.0);
            sum += texture2D(u_Texture0, v_TexCoord + vec2(float(i) * u_TexelWidth, float(j) * u_TexelHeight) * u_Radius) * k;
            w += k;
        }
    }
    gl_FragColor = sum / w;
}
