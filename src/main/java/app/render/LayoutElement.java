package app.render;

/** A piece of a layout node's content, such as a {@link TextElement}. */
public interface LayoutElement {
}
