package app.render;

/** What a point keeps precomputed for faster multiplication. */
public interface PrecomputeInfo {
}
