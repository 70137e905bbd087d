attribute vec2 aPosition;
attribute vec2 aTexCoord;
attribute vec2 aTexCoord2;
attribute vec2 aTileData;
uniform float progress;
varying vec2 vTexCoord;
varying vec2 vTexCoord2;
void main() {
    // each mesh point moves from its place on the first face (aPosition) by aTileData to its
    // place on the second face
    gl_Position = vec4(aPosition + aTileData * progress, 0.0, 1.0);
    vTexCoord = aTexCoord;
    vTexCoord2 = aTexCoord2;
}
