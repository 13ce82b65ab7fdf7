package app.render;

/** A text slice that can copy itself. */
public interface TextSlice extends Slice {
    TextSlice copy();
}
