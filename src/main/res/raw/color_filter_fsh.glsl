precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform float u_Saturation;
uniform float u_Hue;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    vec3 r = c.rgb;
    if (u_Hue >= 0.0) {
        // rotation about the grey axis
        float a = u_Hue * 6.283185;
        vec3 k = vec3(0.57735);
        r = r * cos(a) + cross(k, r) * sin(a) + k * dot(k, r) * (1.0 - cos(a));
    }
    if (u_Saturation >= 0.0) r = mix(vec3(luma(r)), r, u_Saturation);
    gl_FragColor = vec4(clamp(r, 0.0, 1.0), c.a);
}
