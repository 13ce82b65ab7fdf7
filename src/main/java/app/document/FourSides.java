/*
 * Holds one BorderSpec3 for each side of a box.
 */
package app.document;

public final class FourSides {
    public BorderSpec3 left;
    public BorderSpec3 top;
    public BorderSpec3 right;
    public BorderSpec3 bottom;
}
