/*
 * Produces independent copies of table properties. deepCopy starts from a field-by-field clone,
 * gives the copy fresh border and stop arrays filled with per-element copies, and replaces its
 * items with snapshot().
 */
package app.document;

public final class TableProperties extends ItemHolder2 implements Cloneable {

    public String styleId;
    public String styleName;

    public FormulaPart[] cellBorders;
    public StopItem[] stops;

    public final TableProperties deepCopy() {
        TableProperties copy = null;
        try {
            copy = (TableProperties)clone();
        }
        catch(CloneNotSupportedException x) {
            throw new IllegalStateException(x);
        }
        // Null arrays stay null in the copy, but a null element inside a non-null array would
        // throw a NullPointerException.
        if(cellBorders != null) {
            copy.cellBorders = new FormulaPart[cellBorders.length];
            for(int i = 0; i < cellBorders.length; ++i) {
                copy.cellBorders[i] = cellBorders[i].cloneDeep();
            }
        }
        if(stops != null) {
            copy.stops = new StopItem[stops.length];
            for(int i = 0; i < stops.length; ++i) {
                copy.stops[i] = stops[i].copy();
            }
        }
        copy.items = snapshot();
        return copy;
    }

}
