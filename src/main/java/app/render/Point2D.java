package app.render;

public class Point2D {
}
