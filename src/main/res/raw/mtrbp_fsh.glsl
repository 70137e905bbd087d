precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform sampler2D u_Texture1;
uniform float u_Scaling;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec3 m = texture2D(u_Texture1, fract(v_TexCoord * u_Scaling)).rgb;
    vec3 r = c.rgb * m;
    gl_FragColor = vec4(clamp(r, 0.0, 1.0), c.a);
}
