/*
 * A style lookup chained to a DefaultStyles parent, whose scale is the value that lookup finds for
 * key 4, cast to double.
 */
package app.document;

/**
 * Resolves a double-valued property.
 */
public final class ScaleProperty extends ChainedLookup {
    public ScaleProperty(DefaultStyles parent) {
        super(parent);
    }

    public final double getScale() {
        return (double) this.lookup(4);
    }
}
