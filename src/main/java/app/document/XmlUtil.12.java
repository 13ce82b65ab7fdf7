package app.document;

import app.document.holder.Ref;
import app.render.Bitmap;
import app.render.GraphicsUtils;
import app.render.LongList;
import app.render.MathUtil;
import app.render.NumberFormatter;
import app.render.Settings;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.XmlWriterBase;
import java.util.ArrayList;

public final class XmlUtil {

    /**
     * Rebuilds a closed path whose points each pack one coordinate in the low 32 bits and the
     * other in the high 32 bits. The first argument to packPoint is the low half. Every input
     * point yields two output points, so n points become 2n, and an empty path gives an empty
     * result.
     */
    public static PointPath shiftEdgePoints(PointPath edge, int offset, boolean outward) {
        long[] points;
        int direction;
        long prior;
        long current;

        // A zero offset returns the same instance rather than a new path.
        if (offset == 0) {
            return edge;
        }
        // Picks which segments move. In outward mode, segments are selected by comparing high
        // halves and are shifted in the low half. Otherwise low halves are compared and the high
        // half is shifted. The sign of offset flips the comparison.
        if (outward) {
            if (offset >= 0) {
                direction = 114;
            } else {
                direction = 108;
            }
        } else {
            if (offset >= 0) {
                direction = 98;
            } else {
                direction = 116;
            }
        }
        points = edge.getPoints();
        LongList edgeBuilder = new LongList();
        for (int i = 0; i < points.length; i++) {
            current = points[i];
            // the point that follows the current one, wrapping around to the first
            prior = points[(i + 1) % points.length];
            boolean isEdge;
            switch (direction) {
                case 98:
                    isEdge = (int) prior < (int) current;
                    break;
                case 108:
                    isEdge = (int) (prior >> 32) < (int) (current >> 32);
                    break;
                case 114:
                    isEdge = (int) (prior >> 32) > (int) (current >> 32);
                    break;
                case 116:
                    isEdge = (int) prior > (int) current;
                    break;
                default:
                    // Unreachable, since direction is always one of the four values set above.
                    throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: direction");
            }
            // Example: outward, offset 5, a point with low 10 and high 0 followed by one with low
            // 10 and high 20. The high half rises, so both ends get low 15, giving (15,0) and
            // (15,20). A segment that is not selected is copied unchanged.
            if (isEdge) {
                if (outward) {
                    if ((int) (current >> 32) != (int) (prior >> 32)) {
                        edgeBuilder.add(MathUtil.packPoint((int) current + offset, (int) (current >> 32)));
                        edgeBuilder.add(MathUtil.packPoint((int) prior + offset, (int) (prior >> 32)));
                    }
                } else {
                    if ((int) current != (int) prior) {
                        edgeBuilder.add(MathUtil.packPoint((int) current, (int) (current >> 32) + offset));
                        edgeBuilder.add(MathUtil.packPoint((int) prior, (int) (prior >> 32) + offset));
                    }
                }
            } else {
                edgeBuilder.add(MathUtil.packPoint((int) current, (int) (current >> 32)));
                edgeBuilder.add(MathUtil.packPoint((int) prior, (int) (prior >> 32)));
            }
        }
        return new PointPath(edgeBuilder, true);
    }

