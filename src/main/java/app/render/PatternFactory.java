package app.render;

public class PatternFactory {
}
