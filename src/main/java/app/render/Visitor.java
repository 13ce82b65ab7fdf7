package app.render;

/**
 * Callback invoked with a {@link PaintFactory}.
 */
public interface Visitor
{
    /**
     * Has a single method, so a lambda can implement it.
     */
    void visit(final PaintFactory group);
}
