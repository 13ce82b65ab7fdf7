/*
 * Builds the worksheet's background, border and outline stores, each starting empty, and fills one
 * from the byte source only when the worksheet is loaded and that store's record range has a
 * positive length.
 */
package app.document;

import app.render.ByteReader;

/**
 * Storage for cell backgrounds, borders, and outlines.
 */
public final class CellDecorations {

    /** Cell background ranges. */
    public RangeMap backgrounds;

    /** Cell border ranges. */
    public TextCollector borders;

    /** Cell outline ranges. */
    public StringCollector outlines;


    public CellDecorations(Worksheet context, ByteReader source) {
        backgrounds = new RangeMap(0);
        borders = new TextCollector();
        outlines = new StringCollector();

        // An unloaded worksheet leaves all three stores empty, never null.
        if (!context.loaded) {
            return;
        }
        // Backgrounds load from the whole range object, while the other two stores take its offset
        // and length separately.
        final CellPoint ur = context.records.backgroundRange;
        if (ur.length > 0) {
            backgrounds.load(source, ur);
        }
        final CellPoint borderRange = context.records.borderRange;
        if (borderRange.length > 0) {
            borders.load(source, borderRange.offset, borderRange.length);
        }
        final CellPoint outlineRange = context.records.outlineRange;
        if (outlineRange.length > 0) {
            outlines.load(source, outlineRange.offset, outlineRange.length);
        }
    }
}
