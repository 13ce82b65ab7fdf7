package app.document;

/**
 * The guides of a shape geometry that coordinates and sizes are resolved against while the
 * shape is laid out (a GuideList): a coordinate given by guide name takes that guide's value.
 */
public interface Transformer {
}
