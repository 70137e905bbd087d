precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform float u_Strength;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec3 m = texture2D(u_Texture1, v_TexCoord).rgb;
    vec3 o = mix(2.0 * c.rgb * m, 1.0 - 2.0 * (1.0 - c.rgb) * (1.0 - m), step(0.5, c.rgb));
    gl_FragColor = vec4(mix(c.rgb, o, clamp(u_Strength / 4.0, 0.0, 1.0)), c.a);
}
