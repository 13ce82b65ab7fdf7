package app.document;

import app.render.Settings;

/**
 * A chart data source: a reference (c:strRef, c:numRef, c:multiLvlStrRef, c15:datalabelsRange,
 * cx:strDim, cx:numDim) with its formula, number-format formula, cached points and extensions, or
 * a literal (c:strLit, c:numLit) that has only the points. The kind given to the constructor is
 * the cache's capacity: 1 text, 2 numbers, 3 multi-level text, 4 numeric dimension.
 */
public final class ChartDataRef implements Cloneable {
    /** The dimension's type attribute (ChartEnums.dataLabelField). */
    public int type;
    public ItemCollection4 cache;
    private RunProperties formula;
    /** Null until an nf element is read or written. */
    public RunProperties formatFormula;
    public Settings<RunProperties2> extensions;

    public ChartDataRef(int kind) {
        this(new ItemCollection4(kind));
    }

    public ChartDataRef(ItemCollection4 cache) {
        this.cache = cache;
    }

    /** The f element, made empty on first use. */
    public RunProperties getFormula() {
        if (formula == null) {
            formula = new RunProperties();
        }
        return formula;
    }

    /** A copy that shares no cache or formula with this one. */
    public ChartDataRef copy() {
        ChartDataRef copy;
        try {
            copy = (ChartDataRef) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
        if (cache != null) {
            copy.cache = cache.deepCopy();
        }
        if (formula != null) {
            copy.formula = formula.copy();
        }
        if (formatFormula != null) {
            copy.formatFormula = formatFormula.copy();
        }
        if (extensions != null) {
            copy.extensions = new Settings<>(extensions.ignoreCase);
            copy.extensions.map.putAll(extensions.map);
        }
        return copy;
    }
}
