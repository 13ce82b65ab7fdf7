package app.render;

public class ShapeState {
}
