package app.render;

public class SpacingMap<T> {
}
