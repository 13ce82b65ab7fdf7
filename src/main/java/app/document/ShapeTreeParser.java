/*
 * Builds a group node from a group, shape-tree, graphic-frame or canvas element. parseShapeTree
 * creates an Actor, attaches it under the reader's currentGroup, makes it the new currentGroup and
 * sends each child element to a branch by its index in TREE_TAGS. Shapes are parsed and added to
 * the context, and nested groups and graphic frames recurse. Non-visual, line and fill properties
 * are stored on the group's content. Tags not expected for the content's shape type are reported
 * and skipped.
 */
package app.document;

import app.render.Key;

public final class ShapeTreeParser extends TagMapper {
    /**
     * The positions in this list are the case labels in parseShapeTree, so adding or reordering a
     * name changes which branch handles each tag.
     */
    public static final Key TREE_TAGS = new Key("grpSpPr", "sp", "cxnSp", "wsp", "grpSp", "wgp", "pic", "txSp", "nvGrpSpPr", "cNvPr", "cNvFrPr", "cNvGrpSpPr", "bg", "whole", "graphicFrame", "contentPart", "xfrm", "graphic", "extLst", "nvGraphicFramePr", "ln", "blipFill", "gradFill", "grpFill", "noFill", "pattFill", "solidFill");
    public DocxBodyReader context;

    public ShapeTreeParser(final DocxBodyReader context) {
        this.context = context;
    }

    /**
     * Creates shapeInfo only when it is absent: type 12 content gets frame info and any other type
     * gets group info. Existing info is kept.
     */
    public static void parseCanvasProperties(final ShapeBase shapeProperties) {
        final boolean b = shapeProperties.getShapeType() == 12;
        if (shapeProperties.shapeInfo == null) {
            shapeProperties.shapeInfo = (b ? new NonVisualFrameInfo() : new NonVisualGroupInfo());
        }
    }

