/*
 * The constructor computes the row's scale and rounds it to two decimals; no field keeps the
 * result.
 */
package app.document;

import app.render.GraphicsUtils;

public final class RowFormatter {
    public RowFormatter(IndexedValue row, DefaultScale scale) {
        GraphicsUtils.roundToDecimals(scale.computeScale(row), 2);
    }
}
