precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform float u_TexelWidth;
uniform float u_TexelHeight;
uniform float u_Strength;
void main() {
    // Kuwahara: the mean of the quarter around the pixel with the least variance
    vec2 step = vec2(u_TexelWidth, u_TexelHeight) * max(u_Strength, 0.0) / 3.0;
    vec3 m[4]; vec3 s[4];
    for (int k = 0; k < 4; k++) { m[k] = vec3(0.0); s[k] = vec3(0.0); }
    for (int i = 0; i <= 3; i++) {
        for (int j = 0; j <= 3; j++) {
            vec3 a = texture2D(u_Texture0, v_TexCoord + vec2(-float(i), -float(j)) * step).rgb;
            vec3 b = texture2D(u_Texture0, v_TexCoord + vec2(float(i), -float(j)) * step).rgb;
            vec3 c = texture2D(u_Texture0, v_TexCoord + vec2(-float(i), float(j)) * step).rgb;
            vec3 d = texture2D(u_Texture0, v_TexCoord + vec2(float(i), float(j)) * step).rgb;
            m[0] += a; s[0] += a * a; m[1] += b; s[1] += b * b;
            m[2] += c; s[2] += c * c; m[3] += d; s[3] += d * d;
        }
    }
    float best = 1e5; vec3 result = vec3(0.0);
    for (int k = 0; k < 4; k++) {
        vec3 mean = m[k] / 16.0;
        vec3 v = abs(s[k] / 16.0 - mean * mean);
        float total = v.r + v.g + v.b;
        if (total < best) { best = total; result = mean; }
    }
    gl_FragColor = vec4(result, texture2D(u_Texture0, v_TexCoord).a);
}
