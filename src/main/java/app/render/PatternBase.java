package app.render;

public class PatternBase {
}
