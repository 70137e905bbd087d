// Drop shadow: inputImageTexture is the picture with a transparent margin, inputImageTexture2
// its blurred, shadow-coloured copy. The shadow is moved by offset (0..1 of the view) and drawn
// with opacity under the picture.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec2 offset;
uniform float opacity;

void main() {
    vec4 photo = texture2D(inputImageTexture, textureCoordinate);
    vec2 p = textureCoordinate2 - offset;
    vec4 shadow = vec4(0.0);
    if (p.x >= 0.0 && p.x <= 1.0 && p.y >= 0.0 && p.y <= 1.0) {
        shadow = texture2D(inputImageTexture2, p) * opacity;
    }
    gl_FragColor = photo + shadow * (1.0 - photo.a);
}
