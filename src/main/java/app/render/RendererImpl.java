package app.render;

public class RendererImpl {
}
