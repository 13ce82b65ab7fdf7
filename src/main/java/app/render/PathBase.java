package app.render;

public abstract class PathBase {
}
