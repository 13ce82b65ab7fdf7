package office.core.model;

public class ShapeRenderer {
}
