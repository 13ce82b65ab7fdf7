package app.document;

/**
 * The flat text of a diagram shape's 3-D text properties (dgm:flatTx): z, the text plane's
 * position along the z axis (a coordinate in EMU).
 */
public final class FlatText {
    public long z;
}