    /**
     * Writes the dgm:relIds element into the current writer and emits each diagram part through
     * its own pushed writer. The r: attributes come last because the relationship ids are only
     * known once the parts are opened. The relIds element stays open while the parts are written
     * on other writers.
     */
    public static void writeDiagram(DrawingObject shape, ExportContext dt) {
        XmlWriter writer = dt.currentWriter;
        boolean strictDrawing = dt.getCompliance() == 2;
        writer.startElement("dgm:relIds");
        writer.writeAttribute("xmlns:dgm", Namespaces.get(8, strictDrawing));
        writer.writeAttribute("xmlns:r", Namespaces.get(0, strictDrawing));
        GuardedTextShape drawing = (GuardedTextShape) shape;
        TableContext dataModel = drawing.dataModel;

        RenderContext drawingDoc = dataModel.drawing;
        String drawingRelId = null;
        // The drawing part is optional and is written first, because its relationship id goes into
        // the data model's extension before that extension list is serialized.
        if (drawingDoc != null) {
            boolean strictDrawingPart = dt.getCompliance() == 2;
            String drawingRelType = RelationshipTypes.get(40, strictDrawingPart);
            Ref<String> drawingRelIdRef = new Ref<>(null);
            XmlWriter wt0 = openNamedElement(dt, drawingRelType, "application/vnd.ms-office.drawingml.diagramDrawing+xml",
                    "/word/diagrams/drawing{0}.xml", drawingRelIdRef);
            drawingRelId = drawingRelIdRef.value;
            // The helpers write to dt.currentWriter. Each part's writer is therefore pushed before
            // its content and popped only after endDocument, or content would land in the wrong
            // part.
            dt.pushWriter(wt0);
            XmlWriter tocSvWriter = dt.currentWriter;
            boolean strictDrawingMode = dt.getCompliance() == 2;
            tocSvWriter.writer.setStandalone("\"yes\"");
            String dspDrawing = "dsp:drawing";
            tocSvWriter.startElement(dspDrawing);
            tocSvWriter.writeAttribute("xmlns:dgm", Namespaces.get(8, strictDrawingMode));
            tocSvWriter.writeAttribute("xmlns:dsp", Namespaces.get(24, strictDrawingMode));
            tocSvWriter.writeAttribute("xmlns:a", Namespaces.get(6, strictDrawingMode));
            DrawingWriter.writeShapeTree("dsp:spTree", drawingDoc, dt);
            tocSvWriter.endDocument();
            dt.popWriter();
        }
        boolean strictData = dt.getCompliance() == 2;
        {
            String dgmRelType = RelationshipTypes.get(25, strictData);
            Ref<String> dataRelIdRef = new Ref<>(null);
            XmlWriter dsw2 = openNamedElement(dt, dgmRelType, "application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml",
                    "/word/diagrams/data{0}.xml", dataRelIdRef);
            String dataRelId = dataRelIdRef.value;
            dt.pushWriter(dsw2);
            XmlWriter tocBgWriter = dt.currentWriter;
            boolean strictDgm = dt.getCompliance() == 2;
            tocBgWriter.writer.setStandalone("\"yes\"");
            tocBgWriter.startElement("dgm:dataModel");
            tocBgWriter.writeAttribute("xmlns:dgm", Namespaces.get(8, strictDgm));
            tocBgWriter.writeAttribute("xmlns:a", Namespaces.get(6, strictDgm));
            writePointList(dataModel.points, dt);
            writeConnectionList(dataModel.connections, dt);
            writeBackground(dataModel.background, dt);
            writeWhole(dataModel.whole, dt);
            // The matching extension entry receives the drawing's relationship id only when a
            // drawing part was written.
            if (dataModel.hasExtensions() && StringUtil.isNotEmpty(drawingRelId)) {
                RunProperties2 wn1 = dataModel.extensionList.find("http://schemas.microsoft.com/office/drawing/2008/diagram");
                if (wn1 != null) {
                    wn1.fontName = drawingRelId;
                }
            }
            ExtensionWriter.writeExtensionList("dgm", null, dataModel.extensionList, dt);
            tocBgWriter.endDocument();
            dt.popWriter();
            FormatProps layout = drawing.layout;
            boolean strictMode3 = dt.getCompliance() == 2;
            String layoutRelType = RelationshipTypes.get(26, strictMode3);
            Ref<String> layoutRelIdRef = new Ref<>(null);
            XmlWriter lsw2 = openNamedElement(dt, layoutRelType, "application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml",
                    "/word/diagrams/layout{0}.xml", layoutRelIdRef);
            String layoutRelId = layoutRelIdRef.value;
            dt.pushWriter(lsw2);
            XmlWriter tocLsWriter = dt.currentWriter;
            boolean strictDgm2 = dt.getCompliance() == 2;
            tocLsWriter.writer.setStandalone("\"yes\"");
            tocLsWriter.startElement("dgm:layoutDef");
            tocLsWriter.writeAttribute("xmlns:dgm", Namespaces.get(8, strictDgm2));
            tocLsWriter.writeAttribute("xmlns:a", Namespaces.get(6, strictDgm2));
            // uniqueId, minVer and defStyle are taken from altText, title and description, as
            // assigned here.
            String ids = layout.altText;
            tocLsWriter.writeAttribute("uniqueId", ids);
            tocLsWriter.writeAttribute("minVer", layout.title);
            tocLsWriter.writeAttribute("defStyle", layout.description);
            writeLanguages("dgm:title", layout.titleTexts, dt);
            writeLanguages("dgm:desc", layout.descriptionTexts, dt);
            writeCategoryList(layout.categories, dt);
            writeDataModel("dgm:sampData", layout.sampleData, dt);
            writeDataModel("dgm:styleData", layout.styleData, dt);
            writeDataModel("dgm:clrData", layout.colorData, dt);
            writeLayoutNode(layout.layoutNode, dt);
            ExtensionWriter.writeExtensionList("dgm", null, layout.extensionList, dt);
            tocLsWriter.endDocument();
            dt.popWriter();
            StyleDefinition styleDefinition = drawing.styleDefinition;
            boolean strictMode2 = dt.getCompliance() == 2;
            String quickstyleRelType = RelationshipTypes.get(27, strictMode2);
            Ref<String> quickstyleRelIdRef = new Ref<>(null);
            XmlWriter qsw2 = openNamedElement(dt, quickstyleRelType, "application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml",
                    "/word/diagrams/quickStyle{0}.xml", quickstyleRelIdRef);
            String quickstyleRelId = quickstyleRelIdRef.value;
            dt.pushWriter(qsw2);
            XmlWriter tocQsWriter = dt.currentWriter;
            boolean strictDgm3 = dt.getCompliance() == 2;
            tocQsWriter.writer.setStandalone("\"yes\"");
            tocQsWriter.startElement("dgm:styleDef");
            tocQsWriter.writeAttribute("xmlns:dgm", Namespaces.get(8, strictDgm3));
            tocQsWriter.writeAttribute("xmlns:a", Namespaces.get(6, strictDgm3));
            tocQsWriter.writeAttribute("uniqueId", styleDefinition.uniqueId);
            tocQsWriter.writeAttribute("minVer", styleDefinition.minVersion);
            writeLanguages("dgm:title", styleDefinition.titleTexts, dt);
            writeLanguages("dgm:desc", styleDefinition.description, dt);
            writeCategoryList(styleDefinition.categories, dt);
            writeScene3d("dgm", styleDefinition.scene3d, dt, false);
            StyleLabel[] gfArr = styleDefinition.styleLabels;
            XmlWriterBase sw = dt.currentWriter;
            for (StyleLabel dgx1 : gfArr) {
                sw.startElement("dgm:styleLbl");
                sw.writeRequiredAttribute("name", dgx1.name);
                writeScene3d("dgm", dgx1.scene3d, dt, false);
                writeShape3D("dgm", dgx1.shape3d, dt, false);
                TextProperties lo1 = dgx1.textProperties;
                if (lo1 != null) {
                    XmlWriter tw = dt.currentWriter;
                    tw.startElement("dgm:txPr");
                    FlatText nn1 = lo1.flatText;
                    // flatTx is closed only when writeValueElement reports that it opened the
                    // element.
                    if (nn1 != null && tw.writeValueElement("dgm:flatTx", "z", nn1.value)) {
                        tw.endElement(false);
                    }
                    writeShape3D("a", lo1.shape3d, dt, false);
                    tw.endElement(false);
                }
                MathUtil.writeStyle("dgm", dgx1.style, dt);
                ExtensionWriter.writeExtensionList("dgm", null, dgx1.extensionList, dt);
                sw.endElement(false);
            }
            ExtensionWriter.writeExtensionList("dgm", null, styleDefinition.extensionList, dt);
            tocQsWriter.endDocument();
            dt.popWriter();
            ColorsDefinition er0 = drawing.colors;
            boolean strictMode5 = dt.getCompliance() == 2;
            String colorDefRelType = RelationshipTypes.get(24, strictMode5);
            Ref<String> colorDefRelIdRef = new Ref<>(null);
            XmlWriter lsw = openNamedElement(dt, colorDefRelType, "application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml",
                    "/word/diagrams/colors{0}.xml", colorDefRelIdRef);
            String colorDefRelId = colorDefRelIdRef.value;
            dt.pushWriter(lsw);
            XmlWriter tocLsWriter2 = dt.currentWriter;
            boolean strictMode4 = dt.getCompliance() == 2;
            tocLsWriter2.writer.setStandalone("\"yes\"");
            tocLsWriter2.startElement("dgm:colorsDef");
            tocLsWriter2.writeAttribute("xmlns:dgm", Namespaces.get(8, strictMode4));
            tocLsWriter2.writeAttribute("xmlns:a", Namespaces.get(6, strictMode4));
            // Unlike the style definition, uniqueId and minVer are left out here when they are
            // empty.
            tocLsWriter2.writeAttributeIfNotDefault("uniqueId", er0.uniqueId, "");
            tocLsWriter2.writeAttributeIfNotDefault("minVer", er0.minVersion, "");
            writeLanguages("dgm:title", er0.titleTexts, dt);
            writeLanguages("dgm:desc", er0.description, dt);
            writeCategoryList(er0.categories, dt);
            ColorStyleLabel[] jsArr = er0.colorLabels;
            XmlWriter css = dt.currentWriter;
            for (ColorStyleLabel dxq1 : jsArr) {
                css.startElement("dgm:styleLbl");
                css.writeAttribute("name", dxq1.name);
                writeColorRamp("dgm:fillClrLst", dxq1.fillColors, dt);
                writeColorRamp("dgm:linClrLst", dxq1.lineColors, dt);
                writeColorRamp("dgm:effectClrLst", dxq1.effectColors, dt);
                writeColorRamp("dgm:txLinClrLst", dxq1.textLineColors, dt);
                writeColorRamp("dgm:txFillClrLst", dxq1.textFillColors, dt);
                writeColorRamp("dgm:txEffectClrLst", dxq1.textEffectColors, dt);
                ExtensionWriter.writeExtensionList("dgm", null, dxq1.extensionList, dt);
                css.endElement(false);
            }
            ExtensionWriter.writeExtensionList("dgm", null, er0.extensionList, dt);
            tocLsWriter2.endDocument();
            dt.popWriter();
            writer.writeAttribute("r:dm", dataRelId);
            writer.writeAttribute("r:lo", layoutRelId);
            writer.writeAttribute("r:qs", quickstyleRelId);
            writer.writeAttribute("r:cs", colorDefRelId);
            writer.endElement(false);
        }
    }

