package app.render;

public final class PackedValues {
    private PackedValues() {
    }
}
