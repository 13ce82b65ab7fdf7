package app.render;

public class PaintHandle {
}