    /**
     * Emits an RTF \object group in this order: the object kind, size, class, optional data, then
     * a \result group holding the picture.
     */
    public static void writeEmbeddedObject(RtfWriter w1, ShapeNode fa1) {
        // Must run before getTextBody2 is read.
        fa1.prepareOleData();
        OleObjectHolder o = fa1.getTextBody2();
        RtfOutput u = w1.output;
        u.openGroup();
        u.writeControl("\\object");
        // ActiveX takes priority. With a ProgID, a hidden object becomes \objautlink and any other
        // becomes \objlink. Without a ProgID it is \objemb.
        String s = fa1.isActiveX() ? "\\objocx" : o.hasProgId() ? o.isHidden() ? "\\objautlink" : "\\objlink" : "\\objemb";
        u.writeControl(s);
        if (o.hasProgId()) {
            writeResultType(u, o.getOffsetX());
        }
        u.writeControlValue("\\objw", GraphicsUtils.toTwentieths(fa1.getWidth()));
        u.writeControlValue("\\objh", GraphicsUtils.toTwentieths(fa1.getHeight()));
        u.writeDestination("\\*\\objclass", o.getFileName(), 0);
        // Image data takes precedence, and OLE data alone is written only with a ProgID. An object
        // with neither gets no data group.
        boolean hasImageData = o.getShape() != null && !fa1.isImageSuppressed();
        if (hasImageData) {
            Bitmap bmp = w1.document.images.toBitmap(o.getShape().getBitmap());
            writeObjData(u, new ImageObjectData(o.getFileName(), bmp, extractImageBytes(fa1)));
        } else if (o.hasProgId()) {
            writeObjData(u, new OleObjectData(o, extractImageBytes(fa1)));
        }
        // Three groups are opened from here on: \result, an inner group, and the outer \object
        // group still open from above. The three closeGroup calls close them all.
        u.openGroup();
        u.writeControl("\\result");
        u.openGroup();
        w1.pictureStack.push(ImageDecoder.getPictureOptions(fa1, 0), true);
        new PictureWriter(w1, fa1).writePicture(true, false, 255);
        u.closeGroup();
        u.closeGroup();
        u.closeGroup();
    }

