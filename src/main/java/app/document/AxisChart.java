package app.document;

/**
 * A chart group drawn against axes (every kind but the pie family). Its c:axId elements, in
 * document order, name the category axis (the x axis of scatter and bubble groups) first and the
 * value axis second; the axes bound to the group are kept in axes.
 */
public abstract class AxisChart extends Chart implements AxisSource {
    public final AxisList axes = new AxisList();

    public final void addAxis(Axis axis) {
        if (!axes.contains(axis)) {
            axes.add(axis);
        }
    }

    public final Axis getCategoryAxis() {
        return axisAt(0);
    }

    public final Axis getValueAxis() {
        return axisAt(1);
    }

    /** The axis the group's points run along: the category axis (a 3D group may name another). */
    @Override
    public Axis getAxis() {
        return getCategoryAxis();
    }

    /**
     * The bound axis whose id is the group's n-th axId; without such an id, the n-th bound axis.
     * Null when there is neither.
     */
    private Axis axisAt(int n) {
        if (n < axisIds.size()) {
            int id = axisIds.get(n);
            for (Axis axis : axes) {
                if (axis.getId() == id) {
                    return axis;
                }
            }
        }
        return n < axes.size() ? axes.get(n) : null;
    }
}
