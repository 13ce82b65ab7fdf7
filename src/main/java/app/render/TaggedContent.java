package app.render;

public abstract class TaggedContent {
}
