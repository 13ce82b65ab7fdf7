package app.render;

public class StrokeStyle {
}
