package app.document;

/**
 * The border slot of a chart element's PropertySet: the kind of node placed there tells how the
 * element is drawn (ElementNode2 plain, ItalicNode italic). A node carries no state of its own,
 * so a copy is a node of the same kind.
 */
public abstract class ElementBase implements Cloneable {

    public ElementBase copy() {
        try {
            return (ElementBase) this.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
