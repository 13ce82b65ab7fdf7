package app.render;

public class RenderOptions {
}
