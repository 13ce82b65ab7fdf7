package app.render;

public class TextSource {
}
