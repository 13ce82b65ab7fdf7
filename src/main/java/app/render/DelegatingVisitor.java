package app.render;

/**
 * A stage of a visitor chain that passes what it does not handle to the next stage.
 */
public abstract class DelegatingVisitor extends Visitor4 {
    /** The stage after this one. */
    public Visitor4 delegate;
}
