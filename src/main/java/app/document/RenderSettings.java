/*
 * Mutable bundle of layout settings whose defaults come from the constructor. Margins are Measure
 * values turned into pixels only when asked, and copy makes a field-by-field clone that shares the
 * Measure objects.
 */
package app.document;

public class RenderSettings implements Cloneable {
    public Measure bottomMargin;
    public int columnCount;
    public boolean dirty;
    public int fontSize;
    public int headingLevel;
    public int indentLevel;
    public boolean justify;
    public Measure leftMargin;
    public float lineSpacing;
    public Measure pageMargin;
    public Measure rightMargin;
    public int tabWidth;
    public Measure topMargin;
    public boolean wrapText;

    public int getRightMarginPx() {
        // rightMargin must be non-null here; the constructor sets it to a default Measure.
        return XmlUtil.toPixels(this.rightMargin.value);
    }

    public int getLeftMarginPx() {
        return XmlUtil.toPixels(this.leftMargin.value);
    }

    public RenderSettings() {
        this.fontSize = 13;
        this.lineSpacing = 0.576F;
        this.tabWidth = 5;
        this.wrapText = true;
        this.justify = true;
        this.indentLevel = 0;
        this.columnCount = 1;
        this.headingLevel = 13;
        // All five margins start as shared Measure constants, not as fresh objects.
        this.leftMargin = Measure.DEFAULT_LEFT;
        this.rightMargin = Measure.DEFAULT_RIGHT;
        this.topMargin = Measure.DEFAULT_TOP;
        this.bottomMargin = Measure.DEFAULT_BOTTOM;
        this.pageMargin = Measure.DEFAULT_PAGE;
    }

    public final RenderSettings copy() {
        try {
            // The clone is shallow, so the copy and the original point to the same Measure
            // instances.
            return (RenderSettings) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
