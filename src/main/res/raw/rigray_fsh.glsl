precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    // hard grey: three levels
    gl_FragColor = vec4(vec3(floor(luma(c.rgb) * 3.0 + 0.5) / 3.0), c.a);
}
