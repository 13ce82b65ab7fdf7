package app.render;

public abstract class TagOperation {
}
