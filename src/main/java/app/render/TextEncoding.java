package app.render;

public abstract class TextEncoding {
}
