package app.render;

public final class StringDecoder {
    private StringDecoder() {
    }
}