    public static void writeIfNotEmpty(String name, String value, RtfOutput u) {
        if (!StringUtils.areEqual(value, "")) {
            u.writeDestination(name, value, 0);
        }
    }

    public static void writeDrawingPropertiesElement(String name, DrawingProperties properties, ExportContext dt) {
        // Null properties write nothing.
        if (properties == null) {
            return;
        }
        dt.currentWriter.startElement(buildChartName(name, true));
        writeDrawingProperties("a", properties, dt);
        XmlWriterBase writer = dt.currentWriter;
        buildChartName(name, true);
        writer.endElement(false);
    }

    /**
     * Resolves the position for a wrap node. A node that is not Countable maps to itself with
     * false. The two position kinds search forward or backward for an anchor node of type 28.
     * Returns null when no anchor is found and no early exit applies.
     */
    public static NodePosition findWrapNode(LayoutNode i1, boolean isStart) {
        Countable ex1 = (Countable) ((i1 instanceof Countable) ? i1 : null);
        NodePosition bmc1 = null;
        if (ex1 == null) {
            return new NodePosition(i1, false, null, null);
        }
        int code = ex1.getPositionKind();
        switch (code) {
            // Forward search order: the next sibling, a marker found from the next sibling, an
            // ancestor anchor, then a forward walk from the node.
            case 0: {
                LayoutNode next = i1.nextSibling();
                AnchorNode m = (AnchorNode) (next instanceof AnchorNode ? next : null);
                if (m == null) {
                    LayoutNode marker = findLastMarker(i1.sibling, true);
                    if (marker != null) {
                        return buildRangeInfo(marker, isStart, marker.getNodeType() == 29, i1, marker.sibling);
                    }
                }
                // stays true unless the anchor is found among the ancestors
                boolean outsideAncestor = true;
                if (m == null) {
                    m = (AnchorNode) i1.getAncestor(28);
                    outsideAncestor = m == null;
                }
                if (m == null) {
                    NodeWalker iter = new NodeWalker(i1);
                    while (iter.moveNext(i1.getRoot(), true, true, false, false, false)) {
                        if (iter.current.getNodeType() == 28) {
                            m = (AnchorNode) iter.current;
                            break;
                        }
                    }
                }
                if (m != null) {
                    bmc1 = findBoundary(m, isStart, outsideAncestor, i1);
                }
                return bmc1;
            }
            // Backward search order: the previous sibling, a marker found from the parent, a
            // parent that is itself an anchor, then a backward walk. That walk also stops at a
            // named Container or a TextRun.
            case 1: {
                LayoutNode previous = i1.previousSibling();
                AnchorNode m = (AnchorNode) (previous instanceof AnchorNode ? previous : null);
                if (m == null) {
                    LayoutNode marker = findLastMarker(i1.parent, false);
                    if (marker != null) {
                        return buildRangeInfo(marker, isStart, marker.getNodeType() == 29, i1, marker.parent);
                    }
                }
                boolean isEol;
                if (m == null && i1.getParentNode() != null && i1.getParentNode().getNodeType() == 28) {
                    m = (AnchorNode) i1.getParentNode();
                    // isEol is true only when the anchor is the direct parent.
                    isEol = true;
                } else {
                    isEol = false;
                }
                if (m == null) {
                    NodeWalker iter = new NodeWalker(i1);
                    while (iter.moveNext(i1.getRoot(), false, true, false, false, false)) {
                        LayoutNode cur = iter.current;
                        if (cur.getNodeType() == 28) {
                            m = (AnchorNode) cur;
                            break;
                        }
                        if (cur instanceof Container) {
                            if (!StringUtils.areEqual(((Container) cur).getName(), "")) {
                                LayoutNode child = ((Container) cur).innerNode;
                                if (child != null) {
                                    // A named container yields its inner node with the flag
                                    // inverted. When it has no inner node, it yields itself with
                                    // isStart.
                                    return new NodePosition(child, !isStart, null, null);
                                }
                                return new NodePosition(cur, isStart, null, null);
                            }
                        }
                        if (cur instanceof TextRun) {
                            // Example: with isStart true, a one-character run gives true and a
                            // longer run gives false. With isStart false the results swap.
                            boolean isTrailing = cur.getText().length() == 1;
                            return new NodePosition(cur, isStart ? isTrailing : !isTrailing, null, null);
                        }
                    }
                }
                if (m != null) {
                    bmc1 = findBoundary(m, isStart, isEol, i1);
                }
                return bmc1;
            }
            default:
                return new NodePosition(i1, false, null, null);
        }
    }

