package app.document;

public final class PropsHolder extends ItemHolder2 implements Cloneable {
    public DocProps props;
    public int index;

    /**
     * Gives the copy its own props and items; index is copied by clone.
     */
    public final PropsHolder copy() {
        PropsHolder propsHolder;
        try {
            propsHolder = (PropsHolder) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (this.props != null) {
            propsHolder.props = this.props.copy();
        }
        propsHolder.items = snapshot();
        return propsHolder;
    }
}
