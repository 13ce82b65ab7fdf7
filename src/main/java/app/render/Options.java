package app.render;

public interface Options {
}
