/*
 * Holds fill and stroke settings; a new instance starts with the DEFAULT fill mode and a fresh
 * stroke mode.
 */
package app.document;

public final class StyleState
{
    public BorderStyle2 fillMode;
    public BorderStyle2 fill;
    public SizeBounds stroke;
    public double width;
    public SizeBounds strokeMode;
    
    public StyleState() {
        this.fillMode = BorderStyle2.DEFAULT;
        this.strokeMode = new SizeBounds();
    }
}
