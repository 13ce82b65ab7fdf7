package app.render;

public abstract class Visitable {
}
