package app.render;

public interface NamedObject {
}
