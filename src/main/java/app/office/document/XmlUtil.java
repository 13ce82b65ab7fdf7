package app.office.document;

import app.office.document.render.BlobWriter;
import app.office.document.render.Box;
import app.office.document.render.ColorValue;
import app.office.document.render.DoublePoint;
import app.office.document.render.DoubleUtil;
import app.office.document.render.ExtensionMap;
import app.office.document.render.GradientStop;
import app.office.document.render.GuidFactory;
import app.office.document.render.Guids;
import app.office.document.render.IndexedList;
import app.render.MathUtil;
import app.office.document.render.NameUtil;
import app.render.NumberFormatter;
import app.office.document.render.Part;
import app.office.document.render.PartCollection;
import app.office.document.render.PointCollection;
import app.office.document.render.PointList;
import app.office.document.render.PolygonClipper;
import app.office.document.render.PolygonList;
import app.office.document.render.RecordReader;
import app.render.StringUtil;
import app.render.StringUtils;
import app.office.document.render.UniqueSet;
import app.office.document.render.ValueMap;
import app.office.document.render.XmlOutput;
import app.util.outline.generated.Outlined;
import java.util.ArrayList;
import java.util.Iterator;
import support.io.StreamCopier;

public final class XmlUtil {

    /**
     * Parses an optionally signed decimal integer.
     *
     * @return the value, or {@link Integer#MIN_VALUE} when the text is not a number
     */
    public static int parseSignedInt(String text, boolean skipSpaces, boolean allowSignOnly) {
        boolean allDigits = false;
        int pos = 0;
        if (skipSpaces) {
            for (; pos < text.length() && text.charAt(pos) == ' '; pos++) {}
        }
        if (pos >= text.length()) {
            return Integer.MIN_VALUE;
        }
        int sign;
        if (text.charAt(pos) == '+') {
            pos++;
            sign = 1;
        } else if (text.charAt(pos) == '-') {
            sign = -1;
            pos++;
        } else {
            sign = 1;
        }
        if (skipSpaces) {
            for (; pos < text.length() && text.charAt(pos) == ' '; pos++) {}
        }
        if (pos >= text.length()) {
            // A lone sign gives 1 or -1 when allowed. For example, "-" gives -1.
            if (allowSignOnly) {
                return sign;
            }
            return Integer.MIN_VALUE;
        }
        String digits = text.substring(pos);
        int index = 0;
        while (true) {
            if (index >= digits.length()) {
                allDigits = true;
                break;
            }
            if (!StringUtil.isDigit(digits.charAt(index))) {
                break;
            }
            index++;
        }
        if (allDigits) {
            int value = NumberFormatter.parseNonNegative(digits);
            if (value >= 0) {
                return sign * value;
            }
        }
        return Integer.MIN_VALUE;
    }

    /** Reads a positive integer no larger than {@code max}; anything else yields 2. */
    public static int readBoundedInt(ValueMap<String> values, String key, int max) {
        // A missing key, a value of 0 or below, or a value above max all give 2. For example, with
        // max 9, "5" gives 5 and "12" gives 2.
        if (values.indexOfKey(key) < 0) {
            return 2;
        }
        int value = NumberFormatter.parseInt(values.get(key));
        if (value <= 0) {
            return 2;
        }
        if (value > max) {
            return 2;
        }
        return value;
    }

