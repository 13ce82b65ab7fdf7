/*
 * Reads a drawing element at the body reader's current XML position and returns the shape group
 * parsed from its spTree child.
 */
package app.document;

import app.render.Key;

public final class DrawingReader extends TagMapper {

    public static final Key spTreeKey = new Key(
            "spTree"
    );

    public static Actor readDrawing(DocxBodyReader ft) {
        XmlReader reader = ft.currentReader;
        // Returns null without moving the reader when it isn't on a drawing element.
        if (!("drawing".equals(reader.getName())))
            return null;
        Actor drawing = null;
        // If several spTree children occur, the last one parsed wins; any other child tag is
        // reported and skipped.
        while (reader.nextChild("drawing", 0))
            switch (spTreeKey.indexOf(reader.getName())) {
                case 0:
                    drawing = ShapeTreeParser.parseGroup(ft);
                    break;
                default:
                    reportUnsupportedTag(reader);
            }
        return drawing;
    }
}
