package app.render;

public abstract class ShapeBase {
}
