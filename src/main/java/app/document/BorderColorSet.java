/*
 * Groups four FormulaValue border settings (default, inline, table and cell) into one shared
 * instance. The no-argument constructor sets all four to a zero value. The byte constructor runs
 * that first and then replaces each field. The static block builds the instance with the byte
 * constructor.
 */
package app.document;

public final class BorderColorSet
{
    public static BorderColorSet instance;
    public FormulaValue defaultBorders;
    public FormulaValue inlineBorders;
    public FormulaValue tableBorders;
    public FormulaValue cellBorders;
    
    public BorderColorSet() {
        this.defaultBorders = new FormulaValue(0, false);
        this.inlineBorders = new FormulaValue(0, false);
        this.tableBorders = new FormulaValue(0, false);
        this.cellBorders = new FormulaValue(0, false);
    }
    
    public BorderColorSet(final byte unused) {
        this();
        // Default and inline borders share one value, and table and cell borders share another.
        this.defaultBorders = new FormulaValue(3163);
        this.inlineBorders = new FormulaValue(3163);
        this.tableBorders = new FormulaValue(18437);
        this.cellBorders = new FormulaValue(18437);
    }
    
    static {
        BorderColorSet.instance = new BorderColorSet((byte)0);
    }
}
