package app.render;

/** A table of precomputed curve points read in constant time. */
public interface PointLookup {
    int getSize();

    ECPoint lookup(int index);
}
