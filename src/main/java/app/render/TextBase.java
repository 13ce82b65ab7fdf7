package app.render;

public abstract class TextBase {
}
