package app.render;

public class PolygonClipper {
}