    public static void writeDataLabels(DataLabels opts, ExportContext dc, boolean inShape) {
        PropertyBag a = opts.properties;
        XmlWriter facade = dc.writer;
        facade.startElement(buildChartName(inShape ? "dataLabels" : "dLbls", inShape));
        if (inShape) {
            Object pos = a.getValue(2);
            if (pos != null) {
                facade.writeAttribute("pos", LabelPositions.toXml((Integer) pos));
            }
        }
        ArrayList<DataLabel> enabledDl = new ArrayList<>();
        boolean collectAll = opts.hasIndexedLabels();
        // Defaults are applied to the shared properties before the labels are copied and before
        // the common properties are written below.
        opts.properties.applyDefaults(DataLabels.LABELS_DEFAULTS);
        if (collectAll) {
            DataLabels.LabelIterator e = new DataLabels.LabelIterator(opts);
            while (e.hasNext()) {
                DataLabel f = (DataLabel) e.next();
                DataLabel dlbl = f.copy();
                dlbl.properties.applyDefaults(DataLabels.LABEL_DEFAULTS);
                if (dlbl.hasRichText()) {
                    dlbl.properties.setValue(14, Boolean.TRUE);
                    PropertyBag eb = dlbl.properties;
                    // The extension entry is fetched or created. Its guid is only filled when it
                    // is still empty, so a guid already present is kept.
                    ExtensionEntry v = ExtensionEntry.obtain(eb.getExtensions(), "{C3380CC4-5D6E-409C-BE32-E72D297353CC}");
                    if (Guids.same(v.guid, Guids.EMPTY)) {
                        Object seed = eb.getInherited(3);
                        if (seed == null) {
                            seed = 0;
                        }
                        // The guid is derived from the inherited property 3, or from 0 when that
                        // is absent, plus a fixed offset. The same seed therefore always yields
                        // the same guid.
                        v.guid = GuidFactory.fromSeed(((Integer) seed).intValue() + 52731);
                    }
                    if (opts.owner.isLinked()) {
                        opts.attach(dlbl);
                    }
                }
                // Hidden labels are still collected in this branch. They are marked through
                // property 20 and, inside a shape, listed again as dataLabelHidden elements.
                if (!f.isShown()) {
                    dlbl.properties.setValue(20, Boolean.TRUE);
                }
                enabledDl.add(dlbl);
                enabledDl.size();
            }
        } else {
            // Without indexed labels, only shown labels are written.
            for (DataLabel dl : opts.items.entries()) {
                if (dl.isShown()) {
                    DataLabel dlbl = dl.copy();
                    dlbl.properties.applyDefaults(DataLabels.LABEL_DEFAULTS);
                    if (opts.owner.isLinked()) {
                        opts.attach(dlbl);
                    }
                    if (dlbl.getSource() != null) {
                        boolean hasAutoFill = dlbl.properties.getValue(15) != null
                                || dlbl.properties.getValue(17) != null;
                        // Property 5 is removed from the label's mask when it adds nothing. That
                        // happens when an auto-fill value is set and the source is linked, or when
                        // no auto-fill value is set and the source equals the inherited one.
                        if (hasAutoFill && dlbl.getSource().linked
                                || !hasAutoFill && dlbl.getSource().equals((LabelSource) opts.properties.getInherited(5))) {
                            ((PropertyStore) dlbl.properties.store).mask.clear(5);
                        }
                    }
                    enabledDl.add(dlbl);
                    enabledDl.size();
                }
            }
        }
        for (DataLabel dl : enabledDl) {
            writeDataLabel(dl, dc, inShape);
        }
        writeDataLabelProperties(getChartPrefix(inShape), opts.properties, dc, inShape, false);
        // The hidden-label list comes after the shared label properties, and only in the shape
        // form.
        if (inShape) {
            for (DataLabel dl : enabledDl) {
                if (dl.isHidden()) {
                    facade.writeElementWithAttribute(buildChartName("dataLabelHidden", true), "idx", dl.getIndex());
                }
            }
        }
        buildChartName(!inShape ? "dLbls" : "dataLabels", inShape);
        facade.endElement(false);
    }

    public static void writeShapeStyle(ChartStyleEntry style, String styleRef, ExportContext searchParams) {
        if (style == null) {
            return;
        }
        XmlWriter writer = searchParams.writer;
        writer.startElement(styleTagName(styleRef));
        String[] modifiers = style.modifiers;
        // mods is written only when there is at least one modifier.
        if (modifiers != null && modifiers.length > 0) {
            writer.writeAttribute("mods", StringUtils.join(" ", modifiers));
        }
        // Missing references are created and stored back on the style, so each reference element
        // is always written and the style object is changed.
        if (style.lineReference == null) {
            style.lineReference = new StyleReference();
        }
        writeFormula(style.lineReference, "lnRef", searchParams);
        // The line width scale is omitted when it is within tolerance of 1.0.
        if (!DoubleUtil.nearlyEquals(style.lineWidthScale, 1.0)) {
            String s = NumberFormatter.format(style.lineWidthScale);
            writer.startElement("cs:lineWidthScale");
            writer.writeText(s);
            writer.endElement(false);
        }
        if (style.fillReference == null) {
            style.fillReference = new StyleReference();
        }
        writeFormula(style.fillReference, "fillRef", searchParams);
        if (style.effectReference == null) {
            style.effectReference = new StyleReference();
        }
        writeFormula(style.effectReference, "effectRef", searchParams);
        if (style.fontReference == null) {
            style.fontReference = new FontReference();
        }
        FontReference spFont = style.fontReference;
        int fontIndex = spFont.index;
        writeStyleColor(StyleNames.FONT_COLLECTIONS.lookup(fontIndex, ""), spFont.color, spFont.modifiers, "fontRef", searchParams);
        if (style.shapeProperties != null) {
            DrawingWriter.writeSpPr("cs", style.shapeProperties, searchParams);
        }
        if (style.defaultRunProperties != null) {
            DrawingWriter.writeRunProperties("cs:defRPr", style.defaultRunProperties, searchParams);
        }
        if (style.bodyProperties != null) {
            DrawingWriter.writeBodyProperties("cs:bodyPr", style.bodyProperties, searchParams);
        }
        if (style.hasExtensions()) {
            ExtensionWriter.writeExtensionList("cs", null, style.extensions, searchParams);
        }
        styleTagName(styleRef);
        writer.endElement(false);
    }

