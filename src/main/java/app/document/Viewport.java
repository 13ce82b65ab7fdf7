package app.document;

/**
 * The viewport an SVG element sets up for its children (its viewBox size, in user units):
 * children's percentage lengths resolve against its width and height (SvgValues).
 */
public final class Viewport {
    public double width;
    public double height;
}
