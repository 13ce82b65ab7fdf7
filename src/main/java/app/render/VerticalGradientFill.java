package app.render;

public class VerticalGradientFill {
}
