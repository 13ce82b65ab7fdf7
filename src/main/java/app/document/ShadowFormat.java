package app.document;

/**
 * A plain offset shadow as RotatedShape turns it into its shadow transform: the shadow's colour,
 * its distance from the shape and the direction it is cast in. RotatedShape reads it; nothing in
 * the tree creates one yet.
 */
public final class ShadowFormat {
    /** The shadow's colour, resolved against the caller's colour context. */
    public FormulaPart color;
    /** Distance from the shape, in the shape's units. */
    public double distance;
    /** The direction the shadow is cast in. */
    public Angle angle = new Angle();
}
