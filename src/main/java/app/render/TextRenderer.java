package app.render;

public class TextRenderer {
}
