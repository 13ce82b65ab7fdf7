package app.render;

public class TagContext {
}