    public static long[] computeFingerprints(ShapeRecord[] records) {
        int length = records.length;
        long[] result = new long[length];
        for (int i = 0; i < length; i++) {
            ShapeRecord record = records[i];
            byte kind = record.getKind();
            // Every record is cast to ShapeItem. The result array is parallel to the input.
            ShapeBase item = (ShapeItem) record;
            long value;
            if (kind == 0) {
                ShapeContent content = item.content;
                Picture picture = content instanceof Picture ? (Picture) content : null;
                // For kind 0, content that is not a picture gets fingerprint 0. Other kinds hash
                // their rendered geometry.
                value = picture == null ? 0L : new PictureDigest(picture, false).compute();
            } else {
                RenderContext renderContext = createRenderContext(item);
                value = new ShapeRenderer(new ShapeAdapter(item), renderContext, null).output.geometry.hash();
            }
            result[i] = value;
        }
        return result;
    }

    public static void loadChildren(ContentNode vb) {
        // Only kind 1 nodes load children. The expanded flag makes loading happen once per node.
        if (vb.kind != 1) {
            return;
        }
        SourceNode source = vb.source;
        if (source != null && !vb.expanded) {
            SourceNode unframed = (SourceContainer) source.find(3, 0, true);
            // The node is prepared before any child is inserted.
            vb.prepare();
            ChildList children = unframed.getChildren();
            ChildIterator enu = new ChildIterator<>(children);
            while (enu.hasNext()) {
                insertContent(vb, (LayoutItem) enu.next(), true);
            }
            vb.expanded = true;
        }
    }

    /** Returns the packed position of the given connection site on the box. */
    public static long getConnectionPoint(int site, Box box) {
        switch (site) {
            case 1:
                {
                    float left = box.left;
                    return MathUtil.packPoint(box.width / 2.0F + left, box.bottom());
                }
            case 2:
                return MathUtil.packPoint(box.left, box.bottom());
            case 3:
                return MathUtil.packPoint(box.right(), box.bottom());
            case 4:
                {
                    float left = box.left;
                    float centerX = box.width / 2.0F + left;
                    float top = box.top;
                    return Outlined.packScaledPoint(box.height, 2.0F, top, centerX);
                }
            case 5:
                {
                    float left = box.left;
                    float top = box.top;
                    return Outlined.packScaledPoint(box.height, 2.0F, top, left);
                }
            case 6:
                {
                    float right = box.right();
                    float top = box.top;
                    return Outlined.packScaledPoint(box.height, 2.0F, top, right);
                }
            case 8:
                {
                    float left = box.left;
                    return MathUtil.packPoint(box.width / 2.0F + left, box.top);
                }
            case 9:
                return MathUtil.packPoint(box.left, box.top);
            case 10:
                return MathUtil.packPoint(box.right(), box.top);
            // Site 7 and any value outside 1 to 10 are rejected.
            default:
                throw new IllegalStateException("Unexpected connector point.");
        }
    }

    public static int getPlaceholderSize(TableCellBox spp, int index) {
        // A merged cell reports only side 1. Every other side counts as 0.
        if (spp.isMerged() && 1 != index) {
            return 0;
        }
        CellFormat geo = (CellFormat) spp.format;
        // A missing format, missing borders or an empty side all count as width 0.
        if (geo != null && geo.getBorders() != null && geo.getBorders().sides[index] != null) {
            return geo.getBorders().sides[index].getWidth();
        }
        return 0;
    }