    /**
     * Each attribute is omitted when it equals the value held in generator just before the call.
     * Lists are joined with single spaces and trimmed. For example, flags [true, false] give "true
     * false", which differs from the default "true" and is written.
     */
    public static void writeSeriesAttributes(GridState ghb1, XmlWriter wt0) {
        String generator = "none";
        wt0.writeAttributeIfNotDefault("axis", FormatUtil.axisToString(ghb1.columnStarts), generator);
        StringBuilder types = new StringBuilder();
        for (int type : ghb1.rowStarts) {
            types.append(FormatUtil.pointTypeToString(type));
            types.append(' ');
        }
        generator = "all";
        wt0.writeAttributeIfNotDefault("ptType", StringUtils.trim(types.toString()), generator);
        StringBuilder flags = new StringBuilder();
        for (boolean flag : ghb1.mergedFlags) {
            flags.append(flag ? "true" : "false");
            flags.append(' ');
        }
        generator = "true";
        wt0.writeAttributeIfNotDefault("hideLastTrans", StringUtils.trim(flags.toString()), generator);
        generator = "1";
        wt0.writeAttributeIfNotDefault("st", FormatUtil.intToString(ghb1.columnWidths), generator);
        generator = "0";
        wt0.writeAttributeIfNotDefault("cnt", FormatUtil.intToString(ghb1.rowHeights), generator);
        generator = "1";
        wt0.writeAttributeIfNotDefault("step", FormatUtil.intToString(ghb1.spanCounts), generator);
    }

