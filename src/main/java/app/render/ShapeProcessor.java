package app.render;

public class ShapeProcessor {
}
