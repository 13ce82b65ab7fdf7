package app.render;

/** Marks an encoding that replaces unmappable characters with '?' instead of failing. */
public class ReplacementFallback {
    public final char replacement = '?';
}
