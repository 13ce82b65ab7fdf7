package app.render;

public class ShapeSink {
}
