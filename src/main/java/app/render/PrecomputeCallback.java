package app.render;

/** Builds (or keeps) a point's precomputed data. */
public interface PrecomputeCallback {
    PrecomputeInfo precompute(PrecomputeInfo existing);
}
