package app.render;

public abstract class TextElement {
}
