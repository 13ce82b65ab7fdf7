package app.document;

/**
 * The fill paint of a text/shape style (StyleState6.fillProps). A style without one of its own
 * paints with DEFAULT; styles compare and hash it as part of their value.
 */
public final class FillProps {
    public static final FillProps DEFAULT = new FillProps();
}
