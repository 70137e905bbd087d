precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
uniform float u_Strength;
void main() {
    vec4 sum = vec4(0.0);
    for (int i = -2; i <= 2; i++) {
        for (int j = -2; j <= 2; j++) {
            sum += texture2D(u_Texture1, v_TexCoord + vec2(float(i) * u_TexelWidth, float(j) * u_TexelHeight) * u_Strength * 0.5);
        }
    }
    vec4 colour = sum / 25.0;
    vec4 lines = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(colour.rgb * lines.rgb, colour.a);
}