    /**
     * Only a range with a non-empty name is written. macerrFieldId 1 selects \*\mvtof, and any
     * other value selects \*\mvfmf.
     */
    public static void writeBookmarkRangeFields(RtfWriter w1, MoveRangeInfo field, int macerrFieldId) {
        RtfOutput u = w1.output;
        if (StringUtil.isNotEmpty(field.name)) {
            u.openGroup();
            String groupControlW = (macerrFieldId == 1) ? "\\*\\mvtof" : "\\*\\mvfmf";
            u.writeControl(groupControlW);
            // Bit 15 of columnFlags gates the column controls. The low 7 bits give \bkmkcolf and
            // bits 8 to 14 give \bkmkcoll. Example: 0x8305 gives 5 and 3.
            boolean flag = (field.columnFlags & 32768) == 32768;
            if (flag) {
                u.writeControlValue("\\bkmkcolf", field.columnFlags & 127);
                u.writeControlValue("\\bkmkcoll", (((field.columnFlags & (0x7f00)) >> 8) - 1 + 1));
            }
            u.writeText(field.name, 0);
            u.writeSpace();
            // Only the low 16 bits of the author index are kept.
            short flag2 = (short) w1.authors.indexOf(field.author);
            int flag3 = DateUtil.toDttm(field.date);
            // 2 bytes of author index followed by 4 bytes of date, little-endian
            byte[] args = new byte[6];
            for (int i = 0; i < 2; i++) {
                args[i] = (byte) flag2;
                flag2 >>= 8;
            }
            for (int i = 0; i < 4; i++) {
                args[i + 2] = (byte) flag3;
                flag3 >>= 8;
            }
            u.writeText(StringUtil.toHex(args, 0, 6, false), 0);
            u.closeGroup();
        }
    }

