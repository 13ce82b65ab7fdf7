package app.render;

public class PointMultiplier {
}
