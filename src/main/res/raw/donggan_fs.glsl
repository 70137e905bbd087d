// Donggan (motion trail): behind the cut-out person, level fading copies of it trail off toward
// offset, each one fainter; alpha sets the strength of the trail.
precision mediump float;
varying vec2 textureCoordinate;
uniform sampler2D imageTexture;
uniform sampler2D personTexture;
uniform int level;
uniform float alpha;
uniform vec2 offset;

void main() {
    vec4 image = texture2D(imageTexture, textureCoordinate);
    vec3 color = image.rgb;
    float count = float(level);
    for (int i = 20; i >= 1; i--) {
        if (i > level) {
            continue;
        }
        float f = float(i) / max(count, 1.0);
        vec4 echo = texture2D(personTexture, textureCoordinate - offset * f);
        color = mix(color, echo.rgb, echo.a * alpha * (1.0 - f * count / (count + 1.0)));
    }
    vec4 person = texture2D(personTexture, textureCoordinate);
    color = mix(color, person.rgb, person.a);
    gl_FragColor = vec4(color, max(image.a, person.a));
}
