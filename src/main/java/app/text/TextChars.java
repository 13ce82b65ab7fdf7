package app.text;

public final class TextChars {
    private TextChars() {
    }
}
