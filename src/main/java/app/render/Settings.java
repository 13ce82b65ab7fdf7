package app.render;

public class Settings<T> {
}
