package app.document;
import app.document.callbacks.Callback;
import app.render.ByteSink;
import app.render.CharsetInfo;
import app.render.Color2;
import app.document.common.DomUtil;
import app.render.FloatList;
import app.render.GraphicsUtils;
import app.render.MathUtil;
import app.render.StringUtil;
import app.render.StringUtils;
import app.document.common.TransmittalFieldInstruction1;
import app.document.common.XmlOutput;
import app.render.XmlTextReader;
import app.util.CommonUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public final class XmlUtil {
    /**
     * Finds the innermost first or last boundary of the group and builds a range from it.
     */
    public static NodeRange createGroupRange(GroupNode group, boolean includeBoundary, boolean atEnd, LayoutNode start) {
        // The walk descends through the first child (or the last child, when atEnd) until it
        // reaches a leaf or an empty container.
        CompositeNode container = group;
        LayoutNode boundary = container;
        while (true) {
            LayoutNode child;
            if (atEnd) {
                child = container.getLastChild();
            } else {
                child = container.getFirstChild();
            }
            // An empty container without markers leaves boundary as that container, which is the
            // group itself when the group is empty.
            if (child == null) {
                if (!container.hasMarkers()) {
                    break;
                }
                if (atEnd) {
                    boundary = container.endMarker;
                    break;
                }
            } else {
                // descend into nested containers, except those of node type 6
                if (child.isComposite() && child.getNodeType() != 6) {
                    container = (CompositeNode) child;
                    boundary = container;
                    continue;
                }
                // When a leaf is reached, the range is built from the container's end marker
                // (atEnd) or its start marker, never from the leaf itself.
                if (atEnd) {
                    boundary = container.endMarker;
                    break;
                }
            }
            boundary = container.startMarker;
            break;
        }
        return createRange(group, includeBoundary, atEnd, start, boundary);
    }

    public static void writeFillOverlay(FillOverlay1 overlay, ExportContext dt) {
        XmlWriter writer = dt.currentWriter;
        writer.startElement("a:fillOverlay");
        int mode = overlay.blendMode;
        writer.writeAttribute("blend", BlendMode.blendTypes.toName(mode, ""));
        writeFill(overlay.fill, dt, false);
        writer.endElement(false);
    }

    public static void writeTaggedOptional(RtfWriter writer, String name, BorderProperties border) {
        if (border.isSet()) {
            writer.output.write(name);
            if (border.isSet()) {
                writeBorder(writer, border);
            }
        }
    }

    public static void writeBooleanTag(String elementName, boolean value, XmlWriter writer) {
        // A false value writes no element at all.
        if (value && writer.startElementWithValue(elementName, "val", value)) {
            writer.endElement(false);
        }
    }

    /**
     * Parses an attribute fragment by wrapping it in a root element and maps each attribute's
     * local name to its value. Returns null when the fragment has no text.
     */
    public static Map<String, String> parseXmlAttributes(String attributeFragment) {
        if (!StringUtil.hasText(attributeFragment)) {
            return null;
        }
        // The fragment is spliced into the tag text as it is, so it must be well-formed attribute
        // syntax. Keys are local names, so `xmlns:p="..."` is stored under "p". selectNodes relies
        // on this to map a prefix to its namespace.
        XmlTextReader reader = DomUtil.createReader(
                "<?xml version='1.0' encoding='utf-8' standalone='yes'?><map " + attributeFragment + "/>",
                null);
        reader.read();
        HashMap<String, String> result = new HashMap<>();
        reader.moveToElement();
        while (true) {
            boolean hasAttribute;
            if (reader.moveToNextAttribute()) {
                "xmlns".equals(reader.getPrefix());
                hasAttribute = true;
            } else {
                hasAttribute = false;
            }
            if (!hasAttribute) {
                return result;
            }
            MathUtil.putValue(result, reader.getLocalName(), reader.getValue());
        }
    }

    /** Saves the block inside a new slide; optionally converts the bytes with the block's charset. */
    public static byte[] saveToBytes(BlockNode block, boolean encode) {
        Slide slide = new Slide(1);
        slide.getMainSection().getBody().getContent().append(block);
        ByteSink byteSink = new ByteSink(0);
        DocumentSaver saver = new DocumentSaver();
        // The save runs in fragment mode, so only the wrapped block's content is written.
        saver.fragmentMode = true;
        saver.save(new ExportRequest(slide, byteSink, "", ProcessSettings.create(31)));
        // When the block has no charset, code page 1251 is used for the conversion.
        if (encode) {
            CharsetInfo charsetInfo = block.bounds;
            if (charsetInfo == null) {
                charsetInfo = CharsetInfo.forCodePage(1251);
            }
            return CharsetInfo.encode(charsetInfo, new TransmittalFieldInstruction1(false), byteSink.toByteArray());
        }
        return byteSink.toByteArray();
    }

    /**
     * Walks the vertices of the two rings starting at startEdge, switching to the other ring at
     * vertices whose kind is non-zero, and collects the visited vertices into a new ring.
     * useA selects the ring to start on; skipFirst skips the stop checks for the first step.
     */
    public static SpanRange mergeSegments(SpanRange ringA, SpanRange ringB,
            int startEdge, boolean useA, boolean skipFirst) {
        SpanRange startRing = useA ? ringA : ringB;
        SpanRange ring = startRing;
        SpanRange result = new SpanRange();
        // The combined size of both rings caps the walk, so it ends even when the start edge is
        // never reached again.
        int limit = ringA.size() + ringB.size();
        int index = startEdge;
        int step = 0;
        while (true) {
            VertexPoint vertex = ring.get(index);
            // A vertex is skipped when it equals the last collected point or the first one, so the
            // closing point is not repeated.
            if (result.size() == 0
                    || (!MathUtil.pointsEqual(result.get(result.size() - 1).point, vertex.point)
                        && !MathUtil.pointsEqual(result.get(0).point, vertex.point))) {
                MathUtil.addItem(result.items, vertex);
            }
            index = (index == ring.size() - 1) ? 0 : index + 1;
            step++;
            // The first step skips every stop and switch check, so a walk can begin at a switching
            // vertex or at the start edge itself.
            if (skipFirst) {
                skipFirst = false;
            } else {
                if (index == startEdge && ring == startRing) break;
                if (result.size() > limit || step > limit + 1) break;
                if (vertex.kind != 0) {
                    if (ring == ringA) {
                        ring = ringB;
                    } else {
                        ring = ringA;
                    }
                    // The vertex is looked up in the other ring's items. If it is not there, the
                    // index is -1 and the walk stops.
                    index = ring.items.indexOf(vertex);
                    if (index == startEdge && ring == startRing) break;
                    if (index == -1) break;
                    index = (index == ring.size() - 1) ? 0 : index + 1;
                    if (index == startEdge && ring == startRing) break;
                }
            }
        }
        result.finish();
        return result;
    }

    public static void writeFill(AbstractShape abstractShape, ExportContext dt, boolean useW14) {
        if (abstractShape == null) {
            return;
        }
        int type = abstractShape.getFillType();
        String prefix = "w14";
        int flip;
        int preset;
        XmlWriter  renderWriter;
        String stopPrefix;
        switch (type) {
            case 0:
                writeBlipFill("a", (DataNode) abstractShape, dt);
                return;
            case 1:
                Tile tile = (Tile) abstractShape;
                XmlWriter writer = dt.currentWriter;
                String gradPrefix;
                if (useW14) {
                    gradPrefix = "w14";
                } else {
                    gradPrefix = "a";
                }
                writer.startElement(StringUtils.format("{0}:gradFill", gradPrefix));
                flip = tile.flip;
                writer.writeAttributeUnlessDefault("flip", BlendMode.flipTypes.toName(flip, ""), "none");
                writer.addAttribute("rotWithShape", tile.rotateWithShape ? "1" : "0");
                renderWriter = dt.currentWriter;
                renderWriter.startElement(useW14 ? "w14:gsLst" : "a:gsLst");
                // Under format version 2, each stop's position is converted and stored back on the
                // stop before writing. The model therefore keeps the converted value after this
                // call.
                for (GradientStop stop : tile.getStops()) {
                    boolean reverse;
                    if (dt.getFormatVersion() == 2) {
                        reverse = true;
                    } else {
                        reverse = false;
                    }
                    XmlWriter stopWriter = dt.currentWriter;
                    if (useW14) {
                        stopPrefix = "w14";
                    } else {
                        stopPrefix = "a";
                    }
                    stopWriter.startElement(StringUtils.format("{0}:gs", stopPrefix));
                    if (reverse) {
                        stop.position = NumberParser.convertPosition(stop.position);
                    }
                    stopWriter.writeAttribute(useW14 ? "w14:pos" : "pos", NumberParser.formatPosition(stop.position, reverse));
                    writeColor(stopPrefix, stop.getColor(), dt);
                    stopWriter.endElement(false);
                }
                renderWriter.endElement(false);
                tile.getShadeProperties().write(writer, useW14);
                writer.writeRelativeRect(tile.getTileRect(), gradPrefix, "tileRect", false);
                writer.endElement(false);
                return;
            case 2:
                renderWriter = dt.currentWriter;
                CommonUtils.configureStore(renderWriter, "a:grpFill", null, false);
                return;
            case 3:
                String noFillTag;
                XmlWriter  noFillWriter = dt.currentWriter;
                if (useW14) {
                    noFillTag = "w14:noFill";
                } else {
                    noFillTag = "a:noFill";
                }
                CommonUtils.configureStore(noFillWriter, noFillTag, null, false);
                return;
            case 4:
                PatternFill pattFill = (PatternFill) abstractShape;
                renderWriter = dt.currentWriter;
                renderWriter.startElement("a:pattFill");
                preset = pattFill.preset;
                renderWriter.writeAttribute("prst", BlendMode.presetPatterns.toName(preset, ""));
                renderWriter.startElement("a:fgClr");
                writeColor("a", pattFill.getForegroundColor(), dt);
                renderWriter.endElement(false);
                renderWriter.startElement("a:bgClr");
                writeColor("a", pattFill.getBackgroundColor(), dt);
                renderWriter.endElement(false);
                renderWriter.endElement(false);
                return;
            case 5:
                ColorFill solidFill = (ColorFill) abstractShape;
                renderWriter = dt.currentWriter;
                // The prefix defaults to "w14" and is only changed here, in the solid-fill case.
                if (!useW14) {
                    prefix = "a";
                }
                String solidFillTag = StringUtils.format("{0}:solidFill", prefix);
                FormulaPart color;
                // A color with modifiers, unless it is kind 3, is written as the default color
                // carrying the same modifiers.
                if (solidFill.getColor().hasModifiers() && solidFill.getColor().getKind() != 3) {
                    color= FormulaPart.fromColor(Color2.DEFAULT);
                    color.modifiers = solidFill.getColor().getModifiers();
                } else {
                    color =solidFill.getColor();
                }
                renderWriter.startElement(solidFillTag);
                writeColor(prefix, color, dt);
                renderWriter.endElement(false);
                return;
            case 6:
                return;
            // Type 6 writes nothing, and any type outside 0–6 throws.
            default:
                throw new IllegalArgumentException("Unexpected Dml fill type.");
        }
    }

    public static void applyColor(RtfWriterContext context, Shading shading, Source source) {
        Color2 color = context.paragraphState.getColor(source.getColorIndex());
        shading.reset();
        shading.color = color;
    }

    public static void writeLanguages(String elemName, LanguageValue[] langs, ExportContext ctx) {
        // A null or empty array writes nothing.
        if (!(langs == null || langs.length == 0)) {
            XmlWriter writer = ctx.currentWriter;
            for (LanguageValue li : langs) {
                writer.startElement(elemName);
                writer.writeAttribute("lang", li.lang);
                writer.addAttribute("val", li.value);
                writer.endElement(false);
            }
        }
    }

    /** Returns the smallest size along the run and its parents, or 0 when the run is skipped. */
    public static int minLevel(LayoutRun run) {
        // A skipped run reports 0, and so does any run whose own size is 0.
        if (run.isSkipped()) {
            return 0;
        }
        int size = run.getSizeAlongAxis();
        LayoutRun current = run;
        while (true) {
            // Every parent must be a LayoutRun, or the cast fails. The walk stops early at 0
            // because the minimum cannot drop lower.
            current = (LayoutRun) current.parent;
            if (current == null || size == 0) {
                break;
            }
            size = Math.min(size, current.getSizeAlongAxis());
        }
        return size;
    }

    /**
     * Computes cubic Bezier control points for a curve through the given knots.
     * Each point is packed as two floats in a long (x in the low 32 bits).
     *
     * @param knots       packed knot points
     * @param solveSpline whether the control points come from solving the spline system;
     *                    otherwise they are placed between neighbouring knots with a tension of 0.35
     * @return packed knot and control points
     */
    public static long[] computeBezierControls(long[] knots, boolean solveSpline) {
        if (knots == null) {
            throw new NullPointerException("knots");
        }
        // With fewer than two knots there is no segment, so the same array is returned, not a new
        // one.
        if (knots.length < 2) {
            return knots;
        }
        if (solveSpline) {
            int segmentCount = knots.length - 1;
            long[] controlA1 = new long[segmentCount];
            if (segmentCount != 1) {
                int length2 = knots.length - 1;
                long[] rhs = new long[length2];
                int last = length2 - 1;
                for (int k = 1; k < last; k++) {
                    float x = Float.intBitsToFloat((int) knots[k]) * 4.0F;
                    float sumX = Float.intBitsToFloat((int) knots[k + 1]) * 2.0F + x;
                    float y = MathUtil.getY(knots[k]) * 4.0F;
                    rhs[k] = MathUtil.packPoint(sumX, MathUtil.getY(knots[k + 1]) * 2.0F + y);
                }
                float firstX = Float.intBitsToFloat((int) knots[0]);
                float startX = Float.intBitsToFloat((int) knots[1]) * 2.0F + firstX;
                float firstY = MathUtil.getY(knots[0]);
                rhs[0] = MathUtil.packPoint(startX, MathUtil.getY(knots[1]) * 2.0F + firstY);
                float lastX = Float.intBitsToFloat((int) knots[last]) * 8.0F;
                float endX = CommonUtils.sumXDivided((int) knots[length2], lastX, 2.0F);
                float lastY = MathUtil.getY(knots[last]) * 8.0F;
                rhs[last] = CommonUtils.packSumYDivided(knots[length2], lastY, 2.0F, endX);
                float[] fArr = new float[length2];
                float[] fArr2 = new float[length2];
                // The x and y parts of the right-hand side are split into separate arrays and
                // solved independently.
                for (int k = 0; k < length2; k++) {
                    fArr[k] = Float.intBitsToFloat((int) rhs[k]);
                    fArr2[k] = MathUtil.getY(rhs[k]);
                }
                float[] solvedX = computeSplineControls(fArr);
                float[] solvedY = computeSplineControls(fArr2);
                for (int k = 0; k < segmentCount; k++) {
                    controlA1[k] = MathUtil.packPoint(solvedX[k], solvedY[k]);
                }
            } else {
                // A single segment has no system to solve, so its controls come straight from the
                // two knots.
                float x = Float.intBitsToFloat((int) knots[0]) * 2.0F;
                float midX = CommonUtils.sumXDivided((int) knots[1], x, 3.0F);
                float y = MathUtil.getY(knots[0]) * 2.0F;
                controlA1[0] = CommonUtils.packSumYDivided(knots[1], y, 3.0F, midX);
            }
            long[] controlA2 = new long[segmentCount];
            if (segmentCount == 1) {
                float x = Float.intBitsToFloat((int) controlA1[0]) * 2.0F - Float.intBitsToFloat((int) knots[0]);
                float y = MathUtil.getY(controlA1[0]) * 2.0F;
                controlA2[0] = CommonUtils.packDifferenceY(knots[0], y, x);
            } else {
                for (int k = 0; k < segmentCount; k++) {
                    int lastSegment = segmentCount - 1;
                    long control;
                    // The second control of segment k is the reflection of the next segment's
                    // first control about knot k + 1 (2·K[k+1] - A[k+1]), so the tangents match
                    // where segments meet.
                    if (k < lastSegment) {
                        int next = k + 1;
                        float x = Float.intBitsToFloat((int) knots[next]) * 2.0F - Float.intBitsToFloat((int) controlA1[next]);
                        float y = MathUtil.getY(knots[next]) * 2.0F;
                        control = CommonUtils.packDifferenceY(controlA1[next], y, x);
                    } else {
                        float endX = Float.intBitsToFloat((int) knots[segmentCount]);
                        float x = CommonUtils.sumXDivided((int) controlA1[lastSegment], endX, 2.0F);
                        float endY = MathUtil.getY(knots[segmentCount]);
                        control = CommonUtils.packSumYDivided(controlA1[lastSegment], endY, 2.0F, x);
                    }
                    controlA2[k] = control;
                }
            }
            // The output holds 3n - 2 points: knot k goes to slot 3k, and its two controls go to
            // 3k + 1 and 3k + 2. For example, 3 knots give 7 slots: K0, A0, B0, K1, A1, B1, K2.
            int total = (knots.length * 3) - 2;
            long[] combined = new long[total];
            for (int k = 0; k < knots.length; k++) {
                int index = k * 3;
                combined[index] = knots[k];
                int next = index + 1;
                // The last knot starts no segment, so it has no controls and nothing is written
                // after it.
                if (next < total) {
                    combined[next] = controlA1[k];
                    index += 2;
                    combined[index] = controlA2[k];
                }
            }
            return combined;
        }
        long[] result = new long[(knots.length * 3) - 2];
        for (int k = 0; k < knots.length; k++) {
            long prev = interpolatePrev(knots, k);
            long current = knots[k];
            long next = interpolateNext(knots, k);
            int currBits = (int) current;
            float currX = Float.intBitsToFloat(currBits);
            int prevBits = (int) prev;
            double leftPow = Math.pow(currX - Float.intBitsToFloat(prevBits), 2.0);
            double leftDist = CommonUtils.addPower(MathUtil.getY(current) - MathUtil.getY(prev), 2.0, leftPow);
            int nextBits = (int) next;
            double rightPow = Math.pow(Float.intBitsToFloat(nextBits) - Float.intBitsToFloat(currBits), 2.0);
            double rightDist = CommonUtils.addPower(MathUtil.getY(next) - MathUtil.getY(current), 2.0, rightPow);
            // The 0.35 tension is shared between the two sides in proportion to the two measures.
            // For example, left 1 and right 3 give a sum of 4, so before = -0.0875 and after =
            // 0.2625.
            double sum = leftDist + rightDist;
            double before = -0.35 * leftDist / sum;
            double after = rightDist * 0.35 / sum;
            float beforeX = lerpFloat(Float.intBitsToFloat(currBits), Float.intBitsToFloat(prevBits), Float.intBitsToFloat(nextBits), before);
            float beforeY = lerpFloat(MathUtil.getY(current), MathUtil.getY(prev), MathUtil.getY(next), before);
            float afterX = lerpFloat(Float.intBitsToFloat(currBits), Float.intBitsToFloat(prevBits), Float.intBitsToFloat(nextBits), after);
            float afterY = lerpFloat(MathUtil.getY(current), MathUtil.getY(prev), MathUtil.getY(next), after);
            long[] controls = {MathUtil.packPoint(beforeX, beforeY), MathUtil.packPoint(afterX, afterY)};
            // The first knot only gets an outgoing control and the last only an incoming one,
            // which matches the 3n - 2 layout of the spline branch.
            if (k == 0) {
                result[k] = current;
                result[k + 1] = controls[1];
            } else if (k == knots.length - 1) {
                int index = k * 3;
                result[index - 1] = controls[0];
                result[index] = current;
            } else {
                int index = k * 3;
                result[index - 1] = controls[0];
                result[index] = current;
                result[index + 1] = controls[1];
            }
        }
        return result;
    }

    public static XmlWriter openNamedElement(ExportContext dt, String partType, String contentType, String nameFormat, Callback<String> opcWriter) {
        // The part name is nameFormat with {0} replaced by the next index counted for partType.
        String name = StringUtils.format(nameFormat, dt.nextIndex(partType));
        return dt.createPartWriter(dt.currentWriter.part, name, contentType, partType, opcWriter);
    }

    public static void writeDiagram(PropertyHolder shapeProperties, ExportContext dt) {
        XmlOutput writer = dt.currentWriter;
        writer.startElement("dgm:whole");
        MathUtil.writeLine("a:ln", shapeProperties.getLine(), dt);
        MathUtil.writeEffects(shapeProperties.effects, dt, false);
        writer.endElement(false);
    }

    /**
     * Inserts the vertex and its parameter before the first larger parameter, unless an equal
     * parameter is met first; appends both when no such position exists.
     */
    public static void insertSorted(ArrayList<VertexPoint> globalizedBorders, FloatList sortedIntersectionX, long edgeParam, long globalEdgeParam) {
        float eff = GraphicsUtils.computeParameter(edgeParam, globalEdgeParam);
        boolean inserted = false;
        for (int i = 0; i < sortedIntersectionX.size; i++) {
            // The insert position is the first larger parameter. The manual shift moves the tail
            // one slot right before eff is written at i.
            if (eff < sortedIntersectionX.get(i)) {
                globalizedBorders.add(i, new VertexPoint(globalEdgeParam, 1));
                MathUtil.checkIndex(i, 0, sortedIntersectionX.size, "index");
                sortedIntersectionX.ensureCapacity(sortedIntersectionX.size + 1);
                if (i < sortedIntersectionX.size) {
                    float[] fArr = sortedIntersectionX.items;
                    MathUtil.copyArray(fArr, i, fArr, i + 1, sortedIntersectionX.size - i);
                }
                sortedIntersectionX.items[i] = eff;
                sortedIntersectionX.size++;
                inserted = true;
            }
            // An equal parameter counts as already present, so duplicates are never added.
            if (eff == sortedIntersectionX.get(i)) {
                inserted = true;
            }
            if (inserted) {
                return;
            }
        }
        // When no parameter is larger, both values are appended at the end.
        if (!inserted) {
            globalizedBorders.add(new VertexPoint(globalEdgeParam, 1));
            sortedIntersectionX.add(eff);
        }
    }

    /**
     * Joins the text of all nodes with "; " when hasPartnerControlNamespace accepts the list;
     * otherwise returns the text of the first node.
     */
    public static String joinNodeText(ArrayList<Node> list) {
        // An empty list gives "", not null.
        if (list.size() == 0) {
            return "";
        }
        boolean joinAll = hasPartnerControlNamespace(list);
        int i = 0;
        // When the list is not joined, only the first node's text is returned, and it may be null.
        if (!joinAll) {
            return list.get(0).getTextContent();
        }
        StringBuilder builder = new StringBuilder();
        int size = list.size();
        for (; i < size; i++) {
            // A node with null text adds nothing, but the separator is still appended. For
            // example, texts a, null, b give "a; ; b".
            String textContent = list.get(i).getTextContent();
            if (textContent != null) {
                builder.append(textContent);
            }
            if (i != size - 1) {
                builder.append("; ");
            }
        }
        return builder.toString();
    }

    public static BorderStyle2 parseNumber(BorderStyle style) {
        if (style.getType() != 1) {
            return null;
        }
        CssKeyword value = style.getValue();
        // Unit 5 is taken as a relative value and any other unit as an absolute length. A negative
        // result in either case gives null.
        if (value.unit == 5) {
            double d = value.getNumber();
            if (d >= 0.0d) {
                return BorderStyle2.ofRelative(BorderStyle2.toRelative(d));
            }
            return null;
        }
        double length = LengthUtil.toLength(value);
        if (length >= 0.0d) {
            return BorderStyle2.ofAbsolute(BorderStyle2.toAbsolute(length));
        }
        return null;
    }

    public static ItemSource getShapeProperties(LayoutNode rtfReader) {
        if (rtfReader instanceof GraphicFrame) {
            return ((GraphicFrame) rtfReader).currentRun();
        }
        if (rtfReader instanceof Picture) {
            return ((Picture) rtfReader).shapeProperties;
        }
        if (rtfReader instanceof ContentNode) {
            return ((ContentNode) rtfReader).shapeProperties;
        }
        if (rtfReader instanceof ParagraphState) {
            return ((ParagraphState) rtfReader).props;
        }
        if (rtfReader instanceof CellNode) {
            return ((CellNode) rtfReader).attributes;
        }
        if (rtfReader instanceof GroupNode) {
            return ((GroupNode) rtfReader).shapeProperties;
        }
        return null;
    }

    /**
     * Evaluates the XPath on the XML in data (cached per key in contents). When the result holds
     * partner-control terms, the term names are selected instead. Errors yield the nodes found so far.
     */
    public static ArrayList<Node> selectNodes(byte[] data, String xpath, String namespaces, String key, ResourceContext contents) {
        ArrayList<Node> nodes = new ArrayList<>();
        try {
            Document xmlDoc;
            // Parsed documents are cached in contents under key, so later calls with the same key
            // reuse the first parse and ignore data.
            if (contents == null || !contents.documents.containsKey(key)) {
                xmlDoc = DomUtil.loadDocument(new ByteSink(data, true), true);
                if (contents != null) {
                    MathUtil.putValue(contents.documents, key, xmlDoc);
                }
            } else if (contents.documents.containsKey(key)) {
                xmlDoc = contents.documents.get(key);
            } else {
                xmlDoc = null;
            }
            Map<String, String> namespaceMap = XmlUtil.parseXmlAttributes(namespaces);
            nodes = DomUtil.evaluateXPath(xmlDoc.getDocumentElement(), xpath, namespaceMap);
            // When a relative expression finds nothing, it is retried as an absolute path from the
            // root.
            if (nodes.size() == 0 && !StringUtils.startsWith(xpath, "/", 5)) {
                nodes = DomUtil.evaluateXPath(xmlDoc.getDocumentElement(), StringUtils.format("/{0}", xpath), namespaceMap);
            }
            // The prefix bound to the partner-control namespace is looked up from the parsed map,
            // and TermInfo/TermName below the original path are returned instead.
            if (XmlUtil.hasPartnerControlNamespace(nodes)) {
                String namespaceSnippet = "";
                for (Map.Entry<String, String> entry : namespaceMap.entrySet()) {
                    if ("http://schemas.microsoft.com/office/infopath/2007/PartnerControls".equals(entry.getValue())) {
                        namespaceSnippet = entry.getKey();
                        break;
                    }
                }
                return DomUtil.evaluateXPath(xmlDoc.getDocumentElement(), StringUtils.format("{0}/{1}:TermInfo/{1}:TermName", xpath, namespaceSnippet), namespaceMap);
            }
        } catch (Exception exception) {
        }
        return nodes;
    }
}
