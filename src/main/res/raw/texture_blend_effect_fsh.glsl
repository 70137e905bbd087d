precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform float u_Strength;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec3 m = c.rgb * texture2D(u_Texture1, v_TexCoord).rgb;
    gl_FragColor = vec4(mix(c.rgb, m, clamp(u_Strength, 0.0, 1.0)), c.a);
}
