package app.document;

import app.render.MathUtil;
import app.render.StringUtils;
import app.render.XmlWriter;
import java.util.ArrayList;

/**
 * The DrawingML property writer (ECMA-376 Part 1, 20.1 and 20.4): shape properties (spPr: xfrm,
 * prstGeom or custGeom, fill, ln, effectLst, sp3d), group properties (grpSpPr), text bodies
 * (txBody: bodyPr, lstStyle, a:p with a:pPr, a:r, a:fld, a:br) and the shape tree of a diagram
 * drawing. Every member writes through the exporter's current XmlWriter and hands the parts the
 * tree already writes (transform, fill, outline, effects, style references, blip fill,
 * non-visual properties) on to the writers beside it in XmlUtil and MathUtil.
 */
public final class DrawingWriter {

    private DrawingWriter() {
    }

    /**
     * Writes the layout part of a theme object default as {prefix}:spPr holding an a:xfrm whose
     * a:off is the layout's current position, rounded (the position a laid-out text has reached).
     * Reading the TextLayout's position as the offset is the project's own choice.
     */
    public static void writeLayout(String prefix, TextLayout layout, DocxExporter exporter) {
        if (layout == null) {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(StringUtils.format("{0}:spPr", prefix));
        writer.startElement("a:xfrm");
        writer.startElement("a:off");
        writer.writeIntAttribute("x", Math.round(layout.currentX));
        writer.writeIntAttribute("y", Math.round(layout.currentY));
        writer.endElement(false);
        writer.endElement(false);
        writer.endElement(false);
    }

    /**
     * Writes a text body's properties (a:bodyPr, or the tag given) from the property set: rot
     * (key 8, an Angle in 60000ths of a degree), wrap (key 2), the insets lIns/tIns/rIns/bIns
     * (keys 17, 16, 19, 18, in EMU, as ShapeBase.setTextMargin stores them), numCol (key 3) and
     * anchor (key 0: 0 t, 1 ctr, 2 b, 3 just, 4 dist; this order, the schema's, is the project's
     * own choice). Only keys the set holds are written; a null set writes the empty element.
     */
    public static void writeBodyProperties(String tag, PropertySet properties, DocxExporter exporter) {
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(tag);
        if (properties != null) {
            if (properties.hasProperty(8) && properties.getProperty(8) != null) {
                int rot = (int) Math.round(((Angle) properties.getProperty(8)).value);
                if (rot != 0) {
                    writer.writeIntAttribute("rot", rot);
                }
            }
            if (properties.hasProperty(2) && properties.getProperty(2) instanceof Boolean) {
                writer.writeAttribute("wrap", ((Boolean) properties.getProperty(2)) ? "square" : "none");
            }
            writeIntKey(writer, properties, 17, "lIns");
            writeIntKey(writer, properties, 16, "tIns");
            writeIntKey(writer, properties, 19, "rIns");
            writeIntKey(writer, properties, 18, "bIns");
            writeIntKey(writer, properties, 3, "numCol");
            if (properties.hasProperty(0) && properties.getProperty(0) instanceof Integer) {
                String anchor = anchorName((Integer) properties.getProperty(0));
                if (anchor != null) {
                    writer.writeAttribute("anchor", anchor);
                }
            }
        }
        writer.endElement(false);
    }

    private static void writeIntKey(XmlWriter writer, PropertySet properties, int key, String name) {
        if (properties.hasProperty(key) && properties.getProperty(key) instanceof Integer) {
            writer.writeIntAttribute(name, (Integer) properties.getProperty(key));
        }
    }

    private static String anchorName(int code) {
        switch (code) {
            case 0:
                return "t";
            case 1:
                return "ctr";
            case 2:
                return "b";
            case 3:
                return "just";
            case 4:
                return "dist";
            default:
                return null;
        }
    }

    /**
     * Writes a shape style's fill and effects, as XmlUtil.writeBackground does inside dgm:bg:
     * fill type 6 writes no fill element; the effect list always follows.
     */
    public static void writeFill(ShapeStyle style, DocxExporter exporter) {
        if (style.getFill().getType() != 6) {
            XmlUtil.writeFill(style.getFill(), exporter, false);
        }
        MathUtil.writeEffectList(style.outline, exporter, false);
    }

    /**
     * True when the drawing object is wrapped in a:graphic / a:graphicData: an object placed at
     * the top level (directly in wp:inline or wp:anchor), not one nested in a group or canvas.
     */
    public static boolean hasWrapper(RenderContext context) {
        return context.isTopLevelPlacement();
    }

    /**
     * Writes {prefix}:spPr for a shape, a picture or a diagram connection's format: a:xfrm, the
     * geometry (a:custGeom when the geometry has paths, else a:prstGeom by its name), the fill,
     * a:ln, the effect list and the 3-D shape properties, in the schema's order.
     */
    public static void writeShapeProperties(String prefix, ShapeModel shape, DocxExporter exporter) {
        if (shape == null) {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(StringUtils.format("{0}:spPr", prefix));
        MathUtil.writeTransform("a:xfrm", shape.getGeometry(), exporter);
        writeGeometry(shape.getStyle(), writer);
        XmlUtil.writeFill(shape.getFill(), exporter, false);
        MathUtil.writeOutlineXml("a:ln", shape.getShape(), exporter);
        MathUtil.writeEffectList(shape.getBorder(), exporter, false);
        XmlUtil.writeDrawing(shape.getOutline(), exporter, false);
        writer.endElement(false);
    }

    /**
     * The geometry: a:custGeom (a:avLst, a:gdLst with the guides, a:rect, a:pathLst with each
     * path's w, h and segments) when the shape has paths, else a:prstGeom with the preset name and
     * its adjust values (the guides) in a:avLst. A geometry with neither writes nothing.
     */
    private static void writeGeometry(ShapeData geometry, XmlWriter writer) {
        if (geometry == null) {
            return;
        }
        ArrayList<StyleRecord2> guides = geometry.properties == null ? null : geometry.properties.guides;
        if (geometry.shapes != null && !geometry.shapes.isEmpty()) {
            writer.startElement("a:custGeom");
            writer.startElement("a:avLst");
            writer.endElement(false);
            writeGuides("a:gdLst", guides, writer);
            GeometryRect rect = geometry.geometry;
            if (rect != null) {
                writer.startElement("a:rect");
                writer.writeAttribute("l", rect.left);
                writer.writeAttribute("t", rect.top);
                writer.writeAttribute("r", rect.right);
                writer.writeAttribute("b", rect.bottom);
                writer.endElement(false);
            }
            writer.startElement("a:pathLst");
            for (GraphicsState2 path : geometry.shapes) {
                writer.startElement("a:path");
                // minWidth and maxWidth hold the path's w and h; -1 means none was given.
                if (path.minWidth >= 0) {
                    writer.writeAttribute("w", Long.toString(Math.round(path.minWidth)));
                }
                if (path.maxWidth >= 0) {
                    writer.writeAttribute("h", Long.toString(Math.round(path.maxWidth)));
                }
                for (Drawable item : path.items) {
                    item.writeTo(writer);
                }
                writer.endElement(false);
            }
            writer.endElement(false);
            writer.endElement(false);
        } else if (geometry.name != null && geometry.name.length() != 0) {
            writer.startElement("a:prstGeom");
            writer.writeAttribute("prst", geometry.name);
            writeGuides("a:avLst", guides, writer);
            writer.endElement(false);
        }
    }

    private static void writeGuides(String tag, ArrayList<StyleRecord2> guides, XmlWriter writer) {
        writer.startElement(tag);
        if (guides != null) {
            for (StyleRecord2 guide : guides) {
                if (guide.style == null || guide.style.text == null) {
                    continue;
                }
                writer.startElement("a:gd");
                writer.writeAttribute("name", guide.name);
                writer.writeAttribute("fmla", guide.style.text);
                writer.endElement(false);
            }
        }
        writer.endElement(false);
    }

    /**
     * Writes the text of an a:sp shape after its visual properties: a:txSp holding the shape's
     * a:txBody and a:useSpRect (the text uses the shape's text rectangle). A shape without a text
     * body writes nothing.
     */
    public static void writeDescription(ChartHost shape, DocxExporter exporter) {
        TextFrame frame = shape.renderContext;
        if (frame == null) {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        writer.startElement("a:txSp");
        writeTextBody("a:txBody", frame.getBody(), exporter);
        writer.startElement("a:useSpRect");
        writer.endElement(false);
        writer.endElement(false);
    }

    /**
     * Writes {prefix}:grpSpPr for a group or canvas: a:xfrm (with the child offset and extent that
     * a group frame carries), the group's fill and, for a group, its effect list.
     */
    public static void writeGroupProperties(String prefix, ContainerNode group, DocxExporter exporter) {
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(StringUtils.format("{0}:grpSpPr", prefix));
        MathUtil.writeTransform("a:xfrm", group.getGeometry(), exporter);
        XmlUtil.writeFill(group.getSection(), exporter, false);
        if (group instanceof GroupShape) {
            EffectList effects = ((GroupShape) group).effects;
            if (effects != null && !effects.isEmpty()) {
                XmlUtil.writeEffectList(effects.items, exporter);
            }
        }
        writer.endElement(false);
    }

    /**
     * The prefix of a graphic frame's elements (its graphicFrame and xfrm) in a word processing
     * drawing: "wpg", the namespace CT_GraphicFrame of a word processing group or canvas belongs
     * to, or "wp" in the strict version 2 (as the group writer in XmlUtil switches "wpg" to "wp").
     * The shape holds no link to its enclosing group here, so the prefix does not depend on it;
     * that is the project's own choice.
     */
    public static String getPrefix(DocxExporter exporter, ShapeBase shape) {
        return exporter.getCompliance() == 2 ? "wp" : "wpg";
    }

    /**
     * Writes a text body under the tag given (cdr:txBody, dgm:t, ...): a:bodyPr, an empty
     * a:lstStyle and its paragraphs; a body without paragraphs gets one empty a:p, as the schema
     * asks for at least one.
     */
    public static void writeTextBody(String tag, LineList body, DocxExporter exporter) {
        if (body == null) {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(tag);
        writeBodyProperties("a:bodyPr", body.getProperties(), exporter);
        writer.startElement("a:lstStyle");
        writer.endElement(false);
        if (body.getLines().isEmpty()) {
            writer.startElement("a:p");
            writer.endElement(false);
        }
        for (Line line : body.getLines()) {
            writeParagraph(line, exporter);
        }
        writer.endElement(false);
    }

    /**
     * Writes the shape tree of a diagram drawing (dsp:spTree, or the tag given): the root group's
     * non-visual and group properties, then each child shape, connector, picture or group in
     * document order, groups recursively.
     */
    public static void writeShapeTree(String tag, RenderContext root, DocxExporter exporter) {
        String prefix = tag.substring(0, Math.max(0, tag.indexOf(':')));
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(tag);
        ShapeBase content = root.content;
        if (content != null) {
            XmlUtil.writeNonVisualProperties(prefix, content, exporter);
            if (content instanceof ContainerNode) {
                writeGroupProperties(prefix, (ContainerNode) content, exporter);
            }
        }
        writeChildren(prefix, root, exporter);
        writer.endElement(false);
    }

    private static void writeChildren(String prefix, RenderContext node, DocxExporter exporter) {
        NodeList3 nodes = node.childNodes();
        ChildNodeIterator iter = new ChildNodeIterator<>(nodes);
        while (iter.hasNext()) {
            Object child = iter.next();
            if (child instanceof RenderContext) {
                writeShapeElement(prefix, (RenderContext) child, exporter);
            }
        }
    }

    /** One child of a shape tree by its shape type: 0 sp, 1 cxnSp, 2 pic, 3 grpSp. */
    private static void writeShapeElement(String prefix, RenderContext node, DocxExporter exporter) {
        ShapeBase content = node.content;
        if (content == null) {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        switch (content.getShapeType()) {
            case 0: {
                ChartHost shape = (ChartHost) content;
                writer.startElement(StringUtils.format("{0}:sp", prefix));
                XmlUtil.writeNonVisualProperties(prefix, shape, exporter);
                writeShapeProperties(prefix, shape, exporter);
                MathUtil.writeStyleRefs(prefix, shape.model, exporter);
                if (shape.renderContext != null) {
                    writeTextBody(StringUtils.format("{0}:txBody", prefix), shape.renderContext.getBody(), exporter);
                }
                writer.endElement(false);
                break;
            }
            case 1: {
                ChartHost connector = (ChartHost) content;
                writer.startElement(StringUtils.format("{0}:cxnSp", prefix));
                XmlUtil.writeNonVisualProperties(prefix, connector, exporter);
                writeShapeProperties(prefix, connector, exporter);
                MathUtil.writeStyleRefs(prefix, connector.model, exporter);
                writer.endElement(false);
                break;
            }
            case 2: {
                DataHolder picture = (DataHolder) content;
                writer.startElement(StringUtils.format("{0}:pic", prefix));
                XmlUtil.writeNonVisualProperties(prefix, picture, exporter);
                XmlUtil.writeBlipFill(prefix, picture.blipFill, exporter);
                writeShapeProperties(prefix, picture, exporter);
                MathUtil.writeStyleRefs(prefix, picture.model, exporter);
                writer.endElement(false);
                break;
            }
            case 3: {
                writer.startElement(StringUtils.format("{0}:grpSp", prefix));
                XmlUtil.writeNonVisualProperties(prefix, content, exporter);
                writeGroupProperties(prefix, (ContainerNode) content, exporter);
                writeChildren(prefix, node, exporter);
                writer.endElement(false);
                break;
            }
            default:
                // other drawing kinds have no element in a shape tree
                break;
        }
    }

    /**
     * Writes the body properties that close a word processing shape (wps:bodyPr, wp:bodyPr in the
     * strict version 2), after its text box; a shape without a text body writes the empty
     * element, which the schema requires.
     */
    public static void writeGraphicFrame(ChartHost shape, DocxExporter exporter) {
        String tag = exporter.getCompliance() == 2 ? "wp:bodyPr" : "wps:bodyPr";
        writeBodyProperties(tag, shape.renderContext == null ? null : shape.getPropertySet(), exporter);
    }

    /**
     * Writes a text paragraph (a:p): a:pPr with its list level and default run properties
     * (a:defRPr), then its runs: a text run as a:r, a field as a:fld (id from its label, type from
     * its hint), any other part as a:br; each with its run properties (a:rPr).
     */
    public static void writeParagraph(Line paragraph, DocxExporter exporter) {
        XmlWriter writer = exporter.currentWriter;
        writer.startElement("a:p");
        CellBuilder format = paragraph.getFormat();
        writer.startElement("a:pPr");
        if (format.getLevel() > 0) {
            writer.writeIntAttribute("lvl", format.getLevel());
        }
        if (format.border != null) {
            writeRunProperties("a:defRPr", format.border, exporter);
        }
        writer.endElement(false);
        for (DrawingPart run : paragraph.runs) {
            if (run instanceof TextPart) {
                writer.startElement("a:r");
                writeRunProperties("a:rPr", run.getDrawingObject(), exporter);
                writer.startElement("a:t");
                writer.writeText(((TextPart) run).getText());
                writer.endElement(false);
                writer.endElement(false);
            } else if (run instanceof PrefixedElement) {
                PrefixedElement field = (PrefixedElement) run;
                writer.startElement("a:fld");
                writer.writeAttribute("id", field.getLabel());
                if (field.getHint().length() != 0) {
                    writer.writeAttribute("type", field.getHint());
                }
                writeRunProperties("a:rPr", field.getDrawingObject(), exporter);
                writer.endElement(false);
            } else {
                writer.startElement("a:br");
                writeRunProperties("a:rPr", run.getDrawingObject(), exporter);
                writer.endElement(false);
            }
        }
        writer.endElement(false);
    }

    /**
     * Writes run properties under the tag given (a:rPr, a:defRPr, cs:defRPr) from the run's own
     * values (not the defaults they fall back on), children in the schema's order: the outline
     * (key 20, a Shape, as a:ln), the fill (key 19, the brush) and the effect list. A null set
     * writes nothing.
     */
    public static void writeRunProperties(String tag, DrawingObject properties, DocxExporter exporter) {
        if (properties == null) {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(tag);
        Object outline = properties.getType(20);
        if (outline instanceof Shape) {
            MathUtil.writeOutlineXml("a:ln", (Shape) outline, exporter);
        }
        Object fill = properties.getType(19);
        if (fill instanceof AbstractShape) {
            XmlUtil.writeFill((AbstractShape) fill, exporter, false);
        }
        if (properties.properties != null) {
            MathUtil.writeEffectList(properties.properties, exporter, false);
        }
        writer.endElement(false);
    }

    /**
     * Where a block fits in the available width: the room left beside the width the block needs
     * (XmlUtil.computeWidth), negative when the block is wider than the width (the caller then
     * treats the fit as failed). Measuring the fit this way is the project's own choice.
     */
    public static int fitPosition(Container2 block, int availableWidth) {
        return availableWidth - XmlUtil.computeWidth(block);
    }
}
