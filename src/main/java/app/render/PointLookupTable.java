package app.render;

/** Precomputed curve points read in constant time by index. */
public interface PointLookupTable {
    int size();

    CurvePoint lookup(int index);
}
