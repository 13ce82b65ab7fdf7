package app.document;

/**
 * One adjust handle of a shape, as read from a VML h element or from the binary handle table:
 * where it sits, the range or polar limits it moves within, and how it maps to the adjust values.
 */
public final class HandleInfo {
    public HandleRef positionX;
    public HandleRef positionY;
    public FormulaValue centerX;
    public FormulaValue centerY;
    public FormulaValue xMin;
    public FormulaValue xMax;
    public FormulaValue yMin;
    public FormulaValue yMax;
    public FormulaValue polarMin;
    public FormulaValue polarMax;
    public FormulaValue rangeMin;
    public FormulaValue rangeMax;
    public FormulaValue yRangeMin;
    public FormulaValue yRangeMax;
    public boolean mapped;
    public boolean rangeEnabled;
    public boolean pinned;
    public boolean polar;
    public boolean switchPosition;
    public boolean switched;
    public boolean inverseX;
    public boolean inverseY;
    public boolean hasPolar;
    public boolean hasMap;
    public boolean hasRange;
    public boolean hasRadiusRange;

    /**
     * The handle's flags as the binary shape records store them (the word EscherConverter reads
     * back): 1 inverseX, 2 inverseY, 4 switchPosition, 8 polar, 0x10 pinned, 0x20 rangeEnabled,
     * 0x2000 mapped, and for each bound that refers to a formula 0x800 xMin, 0x1000 xMax, 0x80 yMin,
     * 0x100 yMax, 0x200 polarMin, 0x400 polarMax.
     */
    public final int encodeHeader() {
        int flags = 0;
        if (inverseX) flags |= 1;
        if (inverseY) flags |= 2;
        if (switchPosition) flags |= 4;
        if (polar) flags |= 8;
        if (pinned) flags |= 0x10;
        if (rangeEnabled) flags |= 0x20;
        if (mapped) flags |= 0x2000;
        if (xMin.isFormula()) flags |= 0x800;
        if (xMax.isFormula()) flags |= 0x1000;
        if (yMin.isFormula()) flags |= 0x80;
        if (yMax.isFormula()) flags |= 0x100;
        if (polarMin.isFormula()) flags |= 0x200;
        if (polarMax.isFormula()) flags |= 0x400;
        return flags;
    }
}
