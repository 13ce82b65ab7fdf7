package app.render;

public abstract class Primitive {
}
