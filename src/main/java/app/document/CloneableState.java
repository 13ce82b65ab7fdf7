/*
 * Holds a namespace URI, a prefix, two style records, a parser state, a text and a flag on top of
 * ItemHolder2. copy() makes a field-by-field clone whose items are taken from snapshot() rather
 * than copied from the original's field.
 */
package app.document;

public final class CloneableState extends ItemHolder2 implements Cloneable {
    public String namespaceUri;
    public String prefix;
    public StyleRecord firstStyle;
    public StyleRecord secondStyle;
    public int parserState;
    public String text;
    public boolean enabled;

    public  CloneableState(){}

    public CloneableState(int parserState, String text) {
        super();
        this.parserState = parserState;
        this.text = text;
    }

    /**
     * Any CloneNotSupportedException is rethrown unchecked, so callers need no checked handling.
     */
    public final CloneableState copy() {
        try {
            CloneableState cloneableState = (CloneableState) super.clone();
            cloneableState.items = snapshot();
            return cloneableState;
        } catch (CloneNotSupportedException e6) {
            throw new IllegalStateException(e6);
        }
    }
}
