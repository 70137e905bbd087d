// Reshape mesh and mask quad. For the mesh (isMesh = 1) positions come in 0..1 with y up and are
// mapped to clip space; the quad already comes in clip space.
attribute vec2 position;
attribute vec2 inputTextureCoordinate;
uniform int isMesh;
varying vec2 textureCoordinate;

void main() {
    vec2 clip = isMesh == 1 ? position * 2.0 - 1.0 : position;
    gl_Position = vec4(clip, 0.0, 1.0);
    textureCoordinate = inputTextureCoordinate;
}
