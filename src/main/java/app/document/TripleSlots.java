/*
 * Plain holder of three mutable ShapeContext references, with no behaviour.
 */
package app.document;

public final class TripleSlots
{
    public ShapeContext first;
    public ShapeContext second;
    public ShapeContext third;
};
