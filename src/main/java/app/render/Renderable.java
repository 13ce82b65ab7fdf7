package app.render;

public interface Renderable {
}
