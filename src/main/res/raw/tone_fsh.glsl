precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float t = luma(texture2D(u_Texture1, v_TexCoord).rgb);
    float l = max(luma(c.rgb), 0.001);
    gl_FragColor = vec4(clamp(c.rgb * t / l, 0.0, 1.0), c.a);
}
