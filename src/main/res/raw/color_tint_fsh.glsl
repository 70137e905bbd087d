precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform vec3 u_Tint;
uniform float u_Amount;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(mix(c.rgb, vec3(luma(c.rgb)) * u_Tint / 0.6, clamp(u_Amount, 0.0, 1.0) * 0.5), c.a);
}
