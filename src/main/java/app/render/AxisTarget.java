package app.render;

/** The target an AxisBinding is bound to; the binding only holds it. */
public class AxisTarget {
}
