package app.render;

public interface Positioned {
}
