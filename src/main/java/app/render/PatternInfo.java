package app.render;

public class PatternInfo {
}
