precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform float u_Strength;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float sum = 0.0;
    for (int i = -3; i <= 3; i++) {
        for (int j = -3; j <= 3; j++) {
            sum += luma(texture2D(u_Texture0, v_TexCoord + vec2(float(i) * u_TexelWidth, float(j) * u_TexelHeight) * u_Strength).rgb);
        }
    }
    float blurInv = 1.0 - sum / 49.0;
    float g = luma(c.rgb);
    // colour dodge of the grey image with its inverted blur
    gl_FragColor = vec4(vec3(clamp(g / max(1.0 - blurInv, 0.001), 0.0, 1.0)), c.a);
}
