precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform float u_Strength;
uniform float u_Threshold;
uniform int u_Width;
void main() {
    // Sobel edges sampled u_Width pixels apart; above u_Threshold they darken by u_Strength
    vec2 px = vec2(u_TexelWidth, u_TexelHeight) * float(u_Width);
    float tl = luma(texture2D(u_Texture0, v_TexCoord + vec2(-px.x, px.y)).rgb);
    float t = luma(texture2D(u_Texture0, v_TexCoord + vec2(0.0, px.y)).rgb);
    float tr = luma(texture2D(u_Texture0, v_TexCoord + px).rgb);
    float l = luma(texture2D(u_Texture0, v_TexCoord - vec2(px.x, 0.0)).rgb);
    float r = luma(texture2D(u_Texture0, v_TexCoord + vec2(px.x, 0.0)).rgb);
    float bl = luma(texture2D(u_Texture0, v_TexCoord - px).rgb);
    float b = luma(texture2D(u_Texture0, v_TexCoord - vec2(0.0, px.y)).rgb);
    float br = luma(texture2D(u_Texture0, v_TexCoord + vec2(px.x, -px.y)).rgb);
    float gx = tr + 2.0 * r + br - tl - 2.0 * l - bl;
    float gy = tl + 2.0 * t + tr - bl - 2.0 * b - br;
    float edge = max(length(vec2(gx, gy)) - u_Threshold, 0.0);
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(c.rgb * clamp(1.0 - edge * u_Strength, 0.0, 1.0), c.a);
}
