precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(vec3(luma(c.rgb)) * texture2D(u_Texture1, v_TexCoord).rgb, c.a);
}
