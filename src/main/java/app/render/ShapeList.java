package app.render;

public class ShapeList {
}
