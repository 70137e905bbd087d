precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_Amount;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(mix(c.rgb, vec3(1.0), clamp(u_Amount, 0.0, 1.0)), c.a);
}
