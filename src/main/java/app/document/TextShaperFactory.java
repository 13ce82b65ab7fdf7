package app.document;

/**
 * Where the layout gets an outside text shaper (TextShaping.shapeRuns): one per font, from the
 * font's bytes when the document holds them, otherwise by family name; both take the face index
 * within the font file.
 */
public interface TextShaperFactory {
    TextShaper createFromData(String fontName, byte[] fontData, int faceIndex);

    TextShaper createFromName(String fontName, int faceIndex);
}
