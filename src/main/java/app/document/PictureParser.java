package app.document;

/**
 * Reads a DrawingML picture (pic:pic in a graphic, GraphicParser) into a shape whose content is a
 * DataHolder: its non-visual properties (nvPicPr), its picture fill (blipFill) and, from spPr, its
 * transform, fill and outline.
 */
public final class PictureParser {
    private PictureParser() {
    }

    /**
     * Returns null, without touching the node tree, when the element is not "pic". Otherwise the
     * new shape is attached to the current node and made current, as ContentPartParser and
     * ChartSpaceReader.parseChart leave theirs.
     */
    public static ShapeNode parse(DocxBodyReader reader) {
        XmlReader xml = reader.currentReader;
        if (!"pic".equals(xml.getName())) {
            return null;
        }
        ShapeNode shape = new ShapeNode(reader.getDocument(), (byte) 0);
        reader.currentNode.appendChild(shape);
        reader.currentNode = shape;
        DataHolder picture = new DataHolder();
        shape.setContent(picture);
        String name = xml.getName();
        while (xml.readChild(name, 0)) {
            switch (xml.getName()) {
                case "nvPicPr":
                    picture.shapeInfo = new NonVisualPictureInfo();
                    ShapeParser.readNonVisualContainer(picture.shapeInfo, reader);
                    break;
                case "blipFill":
                    AbstractShape fill = FillParser2.readFill(reader);
                    if (fill instanceof DataNode) {
                        picture.blipFill = (DataNode) fill;
                    }
                    break;
                case "spPr":
                    readShapeProperties(reader, picture);
                    break;
                default:
                    TagMapper.reportUnexpectedTag(xml);
                    xml.skip();
                    break;
            }
        }
        return shape;
    }

    /**
     * The picture's spPr: xfrm sets the transform, a fill element the fill behind the picture, ln
     * the outline. The geometry elements (prstGeom, custGeom) are skipped: the preset geometry
     * reader is not in the tree, and a picture without one is drawn as its rectangle.
     */
    private static void readShapeProperties(DocxBodyReader reader, DataHolder picture) {
        XmlReader xml = reader.currentReader;
        String name = xml.getName();
        while (xml.readChild(name, 0)) {
            switch (xml.getName()) {
                case "xfrm":
                    picture.setGeometry(TransformReader.parseXfrmGroup(xml, reader.nestingState));
                    break;
                case "noFill":
                case "solidFill":
                case "gradFill":
                case "pattFill":
                case "grpFill":
                case "blipFill":
                    picture.setFill(FillParser2.readFill(reader));
                    break;
                case "ln":
                    picture.setFill(LineParser.readLine(reader));
                    break;
                case "prstGeom":
                case "custGeom":
                    xml.skip();
                    break;
                default:
                    TagMapper.reportUnexpectedTag(xml);
                    xml.skip();
                    break;
            }
        }
    }
}
