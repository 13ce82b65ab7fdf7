package app.render;

public interface Transformable {
}
