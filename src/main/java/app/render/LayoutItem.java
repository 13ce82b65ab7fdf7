package app.render;

/**
 * A unit the line breaker places whole: a word (type 0), a run of blanks (type 1) or a line
 * break (type 2), with its advance.
 */
public abstract class LayoutItem {
    public abstract int getType();

    public abstract double getWidth();

    /** Adds the item's runs to the group as text placed from the pen position; returns the new pen position. */
    public abstract double draw(Container group, double x, double y);
}
