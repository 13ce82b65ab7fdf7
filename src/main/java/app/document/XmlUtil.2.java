package app.document;

import java.util.ArrayList;
import app.render.MathUtil;
import app.render.StringUtils;
import app.render.StringUtil;
import app.render.PackageRegistry;
import app.render.PartDescriptor;
import app.render.XmlWriterBase;
import app.util.CommonUtils;
import app.util.ValueHolder;

/**
 * Writes the DrawingML markup for one drawing object into the export's current writer, and creates
 * any separate package parts the object needs.
 */
public final class XmlUtil {

    /**
     * Chooses the markup from context.content.getShapeType(). Element prefixes depend on the
     * export version and, for groups and canvases, on the enclosing shapes. Shape types 0, 1, 8,
     * 3, 9, 5, 10 and 12 leave their main element open, and so do a:graphic and a:graphicData.
     * Only shape types 2, 6, 13 and 11 close what they open. Any other shape type throws
     * IllegalArgumentException.
     */
    public static void writeDrawingObject(final RenderContext context, final ExportContext exportContext) {
        // Starts at the context itself; the group case walks this reference up through enclosing
        // groups.
        RenderContext node = context;
        // A top-level object gets its drawing wrapper before anything else.
        if (context.isTopLevel()) {
            writeDrawing(context, exportContext);
        }
        // a:graphic and a:graphicData are opened here and are not closed in this method.
        if (DrawingHelper.isGraphic(context)) {
            final XmlWriter writer = exportContext.currentWriter;
            final boolean transitional = exportContext.getVersion() == 2;
            writer.startElement("a:graphic");
            writer.writeAttribute("xmlns:a", NamespaceUris.namespaceUri(6, transitional));
            writer.startElement("a:graphicData");
            writer.writeAttribute("uri", DrawingNamespaces.drawingNamespace(context.content.getShapeType(), transitional));
        }
        final int shapeType = context.content.getShapeType();
        String shapePrefix = "pic";
        String wpPrefix = "wp";
        String drawingPrefix = "a";
        RenderContext renderContext = null;
        switch (shapeType) {
            case 0:
            case 1:
            case 8: {
                final ShapeBase base = context.content;
                // Repeats the outer switch's check so that the cast to ChartHost below only runs
                // for shape types 0, 1 and 8.
                if (base.getShapeType() != 0 && base.getShapeType() != 8 && base.getShapeType() != 1) {
                    throw new IllegalArgumentException("Unexpected Dml node type.");
                }
                final ChartHost host = (ChartHost) base;
                // This flag is 1 when the export version is 2 and 0 otherwise. It picks "wp"
                // prefixes over "wps" for the shape and text box elements below.
                final int certainClock2 = (exportContext.getVersion() == 2) ? 1 : 0;
                String prefix;
                String elementName;
                switch (host.nodeKind) {
                    case 1: {
                        prefix = "a";
                        elementName = "a:cxnSp";
                        break;
                    }
                    case 8: {
                        // Version 2 writes "wp:wsp"; any other version writes "wps:wsp", which
                        // needs the namespace declaration below.
                        prefix = ((certainClock2 != 0) ? "wp" : "wps");
                        elementName = StringUtils.format("{0}:wsp", prefix);
                        break;
                    }
                    case 0: {
                        prefix = "a";
                        elementName = "a:sp";
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException("Unexpected Dml node type.");
                    }
                }
                final XmlWriter writer2 = exportContext.currentWriter;
                writer2.startElement(elementName);
                // The wps namespace is declared only when the "wps" prefix is actually used.
                if (host.nodeKind == 8 && certainClock2 == 0) {
                    writer2.writeAttribute("xmlns:wps", DrawingNamespaces.drawingNamespace(8, false));
                }
                writeNonVisualProperties(prefix, host, exportContext);
                // This second switch picks the prefix for visual properties. nodeKind 2 keeps the
                // default "pic" prefix, unlike the element switch above, which throws for it.
                final int currentClock2 = (exportContext.getVersion() == 2) ? 1 : 0;
                switch (host.nodeKind) {
                    case 0:
                    case 1: {
                        shapePrefix = "a";
                        break;
                    }
                    case 2: {
                        break;
                    }
                    case 8: {
                        if (currentClock2 != 0) {
                            shapePrefix = "wp";
                            break;
                        }
                        shapePrefix = "wps";
                        break;
                    }
                    default: {
                        throw new IllegalArgumentException("Unexpected Dml node type.");
                    }
                }
                DrawingHelper.writeVisualProperties(shapePrefix, host, exportContext);
                // Only shape type 0 gets a description written after its visual properties.
                if (context.content.getShapeType() == 0) {
                    DrawingHelper.writeDescription((ChartHost) context.content, exportContext);
                }
                MathUtil.writeBodyProperties(host, exportContext);
                // Child nodes mean inline text-box content. That takes priority over a linked text
                // box, so the two are never both written.
                if (context.hasChildNodes()) {
                    writer2.startElement((certainClock2 != 0) ? "wp:txbx" : "wps:txbx");
                    // An id of 0 is left out rather than written.
                    int n12 = context.anchorX;
                    if (n12 != 0) {
                        writer2.writeIntAttribute("id", n12);
                    }
                    // the text box content element stays open for the caller
                    writer2.startElement((certainClock2 != 0) ? "wne:txbxContent" : "w:txbxContent");
                    // This break leaves three elements open: the shape element, txbx and
                    // txbxContent.
                    break;
                }
                // A linked text box is written only when anchorY is positive and there are no
                // child nodes.
                if (context.anchorY > 0) {
                    writer2.startElement((certainClock2 != 0) ? "wp:linkedTxbx" : "wps:linkedTxbx");
                    int n13 = context.anchorY;
                    if (n13 != 0) {
                        writer2.writeIntAttribute("id", n13);
                    }
                    // A seq of 0 is omitted, so only a positive or negative sequence number
                    // appears.
                    final int n14 = context.linkedSeq;
                    if (n14 != 0) {
                        writer2.writeIntAttribute("seq", n14);
                    }
                    writer2.endElement(false);
                }
                // On this path the shape element opened above also stays open.
                break;
            }
            case 2: {
                final ShapeBase shapeBase2 = context.content;
                if (shapeBase2.getShapeType() != 2) {
                    throw new IllegalArgumentException("Unexpected Dml node type.");
                }
                // A picture whose topmost group is shape type 5 uses the "a" prefix instead of
                // "pic".
                if (context.getTopmostGroup().content.getShapeType() == 5) {
                    shapePrefix = "a";
                }
                final String format = StringUtils.format("{0}:pic", shapePrefix);
                final DataHolder dataHolder = (DataHolder) shapeBase2;
                final XmlWriter writer3 = exportContext.currentWriter;
                final boolean transitional2 = exportContext.getVersion() == 2;
                writer3.startElement(format);
                writer3.writeAttribute("xmlns:pic", DrawingNamespaces.drawingNamespace(2, transitional2));
                // Non-visual properties, blip fill, visual properties, settings and body
                // properties are written in this order inside the picture element, which is closed
                // at the end of this case.
                writeNonVisualProperties(shapePrefix, dataHolder, exportContext);
                writeBlipFill(shapePrefix, dataHolder.blip, exportContext);
                DrawingHelper.writeVisualProperties(shapePrefix, dataHolder, exportContext);
                Notifier.writeSettings(dataHolder.extLst, exportContext);
                MathUtil.writeBodyProperties(dataHolder, exportContext);
                writer3.endElement(false);
                break;
            }
            case 3:
            case 9: {
                final ShapeBase shapeBase4 = context.content;
                final int shapeType3 = shapeBase4.getShapeType();
                if (shapeType3 != 3 && shapeType3 != 9) {
                    throw new IllegalArgumentException("Unexpected group shape type.");
                }
                // The group element's prefix depends on the outermost drawing reached by the walk
                // below.
                final boolean transitional5 = exportContext.getVersion() == 2;
                // walk up through enclosing groups to the top-level drawing
                while (true) {
                    if (node.isTopLevel()) {
                        renderContext = node;
                        break;
                    }
                    if (node.getParent().getTypeCode() != 18 && node.getParent().getTypeCode() != 17) {
                        break;
                    }
                    node = (RenderContext) node.getParent();
                }
                int n;
                // Without a top-level ancestor, the group's own shape type stands in for the outer
                // drawing type.
                if (renderContext != null) {
                    n = renderContext.content.getShapeType();
                } else {
                    n = shapeType3;
                }
                String localName;
                // Shape type 9 is written as "wgp" with a "wp" or "wpg" prefix. Shape type 3 is
                // written as "grpSp" and keeps "a" unless the outer type changes it below.
                if (shapeType3 != 3) {
                    if (transitional5) {
                        drawingPrefix = "wp";
                    } else {
                        drawingPrefix = "wpg";
                    }
                    localName = "wgp";
                } else {
                    localName = "grpSp";
                }
                // A group inside a drawing of type 9 or 10 takes that drawing's prefix. Example: a
                // type 3 group under a type 9 top-level node, with version not 2, becomes
                // "wpg:grpSp"; with version 2 it becomes "wp:grpSp".
                if (n == 10 || n == 9) {
                    drawingPrefix = !transitional5 ? "wpg" : wpPrefix;
                }
                final String format3 = StringUtils.format("{0}:{1}", drawingPrefix, localName);
                final GroupShape groupShape2 = (GroupShape) shapeBase4;
                final XmlWriter writer8 = exportContext.currentWriter;
                writer8.startElement(format3);
                // The wpg namespace is declared only on shape type 9, even when an enclosing type
                // raised the prefix to "wpg".
                if (shapeType3 == 9) {
                    writer8.writeAttribute("xmlns:wpg", DrawingNamespaces.drawingNamespace(9, transitional5));
                }
                writeNonVisualProperties(drawingPrefix, groupShape2, exportContext);
                DrawingHelper.writeGroupProperties(drawingPrefix, groupShape2, exportContext);
                // The group element stays open for its children.
                break;
            }
            case 5:
            case 10: {
                final ShapeBase shapeBase3 = context.content;
                final int shapeType2 = shapeBase3.getShapeType();
                final boolean transitional3 = exportContext.getVersion() == 2;
                if (shapeType2 != 5 && shapeType2 != 10) {
                    throw new IllegalArgumentException("Unexpected canvas shape type.");
                }
                // wpPrefix becomes "wpc" except in version 2. Type 10 canvases then use it for
                // their property prefixes.
                if (!transitional3) {
                    wpPrefix = "wpc";
                }
                String s = transitional3 ? "wp:wpc" : "wpc:wpc";
                // Shape type 5 is always "lc:lockedCanvas" with "a" property prefixes, whatever
                // the version.
                if (shapeType2 == 5) {
                    s = "lc:lockedCanvas";
                } else {
                    drawingPrefix = wpPrefix;
                }
                final CanvasStyle canvasStyle = (CanvasStyle) shapeBase3;
                final XmlWriterBase writer4 = exportContext.currentWriter;
                writer4.startElement(s);
                if (shapeType2 == 5) {
                    writer4.addAttribute("xmlns:lc", DrawingNamespaces.drawingNamespace(5, transitional3));
                }
                // Background and whole-canvas outline are written only for shape type 10, before
                // the non-visual properties. A background of kind 6 is skipped.
                if (shapeType2 == 10) {
                    if (canvasStyle.getBackground().getKind() != 6) {
                        final XmlWriterBase writer5 = exportContext.currentWriter;
                        writer5.startElement(exportContext.getVersion() == 2 ? "wp:bg" : "wpc:bg");
                        writeFill(canvasStyle.getBackground(), exportContext, false);
                        writer5.endElement(false);
                    }
                    if (canvasStyle.fill != null) {
                        final XmlWriterBase writer6 = exportContext.currentWriter;
                        writer6.startElement(exportContext.getVersion() == 2 ? "wp:whole" : "wpc:whole");
                        MathUtil.writeOutlineLine("a:ln", canvasStyle.fill, exportContext);
                        writer6.endElement(false);
                    }
                }
                writeNonVisualProperties(drawingPrefix, canvasStyle, exportContext);
                // Group properties are written only for the locked canvas; the canvas element
                // stays open.
                if (shapeType2 != 10) {
                    DrawingHelper.writeGroupProperties(drawingPrefix, canvasStyle, exportContext);
                }
                break;
            }
            case 6:
            case 13: {
                final XmlWriter writer9 = exportContext.currentWriter;
                final boolean transitional6 = exportContext.getVersion() == 2;
                final boolean extended = context.content.getShapeType() == 13;
                final String s6 = extended ? "cx" : "c";
                writer9.startElement(s6 + ":chart");
                // Type 13 uses the "cx" prefix and namespace selector 28; type 6 uses "c" and
                // selector 9.
                writer9.writeAttribute("xmlns:" + s6, NamespaceUris.namespaceUri(extended ? 28 : 9, transitional6));
                writer9.writeAttribute("xmlns:r", NamespaceUris.namespaceUri(0, transitional6));
                final String partName2 = StyleSheet.partName(extended ? 55 : 23, transitional6);
                // Chart parts are numbered per part name through nextIndex, for example the first
                // type 6 chart becomes /word/charts/chart1.xml when nextIndex returns 1.
                final String chartPath = StringUtils.format("/word/charts/{0}{1}.xml", extended ? "chartEx" : "chart", exportContext.nextIndex(partName2));
                final ValueHolder<Object> valueHolder = new ValueHolder<>(null);
                // The parent is taken before the push, so the chart part is related from the part
                // that holds the chart reference.
                final PartDescriptor chartParent = exportContext.currentWriter.currentPart;
                final XmlWriter partWriter = exportContext.createPartWriter(chartParent, chartPath,
                        extended ? "application/vnd.ms-office.chartex+xml"
                        : "application/vnd.openxmlformats-officedocument.drawingml.chart+xml", partName2, valueHolder);
                // The relationship id comes from the holder passed to createPartWriter, so this
                // attribute has to follow that call.
                writer9.writeAttribute("r:id", (String) valueHolder.value);
                // Everything up to the matching popWriter below goes into the chart part, not the
                // document part.
                exportContext.pushWriter(partWriter);
                final Class<ChartModel> clazz = ChartModel.class;
                final ShapeBase content = context.content;
                // When content is not a ChartModel, the chart part is pushed and popped with
                // nothing written to it.
                final ChartModel chartModel = clazz.isInstance(content) ? (ChartModel) content : null;
                if (chartModel != null) {
                    final XmlWriter writer10 = exportContext.currentWriter;
                    final boolean transitional7 = exportContext.getVersion() == 2;
                    final boolean extended2 = chartModel.extended;
                    writer10.startElementYes(buildChartName("chartSpace", extended2));
                    writer10.writeAttribute("xmlns:" + getChartPrefix(extended2), NamespaceUris.namespaceUri(chartModel.extended ? 28 : 9, transitional7));
                    writer10.writeAttribute("xmlns:a", NamespaceUris.namespaceUri(6, transitional7));
                    writer10.writeAttribute("xmlns:r", NamespaceUris.namespaceUri(0, transitional7));
                    // Extended charts write chartData with one data element per series. Other
                    // charts write date1904, lang, roundedCorners, style, pivot and protection
                    // instead.
                    if (extended2) {
                        final XmlWriter writer11 = exportContext.currentWriter;
                        final boolean extended3 = chartModel.extended;
                        writer11.startElement(buildChartName("chartData", extended3));
                        writeExternalData(chartModel, exportContext);
                        for (final FieldList list : chartModel.getSeriesList()) {
                            final XmlWriter writer12 = exportContext.currentWriter;
                            writer12.startElement(buildChartName("data", extended3));
                            writer12.writeIntAttribute("id", list.revision);
                            for (final NodeHolder nodeHolder : list.items5) {
                                writeChartValueRef(nodeHolder.node, exportContext, true);
                            }
                            CommonUtils.dispatchNotify(getChartPrefix(extended3), null, list.settings, exportContext, "data", extended3, writer12, false);
                        }
                        CommonUtils.dispatchNotify(getChartPrefix(extended3), null, chartModel.getSeriesList().settings, exportContext, "chartData", extended3, writer11, false);
                    } else {
                        writer10.writeValueElement(buildChartName("date1904", extended2), "val", chartModel.dateValue);
                        writer10.writeValueElement(buildChartName("lang", extended2), "val", chartModel.lang);
                        writer10.writeValueElement(buildChartName("roundedCorners", extended2), "val", chartModel.roundedCorners);
                        final boolean extended5 = chartModel.extended;
                        // A negative styleExt means only the plain style is written, and it is
                        // left out when style is 2. Otherwise both values are written. Example:
                        // styleExt 102 and style 2 give c14:style val 102 in mc:Choice and a plain
                        // style val 2 in mc:Fallback.
                        if (chartModel.styleExt < 0) {
                            if (chartModel.style != 2) {
                                writer10.writeValueElement(buildChartName("style", extended5), "val", chartModel.style);
                            }
                        } else {
                            // c14:style with a plain style fallback
                            final boolean b2 = writer10.version == 2;
                            writer10.startElement("mc:AlternateContent");
                            writer10.writeAttribute("xmlns:mc", NamespaceUris.namespaceUri(14, b2));
                            writer10.startElement("mc:Choice");
                            writer10.writeAttribute("Requires", "c14");
                            writer10.writeAttribute("xmlns:c14", NamespaceUris.namespaceUri(25, b2));
                            if (writer10.writeIntIfChanged("c14:style", "val", chartModel.styleExt)) {
                                writer10.endElement(false);
                            }
                            writer10.endElement(false);
                            writer10.startElement("mc:Fallback");
                            writer10.writeValueElement(buildChartName("style", extended5), "val", chartModel.style);
                            writer10.endElement(false);
                            writer10.endElement(false);
                        }
                        // For non-extended charts the color map override comes here. Extended
                        // charts write it after the text properties instead.
                        writeColorMapOverride(chartModel.userProps, exportContext, extended2);
                        final PivotSource pivot = chartModel.pivot;
                        if (pivot != null) {
                            final XmlWriter writer15 = exportContext.currentWriter;
                            writer15.writeValue(CommonUtils.setFlagAndFormat("pivotSource", extended2, writer15, "name", extended2), pivot.name);
                            writer15.writeValueElement(buildChartName("fmtId", extended2), "val", pivot.formatId);
                            CommonUtils.dispatchNotify(getChartPrefix(extended2), null, pivot.extensions, exportContext, "pivotSource", extended2, writer15, false);
                        }
                        final ParseOptions protection = chartModel.protection;
                        // Protection is written only when at least one of its five flags is set.
                        if (protection != null && (protection.bold || protection.italic || protection.underline || protection.strike || protection.hidden)) {
                            writeBooleanElement(CommonUtils.setFlagAndFormat("protection", extended2, writer10, "chartObject", extended2), protection.bold, writer10);
                            writeBooleanElement(buildChartName("data", extended2), protection.italic, writer10);
                            writeBooleanElement(buildChartName("formatting", extended2), protection.underline, writer10);
                            writeBooleanElement(buildChartName("selection", extended2), protection.strike, writer10);
                            writeBooleanElement(buildChartName("userInterface", extended2), protection.hidden, writer10);
                            buildChartName("protection", extended2);
                            writer10.endElement(false);
                        }
                    }
                    writeChart(chartModel.plotSpec, exportContext, extended2);
                    writeShapeProperties(chartModel.getChartProps(), exportContext, extended2, null);
                    writeTextProperties(chartModel.getTextProps(), exportContext, extended2);
                    if (extended2) {
                        writeColorMapOverride(chartModel.userProps, exportContext, extended2);
                        // An empty override list writes no fmtOvrs element at all.
                        if (chartModel.getFormatOverrides().size() != 0) {
                            final XmlWriterBase writer19 = exportContext.currentWriter;
                            final boolean extended6 = chartModel.extended;
                            writer19.startElement(buildChartName("fmtOvrs", extended6));
                            for (final FormatOverride formatOverride : chartModel.getFormatOverrides()) {
                                final XmlWriter writer20 = exportContext.currentWriter;
                                writer20.startElement(buildChartName("fmtOvr", extended6));
                                writer20.writeIntAttribute("idx", formatOverride.index);
                                if (formatOverride.shapeProperties != null) {
                                    writeShapeProperties(formatOverride.shapeProperties, exportContext, extended6, null);
                                }
                                CommonUtils.dispatchNotify(getChartPrefix(extended6), null, formatOverride.extensions, exportContext, "fmtOvr", extended6, writer20, false);
                            }
                            buildChartName("fmtOvrs", extended6);
                            writer19.endElement(false);
                        }
                    } else {
                        writeExternalData(chartModel, exportContext);
                    }
                    // User shapes go into their own drawing part. Its r:id is written into the
                    // chart part before the writer switches over.
                    if (context.childNodes().getCount() != 0) {
                        // user shapes go to their own drawing part
                        final String partName4 = StyleSheet.partName(39, exportContext.getVersion() == 2);
                        final String drawingPath = StringUtils.format("/word/drawings/drawing{0}.xml", exportContext.nextIndex(partName4));
                        final ValueHolder<Object> valueHolder3 = new ValueHolder<>(null);
                        final XmlWriter partWriter3 = exportContext.createPartWriter(exportContext.currentWriter.currentPart, drawingPath,
                                "application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml", partName4, valueHolder3);
                        final String id4 = (String) valueHolder3.value;
                        exportContext.currentWriter.writeValueElement(buildChartName("userShapes", extended2), "r:id", id4);
                        exportContext.pushWriter(partWriter3);
                        final XmlWriter writer22 = exportContext.currentWriter;
                        final boolean b10 = exportContext.getVersion() == 2;
                        writer22.writer.appendRaw("\"yes\"");
                        writer22.startElement("c:userShapes");
                        writer22.writeAttribute("xmlns:c", NamespaceUris.namespaceUri(9, b10));
                        writer22.writeAttribute("xmlns:a", NamespaceUris.namespaceUri(6, b10));
                        final NodeList3 childNodes = context.childNodes();
                        final NodeIterator4 nodeIterator4 = new NodeIterator4<>(childNodes);
                        while (nodeIterator4.hasNext()) {
                            final RenderContext renderContext3 = (RenderContext) nodeIterator4.next();
                            final XmlWriter writer24 = exportContext.currentWriter;
                            final boolean b11 = exportContext.getVersion() == 2;
                            // anchorType 0 gives an absolute-size anchor; any other value gives a
                            // relative-size anchor. Each anchor carries its from and to markers
                            // before the shape tree.
                            writer24.startElement(renderContext3.anchorType == 0 ? "cdr:absSizeAnchor" : "cdr:relSizeAnchor");
                            writer24.writeAttribute("xmlns:cdr", NamespaceUris.namespaceUri(26, b11));
                            writeCdrPoint("cdr:from", renderContext3.fromMarker, writer24);
                            writeCdrPoint("cdr:to", renderContext3.toMarker, writer24);
                            writeShapeTree(renderContext3, exportContext);
                            writer24.endElement(false);
                        }
                        // The user-shapes part is finished before the pop, so the chart part
                        // resumes as the current writer.
                        writer22.endDocument();
                        exportContext.popWriter();
                    }
                    if (chartModel.themePart != null) {
                        ThemeWriter.writeTheme(chartModel.themePart, exportContext, true);
                    }
                    // Color style and chart style parts are created relative to the chart part,
                    // each with its own pushWriter and popWriter pair.
                    final TableProperties tableStyle = chartModel.tableStyle;
                    if (tableStyle != null) {
                        final String partName5 = StyleSheet.partName(53, exportContext.getVersion() == 2);
                        final String format4 = StringUtils.format("chart/colors{0}.xml", exportContext.nextIndex(partName5));
                        final ValueHolder<Object> valueHolder4 = new ValueHolder<>(null);
                        exportContext.pushWriter(exportContext.createPartWriter(exportContext.currentWriter.currentPart, format4,
                                "application/vnd.ms-office.chartcolorstyle+xml", partName5, valueHolder4));
                        final XmlWriter currentWriter5 = exportContext.currentWriter;
                        currentWriter5.startElement("cs:colorStyle");
                        currentWriter5.writeAttribute("xmlns:cs", "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
                        currentWriter5.writeAttribute("xmlns:a", NamespaceUris.namespaceUri(6, exportContext.getVersion() == 2));
                        currentWriter5.writeAttribute("meth", tableStyle.styleId);
                        currentWriter5.writeAttribute("id", tableStyle.styleName);
                        final FormulaPart[] cellBorders = tableStyle.cellBorders;
                        if (cellBorders != null) {
                            for (final FormulaPart c : cellBorders) {
                                writeColor("a", c, exportContext);
                            }
                        }
                        final ColorVariation[] stops2 = tableStyle.stops;
                        if (stops2 != null) {
                            for (int i = 0; i < stops2.length; i++) {
                                final ColorVariation colorVariation = stops2[i];
                                final XmlWriterBase writer26 = exportContext.currentWriter;
                                writer26.startElement("cs:variation");
                                // A null entry list is replaced on the model with an empty list,
                                // so an empty variation element is written instead of failing.
                                if (colorVariation.entries == null) {
                                    colorVariation.entries = new ArrayList<>();
                                }
                                writeEachEntry("a", colorVariation.entries, exportContext);
                                writer26.endElement(false);
                            }
                        }
                        Notifier.writeExtensions("cs", null, tableStyle.title, exportContext);
                        currentWriter5.endElement(false);
                        currentWriter5.writer.finish();
                        exportContext.popWriter();
                    }
                    final IndexedSource indexedSource = chartModel.indexed;
                    if (indexedSource != null) {
                        final String partName6 = StyleSheet.partName(52, exportContext.getVersion() == 2);
                        final String format5 = StringUtils.format("chart/style{0}.xml", exportContext.nextIndex(partName6));
                        final ValueHolder<Object> valueHolder5 = new ValueHolder<>(null);
                        exportContext.pushWriter(exportContext.createPartWriter(exportContext.currentWriter.currentPart, format5,
                                "application/vnd.ms-office.chartstyle+xml", partName6, valueHolder5));
                        final XmlWriter currentWriter6 = exportContext.currentWriter;
                        currentWriter6.startElement("cs:chartStyle");
                        currentWriter6.writeAttribute("xmlns:cs", "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
                        currentWriter6.writeAttribute("xmlns:a", NamespaceUris.namespaceUri(6, exportContext.getVersion() == 2));
                        currentWriter6.writeAttribute("id", indexedSource.id);
                        // Style entries 0 to 29 are written in this fixed order through the
                        // chained calls. The marker layout sits between dataPointMarker and
                        // dataPointWireframe.
                        writeShapeStyle(indexedSource.getEntry(0), "axisTitle", exportContext);
                        writeShapeStyle(indexedSource.getEntry(1), "categoryAxis", exportContext);
                        writeShapeStyle(CommonUtils.applyThreeRecords(CommonUtils.applyThreeRecords(indexedSource.getEntry(2),
                                "chartArea", exportContext, indexedSource, 3, "dataLabel", exportContext, 4,
                                "dataLabelCallout", exportContext, 5), "dataPoint", exportContext, indexedSource, 6,
                                "dataPoint3D", exportContext, 7, "dataPointLine", exportContext, 8), "dataPointMarker", exportContext);
                        final TableStyleMarker marker = indexedSource.marker;
                        if (marker != null) {
                            final XmlWriter markerWriter = exportContext.currentWriter;
                            markerWriter.startElement(elementName("dataPointMarkerLayout"));
                            // An empty symbol and a size of 0 or less are omitted.
                            if (StringUtil.isNotEmpty(marker.symbol)) {
                                markerWriter.writeAttribute("symbol", marker.symbol);
                            }
                            final int size = marker.size;
                            if (size > 0) {
                                markerWriter.writeIntAttribute("size", size);
                            }
                            elementName("dataPointMarkerLayout");
                            markerWriter.endElement(false);
                        }
                        writeShapeStyle(indexedSource.getEntry(9), "dataPointWireframe", exportContext);
                        writeShapeStyle(indexedSource.getEntry(10), "dataTable", exportContext);
                        writeShapeStyle(CommonUtils.applyThreeRecords(CommonUtils.applyThreeRecords(CommonUtils.applyThreeRecords(
                                CommonUtils.applyThreeRecords(CommonUtils.applyThreeRecords(CommonUtils.applyThreeRecords(
                                indexedSource.getEntry(11), "downBar", exportContext, indexedSource, 12, "dropLine", exportContext, 13,
                                "errorBar", exportContext, 14), "floor", exportContext, indexedSource, 15, "gridlineMajor",
                                exportContext, 16, "gridlineMinor", exportContext, 17), "hiLoLine", exportContext, indexedSource, 18,
                                "leaderLine", exportContext, 19, "legend", exportContext, 20), "plotArea", exportContext,
                                indexedSource, 21, "plotArea3D", exportContext, 22, "seriesAxis", exportContext, 23),
                                "seriesLine", exportContext, indexedSource, 24, "title", exportContext, 25, "trendline",
                                exportContext, 26), "trendlineLabel", exportContext, indexedSource, 27, "upBar", exportContext,
                                28, "valueAxis", exportContext, 29), "wall", exportContext);
                        Notifier.writeExtensions("cs", null, indexedSource.extensions, exportContext);
                        currentWriter6.endElement(false);
                        currentWriter6.writer.finish();
                        exportContext.popWriter();
                    }
                    Notifier.writeExtensions(getChartPrefix(extended2), null, chartModel.extLst, exportContext);
                    // The chart part's document is ended before the pop below returns to the part
                    // holding the chart reference.
                    writer10.endDocument();
                }
                exportContext.popWriter();
                new StringBuilder().append(s6).append(":chart");
                writer9.endElement(false);
                break;
            }
            case 7: {
                writeDiagram(context.content, exportContext);
                break;
            }
            case 11: {
                final StyleRecord3 pc = (StyleRecord3) context.content;
                final XmlWriter writer7 = exportContext.currentWriter;
                final boolean transitional4 = exportContext.getVersion() == 2;
                writer7.startElement("w14:contentPart");
                writer7.writeAttribute("bwMode", BlendMode.encodeBwMode(pc.unit));
                final String sourceId = pc.style.sourceId;
                // Ink parts are numbered per part name, and the path is resolved against the
                // current part when there is one, or else used as it stands.
                final String partName = StyleSheet.partName(21, exportContext.getVersion() == 2);
                final String s2 = StringUtils.format("ink/ink{0}.xml", exportContext.nextIndex(partName));
                final PackageRegistry registry = exportContext.output.registry;
                final PartDescriptor currentPart = exportContext.currentWriter.currentPart;
                String path;
                if (currentPart != null) {
                    path = PackageRegistry.joinPath(currentPart.path, s2);
                } else {
                    path = s2;
                }
                final PartDescriptor partDescriptor = new PartDescriptor(path, sourceId);
                // The part is registered under its path before the relationship is added, and the
                // relationship is added before r:id is written.
                registry.partMap.entries.put(partDescriptor.path, partDescriptor);
                // With no current part, the relationship goes on the package root relations.
                final String addRelationship = (currentPart != null ? currentPart.relations : registry.rootRelations)
                        .addRelationship(partName, partDescriptor.path, false);
                final PartDescriptor style = pc.style;
                partDescriptor.variant = style.variant;
                // The new part takes its variant and relationships from the source style part.
                ExportContext.copyRelationships(style, pc.styleCache, partDescriptor, exportContext);
                writer7.writeAttribute("r:id", addRelationship);
                writer7.writeAttribute("xmlns:r", NamespaceUris.namespaceUri(0, transitional4));
                writer7.writeAttribute("xmlns:w14", NamespaceUris.namespaceUri(20, transitional4));
                writeNonVisualProperties("w14", pc, exportContext);
                MathUtil.writeTransform("w14:xfrm", pc.getGeometry(), exportContext);
                Notifier.writeExtensions("w14", null, pc.extLst, exportContext);
                writer7.endElement(false);
                break;
            }
            case 12: {
                final ShapeBase shapeBase = context.content;
                final String namespacePrefix = DrawingHelper.namespacePrefix(exportContext, shapeBase);
                exportContext.currentWriter.startElement(StringUtils.format("{0}:graphicFrame", namespacePrefix));
                final GroupShape groupShape = (GroupShape) shapeBase;
                writeNonVisualProperties(namespacePrefix, groupShape, exportContext);
                // The transform is skipped when the frame is nested in a group. The graphicFrame
                // element stays open.
                if (!groupShape.isNestedInGroup(groupShape)) {
                    MathUtil.writeTransform(StringUtils.format("{0}:xfrm", namespacePrefix), groupShape.transform, exportContext);
                }
                break;
            }
            default: {
                throw new IllegalArgumentException("Unexpected DrawingML type.");
            }
        }
    }

}
