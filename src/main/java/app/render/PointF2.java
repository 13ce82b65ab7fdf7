package app.render;

public class PointF2 {
}
