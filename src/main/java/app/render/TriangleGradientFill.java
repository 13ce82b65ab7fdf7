package app.render;

public class TriangleGradientFill {
}
