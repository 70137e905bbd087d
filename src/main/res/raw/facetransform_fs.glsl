precision mediump float;
varying vec2 vTexCoord;
varying vec2 vTexCoord2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform float progress;
void main() {
    // cross-fade of the two faces as the mesh morphs
    vec4 a = texture2D(inputImageTexture, vTexCoord);
    vec4 b = texture2D(inputImageTexture2, vTexCoord2);
    gl_FragColor = mix(a, b, progress);
}
