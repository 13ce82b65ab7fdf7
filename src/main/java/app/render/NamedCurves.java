package app.render;

public final class NamedCurves {
    private NamedCurves() {
    }
}
