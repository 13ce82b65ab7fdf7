package app.document;

/**
 * One value of a diagram layout's constraint graph: a measure node (MeasureValue), or an element
 * (Measurable: LayoutAxis, AnchorPoint, OffsetPoint). Brushes set it, links copy it between
 * nodes, and rules read it back against its limit.
 */
public interface CurveProfile {
    /** The constraint tag the value stands for (61 width, 16 height, ...). */
    int getType();

    float getValue();

    float getRawValue();

    float getMaxValue();

    /** Sets the value a brush or link gives. */
    void setValue(float value);

    /** Sets the value pushed down from a parent. */
    void assignValue(float value);

    /** Marks the value as set by a constraint. */
    void markPresent(boolean isPresent);

    boolean isPresent();

    void setHidden(boolean isHidden);

    boolean isHidden();

    /** After this, reset gives 0 rather than an unset (infinite) value. */
    void markBounded();

    void reset();

    /** The upper limit rules are capped at; infinite when there is none. */
    float getMaxHeight();

    /** The layout node whose graph holds the value. */
    LayoutNode4 getParent();
}
