package app.render;

public class PatternCache {
}
