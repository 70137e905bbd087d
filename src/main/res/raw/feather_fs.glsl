// Feather: mode 0 shows the photo as it is; mode 1 takes the photo's alpha from the blurred mask
// (inputImageTexture2, grey: its red channel), so the cut-out's edge fades out.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform int mode;

void main() {
    vec4 photo = texture2D(inputImageTexture, textureCoordinate);
    if (mode == 1) {
        float alpha = texture2D(inputImageTexture2, textureCoordinate2).r;
        gl_FragColor = vec4(photo.rgb / max(photo.a, 0.0001) * alpha, alpha);
    } else {
        gl_FragColor = photo;
    }
}