    public static Actor parseShapeTree(final DocxBodyReader docxBodyReader, final String tag) {
        final Actor group = new Actor(docxBodyReader.getDocument(), (byte) 0);
        final int tagID = TagMapper.getTagID(tag);
        // Tag ids 10 and 5 get CanvasStyle content and all others get GroupShape. The content's
        // own shape type, read below, decides which canvas-only and frame-only branches apply.
        final boolean b = tagID == 10 || tagID == 5;
        docxBodyReader.currentGroup.addChild(group);
        // The new group is attached before it becomes current, so nested calls see it as their
        // parent.
        docxBodyReader.currentGroup = group;
        group.setContent(b ? new CanvasStyle(tagID) : new GroupShape(tagID));
        final ShapeTreeParser shapeTreeParser = new ShapeTreeParser(docxBodyReader);
        // The end tag is captured before the loop so that nextChild stops at this element's end,
        // even while nested calls move the reader.
        final String endingTag = shapeTreeParser.context.currentReader.getName();
        final int shapeType = group.content.getShapeType();
        while (shapeTreeParser.context.currentReader.nextChild(endingTag)) {
            switch (TREE_TAGS.indexOf(shapeTreeParser.context.currentReader.getName())) {
                default: {
                    final XmlReader2 currentReader = shapeTreeParser.context.currentReader;
                    TagMapper.reportUnexpectedTag(currentReader);
                    currentReader.skip();
                    continue;
                }
                case 0: {
                    ShapeParser.readGroupProperties(shapeTreeParser.context, (ContainerNode) group.content);
                    continue;
                }
                // sp, cxnSp and wsp are each parsed as one shape and handed to the context.
                case 1:
                case 2:
                case 3: {
                    shapeTreeParser.context.addShape(ShapeParser.parse(shapeTreeParser.context));
                    continue;
                }
                // grpSp and wgp recurse through parseGroup, which also pops a group transform when
                // the nested content's type is 9.
                case 4:
                case 5: {
                    parseGroup(shapeTreeParser.context);
                    continue;
                }
                case 6: {
                    PropertyList.read(shapeTreeParser.context);
                    continue;
                }
                case 9: {
                    final ShapeBase k = group.content;
                    parseCanvasProperties(k);
                    k.shapeInfo.state = ShapeParser.readNonVisualProperties(shapeTreeParser.context);
                    continue;
                }
                // cNvFrPr and cNvGrpSpPr are both read with readConnector into nonVisualProps,
                // after shapeInfo is created if needed.
                case 10:
                case 11: {
                    final ShapeBase k2 = group.content;
                    parseCanvasProperties(k2);
                    k2.shapeInfo.nonVisualProps = ShapeParser.readConnector(shapeTreeParser.context);
                    continue;
                }
                // whole is accepted only for type 10 content. Only its ln children are kept, a
                // later ln replaces an earlier one, and with no ln the fill becomes null.
                case 13: {
                    if (shapeType != 10) {
                        final XmlReader2 currentReader2 = shapeTreeParser.context.currentReader;
                        TagMapper.reportUnexpectedTag(currentReader2);
                        currentReader2.skip();
                        continue;
                    }
                    final CanvasStyle canvasStyle = (CanvasStyle) group.content;
                    Shape fill = null;
                    while (shapeTreeParser.context.currentReader.nextInside("whole", 0)) {
                        if (TREE_TAGS.indexOf(shapeTreeParser.context.currentReader.getName()) == 20) {
                            fill = LineParser.readLine(shapeTreeParser.context);
                        } else {
                            final XmlReader2 currentReader3 = shapeTreeParser.context.currentReader;
                            TagMapper.reportUnexpectedTag(currentReader3);
                            currentReader3.skip();
                        }
                    }
                    canvasStyle.fill = fill;
                    continue;
                }
                // bg keeps the last of its fill children, which are tags 21 to 26 of TREE_TAGS;
                // other children are reported and skipped. An empty bg sets background to null.
                case 12: {
                    if (shapeType != 10) {
                        final XmlReader2 currentReader4 = shapeTreeParser.context.currentReader;
                        TagMapper.reportUnexpectedTag(currentReader4);
                        currentReader4.skip();
                        continue;
                    }
                    final CanvasStyle canvasStyle2 = (CanvasStyle) group.content;
                    FillFormat background = null;
                    while (shapeTreeParser.context.currentReader.nextInside("bg", 0)) {
                        switch (TREE_TAGS.indexOf(shapeTreeParser.context.currentReader.getName())) {
                            case 21:
                            case 22:
                            case 23:
                            case 24:
                            case 25:
                            case 26: {
                                background = FillParser2.readFill(shapeTreeParser.context);
                                continue;
                            }
                            default: {
                                final XmlReader2 currentReader5 = shapeTreeParser.context.currentReader;
                                TagMapper.reportUnexpectedTag(currentReader5);
                                currentReader5.skip();
                                continue;
                            }
                        }
                    }
                    canvasStyle2.background = background;
                    continue;
                }
                // graphicFrame recurses into parseShapeTree with its own tag name and produces a
                // nested group.
                case 14: {
                    parseShapeTree(shapeTreeParser.context, shapeTreeParser.context.currentReader.getName());
                    continue;
                }
                // txSp is read only into GroupShape content; for other content, the break reaches
                // the report-and-skip code after the switch.
                case 7: {
                    final ShapeBase k3 = group.content;
                    if (k3 instanceof GroupShape) {
                        ((GroupShape) k3).textShape = TextShapeReader.read(shapeTreeParser.context);
                        continue;
                    }
                    break;
                }
                // nvGrpSpPr keeps any existing shapeInfo, while nvGraphicFramePr always replaces
                // it with new frame info.
                case 8: {
                    final ShapeBase k5 = group.content;
                    if (k5.shapeInfo == null) {
                        k5.shapeInfo = new NonVisualGroupInfo();
                    }
                    ShapeParser.readNonVisualContainer(group.content.shapeInfo, shapeTreeParser.context);
                    continue;
                }
                case 19: {
                    final ShapeBase k4 = group.content;
                    k4.shapeInfo = new NonVisualFrameInfo();
                    ShapeParser.readNonVisualContainer(group.content.shapeInfo, shapeTreeParser.context);
                    continue;
                }
                case 15: {
                    ContentPartParser.parse(shapeTreeParser.context);
                    continue;
                }
                // xfrm, graphic and extLst are handled only for type 12 content; xfrm reads
                // through the context's groupTransforms.
                case 16: {
                    if (shapeType != 12) {
                        break;
                    }
                    group.content.setGeometry(TransformReader.parseXfrmGroup(shapeTreeParser.context.currentReader, shapeTreeParser.context.groupTransforms));
                    continue;
                }
                case 17: {
                    if (shapeType != 12) {
                        break;
                    }
                    GraphicParser.readGraphic(shapeTreeParser.context);
                    continue;
                }
                case 18: {
                    if (shapeType != 12) {
                        break;
                    }
                    ((GroupShape) group.content).extensionList = DrawingImporter.readDrawings(shapeTreeParser.context);
                    continue;
                }
            }
            // Reached only through the breaks above; skipping the element lets the loop continue
            // with its next sibling.
            final XmlReader2 currentReader6 = shapeTreeParser.context.currentReader;
            TagMapper.reportUnexpectedTag(currentReader6);
            currentReader6.skip();
        }
        // Closes the element with id 17 once all its children are consumed, for canvases and
        // groups alike.
        docxBodyReader.finishElement(17);
        return group;
    }

    /**
     * Returns null without reading for any tag other than grpSp, wgp or spTree. After parsing, a
     * group whose content type is 9 pops one entry off groupTransforms.
     */
    public static Actor parseGroup(final DocxBodyReader docxBodyReader) {
        final String a = docxBodyReader.currentReader.getName();
        if ("grpSp".equals(a) || "wgp".equals(a) || "spTree".equals(a)) {
            final Actor shapeTree = parseShapeTree(docxBodyReader, a);
            if (shapeTree.content.getShapeType() == 9) {
                docxBodyReader.groupTransforms.pop();
            }
            return shapeTree;
        }
        return null;
    }

    /**
     * Parses only lockedCanvas and wpc elements and returns null for anything else; unlike
     * parseGroup, it never pops groupTransforms.
     */
    public static Actor parseCanvas(final DocxBodyReader docxBodyReader) {
        final String a = docxBodyReader.currentReader.getName();
        if ("lockedCanvas".equals(a) || "wpc".equals(a)) {
            return parseShapeTree(docxBodyReader, a);
        }
        return null;
    }
}