    public static void writeMarkers(SeriesStyle style, ExportContext dc, boolean inShape) {
        MarkerProperties center = style.properties;
        // An empty marker property store writes no marker element.
        if (((PropertyStore) center.store).size() == 0) {
            return;
        }
        dc.writer.startElement(buildChartName("marker", inShape));
        writeSeriesProperty(center, 0, dc, inShape);
        writeSeriesProperty(center, 1, dc, inShape);
        writeSeriesProperty(center, 2, dc, inShape);
        writeSeriesProperty(center, 3, dc, inShape);
        XmlOutput writer = dc.writer;
        buildChartName("marker", inShape);
        writer.endElement(false);
    }

    public static void writeExternalData(ChartModel data, ExportContext dc) {
        boolean inChart = data.extended;
        XmlWriter writer = dc.writer;
        EmbeddedObject embedded = data.embeddedData;
        String id = null;
        if (embedded != null) {
            EmbeddedWorkbook oleData = embedded instanceof EmbeddedWorkbook ? (EmbeddedWorkbook) embedded : null;
            boolean copy = oleData != null;
            String oleType;
            if (copy) {
                oleType = oleData.contentType;
            } else {
                oleType = "application/vnd.openxmlformats-officedocument.oleObject";
            }
            IdGenerator gen = dc.getIdGenerator();
            String oleId;
            if (copy) {
                oleId = gen.createId(34);
            } else {
                oleId = gen.createRelationshipId();
            }
            String path = copy ? "/word/embeddings/Microsoft_Excel_Worksheet{0}{1}" : "/word/embeddings/OleObject{0}{1}";
            String ext = MimeTypes.extensionFor(oleType);
            // An octet-stream payload takes the spreadsheet extension in its part name instead of
            // its own extension.
            String partExt = "application/octet-stream".equals(oleType)
                    ? MimeTypes.extensionFor("application/vnd.openxmlformats-officedocument.spreadsheetml.sheet") : ext;
            String link = StringUtils.format(path, dc.partNumber(oleId), partExt);
            PartCollection parts = dc.documentPackage.parts;
            Part baseHref = writer.currentPart;
            String dpart = baseHref != null ? PartCollection.resolvePath(baseHref.name, link) : link;
            Part ni = new Part(dpart, oleType);
            parts.index.entries.put(ni.name, ni);
            // The relationship is added to the current part when there is one, and to the package
            // otherwise. The part name is resolved against the same part.
            id = (baseHref != null ? baseHref.relationships : parts.relationships).addRelationship(oleId, ni.name, false);
            if (copy) {
                // The embedded stream is rewound so the whole workbook is copied even if it was
                // read before.
                oleData.data.seek(0L);
                StreamCopier.copy(oleData.data, ni.output);
            } else {
                new BlobWriter(((OleObjectData) data.embeddedData).content).writeTo(ni.output);
            }
        } else if (StringUtil.hasText(data.externalLink)) {
            String group = data.externalLink;
            id = dc.writer.currentPart.relationships.addRelationship(dc.documentPackage.getRootPart().getPath(), group, true);
        }
        // No externalData element is written unless a relationship id was created.
        if (StringUtil.hasText(id)) {
            writer.startElement(buildChartName("externalData", inChart));
            String mapKey;
            // The p5 namespace and id attribute are used only for format version 2 inside the
            // chart form. All other cases use r:id.
            if (dc.getFormatVersion() == 2 && inChart) {
                writer.writeAttribute("xmlns:p5", Namespaces.uri(0, false));
                mapKey = "p5:id";
            } else {
                mapKey = "r:id";
            }
            writer.writeAttribute(mapKey, id);
            // autoUpdate is written only when it is false.
            if (!data.autoUpdate) {
                if (inChart) {
                    writer.writeBooleanElement(buildChartName("autoUpdate", true), data.autoUpdate);
                } else {
                    writer.writeElementWithAttribute(buildChartName("autoUpdate", false), "val", data.autoUpdate);
                }
            }
            buildChartName("externalData", inChart);
            writer.endElement(false);
        }
    }

