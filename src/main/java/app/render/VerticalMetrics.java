package app.render;

public class VerticalMetrics {
}
