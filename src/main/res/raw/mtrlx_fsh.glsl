precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec3 m = texture2D(u_Texture1, v_TexCoord).rgb;
    vec3 r = c.rgb + m - 1.0;
    gl_FragColor = vec4(clamp(r, 0.0, 1.0), c.a);
}