    public static void registerEntry(ExtensionOwner reg, ExtensionEntry currEn) {
        // The extension map is created on first use.
        if (reg.getExtensions() == null) {
            reg.setExtensions(new ExtensionMap<>(0));
        }
        // An existing entry under the same key is kept. The new one is then ignored.
        if (!reg.getExtensions().containsKey(currEn.key)) {
            reg.getExtensions().put(currEn.key, currEn, true);
        }
    }

    /** Applies the gradient focus to the stops, mirroring or reversing them as needed. */
    public static GradientStop[] adjustGradientStops(GradientStop[] stops, GradientFill fill) {
        float focus = fill.getFocus();
        int type = fill.getType();
        int i = 0;
        boolean mirrored;
        if (type == 4 || type == 7 || type == 8) {
            int angle = (int) fill.getAngle();
            mirrored = angle == -135 || angle == -90 || angle == -45;
        } else {
            mirrored = false;
        }
        // For the listed angles the focus is shifted by 100 toward zero's other side. For example,
        // 0 becomes 100 and is reversed below, while 100 becomes 0 and is returned unchanged.
        if (mirrored) {
            if (focus > 0.0F) {
                focus -= 100.0F;
            } else {
                focus += 100.0F;
            }
        }
        // A zero focus returns the caller's own array, not a copy.
        if (focus == 0.0F) {
            return stops;
        }
        int length = stops.length;
        if (focus == 100.0F) {
            GradientStop[] reversed = new GradientStop[stops.length];
            for (; i < length; i++) {
                reversed[length - 1 - i] = new GradientStop(stops[i].color, 1.0F - stops[i].position);
            }
            return reversed;
        }
        float scale = focus * 0.01F;
        float focusFraction = scale;
        float lower;
        if (focusFraction > 0.0F) {
            lower = 1.0F - scale;
        } else {
            lower = -scale;
            scale += 1.0F;
        }
        int count = length * 2;
        GradientStop[] result = new GradientStop[count];
        for (; i < length; i++) {
            // With a positive focus the stops keep their order and positions; with a negative
            // focus they are taken from last to first with positions flipped to 1 - p. Each stop
            // is written twice, once into the lower half of the result and once into the mirrored
            // upper half, so the result is twice as long as the input.
            GradientStop stop = stops[focusFraction > 0.0F ? i : length - 1 - i];
            float position;
            if (focusFraction > 0.0F) {
                position = stop.position;
            } else {
                position = 1.0F - stop.position;
            }
            result[i] = new GradientStop(stop.color, position * lower);
            result[count - 1 - i] = new GradientStop(stop.color, 1.0F - position * scale);
        }
        return result;
    }

    public static int computeWidth(TextBlock subDocument) {
        LayoutData layout = subDocument.layout;
        int result = subDocument.getContentWidth();
        BlockMetrics metrics = ((BlockLayout) subDocument.layout).metrics;
        int mode = metrics.mode;
        // Mode 0 keeps at least the minimum width. Mode 1 uses the minimum width minus the left
        // indent and skips the overlap check below. Other modes use the content width.
        if (mode != 0) {
            if (mode == 1) {
                result = metrics.minWidth - subDocument.getLeftIndent();
            }
        } else {
            result = Math.max(metrics.minWidth, result);
        }
        return ((BlockLayout) subDocument.layout).metrics.mode != 1 ? Math.max(result, computeMaxOverlap(subDocument, true)) : result;
    }

