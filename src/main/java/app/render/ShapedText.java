package app.render;

public class ShapedText {
}
