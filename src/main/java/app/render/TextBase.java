package app.render;

/** A styled element that draws text. */
public abstract class TextBase extends StyledElement {
    protected TextBase(Bounds bounds, String name, Color2 color, Color2 background) {
        super(bounds, name, color, background);
    }
}
