package app.render;

public final class RunLengthCodec {
    private RunLengthCodec() {
    }
}
