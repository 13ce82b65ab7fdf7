package app.render;

public class PaintSource {
}
