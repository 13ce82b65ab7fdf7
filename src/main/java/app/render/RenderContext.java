package app.render;

public class RenderContext {
}
