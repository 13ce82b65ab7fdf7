package app.document;

/**
 * A chart group that draws against one axis of its own (Area3DChart picks it from its axes by the
 * index its settings hold); ChartDrawer asks a simple category chart for it to decide whether
 * labels follow the axis direction.
 */
public interface AxisSource {
    Axis getAxis();
}
