precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform vec2 u_Size;
uniform int angle;
uniform float sensitivity;
uniform float color;
void main() {
    // pencil strokes at angle (in eighths of a half turn) where the gradient exceeds sensitivity
    vec2 px = 1.0 / u_Size;
    float a = float(angle) * 0.392699;
    vec2 d = vec2(cos(a), sin(a)) * px;
    float g = abs(luma(texture2D(u_Texture0, v_TexCoord + d).rgb) - luma(texture2D(u_Texture0, v_TexCoord - d).rgb));
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float line = smoothstep(0.0, max(sensitivity, 0.001), g);
    vec3 paper = mix(vec3(luma(c.rgb)), c.rgb, color);
    gl_FragColor = vec4(paper * (1.0 - line), c.a);
}
