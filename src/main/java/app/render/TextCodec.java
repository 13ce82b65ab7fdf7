package app.render;

public final class TextCodec {
    private TextCodec() {
    }
}