    public static int chooseLayoutMode(TextBlock subDocument, int availableWidth, boolean fromShapeNode) {
        boolean inSubdocument = !subDocument.getOwner().isMain();
        // Floating blocks return at once unless they are inline and reached from a shape node.
        if (!(fromShapeNode && subDocument.isInline()) && subDocument.isFloating(subDocument.getAnchor())) {
            return 6;
        }
        if (subDocument.getWidth() <= availableWidth) {
            return 1;
        }
        int mode = ((BlockLayout) subDocument.layout).metrics.mode;
        // each term is evaluated, as the checks may have side effects
        boolean ill = (mode == 1)
                | (!((BlockLayout) subDocument.layout).metrics.isFixed() && !TextBlock.isRotated(subDocument)
                        && (inSubdocument || !hasFlag(subDocument)))
                | (inSubdocument && subDocument.getSection().getWrapType() == 3);
        boolean inSection = fromShapeNode && subDocument.isInline();
        ill |= subDocument.getPreferredWidth() > availableWidth && !inSection;
        boolean dropped = false;
        if (inSection && mode == 0) {
            int shift = Math.max(subDocument.getContentWidth(), computeMaxOverlap(subDocument, true));
            shift = subDocument.getLeftIndent() + shift;
            dropped = subDocument.getRightIndent() + shift <= availableWidth;
        }
        ill |= dropped;
        boolean tooWide = subDocument.getMinimumWidth() > availableWidth;
        // A too-wide block is always treated as failing when it lies in a subdocument or does not
        // come from a shape node. Otherwise the available width is raised to the minimum width
        // before fitting.
        if (tooWide && (inSubdocument || !fromShapeNode)) {
            ill = true;
        }
        if (tooWide && !ill) {
            availableWidth = subDocument.getMinimumWidth();
        }
        int result;
        if (!ill) {
            // A negative fit position turns the result into a failure, which is then replaced by
            // the fallback below.
            int onlyPos = DrawingWriter.fitPosition(subDocument, availableWidth);
            subDocument.getMinimumWidth();
            if (onlyPos >= 0) {
                result = 3;
            } else {
                result = 0;
                ill = true;
            }
        } else {
            result = 0;
        }
        // Fallback is 3 for inline blocks from a shape node, or for inline mode-0 blocks that are
        // not too wide. It is 5 when the paragraph ancestor can drop, or when the block is not
        // inline. It is 6 otherwise.
        if (ill) {
            int fallback = 6;
            if (subDocument.isInline()) {
                if (fromShapeNode || !tooWide && ((BlockLayout) subDocument.layout).metrics.mode == 0) {
                    fallback = 3;
                } else if (((ParagraphBox) subDocument.getAncestor(2)).canDrop()) {
                    fallback = 5;
                }
            } else {
                fallback = 5;
            }
            result = fallback;
        }
        // This runs after the fallback, so a fallback of 3 can also become 8.
        if (inSubdocument && result == 3) {
            AnchorNode spAncestor = subDocument.getParentShape();
            ShapeBox shape = spAncestor instanceof ShapeBox ? (ShapeBox) spAncestor : null;
            if (shape != null && shape.hasText() && !ShapeUtil.isTextBox(shape)) {
                result = 8;
            }
        }
        return result;
    }

    public static Shading readCellRange(RecordReader from, Shading to) {
        // A null target gets a new Shading, so the return value is never null.
        if (to == null) {
            to = new Shading();
        }
        // The back colour, fore colour and pattern are read in record order, so these three reads
        // must not be reordered. Each field change is preceded by markDirty.
        ColorValue color2 = ColorTable.get(from.readColor());
        to.markDirty();
        to.backColor = color2;
        ColorValue color = ColorTable.get(from.readColor());
        to.markDirty();
        to.foreColor = color;
        // Only the low 16 bits of the pattern are converted. The resulting value 65535 overrides
        // both colours just read with AUTO.
        int pat = PatternMap.convert(from.readPattern() & 0xffff);
        to.markDirty();
        to.pattern = pat;
        if (to.getPattern() == 65535) {
            ColorValue autoFore = ColorValue.AUTO;
            to.markDirty();
            to.foreColor = autoFore;
            ColorValue autoBack = ColorValue.AUTO;
            to.markDirty();
            to.backColor = autoBack;
        }
        return to;
    }

    public static int getHalfGapSize(TableCellBox spp, boolean lg) {
        if (spp.isMerged()) {
            // A merged cell without a merge parent has no gap.
            if (spp.mergeParent == null) {
                return 0;
            }
            return getPlaceholderSize(spp, 2) / 2;
        }
        // The result is the larger of the cell spacing and half the border width, using integer
        // halving. For example, spacing 3 and border width 7 gives max(3, 3) = 3.
        return Math.max(lg ? ((CellFormat) spp.format).spacingAfter : ((CellFormat) spp.format).spacingBefore,
                (lg ? getPlaceholderSize(spp, 2) : getPlaceholderSize(spp, 1)) / 2);
    }

