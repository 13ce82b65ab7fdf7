package app.render;

public class ShapeNode {
}
