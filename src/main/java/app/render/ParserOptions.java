package app.render;

/** Options for parsing pictures: the resolution assumed for device units. */
public class ParserOptions {
    public float dpiX = 72f;
    public float dpiY = 72f;
}
