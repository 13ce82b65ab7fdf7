package app.render;

public final class MimeTypes {
    private MimeTypes() {
    }
}
