package app.document;

import app.render.PackagePart;
import app.render.StringUtil;

/**
 * Reads a content part reference (w14:contentPart in a graphic, GraphicParser) into a shape whose
 * content is a StyleRecord3: the related part (ink) it names by r:id, its bwMode, non-visual
 * properties and transform, as XmlUtil writes them back.
 */
public final class ContentPartParser {
    private ContentPartParser() {
    }

    /**
     * Returns null, without touching the node tree, when the element is not "contentPart" or its
     * part cannot be found. Otherwise the new shape is attached to the current node and made
     * current, as ChartSpaceReader.parseChart leaves its shape.
     */
    public static ShapeNode parse(DocxBodyReader reader) {
        XmlReader xml = reader.currentReader;
        if (!"contentPart".equals(xml.getName())) {
            return null;
        }
        String id = null;
        String bwMode = null;
        while (xml.nextAttribute()) {
            if ("id".equals(xml.getName())) {
                id = xml.getValue();
            } else if ("bwMode".equals(xml.getName())) {
                bwMode = xml.getValue();
            }
        }
        PackagePart part = StringUtil.isNotEmpty(id) ? reader.findPartContent(id) : null;
        if (part == null) {
            return null;
        }
        ShapeNode shape = new ShapeNode(reader.getDocument(), (byte) 0);
        reader.currentNode.appendChild(shape);
        reader.currentNode = shape;
        StyleRecord3 content = new StyleRecord3();
        content.style = part;
        content.unit = BlendMode.parse(bwMode);
        shape.setContent(content);
        String name = xml.getName();
        while (xml.readChild(name, 0)) {
            switch (xml.getName()) {
                case "nvContentPartPr":
                    content.shapeInfo = new NonVisualContentPartInfo();
                    ShapeParser.readNonVisualContainer(content.shapeInfo, reader);
                    break;
                case "xfrm":
                    content.setGeometry(TransformReader.parseXfrmGroup(xml, reader.nestingState));
                    break;
                default:
                    xml.skip();
                    break;
            }
        }
        return shape;
    }
}
