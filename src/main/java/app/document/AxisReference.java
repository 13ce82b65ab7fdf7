package app.document;

/**
 * A 3D chart group that names one of its axes as its series (depth) axis; FieldNode2 picks it
 * from its axes by the index its settings hold.
 */
public interface AxisReference {
    Axis getTarget2();
}
