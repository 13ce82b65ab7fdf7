package app.document;

/**
 * The text properties of a diagram style label (dgm:txPr): the text's 3-D shape (a:sp3d) or its
 * flat text (dgm:flatTx). Either may be null.
 */
public final class TextProperties {
    public NumberingProps shape3d;
    public FlatText flatText;
}
