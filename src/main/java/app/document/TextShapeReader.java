package app.document;

/**
 * Reads a text shape of a group (a:txSp, ECMA-376 20.1.2.2.41) into a TextFrame: its a:txBody
 * into the frame's lines, its own a:xfrm into the frame's text rectangle. a:useSpRect (the text
 * uses the group's rectangle) leaves the rectangle null; extLst has no place and is skipped.
 * ShapeTreeParser stores the result as the group's GroupShape.textShape, which LabelPlacer takes
 * the group's text style from.
 */
public final class TextShapeReader {

    private TextShapeReader() {
    }

    /** Reads the txSp element the body reader's current reader stands on. */
    public static TextFrame read(DocxBodyReader bodyReader) {
        XmlReader xml = bodyReader.currentReader;
        TextFrame frame = new TextFrame();
        String name = xml.getLocalName();
        while (xml.readChild(name, 0)) {
            switch (xml.getLocalName()) {
                case "txBody":
                    TextBodyParser.readRichText(bodyReader, frame.getBody(), "txBody");
                    break;
                case "xfrm":
                    frame.frame = TransformReader.parseXfrmGroup(xml, bodyReader.nestingState);
                    break;
                case "useSpRect":
                    frame.frame = null;
                    xml.skip();
                    break;
                case "extLst":
                    xml.skip();
                    break;
                default:
                    TagMapper.reportUnexpectedTag(xml);
                    xml.skip();
                    break;
            }
        }
        return frame;
    }
}