    public static void writeDataPoints(ChartSeries owner, ExportContext dc, boolean inShape) {
        XmlWriter wr = dc.writer;
        IndexedList.ValueView.ValueIterator points =
                (IndexedList.ValueView.ValueIterator) ((IndexedList.ValueView) owner.points.entries.values()).iterator();
        while (points.hasNext()) {
            DataPoint ix = (DataPoint) points.next();
            // Points without formatting produce no element.
            if (ix.hasFormatting()) {
                wr.startElement(buildChartName(inShape ? "dataPt" : "dPt", inShape));
                PointProperties pe = ix.properties;
                // In the shape form only the idx attribute and properties 5 and 7 are written.
                // Otherwise the listed properties are written in this order.
                if (inShape) {
                    wr.writeIntAttribute("idx", ix.getIndex());
                } else {
                    writeDataPoint(pe, 0, dc, inShape);
                    writeDataPoint(pe, 2, dc, inShape);
                    writeDataPoint(pe, 3, dc, inShape);
                    writeDataPoint(pe, 1, dc, inShape);
                    writeDataPoint(pe, 4, dc, inShape);
                    writeDataPoint(pe, 6, dc, inShape);
                }
                writeDataPoint(pe, 5, dc, inShape);
                writeDataPoint(pe, 7, dc, inShape);
                buildChartName(!inShape ? "dPt" : "dataPt", inShape);
                wr.endElement(false);
            }
        }
    }

    public static void writeShapeProperties(ShapeNode shape, ExportContext dc, boolean inShape, String prefix) {
        // A null or empty shape writes nothing.
        if (shape != null && !shape.isEmpty()) {
            if (!StringUtil.hasText(prefix)) {
                prefix = getChartPrefix(inShape);
            }
            XmlOutput div = dc.writer;
            div.startElement(qualifyName(prefix, "spPr"));
            FillFormat b = shape.fill;
            // Fill type 0 is written as a blip fill and must therefore be a BlipFill.
            if (b != null && b.getFillType() == 0) {
                writeBlipFill("a", (BlipFill) shape.fill, dc);
            } else {
                writeFill(shape.fill, dc, false);
            }
            MathUtil.writeLine("a:ln", shape.line, dc);
            MathUtil.writeEffects(shape.effects, dc, false);
            writeScene(shape.scene, dc, false);
            writeDrawing(shape.shape3d, dc, false);
            ExtensionWriter.writeExtensionList(getChartPrefix(inShape), null, shape.extensions, dc);
            qualifyName(prefix, "spPr");
            div.endElement(false);
        }
    }

    public static void collectDefinedNames(XmlElement leading, ArrayList<String> accum, UniqueSet<String> visited) {
        boolean object = "object".equals(leading.name);
        Iterator<XmlNode> iterator = leading.children.iterator();
        while (iterator.hasNext()) {
            XmlNode x = iterator.next();
            if (x instanceof XmlElement) {
                XmlElement vb = (XmlElement) x;
                // Inside an object element, only direct children with both name and value
                // attributes are read. Nested elements are not searched further.
                if (object) {
                    XmlAttribute argName = vb.attributes.find("name");
                    XmlAttribute nextArg = vb.attributes.find("value");
                    if (argName != null && nextArg != null
                            && StringUtils.matches(argName.value, "local", 6)) {
                        String name = NameUtil.strip(StringUtils.normalize(nextArg.value));
                        // visited drops duplicates, so accum keeps each name once in first-seen
                        // order.
                        if (visited.add(name)) {
                            accum.add(name);
                            accum.size();
                        }
                    }
                } else {
                    collectDefinedNames(vb, accum, visited);
                }
            }
        }
    }

    public static PointPath[] intersectRanges(PointPath k1, PointPath k2) {
        PointList ranges1 = readRanges(k1);
        PointList ranges2 = readRanges(k2);
        PolygonList inter = new PolygonList();
        PolygonClipper operation = new PolygonClipper();
        operation.addPath(ranges1, 0, true);
        operation.addPath(ranges2, 1, true);
        operation.execute(0, inter, 0, 0);
        // No overlap returns null rather than an empty array.
        if (inter.getCount() <= 0) {
            return null;
        }
        int count = inter.getCount();
        PointPath[] array = new PointPath[count];
        for (int i = 0; i < count; i++) {
            PointCollection tPoints = (PointList) inter.get(i);
            int pointCount = tPoints.getCount();
            long[] tLongs = new long[pointCount];
            for (int j = 0; j < pointCount; j++) {
                // The int cast truncates toward zero. For example, 3.9 becomes 3 and -3.9 becomes
                // -3.
                tLongs[j] = MathUtil.packIntPoint((int) ((DoublePoint) tPoints.get(j)).x,
                        (int) ((DoublePoint) tPoints.get(j)).y);
            }
            array[i] = new PointPath(tLongs);
        }
        return array;
    }
}
