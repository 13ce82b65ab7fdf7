package app.render;

/** A part of a document writer that renders itself and then frees what it holds. */
public interface Renderable {
    void render();

    void dispose();
}
