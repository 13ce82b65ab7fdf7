package app.render;

public final class ParamFactory {
    private ParamFactory() {
    }
}
