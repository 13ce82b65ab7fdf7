package office.core.model;

public final class ShapeMetrics {
    private ShapeMetrics() {
    }
}
