package app.render;

public class SplitResult {
}
