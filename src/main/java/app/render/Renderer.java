package app.render;

public class Renderer {
}
