package app.document;

/**
 * Chart handling of a shape during the OOXML save (OoxmlSaveVisitor.visitShapeStart): the raw
 * complex data a shape carries under property 780, its removal where the target format has no
 * place for it, and the copy of a chart shape into the DrawingML chart container that
 * ShapeFactory.createChart makes for a flat ODF save.
 */
public final class ChartConverter {

    /** The property the shape's raw complex data is kept under (RawDataProperty.ID). */
    public static final int DATA_KEY = RawDataProperty.ID;

    private ChartConverter() {
    }

    /**
     * The shape's raw complex data (property 780) as bytes, or null when the shape holds none
     * (or holds it in another form). The array is the stored one, not a copy.
     */
    public static byte[] getChartData(final RenderContext shape) {
        final Object value = shape.propertyTable.getProperty(DATA_KEY);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    /**
     * Prepares the shape for a strict OOXML or ODF save: these formats have no place for the raw
     * data of property 780, so it is dropped from the shape and the loss is reported to warnings
     * (when given), with the level and category the save's chart conversion warning uses.
     */
    public static void prepareChart(final RenderContext shape, final BlockSource warnings) {
        if (!shape.propertyTable.hasProperty(DATA_KEY)) {
            return;
        }
        shape.propertyTable.setProperty(DATA_KEY, null);
        XmlUtil.reportFormatted(warnings, 65536, 4, "Raw shape data (property 780) is not supported by this file format and was removed.");
    }

    /**
     * Copies the chart shape into the container made for it: the container takes a deep clone
     * of each of the shape's children in order, and, where it is a shape too, the shape's
     * properties, copied (the container's own values win where both hold one).
     */
    public static void copyChart(final Container target, final RenderContext shape) {
        for (Node2 child = shape.getFirstChild(); child != null; child = child.getNextSibling()) {
            target.appendChild(child.cloneNode(true, null));
        }
        if (target instanceof RenderContext) {
            final ShapeProperties from = shape.propertyTable;
            final ShapeProperties to = ((RenderContext) target).propertyTable;
            for (int i = 0; i < from.getCount(); i++) {
                final int key = from.getKeyAt(i);
                if (!to.hasProperty(key)) {
                    final Object value = from.getValueAt(i);
                    to.setProperty(key, value instanceof Copyable ? ((Copyable) value).copy() : value);
                }
            }
        }
    }
}
