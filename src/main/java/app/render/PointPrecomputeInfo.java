package app.render;

public class PointPrecomputeInfo {
}
