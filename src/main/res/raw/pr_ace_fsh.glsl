precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform float u_Threshold;
uniform float u_Quantization;
void main() {
    // posterises to u_Quantization levels and blackens edges above u_Threshold (a toon look)
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float tl = luma(texture2D(u_Texture0, v_TexCoord + vec2(-u_TexelWidth, u_TexelHeight)).rgb);
    float br = luma(texture2D(u_Texture0, v_TexCoord + vec2(u_TexelWidth, -u_TexelHeight)).rgb);
    float tr = luma(texture2D(u_Texture0, v_TexCoord + vec2(u_TexelWidth, u_TexelHeight)).rgb);
    float bl = luma(texture2D(u_Texture0, v_TexCoord + vec2(-u_TexelWidth, -u_TexelHeight)).rgb);
    float edge = length(vec2(tr - bl, tl - br));
    vec3 q = floor(c.rgb * u_Quantization + 0.5) / u_Quantization;
    gl_FragColor = vec4(q * (1.0 - step(u_Threshold, edge)), c.a);
}
