/*
 * Holds a size, an owning cell, a label and two scale factors that start at 1.
 */
package app.document;

public final class ViewState {
    public int width ;
    public int height ;
    public CellNode owner;
    public String label;
    public int xScale;
    public int yScale;

    public  ViewState(){
        xScale = 1;
        yScale = 1;
    }
}
