// Outline: inputImageTexture is the subject with a transparent margin, inputImageTexture2 its
// edge mask (red = distance to the subject, 0 on it, 1 at the margin's full width). Where the
// distance is within outlineRatio the stroke colour shows; the subject is drawn over it.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform vec4 color;
uniform float outlineRatio;

void main() {
    vec4 photo = texture2D(inputImageTexture, textureCoordinate);
    float d = texture2D(inputImageTexture2, textureCoordinate2).r;
    float stroke = 0.0;
    if (outlineRatio > 0.0) {
        stroke = 1.0 - smoothstep(outlineRatio, outlineRatio + 0.01, d);
    }
    vec4 line = vec4(color.rgb * color.a, color.a) * stroke;
    gl_FragColor = photo + line * (1.0 - photo.a);
}
