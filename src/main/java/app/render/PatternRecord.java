package app.render;

public class PatternRecord {
}
