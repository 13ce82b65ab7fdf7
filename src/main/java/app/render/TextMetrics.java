package app.render;

public class TextMetrics {
}
