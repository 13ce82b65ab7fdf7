package app.render;

public class PaintFactory {
}
