package app.render;

public class SvgGraphicsState {
}
