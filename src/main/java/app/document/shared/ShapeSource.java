package app.document.shared;

/**
 * A shape that hands its geometry to a GeometrySink (sink.init(source) first, then its styled
 * sections in order).
 */
public interface ShapeSource {
    /** How many styled sections the shape sends. */
    int count();
}
