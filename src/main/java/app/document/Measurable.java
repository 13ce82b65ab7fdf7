package app.document;

import java.util.ArrayList;

/**
 * An element of a constraint graph, filed under its key. Its value comes as a base and an
 * override (the override wins); CurveProfile's names hand on to them.
 */
public interface Measurable extends CurveProfile {
    AttrKey getAxis();

    LayoutNode4 getContainer();

    void setBase(float base);

    void setOverride(float override);

    float getBase();

    float getOverride();

    /** The override when set, else the base. */
    float resolveValue();

    /** The value this element gives its parent, or null when it has none. */
    LayerTask computeBoundary();

    /** The brushes that push this element's value to the values it collects. */
    ArrayList<BrushBase> createTicks();

    void markDirty(boolean markParents);

    boolean isDirty();

    void setVisible(boolean visible);

    void start();

    boolean isStarted();

    void stop();

    float getMaxBound();

    /** Containers collect other nodes' values; their brushes go after the others'. */
    default boolean isContainer() {
        return false;
    }

    @Override
    default float getValue() {
        return resolveValue();
    }

    @Override
    default float getRawValue() {
        return getBase();
    }

    @Override
    default float getMaxValue() {
        return getOverride();
    }

    @Override
    default void setValue(float value) {
        setOverride(value);
    }

    @Override
    default void assignValue(float value) {
        setBase(value);
    }

    @Override
    default void markPresent(boolean isPresent) {
        markDirty(isPresent);
    }

    @Override
    default boolean isPresent() {
        return isDirty();
    }

    @Override
    default void setHidden(boolean isHidden) {
        setVisible(!isHidden);
    }

    @Override
    default boolean isHidden() {
        return false;
    }

    @Override
    default void markBounded() {
        stop();
    }

    @Override
    default float getMaxHeight() {
        return getMaxBound();
    }

    @Override
    default LayoutNode4 getParent() {
        return getContainer();
    }
}
