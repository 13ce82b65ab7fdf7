package app.render;

public abstract class NamedResource {
}
