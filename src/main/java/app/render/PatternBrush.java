package app.render;

public class PatternBrush {
}