    /**
     * A null relId writes nothing. An empty one still writes r:id as an empty string, and only a
     * non-empty one is mapped through getRelationshipId.
     */
    public static void writeHyperlink(String elementName, String relId, String targetFrame, String tooltip, Settings<RunProperties2> field, ExportContext dt) {
        if (relId == null) {
            return;
        }
        boolean strictDrawing = dt.getCompliance() == 2;

        XmlWriter app = dt.currentWriter;
        app.startElement(elementName);

        app.writeAttribute("xmlns:a", Namespaces.get(6, strictDrawing));
        String relIdValue = "";
        if (StringUtil.isNotEmpty(relId)) {
            relIdValue = dt.getRelationshipId(relId);
        }
        app.writeRequiredAttribute("r:id", relIdValue);
        app.writeAttribute("xmlns:r", Namespaces.get(0, strictDrawing));
        app.writeAttribute("tgtFrame", targetFrame);
        app.writeAttribute("tooltip", tooltip);
        ExtensionWriter.writeExtensions(field, dt);
        app.endElement(false);
    }

    /**
     * Closes elements opened earlier for this drawing, so the number of endElement calls for each
     * kind must match what was opened. Kinds 2, 6, 7, 11 and 13 close nothing here, and any kind
     * not listed throws.
     */
    public static void writeDrawingShape(RenderContext drawing, ExportContext dt) {
        switch (drawing.content.getKind()) {
            case 0:
            case 1:
            case 8: {
                XmlWriterBase app = dt.currentWriter;
                dt.getCompliance();
                // A wrapped drawing of these kinds has two extra open elements.
                if (drawing.isWrapped()) {
                    app.endElement(false);
                    app.endElement(false);
                }
                if (drawing.content.getKind() == 8) {
                    DrawingWriter.writeGraphicFrame((GraphicFrameContent) drawing.content, dt);
                }
                app.endElement(false);
                break;
            }
            case 12: {
                final GroupShape group = (GroupShape) drawing.content;
                String groupXmlPrefix = DrawingWriter.getPrefix(dt, drawing.content);
                if (group.hasTransform(group)) {
                    String xfrm = StringUtils.format("{0}:xfrm", groupXmlPrefix);
                    MathUtil.writeTransform(xfrm, group.groupTransform, dt);
                }
                ExtensionWriter.writeExtensions(group.groupOutline, dt);
                dt.currentWriter.endElement(false);
                break;
            }
            case 3:
            case 5:
            case 9:
            case 10:
                dt.currentWriter.endElement(false);
                break;
            case 2:
            case 6:
            case 7:
            case 11:
            case 13:
                break;
            default:
                throw new IllegalArgumentException("Unexpected DrawingML type.");
        }
        // The wrapper, when present, accounts for two more open elements.
        if (DrawingWriter.hasWrapper(drawing)) {
            dt.currentWriter.endElement(false);
            dt.currentWriter.endElement(false);
        }
        if (drawing.hasRelativeSize()) {
            // <wp14:sizeRelH>
            final PropertyMap props = drawing.propertyTable;
            // Each size element is written only when both of its properties are present. The two
            // closing calls below run whenever relative size is set.
            if (props.contains(1988) && props.contains(1984)) {
                XmlWriter localApp = dt.currentWriter;
                localApp.startElement("wp14:sizeRelH");
                localApp.writeAttribute("relativeFrom", BlendMode.toRelativeFromH(props.get(1988)));
                writePercentValue("wp14:pctWidth", (Integer) props.get(1984), localApp, dt.getCompliance() == 2);
                localApp.endElement(false);
            }
            // <wp14:sizeRelV>
            if (props.contains(1989) && props.contains(1985)) {
                XmlWriter localApp = dt.currentWriter;
                localApp.startElement("wp14:sizeRelV");
                localApp.writeAttribute("relativeFrom", BlendMode.toRelativeFromV(props.get(1989)));
                writePercentValue("wp14:pctHeight", (Integer) props.get(1985), localApp, dt.getCompliance() == 2);
                localApp.endElement(false);
            }
            dt.currentWriter.endElement(false);
            dt.currentWriter.endElement(false);
        }
    }

