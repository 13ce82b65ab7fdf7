package app.render;

public abstract class PathShape {
}
