package app.render;

public class SvgContext {
}
