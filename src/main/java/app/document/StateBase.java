package app.document;

/**
 * A reference into the theme's style matrix (a line, fill, effect or font reference): the
 * subclass keeps which entry, this base the colour that replaces the entry's placeholder
 * colour. Copies are independent.
 */
public class StateBase implements Cloneable {
    /** The colour given with the reference, or null. */
    public FormulaPart lineStyle;

    public StateBase copy() {
        try {
            StateBase copy = (StateBase) clone();
            copy.lineStyle = lineStyle == null ? null : lineStyle.copy();
            return copy;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
