precision highp float;
varying vec2 vTexCoord;
uniform sampler2D uTexture0;
uniform sampler2D uTexture1;
uniform sampler2D uTexture2;

void main() {
    vec4 origin = texture2D(uTexture0, vTexCoord);
    vec4 along = texture2D(uTexture1, vTexCoord);
    vec4 both = texture2D(uTexture2, vTexCoord);
    vec3 blurred = mix(along.rgb, both.rgb, 0.75);
    gl_FragColor = vec4(mix(origin.rgb, blurred, clamp(both.a, 0.0, 1.0)), origin.a);
}
