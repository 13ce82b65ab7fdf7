package app.document;

/**
 * The line entry of a registered preset style (ShapeHandler): the theme line style it takes, one
 * dash id and one colour entry. Reading the constructor's middle number as the dash id (which
 * BaseShape.getDash looks up among the theme's line parts, so an id past them gives no dash) is the
 * project's own choice; the colour entry is picked for every position.
 */
public final class LineSpec extends FormulaN {
    public LineSpec(int index, int dashId, FieldBuilder color) {
        this.index = index;
        this.dashIds = new int[] {dashId};
        this.entries = new FieldBuilder[] {color};
    }
}
