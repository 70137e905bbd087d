// Where the mask is set, keepTexture shows; elsewhere editedTexture. The mask's alpha is averaged
// with its four neighbours 1.5 pixels away so the border is soft.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D keepTexture;
uniform sampler2D editedTexture;
uniform sampler2D maskTexture;
uniform vec2 imageSize;

void main() {
    vec2 texel = 1.5 / imageSize;
    float m = texture2D(maskTexture, textureCoordinate).a * 0.5;
    m += texture2D(maskTexture, textureCoordinate + vec2(texel.x, 0.0)).a * 0.125;
    m += texture2D(maskTexture, textureCoordinate - vec2(texel.x, 0.0)).a * 0.125;
    m += texture2D(maskTexture, textureCoordinate + vec2(0.0, texel.y)).a * 0.125;
    m += texture2D(maskTexture, textureCoordinate - vec2(0.0, texel.y)).a * 0.125;
    vec4 keep = texture2D(keepTexture, textureCoordinate);
    vec4 edited = texture2D(editedTexture, textureCoordinate);
    gl_FragColor = mix(edited, keep, m);
}
