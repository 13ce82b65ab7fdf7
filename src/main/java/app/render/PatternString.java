package app.render;

public class PatternString {
}
