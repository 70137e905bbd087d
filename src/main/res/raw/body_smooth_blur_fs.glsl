// One direction of an edge-preserving blur: nine taps along texelOffset, each weighted by its
// distance and by how close its colour is to the centre's, so edges stay sharp and skin evens out.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D inputImageTexture;
uniform vec2 texelOffset;

void main() {
    vec4 centre = texture2D(inputImageTexture, textureCoordinate);
    vec3 sum = centre.rgb;
    float total = 1.0;
    for (int i = 1; i <= 4; i++) {
        float fi = float(i);
        float spatial = exp(-fi * fi / 8.0);
        vec4 a = texture2D(inputImageTexture, textureCoordinate + texelOffset * fi * 2.0);
        vec4 b = texture2D(inputImageTexture, textureCoordinate - texelOffset * fi * 2.0);
        float wa = spatial * exp(-distance(a.rgb, centre.rgb) * 10.0);
        float wb = spatial * exp(-distance(b.rgb, centre.rgb) * 10.0);
        sum += a.rgb * wa + b.rgb * wb;
        total += wa + wb;
    }
    gl_FragColor = vec4(sum / total, centre.a);
}
