precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
void main() {
    // accumulates the 3x3 neighbourhood: the mean of the nine pixels
    vec4 sum = vec4(0.0);
    for (int i = -1; i <= 1; i++) {
        for (int j = -1; j <= 1; j++) {
            sum += texture2D(u_Texture0, v_TexCoord + vec2(float(i) * u_TexelWidth, float(j) * u_TexelHeight));
        }
    }
    gl_FragColor = sum / 9.0;
}
