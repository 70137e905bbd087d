precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
uniform vec3 u_Levels;
void main() {
    // u_Levels: input black, output black, input white (0..255)
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float lo = u_Levels.x / 255.0; float hi = max(u_Levels.z / 255.0, lo + 0.001);
    vec3 v = clamp((c.rgb - lo) / (hi - lo), 0.0, 1.0);
    gl_FragColor = vec4(mix(vec3(u_Levels.y / 255.0), vec3(1.0), v), c.a);
}
