package app.document;

import java.io.StringReader;

/**
 * The XML text of a built-in VML shape type definition (ShapeTypeTable), as a reader that
 * VmlImporter.parse reads the shape type from.
 */
public final class StringSource extends StringReader {
    public StringSource(String text) {
        super(text);
    }
}
