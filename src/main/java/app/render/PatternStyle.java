package app.render;

public class PatternStyle {
}
