package app.render;

public class ReplacementFallback {
}
