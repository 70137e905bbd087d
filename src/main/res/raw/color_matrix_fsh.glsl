precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform mat4 u_Matrix;
uniform float u_Amount;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = mix(c, c * u_Matrix, clamp(u_Amount, 0.0, 1.0));
}
