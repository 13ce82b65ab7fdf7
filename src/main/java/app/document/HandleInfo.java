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
}
