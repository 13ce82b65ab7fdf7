package app.render;

public class TextStyle {
}
