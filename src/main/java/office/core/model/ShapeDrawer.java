package office.core.model;

public class ShapeDrawer {
}
