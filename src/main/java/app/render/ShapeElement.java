package app.render;

public class ShapeElement {
}
