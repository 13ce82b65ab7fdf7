package app.document;

/**
 * A line element of code 12803 that stands for an object. LayoutMeasurer casts such an element to
 * it and asks whether the object is embedded (an embedded one needs a full layout); the element
 * classes of that tree are missing, so nothing implements it yet.
 */
public interface ObjectElement {
    /** True when the object is embedded in the document. */
    boolean isEmbedded();
}
