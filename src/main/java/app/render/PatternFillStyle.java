package app.render;

public class PatternFillStyle {
}
