precision mediump float;
varying vec2 v_TexCoord;
uniform sampler2D u_Texture0;
float luma(vec3 c) { return dot(c, vec3(0.299, 0.587, 0.114)); }
uniform vec3 u_LightColour;
uniform vec3 u_MediumColour;
uniform vec3 u_DarkColour;
void main() {
    vec4 c = texture2D(u_Texture0, v_TexCoord);
    float l = luma(c.rgb);
    vec3 r = l < 0.5 ? mix(u_DarkColour, u_MediumColour, l * 2.0) : mix(u_MediumColour, u_LightColour, l * 2.0 - 1.0);
    gl_FragColor = vec4(r, c.a);
}