    /**
     * Kind 3 shapes get no entry. The cast throws ClassCastException when u32 is not an
     * ExtensibleElement.
     */
    public static void writeExtensionEntry(PageElement u32, AbstractShape svt) {
        if (svt.getKind() == 3) {
            return;
        }
        RunProperties2 entry = new RunProperties2("{909E8E84-426E-40DD-AFC4-6F175D3DCCD1}", null);
        entry.shadow = svt;
        registerEntry((ExtensibleElement) u32, entry);
    }

    public static void writeBookmarkNameField(RtfWriter w1, MoveRangeEnd field, int macerrFieldId) {
        LayoutNode root = field.getRoot();
        int id = field.id;
        MoveRangeInfo info;
        // Any exception from the search is rethrown unchecked, wrapped in RuntimeException.
        try {
            MoveRangeFinder finder = new MoveRangeFinder(id, true);
            root.accept(finder);
            info = finder.result;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String flag = info.name;
        RtfOutput u = w1.output;
        if (StringUtil.isNotEmpty(flag)) {
            u.openGroup();
            // macerrFieldId 1 selects \*\mvtol, and any other value selects \*\mvfml.
            String groupControlW = (macerrFieldId == 1) ? "\\*\\mvtol" : "\\*\\mvfml";
            u.writeControl(groupControlW);
            u.writeText(flag, 0);
            u.closeGroup();
        }
    }

    /**
     * dt.currentWriter is read again for every builder, in list order.
     */
    public static void writeEachEntry(String elementName, ArrayList<FieldBuilder> builders, ExportContext dt) {
        for (FieldBuilder fb : builders) {
            fb.emit(elementName, dt.currentWriter);
        }
    }

    /**
     * Escapes a name for RTF. Null or empty text, and text that needs no escaping, are returned as
     * the same instance. A lone "-" becomes "\-".
     */
    public static String escapeRtfString(String text) {
        char next;
        if (!StringUtil.isNotEmpty(text)) {
            return text;
        }
        if ("-".equals(text)) {
            return "\\-";
        }
        StringBuilder buffer = null;
        // a leading '-' is kept as it is
        int i = text.charAt(0) == '-' ? 1 : 0;
        boolean isFirst = true;
        boolean afterEscaped = false;
        while (i < text.length()) {
            next = text.charAt(i);
            boolean isSpecial = StringUtil.isSpecialChar(next);
            // Non-ASCII characters, letters and '_' are always allowed, and digits and '-' only
            // after the first position. Every other character gets a backslash, and special ones
            // are then rewritten by escapeChar.
            boolean isAllowed = next >= '\u0080' || StringUtil.isLetter(next) || next == '_'
                    || (!isFirst && (StringUtil.isDigit(next) || next == '-'));
            if (!isAllowed) {
                if (buffer == null) {
                    // The buffer is created only at the first escaped character, copying the
                    // unchanged prefix before it.
                    buffer = new StringBuilder();
                    buffer.append(text, 0, i);
                }
                buffer.append('\\');
                afterEscaped = false;
            }
            if (buffer != null) {
                if (!isAllowed && isSpecial) {
                    buffer.append(NumberFormatter.escapeChar(next));
                } else {
                    // A space separates an escaped special character from a directly following
                    // unescaped special one.
                    if (afterEscaped && isSpecial) {
                        buffer.append(' ');
                    }
                    buffer.append(next);
                }
            }
            afterEscaped = !isAllowed && isSpecial;
            i++;
            isFirst = false;
        }
        return buffer != null ? buffer.toString() : text;
    }
}
