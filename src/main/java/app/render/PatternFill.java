package app.render;

public class PatternFill {
}
