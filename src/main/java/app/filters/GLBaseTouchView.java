/*
 * A single render method that every look returned by ArtStyleRenderer.create implements.
 */
package app.filters;

/**
 * A look built as a node graph over one picture; render draws it onto the current surface.
 */
public interface GLBaseTouchView {
    void render();
}
