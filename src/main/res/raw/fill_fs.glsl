// Fill: paints over the opaque part of the cut-out (inputImageTexture) and keeps its alpha.
// mode 0: the picture as it is; 1: a plain colour; 2: a gradient picture stretched over the view;
// 3: a pattern picture tiled across the view. A tile is the view's width times scale wide and
// keeps the pattern's own aspect (ratio1 = pattern width / height, ratio2 = view width / height);
// translate (0..1 of the view) moves the tiles.
precision mediump float;
varying vec2 textureCoordinate;
varying vec2 textureCoordinate2;
uniform sampler2D inputImageTexture;
uniform sampler2D inputImageTexture2;
uniform int mode;
uniform vec4 color;
uniform float ratio1;
uniform float ratio2;
uniform float scale;
uniform vec2 translate;

void main() {
    vec4 photo = texture2D(inputImageTexture, textureCoordinate);
    if (mode == 0) {
        gl_FragColor = photo;
        return;
    }
    vec4 fill;
    if (mode == 1) {
        fill = color;
    } else if (mode == 2) {
        fill = texture2D(inputImageTexture2, textureCoordinate2);
    } else {
        vec2 p = textureCoordinate2 + translate;
        vec2 tile = vec2(p.x / scale, p.y * ratio1 / (ratio2 * scale));
        fill = texture2D(inputImageTexture2, fract(tile));
    }
    float alpha = photo.a * fill.a;
    gl_FragColor = vec4(fill.rgb * alpha, alpha);
}
