precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform float u_Saturation;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(clamp(mix(vec3(luma(c.rgb)), c.rgb, u_Saturation), 0.0, 1.0), c.a);
}
