// Mixes the blurred picture into the original by strength, only where the mask is set (the whole
// picture when useMask is 0).
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform sampler2D blurTexture;
uniform sampler2D maskTexture;
uniform int useMask;
uniform float strength;

void main() {
    vec4 origin = texture2D(inputImageTexture, textureCoordinate);
    vec4 blurred = texture2D(blurTexture, textureCoordinate);
    float mask = useMask == 1 ? texture2D(maskTexture, textureCoordinate).a : 1.0;
    gl_FragColor = vec4(mix(origin.rgb, blurred.rgb, strength * mask), origin.a);
}
