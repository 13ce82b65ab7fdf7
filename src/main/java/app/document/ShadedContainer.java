package app.document;

/**
 * A layout container that carries a shading of its own (a shaded paragraph or cell area).
 * MathUtil.collectKeys reads its shading first, before the shadings of the runs it holds; a null
 * shading adds nothing. Nothing in the tree creates one yet.
 */
public class ShadedContainer {
    public Shading shading;
}
