package app.document;

/**
 * A shape that carries its own 3-D look: the scene (camera and light rig, BorderProps) and the
 * 3-D shape properties (NumberingProps). ShapeBase counts such a shape as visible in 3-D when
 * either is set.
 */
public interface NumberingHolder {
    BorderProps getBorderProps();

    NumberingProps getNumbering();
}
