package app.render;

/**
 * Writes the font of a document's font entry as a font file a browser loads through @font-face:
 * the file's bytes, the subtype of its application/ MIME type, the file extension and the name
 * of its format in the src descriptor's format().
 */
public interface FontEncoder {
    byte[] encode(FontEntry entry);

    String mimeSubtype();

    String extension();

    String formatName();
}
