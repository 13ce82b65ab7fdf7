package app.document;

import app.render.Color2;

/**
 * Reads w:background (GlossaryDocumentParser) into the document's background shape, as
 * VmlImporter.importBackground does for WordML's w:bgPict: w:color (or w:themeColor with its
 * tint and shade, when the document has a theme) is the fill colour, and a v:background child is
 * read through VmlImporter's shape reader. "auto" sets no colour.
 */
public final class BackgroundReader {
    private BackgroundReader() {
    }

    public static void read(DocxBodyReader reader) {
        ShapeNode shape = new ShapeNode(reader.document, 1);
        reader.document.backgroundShape = shape;
        XmlReader2 xml = reader.getReader();
        String name = xml.getLocalName();
        Color2 color = null;
        String themeColor = xml.getAttribute("themeColor", null);
        if (themeColor != null) {
            BaseNode2 owner = reader.document instanceof PartContext
                    ? ((PartContext) reader.document).document : reader.document;
            ThemePart theme = owner != null && owner.getNodeType() == 1
                    ? ((Document2) owner).documentProperties : null;
            color = ColorResolver.resolve(themeColor, xml.getAttribute("themeTint", null),
                    xml.getAttribute("themeShade", null), theme);
        }
        String value = xml.getAttribute("color", null);
        if (color == null && value != null && !"auto".equals(value)) {
            color = Symbols.parseColor(value);
        }
        if (color != null) {
            shape.propertyTable.setProperty(385, color);
        }
        while (xml.readChild(name, 0)) {
            if ("v".equals(xml.getPrefix()) && "background".equals(xml.getLocalName())) {
                VmlImporter.importAttributes(reader, shape);
            }
        }
    }
}
