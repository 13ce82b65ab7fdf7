package app.render;

/** A piece of laid-out text. */
public interface Slice {
    String getText();
}
