precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    gl_FragColor = vec4(c.rgb * mix(vec3(0.8), vec3(1.0), c.rgb), c.a);
}
