package app.render;

public class MatrixTracker {
}
