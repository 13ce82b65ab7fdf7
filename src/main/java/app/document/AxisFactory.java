package app.document;

/**
 * Makes the bound axes a chart group gives through AxisBoundsProvider (MaxValueLayer,
 * ReferenceRecord) from two of the group's CompatSettings slots. The slots are read as the bounds of
 * the value scale: slot 1 the lower bound, slot 0 the upper one (this reading is the project's own
 * choice; no reader names the two slots). The lower axis's base value (getBaseValue) is the value
 * stacked areas start from.
 */
public final class AxisFactory {
    private AxisFactory() {
    }

    /** A value axis whose scale starts at the given value; its maximum stays automatic. */
    public static Axis lower(int minimum) {
        Axis axis = new Axis();
        axis.scaling.min = new StyleNames(minimum);
        return axis;
    }

    /**
     * A value axis whose scale runs from minimum to maximum; the two are swapped when given the
     * wrong way round.
     */
    public static Axis upper(int minimum, int maximum) {
        Axis axis = new Axis();
        axis.scaling.min = new StyleNames(Math.min(minimum, maximum));
        axis.scaling.max = new StyleNames(Math.max(minimum, maximum));
        return axis;
    }
}
