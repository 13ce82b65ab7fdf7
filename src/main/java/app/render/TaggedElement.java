package app.render;

public abstract class TaggedElement {
}
