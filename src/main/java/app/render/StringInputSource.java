package app.render;

/** A text source over a string. */
public class StringInputSource extends TextSource {
    public StringInputSource(String text) {
        super(text);
    }
}
