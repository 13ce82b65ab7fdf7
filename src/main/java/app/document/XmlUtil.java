package app.document;

import app.render.Item2;
import app.render.XmlWriter;
import app.document.InkContentRenderer;
import app.document.Notifier;
import app.document.common.DomNodes;
import app.document.common.DomUtil;
import app.render.LinkUtil;
import app.render.XmlOutput;
import app.document.ref.Ref;
import app.document.render.PointUtil;
import app.document.render.TextMetrics;
import app.render.ImageCodec;
import app.office.document.render.BlobWriter;
import app.office.document.render.Box;
import app.render.ColorValue;
import app.render.IntPoint;
import app.office.document.render.GuidFactory;
import app.office.document.render.NameUtil;
import app.document.core.PartNameResolver;
import app.render.PackagePart;
import app.office.document.render.PointList;
import app.office.document.render.PolygonClipper;
import app.office.document.render.PolygonList;
import app.render.NameMap;
import app.render.BitmapImage;
import app.render.Bounds;
import app.render.BrushSpec;
import app.render.Builder;
import app.render.ByteChecks;
import app.render.ByteReader;
import app.render.ByteSink;
import app.render.ByteUtil;
import app.render.CanvasWrapper;
import app.render.ChannelTransform;
import app.document.core.LocaleUtils;
import app.render.CharsetInfo;
import app.render.Utf8Codec;
import app.render.CodePages;
import app.render.CharsetUtil;
import app.render.Color2;
import app.render.ColorDivider;
import app.render.DateTime;
import app.render.DateTimeHelper;
import app.render.FillStyle;
import app.render.FloatList;
import app.render.FloatMath;
import app.render.FontInfo;
import app.render.FontInstance;
import app.render.FontUtil;
import app.render.GraphicsUtils;
import app.document.core.GuidGen;
import app.render.ImageElement;
import app.render.IndexedNodeMap;
import app.render.InputSource;
import app.render.IntSparseMap;
import app.render.IntervalManager;
import app.render.KeyedLookup;
import app.render.LineSolver;
import app.render.LocaleFactory;
import app.render.LongList;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.TextCompare;
import app.render.Matrix2;
import app.render.MimeTypes;
import app.render.NamedValueMap;
import app.render.NumberFormatter;
import app.render.NumberToString;
import app.render.OrderedSet;
import app.render.PageBox;
import app.render.PaintFactory;
import app.render.PathGradient;
import app.render.ParserOptions;
import app.render.PathNode;
import app.render.PolylinePath;
import app.render.SegmentFilter;
import app.render.Settings;
import app.render.StringLookup;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.Subpath;
import app.render.TextRun;
import app.render.TokenReader;
import app.render.XmlTextReader;
import app.util.CommonUtils;
import app.common.Holder;
import app.util.outline.generated.Outlined;
import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.Text;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Writes the DrawingML markup for one drawing object into the export's current writer, and creates
 * any separate package parts the object needs.
 *
 * Writes shapes as VML markup.
 *
 * Static helpers that write document settings, binary column records and SVG markup, and that lay
 * out a few fixed render blocks.
 *
 * Helpers for writing chart XML and document variables, and for a few layout computations.
 *
 * Utility methods for document processing.
 *
 * Static export and layout helpers; the class holds no state.
 */
public final class XmlUtil {
    // Packed layout: year offset from 1900 in bits 20-28, month 16-19, day 11-15, hour 6-10, minute 0-5.
    public static DateTime unpackDateTime(int i) {
        // Zero is reserved for "no date" and never reaches the unpacking below.
        if (i == 0) {
            return DateTime.EMPTY;
        }
        // The fields are masked and shifted down one by one, and seconds and milliseconds are
        // always zero. For example, 2024-03-15 10:30 packs as 0x07C37A9E: year offset 124, month
        // 3, day 15, hour 10, minute 30.
        return DateTimeHelper.createSafe(((i & 0x1ff00000) >> 20) + 1900, (0xf0000 & i) >> 16, (0xf800 & i) >> 11, (i & 0x7c0) >> 6, i & 0x3f, 0, 0L);
    }

    public static ColorFill buildBorderStyle(ShapeImport b1, boolean isStroke) {
        ColorFill kf = new ColorFill();
        // The two property ids are read as a pair: one for the colour, the other for the scaled
        // value.
        int colorId = isStroke ? 448 : 385;
        int opacityId = isStroke ? 449 : 386;
        Color2 vr = (Color2) b1.getContext().getPropertyValue(colorId);
        // The integer property is divided by 65536, so 65536 gives 1.0 and 32768 gives 0.5.
        kf.color = FormulaPart.makeColor(((Integer) b1.getContext().getPropertyValue(opacityId)).intValue() / 65536.0d, vr.getRed(), vr.getGreen(), vr.getBlue());
        return kf;
    }

    public static void collectMatchingNodes(Node2 i, OrderedSet<Node2> em) {
        DocumentOptions gq;
        // Returning here also skips the whole subtree. The same applies to the parent check below,
        // which requires the node to have a parent.
        if (i.getAttribute(19) != null) {
            return;
        }
        if (i.getParent().getTypeCode() == 18) {
            return;
        }
        Marker3 f = (Marker3) (Marker3.class.isInstance(i) ? i : null);
        boolean matches = false;
        if (f != null) {
            gq = ((Document2) i.getDocument()).settings;
            Record h = f.getRecord();
            if (h != null && StringUtils.equalsIgnoreCase(gq.key, h.key)) {
                matches = true;
            }
            // A non-matching marker removes every ancestor from the set. This works because the
            // walk is pre-order, so ancestors have already been added before their descendants are
            // checked.
            if (matches) {
                em.add(i);
            } else {
                writeRange(f, gq);
                Node2 ancestor = i;
                while (ancestor.getParent() != null) {
                    ancestor = ancestor.getParent();
                    em.remove(ancestor);
                }
            }
        }
        // The recursion goes as deep as the tree.
        if (i.isContainer()) {
            NodeList3 children = ((Container) i).childNodes();
            ChildNodeIterator<Node2> nodeIterator4 = new ChildNodeIterator<>(children);
            while (nodeIterator4.hasNext()) {
                collectMatchingNodes(nodeIterator4.next(), em);
            }
        }
    }

    public static LineSolver cellRange(SpanRange j, int i, int i2) {
        return new LineSolver(j.getVertex(i).x, j.getVertex(i2).x);
    }

    public static void writeShapeOffsets(RenderContext context, ShapeAttributes2 attributes) {
        double toX;
        double toY;
        double y = context.getY();
        double x = context.getX();
        double height = context.getHeight();
        double width = context.getWidth();
        PointPair2[] pointPair2Arr = (PointPair2[]) context.getPropertyValue(325);
        double[] dArr = new double[0];
        // With fewer than two point pairs, the shape's own box is used: from (x, y) to (x +
        // height, y + width).
        if (pointPair2Arr != null && pointPair2Arr.length >= 2) {
            double[] dArr2 = new double[4];
            double startX = x;
            // A positive value selects the far edge for that coordinate. Zero or negative keeps
            // the near edge, e.g. x=10, height=5 gives 15 or 10.
            if (pointPair2Arr[0].start.value > 0) {
                startX += height;
            }
            dArr2[0] = startX;
            double startY = y;
            if (pointPair2Arr[0].end.value > 0) {
                startY += width;
            }
            dArr2[1] = startY;
            double endX = x;
            if (pointPair2Arr[1].start.value > 0) {
                endX += height;
            }
            dArr2[2] = endX;
            double endY = y;
            if (pointPair2Arr[1].end.value > 0) {
                endY += width;
            }
            dArr2[3] = endY;
            dArr = dArr2;
        }
        double fromX = dArr.length > 0 ? dArr[0] : context.getX();
        double fromY = dArr.length > 0 ? dArr[1] : context.getY();
        if (dArr.length > 0) {
            toX = dArr[2];
        } else {
            toX = context.getX() + context.getHeight();
        }
        if (dArr.length > 0) {
            toY = dArr[3];
        } else {
            toY = context.getY() + context.getWidth();
        }
        attributes.setAttribute("from", ValueConverter.formatCoordinates(fromX, fromY, context.getUnit()));
        attributes.setAttribute("to", ValueConverter.formatCoordinates(toX, toY, context.getUnit()));
    }

    public static void appendBorderDividers(BorderList b1, Color2 vr, Color2 vr2) {
        // Four entries are appended in the order vr, vr2, vr, vr2.
        ColorDivider n = new ColorDivider(vr);
        MathUtil.addItem(b1.entries, n);
        b1.entries.size();
        ColorDivider n2 = new ColorDivider(vr2);
        MathUtil.addItem(b1.entries, n2);
        b1.entries.size();
        ColorDivider n3 = new ColorDivider(vr);
        MathUtil.addItem(b1.entries, n3);
        b1.entries.size();
        ColorDivider n4 = new ColorDivider(vr2);
        MathUtil.addItem(b1.entries, n4);
        b1.entries.size();
    }

    public static void writeNonVisualProperties(String prefix, ShapeBase shape, DocxExporter dt) {
        ShapeInfo shapeInfo2 = shape.shapeInfo;
        if (shapeInfo2 == null) {
            return;
        }
        // These prefixes get no wrapper element. Common properties are written only when the char
        // style has type code 17.
        if ("wpg".equals(prefix) || "wpc".equals(prefix) || "wps".equals(prefix) || "wp".equals(prefix)) {
            if (shape.getCharStyle() != null && shape.getCharStyle().getTypeCode() == 17) {
                writeNonVisualProps(prefix, shape.shapeInfo.state, dt);
            }
            writeNonVisualProps(prefix, dt, shape);
            return;
        }
        String kindName;
        switch (shapeInfo2.getKind()) {
            case 0:
                kindName = "nvCxnSpPr";
                break;
            case 1:
                kindName = "nvGraphicFramePr";
                break;
            case 2:
                kindName = "nvGrpSpPr";
                break;
            case 3:
                kindName = "nvPicPr";
                break;
            case 4:
                kindName = "nvSpPr";
                break;
            case 5:
                kindName = "nvContentPartPr";
                break;
            // Kinds outside 0 to 5 throw instead of writing partial XML.
            default:
                throw new IllegalArgumentException("Unexpected non-visual properties holder.");
        }
        // For example, prefix "pic" with kind 3 gives "pic:nvPicPr".
        String formatted = StringUtils.format("{0}:{1}", prefix, kindName);
        app.render.XmlWriter writer = dt.currentWriter;
        writer.startElement(formatted);
        // Kind 5 gets the wrapper but no common properties.
        if (shapeInfo2.getKind() != 5) {
            writeNonVisualProps(prefix, shapeInfo2.state, dt);
        }
        writeNonVisualProps(prefix, dt, shape);
        writer.endElement(false);
    }

    public static BlockBox simplifyRun(BlockBox box) {
        Ref startRef = new Ref(null);
        // Only the first out-reference is kept. The result is null if splitNodeRange leaves it
        // unset.
        splitNodeRange(box, false, 0, startRef, new Ref(null));
        return (BlockBox) startRef.value;
    }

    public static void addBorderLines(Bounds bounds, PathNode path) {
        long packPoint = MathUtil.packPoint(bounds.left, bounds.top);
        long packPoint2 = MathUtil.packPoint(bounds.left + bounds.width, bounds.top + bounds.height);
        long packPoint3 = MathUtil.packPoint(bounds.left, bounds.top + bounds.height);
        long packPoint4 = MathUtil.packPoint(bounds.left + bounds.width, bounds.top);
        // These are the two diagonals of the bounds: top-left to bottom-right, then bottom-left to
        // top-right.
        MathUtil.addItem(path.sourceData.pathList, Subpath.of(packPoint, packPoint2));
        MathUtil.addItem(path.sourceData.pathList, Subpath.of(packPoint3, packPoint4));
    }

    public static void writeSectionProperties(BlockNode node, RtfWriter writer, String str) {
        RtfOutput output = writer.output;
        output.openGroup();
        output.writeText(str);
        writeControlProperties(node.runProps, writer);
        int margin = ((MathArgumentProperties) node.environment).margin;
        // A zero margin writes no margPr group at all.
        if (margin != 0) {
            output.openGroup();
            output.writeKeyword("\\margPr");
            output.writeKeywordValue("\\margSz", margin);
            output.closeGroup();
        }
    }

    public static FontInstance findUiFont(ParserOptions options, float size) {
        FontInstance font = options.getFont("Segoe UI", size, 0);
        // getFont can resolve to a different family, so the resolved name is checked. Arial is
        // returned without a check.
        if (!StringUtil.equalsIgnoreCase(font.typeface.familyName, "Segoe UI")) {
            font = options.getFont("Arial", size, 0);
        }
        return font;
    }

    public static void writeWrapProperties(RenderContext ga1, Config vj) {
        boolean sideEmpty;
        boolean anchorXRelative;
        String wrapType;
        String anchorYName;
        PropertyMap that = ga1.propertyTable;
        String wrapSide = "";
        if (that.hasProperty(4097) != false) {
            wrapType = AttributeValues.WRAP_TYPES.nameOf(ga1.getKind(), "");
        } else {
            wrapType = wrapSide;
        }
        if (ga1.propertyTable.hasProperty(4097) != false) {
            ShapeAttributes2 fo = new ShapeAttributes2(vj);
            String anchorX = FillParser.toHorizontalAnchorName(ga1.getRotation());
            // An anchor of "text" is treated as no anchor, the same as an empty string.
            if ("text".equals(anchorX)) {
                anchorX = wrapSide;
            }
            String anchorY = FillParser.toVerticalAnchorName(ga1.getOrientation());
            if ("text".equals(anchorY)) {
                anchorY = wrapSide;
            }
            if (that.hasProperty(4098)) {
                wrapSide = AttributeValues.WRAP_SIDES.nameOf(ga1.getShapeType(), "");
            }
            if (ga1.isFloating()) {
                if ("char".equals(anchorX) && "line".equals(anchorY)) {
                    vj.startElement("w10:wrap");
                    fo.setAttribute("type", wrapType);
                    vj.endElement(false);
                }
            } else if (!StringUtil.isNullOrEmpty(wrapType)) {
                vj.startElement("w10:wrap");
                fo.setAttribute("type", wrapType);
                fo.setAttribute("side", wrapSide);
                vj.endElement(false);
            } else if (StringUtil.isNullOrEmpty(anchorX) || StringUtil.isNullOrEmpty(anchorY)) {
                if (StringUtil.isNullOrEmpty(wrapSide)) {
                    sideEmpty = true;
                } else {
                    sideEmpty = false;
                }
                if (isRelativeAnchor(anchorX)) {
                    anchorXRelative = true;
                } else {
                    anchorXRelative = false;
                }
                if (isRelativeAnchor(anchorY)) {
                    anchorYName = "anchory";
                } else {
                    anchorYName = null;
                }
                // The element is written only when the side is empty or an anchor is relative.
                // Otherwise nothing is emitted for this branch.
                if (sideEmpty || anchorXRelative || anchorYName != null) {
                    vj.startElement("w10:wrap");
                    fo.setAttribute("side", wrapSide);
                    if (anchorXRelative) {
                        fo.setAttribute("anchorx", anchorX);
                    }
                    if (!(anchorYName == null)) {
                        fo.setAttribute(anchorYName, anchorY);
                    }
                    vj.endElement(false);
                }
            }
        }
        if (ga1.isLinked()) {
            CommonUtils.configureConfig(vj, "w10:anchorlock", null, false);
        }
    }

    public static void writeTextBoxStyle(Style2 b1, CellNode q) {
        int writingMode = q.attributes.getLayout().getWritingMode();
        b1.setProperty("writing-mode", LengthUtil.toWritingModeValue(writingMode));
        // Only writing modes 1, 3 and 5 get overflow and margin settings. Margin setting 0 sets
        // the left margin to auto, 1 sets both margins to auto, and other values set neither.
        if (writingMode == 1 || writingMode == 3 || writingMode == 5) {
            b1.setProperty("overflow", "hidden");
            int marginSetting = q.attributes.getLayout().getMarginSetting();
            if (marginSetting == 0) {
                b1.setProperty("margin-left", "auto");
            } else if (marginSetting == 1) {
                b1.setProperty("margin-left", "auto");
                b1.setProperty("margin-right", "auto");
            }
        }
        b1.setLength("height", q.getParentCell().getLastChild().getValue(), 4);
    }

    public static void writeBorderProperties(String str, Document3 kl, DocxExporter dt) {
        if (kl == null) {
            return;
        }
        XmlWriter m = dt.currentWriter;
        // The namespace prefix is the text before the first colon, e.g. "w:pBdr" gives "w".
        String prefix = StringUtils.split(str, ':')[0];
        m.startElement(str);
        // Options 0 to 8 are written in fixed order inside the element.
        writeChartAxisOption(0, kl, m, prefix);
        writeChartAxisOption(1, kl, m, prefix);
        writeChartAxisOption(2, kl, m, prefix);
        writeChartAxisOption(3, kl, m, prefix);
        writeChartAxisOption(4, kl, m, prefix);
        writeChartAxisOption(5, kl, m, prefix);
        writeChartAxisOption(6, kl, m, prefix);
        writeChartAxisOption(7, kl, m, prefix);
        writeChartAxisOption(8, kl, m, prefix);
        m.endElement(false);
    }

    public static Measurable2 createShapeWriter(RenderContext ga1) {
        ShapeBase k = ga1.content;
        switch (k.getShapeType()) {
            case 0:
            case 1:
            case 8:
                return new AxisLabelLayout((ChartHost) k, false);
            case 2:
                return new PictureRenderer((DataHolder) k);
            case 3:
            case 4:
            case 5:
            case 9:
            case 10:
                return new ContentRenderer(ga1);
            case 6:
            case 13:
                return new ChartRenderer(ga1);
            case 7:
                return new SmartArtRenderer((GuardedTextShape) k);
            case 11:
                return new InkContentRenderer((StyleRecord3) k);
            case 12:
                return new ShapeFillRenderer(ga1);
            default:
                return new UnsupportedObjectRenderer(k);
        }
    }

    public static void writeCellBounds(Shading ea1, CanvasWrapper ox) {
        // Column 65535 marks an empty cell. The same three fields are still written, filled with
        // -1, so the record shape does not change.
        if (ea1.getColumnIndex() == 65535) {
            ox.writeInt(-1);
            ox.writeInt(-1);
            ox.writeShort((short) -1);
            return;
        }
        ox.writeInt(GraphicsUtils.toTwips(ea1.getLeftBoundary()));
        ox.writeInt(GraphicsUtils.toTwips(ea1.getRightBoundary()));
        // The column index is narrowed to short, so values above 32767 become negative.
        ox.writeShort((short) ea1.getColumnIndex());
    }


    /**
     * Chooses the markup from context.content.getShapeType(). Element prefixes depend on the
     * export version and, for groups and canvases, on the enclosing shapes. Shape types 0, 1, 8,
     * 3, 9, 5, 10 and 12 leave their main element open, and so do a:graphic and a:graphicData.
     * Only shape types 2, 6, 13 and 11 close what they open. Any other shape type throws
     * IllegalArgumentException.
     */
    public static void writeDrawingObject(final RenderContext context, final DocxExporter exportContext) {
        // Starts at the context itself; the group case walks this reference up through enclosing
        // groups.
        RenderContext node = context;
        // A top-level object gets its drawing wrapper before anything else.
        if (context.isTopLevel()) {
            writeDrawing(context, exportContext);
        }
        // a:graphic and a:graphicData are opened here and are not closed in this method.
        if (DrawingWriter.hasWrapper(context)) {
            final XmlWriter writer = exportContext.currentWriter;
            final boolean strict = exportContext.getCompliance() == 2;
            writer.startElement("a:graphic");
            writer.writeAttribute("xmlns:a", Namespaces.get(6, strict));
            writer.startElement("a:graphicData");
            writer.writeAttribute("uri", DrawingNamespaces.drawingNamespace(context.content.getShapeType(), strict));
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
                final int certainClock2 = (exportContext.getCompliance() == 2) ? 1 : 0;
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
                final int currentClock2 = (exportContext.getCompliance() == 2) ? 1 : 0;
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
                DrawingWriter.writeShapeProperties(shapePrefix, host, exportContext);
                // Only shape type 0 gets a description written after its visual properties.
                if (context.content.getShapeType() == 0) {
                    DrawingWriter.writeDescription((ChartHost) context.content, exportContext);
                }
                MathUtil.writeShapeNode(host, exportContext);
                // Child nodes mean inline text-box content. That takes priority over a linked text
                // box, so the two are never both written.
                if (context.hasChildNodes()) {
                    writer2.startElement((certainClock2 != 0) ? "wp:txbx" : "wps:txbx");
                    // An id of 0 is left out rather than written.
                    int textBoxId = context.anchorX;
                    if (textBoxId != 0) {
                        writer2.writeIntAttribute("id", textBoxId);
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
                    int linkedId = context.anchorY;
                    if (linkedId != 0) {
                        writer2.writeIntAttribute("id", linkedId);
                    }
                    // A seq of 0 is omitted, so only a positive or negative sequence number
                    // appears.
                    final int linkedSeq = context.linkedSeq;
                    if (linkedSeq != 0) {
                        writer2.writeIntAttribute("seq", linkedSeq);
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
                final boolean strictPicture = exportContext.getCompliance() == 2;
                writer3.startElement(format);
                writer3.writeAttribute("xmlns:pic", DrawingNamespaces.drawingNamespace(2, strictPicture));
                // Non-visual properties, blip fill, visual properties, settings and body
                // properties are written in this order inside the picture element, which is closed
                // at the end of this case.
                writeNonVisualProperties(shapePrefix, dataHolder, exportContext);
                writeBlipFill(shapePrefix, dataHolder.blipFill, exportContext);
                DrawingWriter.writeShapeProperties(shapePrefix, dataHolder, exportContext);
                Notifier.writeSettings(dataHolder.extLst, exportContext);
                MathUtil.writeShapeNode(dataHolder, exportContext);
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
                final boolean strictGroup = exportContext.getCompliance() == 2;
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
                    if (strictGroup) {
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
                    drawingPrefix = !strictGroup ? "wpg" : wpPrefix;
                }
                final String format3 = StringUtils.format("{0}:{1}", drawingPrefix, localName);
                final GroupShape groupShape2 = (GroupShape) shapeBase4;
                final XmlWriter writer8 = exportContext.currentWriter;
                writer8.startElement(format3);
                // The wpg namespace is declared only on shape type 9, even when an enclosing type
                // raised the prefix to "wpg".
                if (shapeType3 == 9) {
                    writer8.writeAttribute("xmlns:wpg", DrawingNamespaces.drawingNamespace(9, strictGroup));
                }
                writeNonVisualProperties(drawingPrefix, groupShape2, exportContext);
                DrawingWriter.writeGroupProperties(drawingPrefix, groupShape2, exportContext);
                // The group element stays open for its children.
                break;
            }
            case 5:
            case 10: {
                final ShapeBase shapeBase3 = context.content;
                final int shapeType2 = shapeBase3.getShapeType();
                final boolean strictCanvas = exportContext.getCompliance() == 2;
                if (shapeType2 != 5 && shapeType2 != 10) {
                    throw new IllegalArgumentException("Unexpected canvas shape type.");
                }
                // wpPrefix becomes "wpc" except in version 2. Type 10 canvases then use it for
                // their property prefixes.
                if (!strictCanvas) {
                    wpPrefix = "wpc";
                }
                String s = strictCanvas ? "wp:wpc" : "wpc:wpc";
                // Shape type 5 is always "lc:lockedCanvas" with "a" property prefixes, whatever
                // the version.
                if (shapeType2 == 5) {
                    s = "lc:lockedCanvas";
                } else {
                    drawingPrefix = wpPrefix;
                }
                final CanvasStyle canvasStyle = (CanvasStyle) shapeBase3;
                final XmlWriter writer4 = exportContext.currentWriter;
                writer4.startElement(s);
                if (shapeType2 == 5) {
                    writer4.writeAttribute("xmlns:lc", DrawingNamespaces.drawingNamespace(5, strictCanvas));
                }
                // Background and whole-canvas outline are written only for shape type 10, before
                // the non-visual properties. A background of kind 6 is skipped.
                if (shapeType2 == 10) {
                    if (canvasStyle.getBackground().getKind() != 6) {
                        final XmlWriter writer5 = exportContext.currentWriter;
                        writer5.startElement(exportContext.getCompliance() == 2 ? "wp:bg" : "wpc:bg");
                        writeFill(canvasStyle.getBackground(), exportContext, false);
                        writer5.endElement(false);
                    }
                    if (canvasStyle.fill != null) {
                        final XmlWriter writer6 = exportContext.currentWriter;
                        writer6.startElement(exportContext.getCompliance() == 2 ? "wp:whole" : "wpc:whole");
                        MathUtil.writeOutlineXml("a:ln", canvasStyle.fill, exportContext);
                        writer6.endElement(false);
                    }
                }
                writeNonVisualProperties(drawingPrefix, canvasStyle, exportContext);
                // Group properties are written only for the locked canvas; the canvas element
                // stays open.
                if (shapeType2 != 10) {
                    DrawingWriter.writeGroupProperties(drawingPrefix, canvasStyle, exportContext);
                }
                break;
            }
            case 6:
            case 13: {
                final XmlWriter writer9 = exportContext.currentWriter;
                final boolean strictChart = exportContext.getCompliance() == 2;
                final boolean extended = context.content.getShapeType() == 13;
                final String chartPrefix = extended ? "cx" : "c";
                writer9.startElement(chartPrefix + ":chart");
                // Type 13 uses the "cx" prefix and namespace selector 28; type 6 uses "c" and
                // selector 9.
                writer9.writeAttribute("xmlns:" + chartPrefix, Namespaces.get(extended ? 28 : 9, strictChart));
                writer9.writeAttribute("xmlns:r", Namespaces.get(0, strictChart));
                final String partName2 = RelationshipTypes.get(extended ? 55 : 23, strictChart);
                // Chart parts are numbered per part name through nextIndex, for example the first
                // type 6 chart becomes /word/charts/chart1.xml when nextIndex returns 1.
                final String chartPath = StringUtils.format("/word/charts/{0}{1}.xml", extended ? "chartEx" : "chart", exportContext.nextIndex(partName2));
                final Holder<String> valueHolder = new Holder<>(null);
                // The parent is taken before the push, so the chart part is related from the part
                // that holds the chart reference.
                final PackagePart chartParent = exportContext.currentWriter.part;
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
                    final boolean strictChartSpace = exportContext.getCompliance() == 2;
                    final boolean extended2 = chartModel.extended;
                    writer10.startElementYes(buildChartName("chartSpace", extended2));
                    writer10.writeAttribute("xmlns:" + getChartPrefix(extended2), Namespaces.get(chartModel.extended ? 28 : 9, strictChartSpace));
                    writer10.writeAttribute("xmlns:a", Namespaces.get(6, strictChartSpace));
                    writer10.writeAttribute("xmlns:r", Namespaces.get(0, strictChartSpace));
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
                        writer10.writeValueElement(buildChartName("date1904", extended2), "val", chartModel.date1904);
                        writer10.writeValueElement(buildChartName("lang", extended2), "val", chartModel.lang);
                        writer10.writeValueElement(buildChartName("roundedCorners", extended2), "val", chartModel.roundedCorners);
                        final boolean extended5 = chartModel.extended;
                        // A negative choiceStyle means only the plain style is written, and it is
                        // left out when style is 2. Otherwise both values are written. Example:
                        // choiceStyle 102 and style 2 give c14:style val 102 in mc:Choice and a plain
                        // style val 2 in mc:Fallback.
                        if (chartModel.choiceStyle < 0) {
                            if (chartModel.style != 2) {
                                writer10.writeValueElement(buildChartName("style", extended5), "val", chartModel.style);
                            }
                        } else {
                            // c14:style with a plain style fallback
                            final boolean b2 = writer10.version == 2;
                            writer10.startElement("mc:AlternateContent");
                            writer10.writeAttribute("xmlns:mc", Namespaces.get(14, b2));
                            writer10.startElement("mc:Choice");
                            writer10.writeAttribute("Requires", "c14");
                            writer10.writeAttribute("xmlns:c14", Namespaces.get(25, b2));
                            if (writer10.writeIntIfChanged("c14:style", "val", chartModel.choiceStyle)) {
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
                        writeColorMapOverride(chartModel.colorMapOverride, exportContext, extended2);
                        final PivotSource pivot = chartModel.pivotSource;
                        if (pivot != null) {
                            final XmlWriter writer15 = exportContext.currentWriter;
                            writer15.writeValue(CommonUtils.setFlagAndFormat("pivotSource", extended2, writer15, "name", extended2), pivot.name);
                            writer15.writeValueElement(buildChartName("fmtId", extended2), "val", pivot.formatId);
                            CommonUtils.dispatchNotify(getChartPrefix(extended2), null, pivot.extensions, exportContext, "pivotSource", extended2, writer15, false);
                        }
                        final ParseOptions protection = chartModel.protection;
                        // Protection is written only when at least one of its five flags is set.
                        if (protection != null && (protection.bold || protection.italic || protection.underline || protection.strike || protection.hidden)) {
                            writeBooleanTag(CommonUtils.setFlagAndFormat("protection", extended2, writer10, "chartObject", extended2), protection.bold, writer10);
                            writeBooleanTag(buildChartName("data", extended2), protection.italic, writer10);
                            writeBooleanTag(buildChartName("formatting", extended2), protection.underline, writer10);
                            writeBooleanTag(buildChartName("selection", extended2), protection.strike, writer10);
                            writeBooleanTag(buildChartName("userInterface", extended2), protection.hidden, writer10);
                            buildChartName("protection", extended2);
                            writer10.endElement(false);
                        }
                    }
                    writeChart(chartModel.chart, exportContext, extended2);
                    writeShapeProperties(chartModel.getShapeProperties(), exportContext, extended2, null);
                    writeTextProperties(chartModel.getTextProperties(), exportContext, extended2);
                    if (extended2) {
                        writeColorMapOverride(chartModel.colorMapOverride, exportContext, extended2);
                        // An empty override list writes no fmtOvrs element at all.
                        if (chartModel.getFormatOverrides().size() != 0) {
                            final XmlWriter writer19 = exportContext.currentWriter;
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
                        final String partName4 = RelationshipTypes.get(39, exportContext.getCompliance() == 2);
                        final String drawingPath = StringUtils.format("/word/drawings/drawing{0}.xml", exportContext.nextIndex(partName4));
                        final Holder<String> valueHolder3 = new Holder<>(null);
                        final XmlWriter partWriter3 = exportContext.createPartWriter(exportContext.currentWriter.part, drawingPath,
                                "application/vnd.openxmlformats-officedocument.drawingml.chartshapes+xml", partName4, valueHolder3);
                        final String id4 = (String) valueHolder3.value;
                        exportContext.currentWriter.writeValueElement(buildChartName("userShapes", extended2), "r:id", id4);
                        exportContext.pushWriter(partWriter3);
                        final XmlWriter writer22 = exportContext.currentWriter;
                        final boolean strictUserShapes = exportContext.getCompliance() == 2;
                        writer22.writer.setStandalone("\"yes\"");
                        writer22.startElement("c:userShapes");
                        writer22.writeAttribute("xmlns:c", Namespaces.get(9, strictUserShapes));
                        writer22.writeAttribute("xmlns:a", Namespaces.get(6, strictUserShapes));
                        final NodeList3 childNodes = context.childNodes();
                        final ChildNodeIterator nodeIterator4 = new ChildNodeIterator<>(childNodes);
                        while (nodeIterator4.hasNext()) {
                            final RenderContext renderContext3 = (RenderContext) nodeIterator4.next();
                            final XmlWriter writer24 = exportContext.currentWriter;
                            final boolean strictAnchor = exportContext.getCompliance() == 2;
                            // anchorType 0 gives an absolute-size anchor; any other value gives a
                            // relative-size anchor. Each anchor carries its from and to markers
                            // before the shape tree.
                            writer24.startElement(renderContext3.anchorType == 0 ? "cdr:absSizeAnchor" : "cdr:relSizeAnchor");
                            writer24.writeAttribute("xmlns:cdr", Namespaces.get(26, strictAnchor));
                            writeCdrPoint("cdr:from", renderContext3.fromMarker, writer24);
                            writeCdrPoint("cdr:to", renderContext3.toMarker, writer24);
                            ChartXmlWriter.writeShapeTree(renderContext3, exportContext);
                            writer24.endElement(false);
                        }
                        // The user-shapes part is finished before the pop, so the chart part
                        // resumes as the current writer.
                        writer22.finish();
                        exportContext.popWriter();
                    }
                    if (chartModel.themeOverride != null) {
                        ThemeWriter.writeTheme(chartModel.themeOverride, exportContext, true);
                    }
                    // Color style and chart style parts are created relative to the chart part,
                    // each with its own pushWriter and popWriter pair.
                    final TableProperties tableStyle = chartModel.tableStyle;
                    if (tableStyle != null) {
                        final String partName5 = RelationshipTypes.get(53, exportContext.getCompliance() == 2);
                        final String format4 = StringUtils.format("chart/colors{0}.xml", exportContext.nextIndex(partName5));
                        final Holder<String> valueHolder4 = new Holder<>(null);
                        exportContext.pushWriter(exportContext.createPartWriter(exportContext.currentWriter.part, format4,
                                "application/vnd.ms-office.chartcolorstyle+xml", partName5, valueHolder4));
                        final XmlWriter currentWriter5 = exportContext.currentWriter;
                        currentWriter5.startElement("cs:colorStyle");
                        currentWriter5.writeAttribute("xmlns:cs", "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
                        currentWriter5.writeAttribute("xmlns:a", Namespaces.get(6, exportContext.getCompliance() == 2));
                        currentWriter5.writeAttribute("meth", tableStyle.styleId);
                        currentWriter5.writeAttribute("id", tableStyle.styleName);
                        final FormulaPart[] cellBorders = tableStyle.cellBorders;
                        if (cellBorders != null) {
                            for (final FormulaPart c : cellBorders) {
                                writeColor("a", c, exportContext);
                            }
                        }
                        final StopItem[] stops2 = tableStyle.stops;
                        if (stops2 != null) {
                            for (int i = 0; i < stops2.length; i++) {
                                final StopItem colorVariation = stops2[i];
                                final XmlWriter writer26 = exportContext.currentWriter;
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
                        Notifier.writeExtensions("cs", null, tableStyle.items, exportContext);
                        currentWriter5.endElement(false);
                        currentWriter5.writer.finish();
                        exportContext.popWriter();
                    }
                    final IndexedSource indexedSource = chartModel.chartStyle;
                    if (indexedSource != null) {
                        final String partName6 = RelationshipTypes.get(52, exportContext.getCompliance() == 2);
                        final String format5 = StringUtils.format("chart/style{0}.xml", exportContext.nextIndex(partName6));
                        final Holder<String> valueHolder5 = new Holder<>(null);
                        exportContext.pushWriter(exportContext.createPartWriter(exportContext.currentWriter.part, format5,
                                "application/vnd.ms-office.chartstyle+xml", partName6, valueHolder5));
                        final XmlWriter currentWriter6 = exportContext.currentWriter;
                        currentWriter6.startElement("cs:chartStyle");
                        currentWriter6.writeAttribute("xmlns:cs", "http://schemas.microsoft.com/office/drawing/2012/chartStyle");
                        currentWriter6.writeAttribute("xmlns:a", Namespaces.get(6, exportContext.getCompliance() == 2));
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
                            markerWriter.startElement(qualifyName("cs", "dataPointMarkerLayout"));
                            // An empty symbol and a size of 0 or less are omitted.
                            if (StringUtil.isNotEmpty(marker.symbol)) {
                                markerWriter.writeAttribute("symbol", marker.symbol);
                            }
                            final int size = marker.size;
                            if (size > 0) {
                                markerWriter.writeIntAttribute("size", size);
                            }
                            qualifyName("cs", "dataPointMarkerLayout");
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
                    Notifier.writeExtensions(getChartPrefix(extended2), null, chartModel.extList, exportContext);
                    // The chart part's document is ended before the pop below returns to the part
                    // holding the chart reference.
                    writer10.finish();
                }
                exportContext.popWriter();
                new StringBuilder().append(chartPrefix).append(":chart");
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
                final boolean strictContentPart = exportContext.getCompliance() == 2;
                writer7.startElement("w14:contentPart");
                writer7.writeAttribute("bwMode", BlendMode.encodeBwMode(pc.unit));
                final String sourceId = pc.style.contentType;
                // Ink parts are numbered per part name, and the path is resolved against the
                // current part when there is one, or else used as it stands.
                final String partName = RelationshipTypes.get(21, exportContext.getCompliance() == 2);
                final String inkPath = StringUtils.format("ink/ink{0}.xml", exportContext.nextIndex(partName));
                final PartNameResolver registry = exportContext.exportContext.partIndex;
                final PackagePart currentPart = exportContext.currentWriter.part;
                String path;
                if (currentPart != null) {
                    path = PartNameResolver.resolve(currentPart.name, inkPath);
                } else {
                    path = inkPath;
                }
                final PackagePart partDescriptor = new PackagePart(path, sourceId);
                // The part is registered under its path before the relationship is added, and the
                // relationship is added before r:id is written.
                registry.partStore.partsByName.put(partDescriptor.name, partDescriptor);
                // With no current part, the relationship goes on the package root relations.
                final String addRelationship = (currentPart != null ? currentPart.relations : registry.rootRelations)
                        .getOrAddRelationship(partName, partDescriptor.name, false);
                final PackagePart style = pc.style;
                partDescriptor.stream = style.stream;
                // The new part takes its variant and relationships from the source style part.
                DocxExporter.copyRelationships(style, pc.styleCache, partDescriptor, exportContext);
                writer7.writeAttribute("r:id", addRelationship);
                writer7.writeAttribute("xmlns:r", Namespaces.get(0, strictContentPart));
                writer7.writeAttribute("xmlns:w14", Namespaces.get(20, strictContentPart));
                writeNonVisualProperties("w14", pc, exportContext);
                MathUtil.writeTransform("w14:xfrm", pc.getGeometry(), exportContext);
                Notifier.writeExtensions("w14", null, pc.extLst, exportContext);
                writer7.endElement(false);
                break;
            }
            case 12: {
                final ShapeBase shapeBase = context.content;
                final String namespacePrefix = DrawingWriter.getPrefix(exportContext, shapeBase);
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

    /**
     * Only type-1 line heights are handled. Percentages scale the fixed 12pt base, and unitless
     * numbers scale the font size, defaulting to 12 when "font-size" is absent.
     */
    public static void applyLineHeight(ComputedStyle style, ValueSink sink) {
        StyleProperty prop = style.properties.findProperty("line-height");
        if (prop == null) {
            return;
        }
        int styleType = prop.target.getType();
        if (styleType != 1) {
            return;
        }
        FontSpec3 weight = FontSpec3.class.isInstance(prop) ? (FontSpec3) prop : null;
        boolean isPercent = false;
        if (weight != null && weight.kind.getValue().type == 5) {
            isPercent = true;
        }
        double fontSize = 12.0d;
        if (isPercent) {
            // Percentages are taken relative to the default 12pt size
            CssKeyword kind = weight.kind.getValue();
            // For example, 150% gives 1.5 * 12 = 18, written with unit 2.
            double v = ((PercentValue) kind).value / 100.0d * 12.0d;
            sink.setUnit(2);
            sink.setValue(v);
            return;
        }
        CssKeyword value = prop.target.getValue();
        int kind2 = value.type;
        if (kind2 != 3) {
            if (kind2 == 5) {
                return;
            }
            double points = LengthUtil.toPoints(value);
            // -1.7976931348623157E308 is -Double.MAX_VALUE, and the code treats it as "no
            // conversion". In that case nothing is written to the sink.
            if (!MathUtils.isEqual(points, -Double.MAX_VALUE)) {
                sink.setUnit(0);
                sink.setValue(points);
                return;
            }
            return;
        }
        double value2 = ((NumberValue) value).value;
        // Zero and negative multipliers are ignored. For example, 1.5 with a 10pt font size writes
        // 15 with unit 0.
        if (value2 > 0.0d) {
            StyleProperty fontStyle = style.properties.findProperty("font-size");
            if (fontStyle != null) {
                fontSize = LengthUtil.fontSize(fontStyle.target);
            }
            if (!MathUtils.isEqual(fontSize, -Double.MAX_VALUE)) {
                sink.setUnit(0);
                sink.setValue(value2 * fontSize);
            }
        }
    }


    /**
     * A null source writes nothing. The two closing calls pair with tagName and "dgm:dataModel" in
     * reverse order, and the four lists are written in this fixed sequence inside the data model.
     */
    public static void writeDataModel(String tagName, TableContext source, DocxExporter context) {
        if (source != null) {
            XmlWriter writer = context.currentWriter;
            writer.startElement(tagName);
            writer.writeValueAttribute("useDef", source.merged);
            writer.startElement("dgm:dataModel");
            writePointList(source.cells, context);
            writeConnectionList(source.rows, context);
            writeBackground(source.state, context);
            writeDiagram(source.layout, context);
            writer.closeElement(false);
            writer.closeElement(false);
        }
    }


    public static void writeWrapText(DrawingProperties drawing, DocxExporter context) {
        int resolved;
        XmlWriter writer = context.currentWriter;
        Object wrapValue = drawing.wrapValue;
        // A missing wrap value is written as the name for 0.
        if (wrapValue != null) {
            resolved = ((Integer) wrapValue).intValue();
        } else {
            resolved = 0;
        }
        writer.writeAttribute("wrapText", BlendMode.wrapTypes.nameOf(resolved, ""));
    }


    public static void writeEscapedText(StructuredDocumentTag fragment, String text) {
        // All three markers map to the same replacement. They are applied one after another to the
        // result of the previous replace.
        insertContent(fragment, new Text2(fragment.getDocument(), text.replace(Flags3.markerA, Flags3.replacement).replace(Flags3.markerB, Flags3.replacement).replace(Flags3.markerC, Flags3.replacement)), true);
    }


    public static FillStyle buildRenderable(ShapeNode outline, long parentBounds) {
        long ox;
        ImageProperties fill = outline.getFill();
        PaintFactory renderer = new PaintFactory();
        Subpath subpath = new Subpath();
        subpath.closed = true;
        MathUtil.appendSubpath(renderer.subpaths, subpath);
        // The packed parentBounds gives the width from its low 32 bits taken as float bits.
        Bounds bounds = new Bounds(0.0f, 0.0f, Float.intBitsToFloat((int) parentBounds), MathUtil.highBitsToFloat(parentBounds));
        if (outline.isBackgroundFilled()) {
            long origin = GraphicsUtils.mapToPoint((float) fill.getX(), (float) fill.getY(), bounds);
            long pathBounds = GraphicsUtils.getCenterPoint(bounds);
            float lineWidth = (float) outline.getLineWidth();
            Matrix2 offset = new Matrix2();
            offset.translate(lineWidth, pathBounds);
            ox = offset.apply(origin);
            subpath.addArc(GraphicsUtils.getRotatedCorners(bounds, (float) outline.getLineWidth()), false);
        } else {
            Bounds bounds2 = GraphicsUtils.getTransformedBounds(bounds, (float) outline.getLineWidth());
            ox = GraphicsUtils.mapToPoint((float) fill.getX(), (float) fill.getY(), bounds2);
            subpath.addRect(bounds2);
        }
        ImageProperties fill2 = outline.getFill();
        // When this check passes, a wrapper of the fill's color and scale is returned, and the
        // subpath built above is not used.
        if (isSameFieldRange(fill2)) {
            return createWrapper(fill2.getLineColor(), fill2.getScale());
        }
        PathGradient policy = new PathGradient(renderer, ox);
        buildGradientStops(outline, policy);
        return policy;
    }


    public static void addOpacityStop(RenderContext context, ArrayList<Effect> effects) {
        int value = ((Integer) context.getPropertyValue(386)).intValue();
        // Values of 65536 or more add no effect. Below that, the amount is value / 65536, so 32768
        // gives 0.5.
        if (value < 65536) {
            AlphaModFix policy = new AlphaModFix();
            policy.amount = value / 65536.0d;
            effects.add(policy);
        }
    }


    public static void applyStyleOnce(ComputedStyle style, ShapeNode target, int propertyId, int styleSlot) {
        BorderSpec properties = BorderSpec.sideBorder(style, propertyId);
        // Unstyled sides leave the target's existing border in that slot untouched.
        if (!properties.unstyled) {
            Border resolved = new Border();
            properties.applyTo(resolved);
            target.borders.setBorder(styleSlot, resolved);
        }
    }


    public static void writeColorRamp(String tagName, GlyphRunBuffer source, DocxExporter context) {
        XmlWriter writer = context.currentWriter;
        writer.startElement(tagName);
        int method = source.maxRuns;
        writer.writeAttributeWithDefault("meth", FormatUtil.colorMethods.nameOf(method, ""), "span");
        int direction = source.minRuns;
        writer.writeAttributeWithDefault("hueDir", FormatUtil.hueDirections.nameOf(direction, ""), "cw");
        // Each color becomes an "a" element in list order.
        for (FormulaPart color : source.runs) {
            writeColor("a", color, context);
        }
        writer.closeElement(false);
    }


    public static LongRange selectMaxPoint(ArrayList<LongRange> values) {
        // The list must be non-empty. The first element is the fallback even if it fails the
        // overlap test, and strict ">" keeps the earlier range on ties.
        LongRange max = values.get(0);
        for (LongRange range : values) {
            if (MathUtils.overlaps(MathUtil.unpackCoord(range.low), MathUtil.unpackCoord(range.high)) && MathUtil.unpackCoord(range.low) > MathUtil.unpackCoord(max.low)) {
                max = range;
            }
        }
        return max;
    }


    public static void writeRange(Marker3 point, RangeSpec range) {
        point.setRange(new SizedTextRun(1, range.start, range.end));
    }


    public static void applyClip(Bounds bounds, PathNode path) {
        Subpath boundaryPath = Subpath.fromBounds(bounds);
        MathUtil.appendSubpath(path.sourceData.subpaths, boundaryPath);
    }


    public static FillStyle createRenderable(ShapeNode shape, PathNode program, long parentBounds) {
        ImageProperties fill = shape.getFill();
        if (isSameFieldRange(fill)) {
            return createWrapper(fill.getLineColor(), fill.getScale());
        }
        PathGradient queue = new PathGradient(program.sourceData, parentBounds);
        buildGradientStops(shape, queue);
        return queue;
    }


    /**
     * Writes one shape as a VML element: its shape properties are collected first,
     * then the element, its attributes and its child elements are written.
     */
    public static void writeShape(
            RenderContext shape,
            boolean isBackground,
            Config config,
            SignatureProvider provider) {

        // ============================================================
// Determine VML element tag and type attribute
// ============================================================
        String tagName;
        String typeAttr = null;
        boolean writeType = false;

        switch (shape.getShapeKind()) {
            case -1:
                tagName = "v:group";
                break;
            case -2:
                tagName = "v:shape";
                writeType = true;
                // Kind -2 always refers to type 75 rather than to its own kind number.
                typeAttr = StringUtils.format("#_x0000_t{0}", 75);
                break;
            case 0:
                tagName = "v:shape";
                break;
            case 1:
                tagName = "v:rect";
                break;
            case 2:
                tagName = "v:roundrect";
                break;
            case 3:
                tagName = "v:oval";
                break;
            case 20:
                tagName = "v:line";
                break;
            default: {
                // Determine VML type
                tagName = "v:shape";
                writeType = true;
                // Any kind without a fixed tag gets a type reference built from its number. For
                // example, kind 136 gives "#_x0000_t136".
                typeAttr = StringUtils.format("#_x0000_t{0}", shape.getShapeKind());
                break;
            }
        }

        // A background replaces only the tag. writeType and typeAttr stay as the switch left them,
        // so a type definition may still be written.
        if (isBackground) {
            tagName = "v:background";
        }

        // ============================================================
// Property writers
// ============================================================
        VmlFill fillWriter = new VmlFill(shape, config, provider);
        VmlStrokeBuilder strokeWriter = new VmlStrokeBuilder(config, provider);
        ImageAttributes imageWriter = new ImageAttributes(shape, config, provider);
        PositionProperties positionProps = new PositionProperties(config, provider);
        TextboxProperties textboxProps = new TextboxProperties(config, provider);
        ImageProperties2 imageProps = new ImageProperties2(shape, config);
        VmlTextPath textPath = new VmlTextPath(config);
        ShapeProperties2 shapeProps = new ShapeProperties2(config);
        AnchorProperties anchorProps = new AnchorProperties(provider, config);
        ExtraProperties extraProps = new ExtraProperties(config);

        // Property collector state
        IndexedNodeMap<Object> props = new IndexedNodeMap<>(0);
        PropertyMap propertyMap = shape.properties;
        // Counts callout properties that differ from their defaults; zero suppresses the callout
        // element.
        int callout = 0;

        // Property collector vars
        String dgmLayout = null;
        String dgmNodeKind = null;
        String calloutType = null;
        String calloutGap = null;
        String calloutAngle = null;
        String calloutDrop = null;
        String calloutDistance = null;
        String calloutLength = null;
        String calloutOn = null;
        String calloutAccentBar = null;
        String calloutTextBorder = null;
        String calloutMinusX = null;
        String calloutMinusY = null;
        String calloutDropAuto = null;
        String calloutLengthSpecified = null;

        // ============================================================
// First pass: collect attribute values from parsed shape
// ============================================================
        for (int propIdx = 0; propIdx < propertyMap.getCount(); propIdx++) {
            // Properties are visited in the map's index order. When two keys feed one field, the
            // later key in that order wins.
            int key = propertyMap.getKeyAt(propIdx);
            Object value = propertyMap.getValueAt(propIdx);
            // Properties come in groups of 64 keys
            switch (key & ~0x3f) {
                case 64:
                    shapeProps.setProperty(key, value);
                    continue;
                case 192:
                    // Unlike the other counted blocks, every key in 192..255 is counted, including
                    // false flags and keys with no case below.
                    textPath.count++;
                    switch (key) {
                        case 192:
                            // CRLF pairs become single LF characters. A lone CR is kept.
                            textPath.text = ((String) value).replace("\r\n", "\n");
                            break;
                        case 194:
                            textPath.align = AttributeValues.TEXT_PATH_ALIGN.decode((Integer) value, "");
                            break;
                        case 195:
                            textPath.fontSize = ValueConverter.asText((Integer) value) + "pt";
                            break;
                        case 196:
                            textPath.spacing = ValueConverter.asText((Integer) value);
                            break;
                        case 197:
                            textPath.fontFamily = (String) value;
                            break;
                        case 240:
                            textPath.reverseRows = ValueConverter.asFlag(value);
                            break;
                        case 241:
                            textPath.on = ValueConverter.asFlag(value);
                            break;
                        case 242:
                            textPath.vertical = ValueConverter.asFlag(value);
                            break;
                        case 243:
                            textPath.kern = ValueConverter.asFlag(value);
                            break;
                        case 244:
                            // Values for flag keys are cast directly, so a non-Boolean value
                            // throws ClassCastException and a null value throws
                            // NullPointerException.
                            if ((Boolean) value) {
                                textPath.tightening = "tightening";
                            }
                            break;
                        case 245:
                            textPath.stretch = ValueConverter.asFlag(value);
                            break;
                        case 246:
                            textPath.shrinkFit = ValueConverter.asFlag(value);
                            break;
                        case 247:
                            textPath.bestFit = ValueConverter.asFlag(value);
                            break;
                        case 248:
                            textPath.normalize = ValueConverter.asFlag(value);
                            break;
                        case 249:
                            textPath.measure = ValueConverter.asFlag(value);
                            break;
                        case 250:
                            if ((Boolean) value) {
                                textPath.fontWeight = "bold";
                            }
                            break;
                        case 251:
                            if ((Boolean) value) {
                                textPath.fontStyle = "italic";
                            }
                            break;
                        case 252:
                            if ((Boolean) value) {
                                textPath.textDecoration = "underline";
                            }
                            break;
                        case 253:
                            if ((Boolean) value) {
                                textPath.shadow = "auto";
                            }
                            break;
                        case 254:
                            if ((Boolean) value) {
                                textPath.fontVariant = "small-caps";
                            }
                            break;
                        case 255:
                            if ((Boolean) value) {
                                // Keys 252 and 255 both set the text decoration. If both are true,
                                // whichever comes later in the property map wins.
                                textPath.textDecoration = "line-through";
                            }
                            break;
                        default:
                            break;
                    }
                    continue;
                case 256:
                    imageWriter.setAttribute(key, value);
                    continue;
                case 320:
                    imageProps.onProperty(key, value);
                    continue;
                case 384:
                    fillWriter.setProperty(key, value);
                    continue;
                case 448:
                    // Key 507 lies in the 448 block but goes to the image properties. Every other
                    // key in that block goes to the stroke writer.
                    if (key == 507) {
                        imageProps.onProperty(key, value);
                    } else {
                        strokeWriter.onProperty(key, value);
                    }
                    continue;
                case 512:
                    // Only non-Boolean values and true flags raise the count, so a block holding
                    // nothing but false flags leaves the count at zero.
                    if (!(value instanceof Boolean) || (Boolean) value) {
                        positionProps.count++;
                    }
                    switch (key) {
                        case 512:
                            positionProps.type = AttributeValues.SHADOW_TYPE.decode((Integer) value, "");
                            break;
                        case 513:
                            positionProps.color = positionProps.colorFormatter.describe((Color2) value);
                            break;
                        case 514:
                            positionProps.highlight = positionProps.colorFormatter.describe((Color2) value);
                            break;
                        case 516:
                            positionProps.opacity = ValueConverter.asText(value);
                            break;
                        case 517:
                            positionProps.offsetX = ValueConverter.asIntText((Integer) value);
                            break;
                        case 518:
                            positionProps.offsetY = ValueConverter.asIntText((Integer) value);
                            break;
                        case 519:
                            positionProps.offset2X = ValueConverter.asIntText((Integer) value);
                            // Like the other style flags in this block, a false value leaves the
                            // field unset rather than clearing it.
                            break;
                        case 520:
                            positionProps.offset2Y = ValueConverter.asIntText((Integer) value);
                            break;
                        case 521:
                            positionProps.scaleXToX = ValueConverter.asText(value);
                            break;
                        case 522:
                            positionProps.scaleYToX = ValueConverter.asText(value);
                            break;
                        case 523:
                            positionProps.scaleXToY = ValueConverter.asText(value);
                            break;
                        case 524:
                            positionProps.scaleYToY = ValueConverter.asText(value);
                            break;
                        case 525:
                            // The raw value is divided by 2^24 (16777216). For example, 8388608
                            // becomes 0.5.
                            positionProps.perspectiveX = NumberFormatter.formatScientific((Integer) value / 1.6777216E07);
                            break;
                        case 526:
                            positionProps.perspectiveY = NumberFormatter.formatScientific((Integer) value / 1.6777216E07);
                            break;
                        case 528:
                            positionProps.originX = ValueConverter.asText(value);
                            break;
                        case 529:
                            positionProps.originY = ValueConverter.asText(value);
                            break;
                        case 574:
                            positionProps.on = ValueConverter.asBoolText(value, false);
                            break;
                        case 575:
                            positionProps.obscured = ValueConverter.asBoolText(value, false);
                            break;
                        default:
                            break;
                    }
                    continue;
                case 640:
                case 704:
                    // These flags count when they are false
                    if (!(value instanceof Boolean) || (key != 703 && key != 763 && key != 765 && key != 766
                            ? (Boolean) value : !(Boolean) value)) {
                        textboxProps.count++;
                    }
                    switch (key) {
                        case 640:
                            textboxProps.specularity = ValueConverter.asText(value);
                            break;
                        case 641:
                            textboxProps.diffusity = ValueConverter.asText(value);
                            break;
                        case 642:
                            textboxProps.shininess = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 643:
                            textboxProps.edge = ValueConverter.asIntText((Integer) value);
                            break;
                        case 644:
                            textboxProps.foreDepth = ValueConverter.asIntText((Integer) value);
                            break;
                        case 645:
                            textboxProps.backDepth = ValueConverter.asIntText((Integer) value);
                            break;
                        case 646:
                            textboxProps.plane = AttributeValues.EXTRUSION_PLANE.decode((Integer) value, "");
                            break;
                        case 647:
                            textboxProps.color = textboxProps.colorFormatter.describe((Color2) value);
                            break;
                        case 700:
                            textboxProps.on = ValueConverter.asBoolText(value, false);
                            break;
                        case 701:
                            textboxProps.metal = ValueConverter.asBoolText(value, false);
                            break;
                        case 703:
                            textboxProps.lightFace = ValueConverter.asBoolText(value, true);
                            break;
                        case 704:
                            textboxProps.rotationY = ValueConverter.asText(value);
                            break;
                        case 705:
                            textboxProps.rotationX = ValueConverter.asText(value);
                            break;
                        case 706:
                            textboxProps.orientationX = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 707:
                            textboxProps.orientationY = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 708:
                            textboxProps.orientationZ = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 709:
                            textboxProps.orientationAngle = ValueConverter.asText(value);
                            break;
                        case 710:
                            textboxProps.rotationCenterX = ValueConverter.asText(value);
                            break;
                        case 711:
                            textboxProps.rotationCenterY = ValueConverter.asText(value);
                            break;
                        case 712:
                            textboxProps.rotationCenterZ = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 713:
                            textboxProps.render = AttributeValues.EXTRUSION_RENDER.decode((Integer) value, "");
                            break;
                        case 714:
                            textboxProps.facet = ValueConverter.asText(value);
                            break;
                        case 715:
                            textboxProps.viewpointX = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 716:
                            textboxProps.viewpointY = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 717:
                            textboxProps.viewpointZ = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 718:
                            textboxProps.viewpointOriginX = ValueConverter.asText(value);
                            break;
                        case 719:
                            textboxProps.viewpointOriginY = ValueConverter.asText(value);
                            break;
                        case 720:
                            textboxProps.skewAngle = ValueConverter.asText(value);
                            break;
                        case 721:
                            textboxProps.skewAmount = ValueConverter.asScaledText((Integer) value);
                            break;
                        case 722:
                            textboxProps.brightness = ValueConverter.asText(value);
                            break;
                        case 723:
                            textboxProps.lightPositionX = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 724:
                            textboxProps.lightPositionY = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 725:
                            textboxProps.lightPositionZ = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 726:
                            textboxProps.lightLevel = ValueConverter.asText(value);
                            break;
                        case 727:
                            textboxProps.lightPosition2X = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 728:
                            textboxProps.lightPosition2Y = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 729:
                            textboxProps.lightPosition2Z = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 730:
                            textboxProps.lightLevel2 = ValueConverter.asText(value);
                            break;
                        case 763:
                            textboxProps.lockRotationCenter = ValueConverter.asBoolText(value, true);
                            break;
                        case 764:
                            textboxProps.autoRotationCenter = ValueConverter.asBoolText(value, false);
                            break;
                        case 765:
                            if (!(Boolean) value) {
                                textboxProps.type = "perspective";
                            }
                            break;
                        case 766:
                            textboxProps.lightHarsh = ValueConverter.asBoolText(value, true);
                            break;
                        case 767:
                            textboxProps.lightHarsh2 = ValueConverter.asBoolText(value, false);
                            break;
                        default:
                            break;
                    }
                    continue;
                case 832:
                    // These flags count when they are false
                    if (!(value instanceof Boolean)
                            || (key != 889 && key != 891 ? (Boolean) value : !(Boolean) value)) {
                        callout++;
                    }
                    switch (key) {
                        case 832:
                            calloutType = AttributeValues.CALLOUT_TYPE.decode((Integer) value, "");
                            break;
                        case 833:
                            calloutGap = ValueConverter.asIntText((Integer) value);
                            break;
                        case 834:
                            calloutAngle = AttributeValues.CALLOUT_ANGLE.decode((Integer) value, "");
                            break;
                        case 835:
                            calloutDrop = AttributeValues.CALLOUT_DROP.decode((Integer) value, "");
                            break;
                        case 836:
                            calloutDistance = ValueConverter.asIntText((Integer) value);
                            break;
                        case 837:
                            calloutLength = ValueConverter.asSignedText((Integer) value);
                            break;
                        case 889:
                            calloutOn = ValueConverter.asBoolText(value, true);
                            break;
                        case 890:
                            calloutAccentBar = ValueConverter.asBoolText(value, false);
                            break;
                        case 891:
                            calloutTextBorder = ValueConverter.asBoolText(value, true);
                            break;
                        case 892:
                            calloutMinusX = ValueConverter.asBoolText(value, false);
                            break;
                        case 893:
                            calloutMinusY = ValueConverter.asBoolText(value, false);
                            break;
                        case 894:
                            calloutDropAuto = ValueConverter.asBoolText(value, false);
                            break;
                        case 895:
                            calloutLengthSpecified = ValueConverter.asBoolText(value, false);
                            break;
                        default:
                            break;
                    }
                    continue;
                case 1280:
                    anchorProps.setProperty(key, value);
                    continue;
                default:
                    switch (key) {
                        case 133:
                            props.set(key, AttributeValues.WRAP_STYLE.decode((Integer) value, ""), false);
                            break;
                        case 135:
                            props.set(key, AttributeValues.TEXT_ANCHOR.decode((Integer) value, ""), false);
                            break;
                        case 190:
                            if ((Boolean) value) {
                                // Only a true value stores "t", which later becomes
                                // "mso-fit-shape-to-text". A false value leaves the key absent.
                                props.put(key, "t");
                            }
                            break;
                        case 828:
                            shapeProps.setProperty(key, value);
                            break;
                        case 916:
                            // An alignment of 0 is not stored, so "o:hralign" is omitted for it.
                            if ((Integer) value != 0) {
                                props.put(key, AttributeValues.formatIntValue((Integer) value));
                            }
                            break;
                        case 4096:
                            props.put(key, AttributeValues.formatFlip((Integer) value));
                            break;
                        case 777:
                            dgmLayout = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 778:
                            dgmNodeKind = NumberFormatter.formatInteger((Integer) value);
                            break;
                        case 4110:
                            fillWriter.setProperty(key, value);
                            break;
                        case 4111:
                            strokeWriter.onProperty(key, value);
                            break;
                        case 771:
                            props.set(key, AttributeValues.CONNECTOR_TYPE.nameOf((Integer) value, ""), false);
                            break;
                        case 772:
                        case 773:
                        case 774:
                            props.set(key, AttributeValues.BW_MODE.decode((Integer) value, ""), false);
                            break;
                        case 900:
                        case 901:
                        case 902:
                        case 903:
                            // EMU to points
                            props.set(key, ((Integer) value) / 12700.0, false);
                            break;
                        case 911:
                            // Positions 911 and 913 are dropped when 0, and relative positions 912
                            // and 914 when 2. Their style entries are then absent.
                            if ((Integer) value != 0) {
                                props.put(key, FillParser.horizontalPosition((Integer) value));
                            }
                            break;
                        case 912:
                            if ((Integer) value != 2) {
                                props.put(key, FillParser.horizontalRelative((Integer) value));
                            }
                            break;
                        case 913:
                            if ((Integer) value != 0) {
                                props.put(key, FillParser.verticalPosition((Integer) value));
                            }
                            break;
                        case 914:
                            if ((Integer) value != 2) {
                                props.put(key, FillParser.verticalRelative((Integer) value));
                            }
                            break;
                        case 1921:
                        case 1922:
                        case 1923:
                        case 1924:
                        case 1925:
                        case 1926:
                        case 1927:
                        case 1928:
                        case 1980:
                        case 1981:
                        case 1982:
                        case 1983:
                            extraProps.setProperty(key, value);
                            break;
                        case 1984:
                        case 1985:
                        case 1986:
                        case 1987:
                            props.set(key, NumberFormatter.formatIntGrouped0((Integer) value), false);
                            break;
                        case 1988:
                            props.put(key, FillParser.relativeWidth((Integer) value));
                            break;
                        case 1989:
                            props.put(key, FillParser.relativeHeight((Integer) value));
                            break;
                        case 4102:
                        case 4103:
                        case 4104:
                            imageWriter.setAttribute(key, value);
                            break;
                        default:
                            props.put(key, value);
                            break;
                    }
                    continue;
            }
        }

        // ============================================================
// Early exit: script anchor
// ============================================================
        if (!provider.usesRelationships() && props.get(952) != null && (Boolean) props.get(952)) {
            String scriptLang = props.get(922) != null
                    ? MathUtil.castTo(props.get(922), String.class)
                    : AttributeValues.formatValue(props.get(920));
            config.startElement("w:scriptAnchor");
            config.writeAttribute("w:language", scriptLang);
            config.writeAttributeValue("w:args", MathUtil.castTo(props.get(919), String.class));
            config.writeAttributeValue("w:scriptText", MathUtil.castTo(props.get(910), String.class));
            return;
        }

        // Each shape type definition is written once
        if (writeType && !provider.getWarnings().contains(typeAttr)) {
            provider.getWarnings().add(typeAttr);
            String vmlShapeType = ShapeTypeTable.getShapeTypeName(shape.getShapeKind());
            if (StringUtil.hasText(vmlShapeType)) {
                config.writeText("\r\n");
                config.writeText(vmlShapeType);
                config.writeText("\r\n");
            }
        }

        if (imageWriter.imageData != null) {
            // The title comes from the resolved image reference. The alternate text is normalized
            // only when it differs from that title.
            imageWriter.setTitle(provider.addImage(imageWriter.getImageData()));
            if (StringUtil.hasText(imageWriter.getAlternateText())
                    && !StringUtils.areEqual(imageWriter.getAlternateText(), imageWriter.getTitle())) {
                imageWriter.setAlternateText(provider.addExternalLink(imageWriter.getAlternateText()));
            }
        } else if (StringUtil.hasText(imageWriter.getAlternateText())) {
            imageWriter.setTitle(provider.addExternalLink(imageWriter.getAlternateText()));
        }

        if (fillWriter.getImageData() != null) {
            fillWriter.setFillSource(provider.addImage(fillWriter.getImageData()));
        }

        if (strokeWriter.getData() != null) {
            strokeWriter.setColorName(provider.addImage(strokeWriter.getData()));
        }

        // The attribute collector is created only after the early exit, so a script anchor never
        // uses it.
        ShapeAttributes2 shapeAttrs = new ShapeAttributes2(config);

        // ============================================================
// Open element
// ============================================================
        config.startElement(tagName);

        // Kind 100 also reaches the default case above, so its type definition can be written.
        // However, no "type" attribute is put here; "o:spt" is written further down instead. When
        // key 896 has text it becomes the id, and the generated id moves to "o:spid".
        if (shape.getShapeKind() == 100) {
            String shapeId = (String) props.get(896);
            if (StringUtil.hasText(shapeId)) {
                shapeAttrs.put("id", shapeId);
                shapeAttrs.put("o:spid", Symbols.shapeId(shape));
            } else
                shapeAttrs.put("id", Symbols.shapeId(shape));
            // A missing join style defaults to miter, and missing coordsize components default to
            // the shape's inner left and inner height.
            if (strokeWriter.getJoinStyle() == null) strokeWriter.setJoinStyle("miter");
            if (props.get(4127) == null)
                props.put(4127, shape.getInnerLeft());
            if (props.get(4128) == null)
                props.put(4128, shape.getInnerHeight());
        } else {

            // The stored name is used as the id only outside strict mode and for shapes that are
            // not placeholder-like. In all other cases the generated id is used.
            if (StringUtil.hasText((String) props.get(896)) && !provider.getDetails().strictMode && !shape.isPlaceholderLike())
            {
                shapeAttrs.put("id", props.get(896));
                shapeAttrs.put("o:spid", Symbols.shapeId(shape));
            } else
                shapeAttrs.put("id", Symbols.shapeId(shape));
            shapeAttrs.put("type", typeAttr);
        }

        if (StringUtil.hasText(anchorProps.getEditAs()))
            shapeAttrs.put("editas", anchorProps.getEditAs());

        // If exactly one coordsize component is present, the other is filled from the shape, so
        // the pair written later is always complete. If neither is present, both stay absent.
        if (props.get(4127) == null && props.get(4128) != null)
            props.put(4127, shape.getInnerLeft());
        else if (props.get(4127) != null && props.get(4128) == null)
            props.put(4128, shape.getInnerHeight());

        {
            String accessibleText = RenderContext.buildAccessibleText((String) props.get(4157), (String) props.get(897));

            // Link attributes are left out only when the shape is both anchored and a watermark.
            if (!shape.isAnchored() || !shape.isPowerPlusWatermark()) {
                shapeAttrs.put("href", props.get(898));
                shapeAttrs.put("target", props.get(4120));
                shapeAttrs.put("title", props.get(909));
            }

            if (StringUtil.hasText(accessibleText))
                shapeAttrs.put("alt", accessibleText);
        }

        // Style attribute
        if (!isBackground) {
            StyleBuilder style = new StyleBuilder();

            // Auto-sized shapes get only a size. They get no position, rotation, flip, wrap or
            // anchor entries.
            if (shape.isAutoSize()) {
                style.put("width", ValueConverter.formatLength(shape.getHeight(), shape.isInline()));
                style.put("height", ValueConverter.formatLength(shape.getWidth(), shape.isInline()));
            } else {
                if (!shape.isAnchored())
                    style.put("position", "absolute");

                // Inline shapes use margin-left and margin-top. Other shapes use left and top, and
                // a zero offset is then omitted.
                String mp = shape.isInline() ? "margin-" : "";
                // Lines (kind 20) get neither offsets nor size in the style; their end points are
                // written as attributes further down.
                if (shape.getShapeKind() != 20) {
                    if (!shape.isAnchored()) {
                        if (shape.isInline() || shape.getX() != 0)
                            style.put(StringUtils.concat(mp, "left"), ValueConverter.formatLength(shape.getX(), shape.isInline()));

                        if (shape.isInline() || shape.getY() != 0)
                            style.put(StringUtils.concat(mp, "top"), ValueConverter.formatLength(shape.getY(), shape.isInline()));
                    }

                    style.put("width", ValueConverter.formatLength(shape.getHeight(), shape.isInline()));
                    style.put("height", ValueConverter.formatLength(shape.getWidth(), shape.isInline()));
                }

                Object rotation = props.get(4);
                // A rotation of 0 is not written.
                if (rotation != null && (Integer) rotation != 0)
                    style.put("rotation", ValueConverter.formatRotation((Integer) rotation));

                if (StringUtil.hasText((String) props.get(4096)))
                    style.put("flip", (String) props.get(4096));

                // The z-index is written unformatted, and only for inline shapes that are not
                // anchored.
                if (shape.isInline() && !shape.isAnchored())
                    style.putRaw("z-index", provider.getDetails().zIndexOf(shape));

                if (props.get(958) != null)
                    style.put("visibility", (Boolean) props.get(958) ? "hidden" : "visible");

                // true writes an empty value and false writes "f".
                if (props.get(953) != null)
                    style.put("mso-wrap-edited", (Boolean) props.get(953) ? "" : "f");

                style.put("mso-wrap-distance-left", ValueConverter.formatDistance(props.get(900), shape.isInline()));
                style.put("mso-wrap-distance-top", ValueConverter.formatDistance(props.get(901), shape.isInline()));
                style.put("mso-wrap-distance-right", ValueConverter.formatDistance(props.get(902), shape.isInline()));
                style.put("mso-wrap-distance-bottom", ValueConverter.formatDistance(props.get(903), shape.isInline()));

                style.put("mso-position-horizontal", (String) props.get(911));
                style.put("mso-position-horizontal-relative", (String) props.get(912));
                style.put("mso-position-vertical", (String) props.get(913));
                style.put("mso-position-vertical-relative", (String) props.get(914));

                // Percentage sizes and positions are written only when the writer uses relationships (DOCX).
                // These are the same cases where the script-anchor exit above cannot happen.
                if (provider.usesRelationships()) {
                    style.put("mso-left-percent", (String) props.get(1986));
                    style.put("mso-top-percent", (String) props.get(1987));
                    style.put("mso-width-percent", (String) props.get(1984));
                    style.put("mso-height-percent", (String) props.get(1985));
                    style.put("mso-width-relative", (String) props.get(1988));
                    style.put("mso-height-relative", (String) props.get(1989));
                }

                style.put("mso-wrap-style", (String) props.get(133));
                style.put("v-text-anchor", (String) props.get(135));
            }

            config.writeAttribute("style", style.build());
        }

        if (props.get(780) != null)
            config.writeAttribute("equationxml", CharsetInfo.instance().encode((byte[]) props.get(780)));

        config.writeOptionalAttr("w:themeColor", props.get(4147));
        config.writeOptionalAttr("w:themeShade", props.get(4148));
        config.writeOptionalAttr("w:themeTint", props.get(4149));

        config.writeOptionalAttr("o:bwmode", props.get(772));
        config.writeOptionalAttr("o:bwpure", props.get(773));
        config.writeOptionalAttr("o:bwnormal", props.get(774));


        // Backgrounds get no OLE icon, no stroke flush and no shape properties.
        if (!isBackground)
            shapeAttrs.put("o:oleicon", props.get(826));

        // The empty "o:ole" attribute is written only for anchored shapes of the special kind.
        if (shape.isAnchored() && shape.isSpecialKind())
            config.writeAttribute("o:ole", "");
        // All four border colors are written for every anchored shape, whether or not the border
        // keys are set.
        if (shape.isAnchored()) {
            config.writeAttribute("o:bordertopcolor", ValueConverter.borderColor((Border) props.get(4106), provider));
            config.writeAttribute("o:borderleftcolor", ValueConverter.borderColor((Border) props.get(4107), provider));
            config.writeAttribute("o:borderbottomcolor", ValueConverter.borderColor((Border) props.get(4108), provider));
            config.writeAttribute("o:borderrightcolor", ValueConverter.borderColor((Border) props.get(4109), provider));
        }

        // Geometry attributes
        if (shape.getShapeKind() == 20)
            writeShapeOffsets(shape, shapeAttrs);
        // Only round rectangles (kind 2) carry an arc size.
        if (shape.getShapeKind() == 2)
            shapeAttrs.put("arcsize", ValueConverter.formatAngle(readScaledValue(shape)));

        // Each pair is written from two keys, the first key being the x part and the second the y
        // part.
        writeRefPair(config, props, 4125, 4126, "coordorigin");
        writeRefPair(config, props, 4127, 4128, "coordsize");

        // A value equal to the default TRUE is left out.
        shapeAttrs.putUnlessDefault("o:allowincell", props.get(944), Boolean.TRUE);
        shapeAttrs.putUnlessDefault("o:allowoverlap", props.get(950), Boolean.TRUE);
        if (shape.getShapeKind() == 100)
            shapeAttrs.put("o:spt", "100");
        if (dgmLayout != null)
            config.writeAttribute("o:dgmlayout", dgmLayout);
        if (dgmNodeKind != null)
            config.writeAttribute("o:dgmnodekind", dgmNodeKind);

        shapeAttrs.put("o:connectortype", props.get(771));

        imageProps.writeHeader();
        imageProps.writeAttributes();

        shapeAttrs.put("o:preferrelative", props.get(827));
        shapeAttrs.put("o:button", props.get(956));


        shapeAttrs.put("o:hrpct", props.get(915));
        shapeAttrs.put("o:hralign", props.get(916));

        shapeAttrs.put("o:hrstd", props.get(946));
        shapeAttrs.put("o:hrnoshade", props.get(947));
        shapeAttrs.put("o:hr", props.get(948));
        shapeAttrs.put("o:bullet", props.get(945));


        writeWrapCoords(config, (PointPair2[]) props.get(899));

        fillWriter.writeFillColor();

        if (!isBackground)
            strokeWriter.flush();


        fillWriter.writeFill();
        strokeWriter.writeStrokeAttrs();
        imageWriter.writeAttributes();


        positionProps.apply();
        textboxProps.apply();

        // Image data and text paths are written only for shape and rectangle tags. A background
        // never matches these tags because its tag was replaced above.
        if ("v:shape".equals(tagName) || "v:rect".equals(tagName)) {
            imageProps.beginImage();
            imageProps.writeImageProps();
            textPath.write();
            imageProps.endImage();
        }

        if (!isBackground)
            shapeProps.write();

        if (shape.getImageBytes() != null) {
            config.startElement("o:ink");
            config.writeBinary("i", shape.getImageBytes());

            shapeAttrs.put("annotation", shape.isLocked());
            config.endElement(false);
        }

        extraProps.write();
        anchorProps.write();

        // The callout element appears only when at least one counted callout property was seen.
        // Attributes that are still null are passed as they stand.
        if (callout > 0) {
            config.startElement("o:callout");

            config.writeAttribute("v:ext", "edit");
            config.writeAttribute("type", calloutType);
            config.writeAttribute("gap", calloutGap);
            config.writeAttribute("angle", calloutAngle);
            config.writeAttribute("drop", calloutDrop);
            config.writeAttribute("distance", calloutDistance);
            config.writeAttribute("length", calloutLength);
            config.writeAttribute("on", calloutOn);
            config.writeAttribute("accentbar", calloutAccentBar);
            config.writeAttribute("textborder", calloutTextBorder);
            config.writeAttribute("minusx", calloutMinusX);
            config.writeAttribute("minusy", calloutMinusY);
            config.writeAttribute("dropauto", calloutDropAuto);
            config.writeAttribute("lengthspecified", calloutLengthSpecified);

            config.endElement(false);
        }


        writeBorderStyle("w10:bordertop", props.get(4106), config);
        writeBorderStyle("w10:borderleft", props.get(4107), config);
        writeBorderStyle("w10:borderbottom", props.get(4108), config);
        writeBorderStyle("w10:borderright", props.get(4109), config);

        // The shape counts as part of a textbox chain when its layout index appears among the
        // provider's shape ids, even if it has no children of its own.
        boolean isGroupWithTextbox = provider.getDetails().shapeIds.contains(shape.getLayoutIndex());

        if (!shape.isNone() && (shape.hasChildNodes() || isGroupWithTextbox)) {
            config.startElement("v:textbox");

            StyleBuilder style = new StyleBuilder();
            if (props.has(136)) {
                int textDirection = (Integer) props.get(136);
                // Direction 2 needs two entries, vertical flow plus the bottom-to-top alternative.
                // Every other direction maps to a single layout-flow value.
                if (textDirection == 2) {
                    style.put("layout-flow", "vertical");
                    style.put("mso-layout-flow-alt", "bottom-to-top");
                } else
                    style.put("layout-flow", AttributeValues.formatLayoutFlow(textDirection));
            }

            // A z-index of 0 means there is no next textbox. Any other value is looked up as the
            // next shape in the chain and referenced by name, or by generated id in strict mode.
            int nextIndex = shape.getZIndex();
            if (nextIndex != 0) {
                RenderContext nextShape = provider.getDetails().shapeIndex.getShape(nextIndex);
                style.put("mso-next-textbox",
                        StringUtil.hasText(nextShape.getName()) && !provider.getDetails().strictMode
                                ? StringUtils.format("#{0}", nextShape.getName())
                                : StringUtils.format("#{0}", Symbols.shapeId(nextShape))
                );
            }

            style.put("mso-fit-shape-to-text", (String) props.get(190));

            shapeAttrs.put("style", style.build());
            shapeAttrs.put("inset", ValueConverter.buildInset(props));

            config.startElement("w:txbxContent");
            // A chained textbox without content is closed at once. Both the content element and
            // the textbox element end here, leaving an empty textbox.
            if (!shape.hasChildNodes() && isGroupWithTextbox) {
                config.endElement(false);
                config.endElement(false);
            }
        }
    }

	/**
	 * Leaves the alignment untouched when the property is absent, inherit, or an unrecognized
	 * keyword.
	 */
	public static void writeTextAlign(ComputedStyle cssStyle, boolean isRtl, BlockFormat wt)
	{
		StyleProperty currentValue = cssStyle.properties.getProperty("text-align");
		if (currentValue == null)
		{
			return;
		}
		if (currentValue.target.is(CssKeyword.INHERIT))
		{
			return;
		}
		if (currentValue.target.is(CssKeyword.LEFT) || currentValue.target.is(CssKeyword.START))
		{
			// Under RTL, left/start and right/end swap codes 0 and 2, so the logical side is kept.
			wt.setAlignment((!isRtl) ? 0 : 2);
			return;
		}
		if (currentValue.target.is(CssKeyword.RIGHT) || currentValue.target.is(CssKeyword.END))
		{
			wt.setAlignment((!isRtl) ? 2 : 0);
			return;
		}
		if (currentValue.target.is(CssKeyword.CENTER) || currentValue.target.is(CssKeyword.MIDDLE))
		{
			wt.setAlignment(1);
			return;
		}
		if (currentValue.target.is(CssKeyword.JUSTIFY))
		{
			wt.setAlignment(3);
			return;
		}
	}


	public static void writeStyleColor(String typeAttr, FormulaPart fgColor, String[] mods, String elementName, DocxExporter dt)
	{
		XmlWriter wt = dt.currentWriter;
		wt.writeStartElement(qualifyName("cs", elementName));
		wt.writeAttribute("idx", typeAttr);
		// mods is written only when non-empty, joined with single spaces.
		if (mods != null && mods.length > 0)
		{
			wt.writeAttribute("mods", StringUtils.join(" ", mods));
		}
		if (fgColor != null)
		{
			// Type 7 is written as cs:styleClr with its own modifiers. Every other type goes
			// through writeColor with the "a" prefix.
			if (fgColor.getColorType() == 7)
			{
				TextShape styleColor = (TextShape)fgColor;
				wt = dt.currentWriter;
				wt.writeStartElement("cs:styleClr");
				wt.writeAttribute("val", styleColor.value);
				writeEachEntry("a", styleColor.getModifiers(), dt);
				wt.writeEndElement(false);
			}
			else
			{
				writeColor("a", fgColor, dt);
			}
		}
		qualifyName("cs", elementName);
		wt.writeEndElement(false);
	}


	// Escapes backslashes and the given quote character; line breaks become hex escapes,
	// followed by a space when the next character would otherwise extend the escape.
	public static String escapeChars(String value, char refChar)
	{
		// result stays null until the first character that needs escaping, so input without any
		// returns the same instance unchanged.
		StringBuilder result = null;
		for (int i = 0; i < value.length(); i++)
		{
			char c = value.charAt(i);
			boolean isEscaped = c == '\\' || c == refChar;
			boolean isEol = c == '\n' || c == '\r' || c == '\f';
			if (isEscaped || isEol)
			{
				if (result == null)
				{
					result = new StringBuilder();
					// Copies the untouched prefix before the first escaped character, for example
					// "a" from a"b when refChar is the double quote.
					result.append(value, 0, 0 + i);
				}
				result.append('\\');
			}
			if (result != null)
			{
				if (isEol)
				{
					result.append(NumberFormatter.toHexString(c));
					char ch;
					if (value.length() - 1 > i)
					{
						ch = value.charAt(i + 1);
					}
					else
					{
						ch = '\0';
					}
					// After a line break's hex escape, a space is appended when the next character
					// is a hex digit or a space, so the reader does not run it into the escape.
					// For example "\nA" becomes a backslash, the hex of the line break, a space,
					// then "A". At the end of the string ch is '\0', so no space is added.
					if (StringUtil.isHexDigit(ch) || ch == ' ')
					{
						result.append(' ');
					}
				}
				else
				{
					result.append(c);
				}
			}
		}
		if (result == null)
		{
			return value;
		}
		return result.toString();
	}


	/**
	 * Writes a colour component (scrgbClr r, g, b) as a percentage attribute on the open element,
	 * in the form hslClr's sat and lum take.
	 */
	public static void writeNumericValue(DocxExporter dt, String ns, String name, double value)
	{
		dt.currentWriter.writeAttribute(DrawingNamespaces.qualifyW14(ns, name), NumberParser.formatPercent(value, dt.getCompliance() == 2));
	}


	/**
	 * Writes a chartex colour element (cx:minColor, cx:midColor, cx:maxColor of cx:valueColors)
	 * holding the DrawingML colour through writeColor; a null colour writes nothing.
	 */
	public static void writeColorElement(String localName, FormulaPart color, DocxExporter dt)
	{
		if (color == null)
		{
			return;
		}
		XmlWriter wt = dt.currentWriter;
		wt.startElement(buildChartName(localName, true));
		writeColor("a", color, dt);
		wt.endElement(false);
	}


	public static void writeColor(String ns, FormulaPart clr, DocxExporter dt)
	{
		// A null color writes nothing.
		if (clr == null)
		{
			return;
		}
		switch (clr.getColorType())
		{
		case 0:
		{
			SrgbColor color = (SrgbColor)clr;
			String nameTag = StringUtils.format("{0}:srgbClr", ns);
			XmlWriter wt = dt.currentWriter;
			wt.writeStartElement(nameTag);
			wt.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), color.value);

			if (color.legacyIndex != null)
			{
				// The legacy index and its namespace declarations go on the same srgbClr element.
				// The mc namespace URI depends on whether compliance is 2.
				Config fonts = dt.currentWriter;

				String qualifiedName =
						StringUtils.format(
								"{0}:legacySpreadsheetColorIndex",
								"a14");

				String namespaceUri =
						Namespaces.get(
								14,
								dt.getCompliance() == 2);

				fonts.writeAttribute(qualifiedName,	color.legacyIndex);
				fonts.writeAttribute("mc:Ignorable",	"a14");
				fonts.writeAttribute("xmlns:a14",	"http://schemas.microsoft.com/office/drawing/2010/main");
				fonts.writeAttribute("xmlns:mc",	namespaceUri);
			}

			// In every case the attributes are written before writeEachEntry adds modifier child
			// elements.
			writeEachEntry(ns, color.getModifiers(), dt);
			wt.writeEndElement(false);

			return;
		}
		case 1:
		{
			HslColor color = (HslColor)clr;
			String nameTag = StringUtils.format("{0}:hslClr", ns);
			XmlWriter wt = dt.currentWriter;
			boolean isStrict = dt.getCompliance() == 2;
			wt.writeStartElement(nameTag);

			wt.writeNumericAttribute(DrawingNamespaces.qualifyW14(ns, "hue"), color.hue.value);
			wt.writeAttribute(DrawingNamespaces.qualifyW14(ns, "sat"), NumberParser.formatPercent(color.saturation, isStrict));
			wt.writeAttribute(DrawingNamespaces.qualifyW14(ns, "lum"), NumberParser.formatPercent(color.luminance, isStrict));

			writeEachEntry(ns, color.getModifiers(), dt);

			wt.writeEndElement(false);

			return;
		}
		case 2:
		{
			ScRgbColor color = (ScRgbColor)clr;
			String nameTag = StringUtils.format("{0}:scrgbClr", ns);
			XmlWriter xmlWriter = dt.currentWriter;
			xmlWriter.writeStartElement(nameTag);
			writeNumericValue(dt, ns, "r", color.red);
			writeNumericValue(dt, ns, "g", color.green);
			writeNumericValue(dt, ns, "b", color.blue);
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		case 3:
		{
			PlaceholderColor color = (PlaceholderColor)clr;
			String nameTag = StringUtils.format("{0}:schemeClr", ns);
			XmlWriter xmlWriter = dt.currentWriter;
			xmlWriter.writeStartElement(nameTag);
			// Placeholder colors are always written as schemeClr with val "phClr".
			xmlWriter.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), "phClr");
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		case 4:
		{
			PresetColor color = (PresetColor)clr;
			String nameTag = StringUtils.format("{0}:prstClr", ns);
			XmlWriter xmlWriter = dt.currentWriter;
			xmlWriter.writeStartElement(nameTag);
			xmlWriter.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), color.presetName);
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		case 5:
		{
			SchemeColor color = (SchemeColor)clr;
			String nameTag = StringUtils.format("{0}:schemeClr", ns);
			XmlWriter xmlWriter = dt.currentWriter;
			xmlWriter.writeStartElement(nameTag);
			// The theme index is written as its theme color name.
			xmlWriter.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), ThemeColors.themeNameFromIndex(color.themeIndex));
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		case 6:
		{
			SystemColor color = (SystemColor)clr;
			String nameTag = StringUtils.format("{0}:sysClr", ns);
			XmlWriter xmlWriter = dt.currentWriter;
			xmlWriter.writeStartElement(nameTag);
			xmlWriter.writeAttribute(DrawingNamespaces.qualifyW14(ns, "val"), color.value);
			xmlWriter.writeAttributeIfNotDefault(DrawingNamespaces.qualifyW14(ns, "lastClr"), color.getLastColor(), "");
			writeEachEntry(ns, color.getModifiers(), dt);
			xmlWriter.writeEndElement(false);
			break;
		}
		// Any color type outside 0–6 throws.
		default:
			throw new IllegalArgumentException("Unexpected Dml color type.");
		}
	}


	public static FillStyle createImageFromBytes(byte[] imgData, Color2 foreColor, Color2 backColor, float transparency)
	{
		if (imgData == null)
		{
			// Without image bytes, only foreColor is used, at 1.0. backColor and transparency are
			// ignored.
			return createWrapper(foreColor, 1.0);
		}
		BrushSpec brush = new BrushSpec(imgData, 0);
		brush.hasImage = true;
		// Order is default foreground, given foreground, default background, given background.
		brush.colors = new Color2[] { Color2.DEFAULT_FOREGROUND, foreColor, Color2.DEFAULT_BACKGROUND, backColor };
		brush.transparency = transparency;
		// The image transform is scaled to 0.75 on both axes.
		brush.getTransform().scale(0.75f, 0.75f, 0);
		return brush;
	}


	public static void writeSdtContent(StructuredDocumentTag element, boolean sourceFromPlaceholder)
	{
		if (element.placeholder != null)
		{
			boolean restoreMode = element.level == 3;
			Node2 restoreFromInline = null;
			if (!restoreMode)
			{
				restoreFromInline = resolveInsertNode(element);
			}
			SectionNode contentNode = (SectionNode)element.placeholder.findChildAt(2, 0, false);
			Node2 nodes = contentNode.getBody().getChildNodes();
			NodeIterator iterator = new NodeIterator<>(nodes);
			while (iterator.hasNext())
			{
				Node2 ii = (Paragraph)iterator.next();
				Node2 toInsert = null;
				// Shared nodes are deep-cloned so the placeholder keeps its own nodes. Unshared
				// nodes are inserted directly.
				if (!ii.isShared())
				{
					toInsert = ii;
				}
				else
				{
					Paragraph t = (Paragraph)ii.deepClone(true);
					// In modes 4 and 2 the clone takes the inline source's format (copied, not
					// shared), style and list. Otherwise its format is cleared.
					if ((element.level == 4 || element.level == 2) && restoreFromInline != null)
					{
						Paragraph source = (Paragraph)restoreFromInline;
						t.paragraphProperties = (Block)source.paragraphProperties.copy();
						t.styleRef = source.styleRef;
						t.listRef = source.listRef;
					}
					else
					{
						t.paragraphProperties.clear();
					}
					toInsert = t;
				}
				insertContent(element, toInsert, restoreMode && ii.isPlaceholderPart());
			}
			// The inline source is removed only after every clone has copied its formatting.
			if (restoreFromInline != null)
			{
				restoreFromInline.remove();
			}
		}
		else
		{
			switch (element.getSdtType())
			{
			case 10:
			{
				Paragraph pic = new Paragraph(element.getDocument());
				BaseNode2 guidProv = element.getDocument();
				ShapeNode shape;
				try
				{
					InputSource mson = LocaleFactory.openResource("Aspose.Words.Resources.SdtImageDefaultContent.docx", Document2.class);
					Node2 child;
					try
					{
						ContentHandler settings = new ContentHandler();
						settings.loadFormat = 20;
						child = new Document2(mson, settings, false).findChildAt(18, 0, true);
					}
					finally
					{
						// The resource stream is closed even when loading fails. Any failure
						// surfaces as a RuntimeException.
						mson.close();
					}
					shape = (ShapeNode)guidProv.importNode(child, true);
				}
				catch (Exception exception)
				{
					throw new RuntimeException(exception);
				}
				pic.insertBeforeLast(shape);
				insertContent(element, pic, true);
				break;
			}
			case 12:
			{
				Text2 content = new Text2(element.getDocument(), "     ");
				insertContent(element, content, true);
				break;
			}
			case 13:
				ensureDefaultSymbol(element);
				break;
			case 14:
			case 15:
				break;
			// An unknown sdt type throws only when the content does not come from a placeholder.
			default:
				if (!sourceFromPlaceholder)
				{
					throw new IllegalStateException("Unknown sdt type. Please report exception.");
				}
				break;
			}
		}
		// showingPlaceholder is set only when a placeholder exists.
		if (!element.showingPlaceholder && element.placeholder != null)
		{
			element.showingPlaceholder = true;
		}
	}


	public static void splitAtOffset(BlockBox block, int targetOffset, boolean sendNotify)
	{
		// splitting stays true for the whole walk and is cleared only at the end of the method.
		block.splitting = true;
		block.splitCount = 0;
		BlockBox div = new BlockBox();
		LayoutNode3 owner = (LayoutNode5)block.node;
		FloatBox pending = null;
		owner.insertChildAt(block, null, div, true);
		// Absolute, continuation and hidden blocks keep the empty new box and move no children.
		if (!block.isAbsolute() && !block.isContinuation() && !((LayoutNode5)block.node).isHidden())
		{
			int majorA = ((LayoutNode5)block.node).getKind();
			boolean needsSplit;
			if (majorA != 0)
			{
				if (majorA != 1 || !sendNotify)
				{
					needsSplit = false;
				}
				else
				{
					LayoutNode3 rowA = (LayoutRun)DocUtil.getRowBox(block).run;
					LayoutNode3 rowB = (LayoutRun)((LayoutNode5)block.node).getLeadBox().node;
					// For kind 1 a split happens only when sendNotify is set. It is skipped when
					// the lead box's row is this block's row and that row's format kind is 1.
					needsSplit = !(rowB == rowA && ((BoxFormat)rowA.format).kind == 1);
				}
			}
			else
			{
				needsSplit = ((BoxFormat)((LayoutRun)((LayoutNode5)block.node).parent).format).kind != 1;
			}
			if (needsSplit)
			{
				Edge current = block.firstChild;
				boolean useSpans = !block.getFormat().isFixed() && ((LayoutRun)((LayoutNode5)block.node).parent).hasExtents;
				block.splitOffset = 0;
				int overflow = 0;
				// Walks the children until the one holding the target offset is found.
				while (true)
				{
					scan:
					{
						if (current != null)
						{
							int extra;
							if (current.getType() == 8)
							{
								Container2 box = (Container2)current;
								FloatBox s = box.clearing;
								if (s != null)
								{
									RangeClearing range = (RangeClearing)s;
									// A clearing range ending at or before the target is skipped
									// as a whole, jumping past its end box.
									if (range.getRange(false).getEndOffset() <= targetOffset)
									{
										current = range.endBox.getNext();
										overflow = 0;
										continue;
									}
									boolean simpleSequence = range.isSimple();
									OffsetRange font = range.getRange(false);
									int lengthAtTargetOffset = targetOffset - font.start.offset;
									if (!simpleSequence && range.isSplittable() && !range.isAtBoundary(font.start.offset) && range.canSplitAt(lengthAtTargetOffset))
									{
										range.split();
										current = range.endBox.getNext();
									}
									else if (!range.box.isEmpty())
									{
										current = range.box;
									}
									else
									{
										current = range.endBox.getNext();
									}
									overflow = 0;
									break scan;
								}
								extra = Math.max(0, box.getExtent() - box.getUsedExtent());
							}
							else if (useSpans)
							{
								Container4 span = (Container4)current;
								extra = span.spanEnd - span.spanStart;
							}
							else
							{
								extra = 0;
							}
							int length = current.getLength();
							// A child that ends at or before the target offset is skipped.
							// overflow becomes length - targetOffset, for example 3 - 5 = -2, and
							// only a positive value is later stored as splitOffset.
							if (extra + length <= targetOffset)
							{
								overflow = length - targetOffset;
								current = current.getNext();
								continue;
							}
							Container2 container = Container2.class.isInstance(current) ? (Container2)current : null;
							if (container != null
								&& (!((BoxFormat)((LayoutRun)container.node).format).isFixed()
									|| container.getMinOffset() <= targetOffset - container.offset))
							{
								boolean rtlBoundaryMode =
									((LayoutBlock)((LayoutRun)container.node).parent).isRightToLeft()
									&& ((BoxFormat)((LayoutRun)container.node).format).kind == 0;

								int boundary = rtlBoundaryMode
									? computeMaxExtent(container, false, false)
									: container.getBoundary();

								if (boundary > targetOffset - container.offset && !current.isEmpty())
								{
									if (current.getFormat().isFixed())
									{
										Edge previous = container.getPrevious();
										Container2 previousContainer = Container2.class.isInstance(previous) ? (Container2)previous : null;
										if (previousContainer != null && ((LayoutRun)previousContainer.node).isContinued() && !previousContainer.isEmpty())
										{
											current = previousContainer;
										}
									}
								}
								else if (DocUtil.findBreak(container, targetOffset - container.offset) > 0)
								{
									container.getNext();
									current = (Container2)container.continuation;
								}
								else if (container.isEmpty())
								{
									current = current.getNext();
								}
							}
							else if (current.isEmpty())
							{
								boolean keepCurrent;
								if (((LayoutNode5)current.getParent().node).getKind() == 1
									&& current.getFormat().isFixed())
								{
									BlockBox parentBox = (BlockBox)current.getParent();
									keepCurrent =
										(LayoutRun)((Container2)parentBox.getParent()).node
										!= (LayoutRun)((LayoutNode5)parentBox.node).getLeadBox().node;
								}
								else
								{
									keepCurrent = false;
								}
								if (!keepCurrent)
								{
									current = current.getNext();
								}
							}
						}
					}

					if (overflow > 0)
					{
						block.splitOffset = overflow;
					}
					if (current != null)
					{
						block.moveChildrenTo(current, div);
						ExtraInfo extras = block.getExtraInfo(false);
						if (extras != null)
						{
							ContainerBox holder = (BlockBox)extras.owner;
							FloatBox movedClearing = null;
							// At most one clearing is moved to the holder. The loop stops after
							// the first one that belongs to another ancestor.
							for (FloatBox candidate : extras.getFloatList())
							{
								if (movedClearing != null)
								{
									break;
								}
								if (candidate.box.getAncestor(16) != holder)
								{
									holder.attachClearing(candidate);
									movedClearing = candidate;
								}
							}
							boolean found;
							found = (movedClearing != null);
							if (found)
							{
								extras.remove(movedClearing.id);
							}
							// The relayout runs only when a clearing actually moved.
							if (found)
							{
								LayoutContext2 context = new LayoutContext2();
								context.layout(block, targetOffset, true, false);
							}
						}
						ExtraInfo rootExtras = block.getRoot().getExtraInfo(false);
						if (rootExtras != null)
						{
							Edge edge = div.getParent().getParent();
							if (edge.getType() == 2)
							{
								Edge edge2 = div.getParent().getParent();
								LayoutBox4 lineBox = (LayoutBox4)edge2;
								if (lineBox.hasFloats())
								{
									boolean changed = false;
									// Clearings inside the new box are marked processed and
									// updated. The first already-processed one is remembered and
									// removed only when nothing changed.
									for (FloatBox clearing : rootExtras.getFloatList())
									{
										if (div.contains(clearing.box))
										{
											if (!clearing.processed)
											{
												clearing.processed = true;
												rootExtras.invalidateAround(clearing, true);
												changed = true;
											}
											else if (pending == null)
											{
												pending = (FloatClearing)clearing;
											}
										}
									}
									if (changed)
									{
										ViewNode view = ((Container2)div.getParent()).getView();
										if (view != null)
										{
											lineBox.updateFrom(view.node);
										}
									}
									else if (pending != null)
									{
										rootExtras.remove(pending.id);
									}
								}
							}
						}

					}
					// Processors run whether or not any child was moved.
					WordMlWriter.runProcessors(block, true);
					break;
				}
			}
		}
		block.splitting = false;
	}


	public static void writeNumericCache(String elementName, ItemCollection4 dimensions, DocxExporter dt, boolean isC16)
	{
		// Nothing is written for a null or empty collection or for valueType 0.
		if (dimensions != null && dimensions.getCount() > 0 && dimensions.valueType != 0)
		{
			XmlWriter wt = dt.currentWriter;
			wt.writeStartElement(elementName);
			// formatCode is written only for valueType 2 and only when it has text.
			if (dimensions.valueType == 2 && StringUtil.hasText(dimensions.formatCode))
			{
				String str = buildChartName("formatCode", isC16);
				wt.writeElementString(str, dimensions.formatCode);
			}
			wt.writeValueElement(buildChartName("ptCount", isC16), "val", dimensions.getCount());
			if (dimensions.valueType == 3)
			{
				writeChartPoints(dimensions, wt, false);
			}
			else
			{
				for (Measure point : dimensions)
				{
					// Points with valueKind 0 are not written but are still counted in ptCount.
					if (point.type != 0)
					{
						wt.writeStartElement(buildChartName("pt", isC16));
						wt.writeIntAttribute("idx", point.start);
						if (point.type == 1)
						{
							wt.writeElementString(buildChartName("v", isC16), point.label());
						}
						if (point.type == 2)
						{
							DataPoint2 numericPoint = (DataPoint2)point;
							if (StringUtil.hasText(numericPoint.formatCode))
							{
								// The per-point formatCode is an attribute, so it is written
								// before the v child element.
								wt.writeAttribute("formatCode", numericPoint.formatCode);
							}
							String text = buildChartName("v", isC16);
							// NaN values are written as "#N/A".
							String position = (Double.isNaN(numericPoint.value) ? "#N/A" : NumberFormatter.format(numericPoint.value));
							wt.writeElementString(text, position);
						}
						buildChartName("pt", isC16);
						wt.writeEndElement(false);
					}
				}
			}
			String prefix = getChartPrefix(isC16);
			Notifier.writeExtensions(prefix, null, dimensions.extensions, dt);
			wt.writeEndElement(false);
		}
	}


	public static boolean areEquivalentStyles(Node2 r1, Node2 r2)
	{
		// Returns false when either node is null.
		if (r1 == null || r2 == null)
		{
			return false;
		}
		// A move-to range end (16) and a move-from range end (14) are resolved to their range
		// starts through RevisionUtil; any other node must be a move-to (r1) or move-from (r2)
		// range start.
		RangeDetails rPr1 = (r1.getNodeType() == 16) ? RevisionUtil.getRevision(r1, true) : ((RevisionStart)r1);
		// Only r1's revision author and date are compared with the document's tracking info. For
		// r2 only the move name is compared: it pairs a move-from range with its move-to range.
		RangeDetails rPr2 = (r2.getNodeType() == 14) ? RevisionUtil.getRevision(r2, false) : ((RevisionEnd)r2);
		Document2 doc = (Document2)r1.getDocument();
		return StringUtils.areEqual(rPr1.name, rPr2.name) && StringUtils.areEqual(rPr1.author, doc.trackingInfo.author) && DateTime.areEqual(rPr1.date, doc.trackingInfo.date);
	}


	public static void insertNodeRelative(Node2 resource, Node2 otherResource, boolean insertBefore)
	{
		// A null reference node means nothing is inserted.
		if (otherResource == null)
		{
			return;
		}
		Container currentParent = otherResource.getParentNode();
		// When the parent rejects the resource and the reference is composite, the method
		// descends: to lastChild when inserting before, to firstChild when inserting after.
		if (!currentParent.canInsert(resource) && otherResource.isComposite())
		{
			// Descend into the composite until a node that accepts the resource is reached.
			Container node;
			while (true)
			{
				node = (Container)otherResource;
				// The descent stops at a node that accepts the resource or whose first child is
				// not composite.
				if (node.canInsert(resource) || !node.firstChild.isComposite())
				{
					break;
				}
				if (insertBefore)
				{
					otherResource = node.lastChild;
				}
				else
				{
					otherResource = node.firstChild;
				}
			}
			node.insertChild(resource, null, !insertBefore);
			return;
		}
		currentParent.insertChild(resource, otherResource, insertBefore);
	}


	public static boolean hasIntersection(SpanRange source, SpanRange target)
	{
		// A range with fewer than three vertices never reports an intersection.
		if (source.getCount() < 3 || target.getCount() < 3)
		{
			return false;
		}
		IntersectionContext context = new IntersectionContext(source, target);
		int next;
		for (int i = 0; i < source.getCount(); i = next)
		{
			context.sourceStart = source.getVertex(i).x;
			context.sourceIndex = i;
			next = i + 1;
			context.sourceNext = source.vertexAt(next);
			Segment geometryA = getSegment(source, i);
			for (int j = 0; j < target.getCount(); j++)
			{
				context.targetIndex = j;
				context.targetStart = context.target.getVertex(j).x;
				context.targetNext = context.target.vertexAt(context.targetIndex + 1);
				Segment geometryB = getSegment(context.target, context.targetIndex);
				// Both boundary checks are always called, even when the first one returns true.
				boolean flag = applyBoundaryFlag(geometryA, context, true);
				if (applyBoundaryFlag(geometryB, context, false))
				{
					flag = true;
				}
				if (!flag)
				{
					long[] result = new long[1];
					boolean intersects = Segment.intersect(geometryA, geometryB, result, true);
					long m = context.intersection = result[0];
					// Intersections that coincide with either segment's end point are not
					// recorded.
					if (intersects && !GraphicsUtils.coincides(m, geometryB.end) && !GraphicsUtils.coincides(context.intersection, geometryA.end))
					{
						ArrayList<VertexPoint> points = context.getSourcePoints(context.sourceIndex);
						int sourceIndex = context.sourceIndex;
						FloatList[] sourceCaches = context.sourceCaches;
						// Point caches are created per segment index the first time a point is
						// inserted there.
						if (sourceCaches[sourceIndex] == null)
						{
							sourceCaches[sourceIndex] = new FloatList();
						}
						insertSorted(points, context.sourceCaches[sourceIndex], context.sourceStart, result[0]);
						ArrayList<VertexPoint> targetPoints = context.getTargetPoints(context.targetIndex);
						int k = context.targetIndex;
						FloatList[] targetCaches = context.targetCaches;
						if (targetCaches[k] == null)
						{
							targetCaches[k] = new FloatList();
						}
						insertSorted(targetPoints, context.targetCaches[k], context.targetStart, result[0]);
						context.modified = true;
					}
				}
			}
		}
		// Child groups are inserted for source and then target only when at least one point was
		// added.
		if (context.modified)
		{
			insertChildGroups(context, true);
			insertChildGroups(context, false);
		}
		return context.modified;
	}


	public static void writeDiagramPoint(DataPoint cxn, DocxExporter dt)
	{
		XmlWriter wt = dt.currentWriter;
		wt.writeStartElement("dgm:pt");
		wt.writeAttribute("modelId", FormatUtil.formatId(cxn.ownerKey));
		int type = cxn.type;
		// type is omitted when it is "node", and cxnId is omitted when it formats to "0".
		wt.writeAttributeIfNotDefault("type", FormatUtil.pointTypes.nameOf(type, ""), "node");
		wt.writeAttributeIfNotDefault("cxnId", FormatUtil.formatId(cxn.targetKey), "0");
		StreamState info = cxn.fieldData;
		if (info != null)
		{
			wt.writeStartElement("dgm:prSet");
			SlotHolder state = info.state;
			// Presentation attributes are written for slots 0 to 27 in this fixed order, before
			// the layout-variable and style children.
			writePresAttr(0, state, wt);
			writePresAttr(1, state, wt);
			writePresAttr(2, state, wt);
			writePresAttr(3, state, wt);
			writePresAttr(4, state, wt);
			writePresAttr(5, state, wt);
			writePresAttr(6, state, wt);
			writePresAttr(7, state, wt);
			writePresAttr(8, state, wt);
			writePresAttr(9, state, wt);
			writePresAttr(10, state, wt);
			writePresAttr(11, state, wt);
			writePresAttr(12, state, wt);
			writePresAttr(13, state, wt);
			writePresAttr(14, state, wt);
			writePresAttr(15, state, wt);
			writePresAttr(16, state, wt);
			writePresAttr(17, state, wt);
			writePresAttr(18, state, wt);
			writePresAttr(19, state, wt);
			writePresAttr(20, state, wt);
			writePresAttr(21, state, wt);
			writePresAttr(22, state, wt);
			writePresAttr(23, state, wt);
			writePresAttr(24, state, wt);
			writePresAttr(25, state, wt);
			writePresAttr(26, state, wt);
			writePresAttr(27, state, wt);
			writeBorderProperties("dgm:presLayoutVars", info.stream, dt);
			MathUtil.writeStyleRefs("dgm", info.reader, dt);
			wt.writeEndElement(false);
		}
		DrawingWriter.writeShapeProperties("dgm", cxn.format, dt);
		DrawingWriter.writeTextBody("dgm:t", cxn.style, dt);
		Notifier.writeExtensions("dgm", null, cxn.extensions, dt);
		wt.writeEndElement(false);
	}

    /**
     * Returns null for empty bounds or unset shading. Otherwise it always returns a rectangle
     * path, whose fill style stays null when the condition below fails.
     */
    public static app.render.PathNode createFill(app.render.Bounds bounds, Shading shading) {
        app.render.FillStyle node = null;
        if (!bounds.isEmpty() && shading.isSet()) {
            app.render.PathNode createFill = app.render.PathNode.fromRect(bounds);
            app.render.Color2 foreground = ColorCodes.fromCode(shading.getForegroundIndex());
            app.render.Color2 background = shading.getBackground();
            // An automatic background is replaced by Color2.DEFAULT before either fill kind uses
            // it.
            if (background.isEmpty()) {
                background = app.render.Color2.DEFAULT;
            }
            int c = shading.getPattern();
            // No fill style is set when the foreground is automatic and the pattern is 0 or 65535.
            if (!foreground.isEmpty() || !(c == 65535 || c == 0)) {
                if (ShadingPatterns.isHatch(c)) {
                    // maps the shading pattern to the hatch style of the fill
                    int i = 0;
                    // A hatch pattern without a case here keeps style 0.
                    switch (c) {
                        case 14:
                            i = 29;
                            break;
                        case 15:
                            i = 28;
                            break;
                        case 16:
                            i = 20;
                            break;
                        case 17:
                            i = 21;
                            break;
                        case 18:
                            i = 49;
                            break;
                        case 19:
                            i = 46;
                            break;
                        case 20:
                            i = 25;
                            break;
                        case 21:
                            i = 24;
                            break;
                        case 22:
                            i = 18;
                            break;
                        case 23:
                            i = 19;
                            break;
                        case 24:
                            i = 48;
                            break;
                        case 25:
                            i = 51;
                            break;
                    }
                    node = new app.render.PatternFill(i, background, foreground);
                } else {
                    // Non-hatch patterns become a solid color blended between background and
                    // foreground by the pattern's shade.
                    double s = ShadingPatterns.getShade(shading.getPattern());
                    node = new app.render.TokenReader(ShadingPatterns.blend(background, foreground, s));
                }
            }
            createFill.fillStyle = node;
            return createFill;
        }
        return null;
    }


    /**
     * Resolves theme colors in place. This covers the cell shading of every conditional part of a
     * table style that has cell properties, then every border key for any style.
     */
    public static void writeEffectLists(ComputedStyle2 style, ThemePart dml2Theme) {
        TableStyle composite = style instanceof TableStyle ? (TableStyle) style : null;
        if (composite != null) {
            Iterator<ConditionalStyle> it = composite.conditionalStyles.iterator();
            while (it.hasNext()) {
                ConditionalStyle next = it.next();
                if (next != null && next.cellProperties != null && next.cellProperties.getShading() != null) {
                    resolveColors(next.cellProperties.getShading(), dml2Theme);
                }
            }
        }
        PropertyMap propertyMap = style.propertyValues;
        for (int borderKey : Block.BORDER_KEYS) {
            updateFormat((Border) propertyMap.getProperty(borderKey), dml2Theme);
        }
    }


    /**
     * Finds how deep firstNode sits in two ways at once, then splits each deeper level at the
     * matching offset. lastNode and pLastNode are outputs only.
     */
    public static void splitNodeRange(BlockBox firstNode, boolean keepFirst, int offset, Ref<BlockBox> lastNode, Ref<BlockBox> pLastNode) {
        LayoutNode3 oldThis = firstNode.parent;
        LayoutNode3 oldStoryParent = ((StoryBox) firstNode.getStory()).parent;
        LayoutNode3 oldFHF = ((BlockContainer) firstNode.parent).parent;
        firstNode.beginSplit();
        ArrayList<BlockBox> localNodePath = new ArrayList<>();
        ArrayList<BlockBox> lastNodePath = new ArrayList<>();
        // Both walks start from the first child of the first sibling of firstNode's container.
        BlockBox localCurrent = (BlockBox) ((BlockContainer) firstNode.parent).getFirstSibling().firstChild;
        BlockBox lastCurrent = localCurrent;
        outer:
        while (localCurrent != null || lastCurrent != null) {
            // Where the two walks reach different stories at the same step, the local node takes
            // the story of the sibling-walk node so the two paths stay comparable.
            if (localCurrent != null && lastCurrent != null && ((StoryBox) localCurrent.getStory()) != (StoryBox) lastCurrent.getStory()) {
                localCurrent.setStory(lastCurrent.getStory());
            }
            if (localCurrent != null) {
                app.render.MathUtil.add(localNodePath, localCurrent);
            }
            if (lastCurrent != null) {
                app.render.MathUtil.add(lastNodePath, lastCurrent);
            }
            // When the outer loop reaches firstNode, it is appended to a path before stopping.
            if (firstNode == localCurrent || firstNode == lastCurrent) {
                break;
            }
            if (localCurrent != null) {
                localCurrent = (BlockBox) localCurrent.next;
            }
            if (lastCurrent == null) {
                continue;
            }
            Edge startStory = (StoryBox) lastCurrent.getStory();
            // A null node or a change of story parent sends control back to the outer loop, which
            // records the node reached. Reaching firstNode here ends the walk without appending
            // it.
            do {
                lastCurrent = nextSibling(lastCurrent);
                if (lastCurrent == null || startStory.getParent() != lastCurrent.getStory().getParent()) {
                    continue outer;
                }
            } while (firstNode != lastCurrent);
            break;
        }
        int localHeight = localNodePath.size();
        // pLastNode is always taken from the sibling path. lastNode comes from the local path only
        // when both paths have the same length.
        pLastNode.value = (BlockBox) app.util.CommonUtils.getFromEndMinus(lastNodePath, 1);
        // With equal lengths there is nothing to split unless keepFirst is set and the path has
        // more than one level. In that case splitting starts one level higher.
        if (localNodePath.size() == lastNodePath.size()) {
            lastNode.value = (BlockBox) app.util.CommonUtils.getFromEndMinus(localNodePath, 1);
            if (!keepFirst) {
                return;
            }
            if (localNodePath.size() == 1) {
                return;
            }
            localHeight--;
        }
        // Paths of different length without keepFirst report no lastNode.
        if (!keepFirst) {
            lastNode.value = null;
            return;
        }
        lastNodePath.size();
        // When the lengths differ, lastNodePath must be longer than localNodePath, or the get
        // below throws IndexOutOfBoundsException.
        BlockBox leftNode = localNodePath.get(localHeight - 1);
        while (true) {
            BlockBox storyParent = lastNodePath.get(localHeight);
            storyParent.ensureLayout();
            BlockBox lastSibling = (BlockBox) ((BlockContainer) storyParent.parent).getFirstSibling().lastChild;
            // If the container's last child belongs to another story, the split starts from that
            // child instead.
            if (((StoryBox) lastSibling.getStory()) != (StoryBox) storyParent.getStory()) {
                leftNode = lastSibling;
            }
            // The offset is relative to the start of the story. For example, a node at 120 in a
            // story at 100 with offset 5 splits at 25.
            int splitOffset = (BoxMetrics.locate(leftNode).position - ((StoryBox) leftNode.getStory()).position) + offset;
            Container target = (StoryBox) ((BlockContainer) leftNode.parent).resolveTarget(leftNode);
            // The target is marked only while splitAtOffset runs.
            target.marked = true;
            XmlUtil.splitAtOffset(leftNode, splitOffset, true);
            BlockBox splitNode = (BlockBox) leftNode.next;
            splitNode.getStory();
            target.marked = false;
            splitNode.invalidate();
            // The new node moves into the story of this level. If that story ended at the node
            // after it, the new node becomes its last child.
            splitNode.setStory((StoryBox) storyParent.getStory());
            if (((StoryBox) splitNode.getStory()).lastChild == ((BlockBox) splitNode.next)) {
                ((StoryBox) splitNode.getStory()).lastChild = splitNode;
            }
            splitNode.getStory();
            ((StoryBox) splitNode.getStory()).refresh();
            splitNode.relayout(false);
            // Empty followers are detached from story and parent, and every other follower is
            // merged into splitNode, until splitNode has no next node.
            while (true) {
                BlockBox following = (BlockBox) splitNode.next;
                if (following == null) {
                    break;
                }
                if (following.isEmpty()) {
                    following.getStory().detachChild(following, false);
                    following.parent.removeChild(following);
                    continue;
                }
                splitNode.joinNext(false);
            }
            splitNode.endSplit();
            lastNode.value = splitNode;
            // Deeper levels split at this fixed offset rather than the caller's.
            offset = 1073741823;
            localHeight++;
            // Stops once every remaining level of lastNodePath has been split. lastNode then holds
            // the last node created.
            if (localHeight >= lastNodePath.size()) {
                return;
            }
            leftNode = null;
        }
    }


    /**
     * A null outline writes nothing. When context2 is set, thickness and picture options are left
     * out, and the same flag selects the element names and prefix.
     */
    public static void writeSurface(String str, SeriesGroup outline, DocxExporter recordingContext, boolean context2) {
        if (outline == null) {
            return;
        }
        XmlWriter layoutType = recordingContext.currentWriter;
        layoutType.startElement(str);
        if (!context2) {
            layoutType.writeValueElement(buildChartName("thickness", context2), "val", outline.thickness);
        }
        writeShapeProperties(outline.getShapeProperties(), recordingContext, context2, null);
        if (!context2) {
            writePictureOptions(outline.pictureOptions, layoutType, context2);
        }
        Notifier.writeExtensions(getChartPrefix(context2), null, outline.extensions, recordingContext);
        layoutType.endElement(false);
    }


    /**
     * Writes one element per effect, in list order. An unknown type throws
     * IllegalArgumentException, and elements already written for earlier effects stay in the
     * writer.
     */
    public static void writeEffectList(ArrayList<Effect> effectList, DocxExporter recordingContext) {
        for (Effect effect : effectList) {
            boolean strict = false;
            switch (effect.getKind()) {
                case 0: {
                    AlphaBiLevel alpha = (AlphaBiLevel) effect;
                    // Conformance 2 switches on the alternate number format for every attribute
                    // written by this effect.
                    if (recordingContext.getCompliance() == 2) {
                        strict = true;
                    }
                    XmlWriter layoutType = recordingContext.currentWriter;
                    layoutType.startElement("a:alphaBiLevel");
                    layoutType.writeAttribute("thresh", NumberParser.format(alpha.threshold, strict));
                    layoutType.endElement(false);
                    break;
                }
                case 1:
                    app.util.CommonUtils.configureStore(recordingContext.currentWriter, "a:alphaCeiling", null, false);
                    break;
                case 2:
                    app.util.CommonUtils.configureStore(recordingContext.currentWriter, "a:alphaFloor", null, false);
                    break;
                case 3: {
                    AlphaInverse alphaInv = (AlphaInverse) effect;
                    app.render.XmlWriter layoutType2 = recordingContext.currentWriter;
                    layoutType2.startElement("a:alphaInv");
                    writeColor("a", alphaInv.color, recordingContext);
                    layoutType2.endElement(false);
                    break;
                }
                case 4: {
                    AlphaModContainer alphaModObj = (AlphaModContainer) effect;
                    app.render.XmlWriter layoutType3 = recordingContext.currentWriter;
                    layoutType3.startElement("a:alphaMod");
                    layoutType3.startElement("a:cont");
                    // Nested effects are written recursively inside a:cont, so nesting depth
                    // follows the depth of the containers.
                    XmlUtil.writeEffectList(alphaModObj.effects, recordingContext);
                    layoutType3.endElement(false);
                    layoutType3.endElement(false);
                    break;
                }
                case 5: {
                    AlphaModFix alModEffect = (AlphaModFix) effect;
                    if (recordingContext.getCompliance() == 2) {
                        strict = true;
                    }
                    double amount = alModEffect.amount;
                    // Only under conformance 2 is the amount rounded before formatting.
                    if (strict) {
                        amount = app.render.FloatMath.round(amount, 2, 1);
                    }
                    XmlWriter layoutType4 = recordingContext.currentWriter;
                    layoutType4.startElement("a:alphaModFix");
                    layoutType4.writeAttribute("amt", NumberParser.format(amount, strict));
                    layoutType4.endElement(false);
                    break;
                }
                case 6: {
                    AlphaRepl alRepl = (AlphaRepl) effect;
                    if (recordingContext.getCompliance() == 2) {
                        strict = true;
                    }
                    XmlWriter layoutType5 = recordingContext.currentWriter;
                    layoutType5.startElement("a:alphaRepl");
                    layoutType5.writeAttribute("a", NumberParser.format(alRepl.alpha, strict));
                    layoutType5.endElement(false);
                    break;
                }
                case 7: {
                    BiLevel level = (BiLevel) effect;
                    if (recordingContext.getCompliance() == 2) {
                        strict = true;
                    }
                    XmlWriter layoutType6 = recordingContext.currentWriter;
                    layoutType6.startElement("a:biLevel");
                    layoutType6.writeAttribute("thresh", NumberParser.format(level.threshold, strict));
                    layoutType6.endElement(false);
                    break;
                }
                case 8:
                    writeBlur((LineStyle2) effect, recordingContext);
                    break;
                case 9: {
                    DualSlotProperty clRef = (DualSlotProperty) effect;
                    app.render.XmlWriter layoutType7 = recordingContext.currentWriter;
                    layoutType7.startElement("a:clrChange");
                    boolean useAlpha = clRef.enabled;
                    // useA is written only when it is false.
                    if (!useAlpha) {
                        layoutType7.writeAttribute("useA", useAlpha ? "1" : "0");
                    }
                    layoutType7.startElement("a:clrFrom");
                    writeColor("a", clRef.first, recordingContext);
                    layoutType7.endElement(false);
                    layoutType7.startElement("a:clrTo");
                    writeColor("a", clRef.second, recordingContext);
                    layoutType7.endElement(false);
                    layoutType7.endElement(false);
                    break;
                }
                case 10: {
                    SeriesFormat clrRef2 = (SeriesFormat) effect;
                    app.render.XmlWriter layoutType8 = recordingContext.currentWriter;
                    layoutType8.startElement("a:clrRepl");
                    writeColor("a", clrRef2.properties, recordingContext);
                    layoutType8.endElement(false);
                    break;
                }
                case 11: {
                    PropertyPair duoTone = (PropertyPair) effect;
                    app.render.XmlWriter layoutType9 = recordingContext.currentWriter;
                    layoutType9.startElement("a:duotone");
                    writeColor("a", duoTone.first, recordingContext);
                    writeColor("a", duoTone.second, recordingContext);
                    layoutType9.endElement(false);
                    break;
                }
                case 12:
                    writeFillOverlay((FillOverlay) effect, recordingContext);
                    break;
                case 13:
                    app.util.CommonUtils.configureStore(recordingContext.currentWriter, "a:grayscl", null, false);
                    break;
                case 14: {
                    Hsl hslObj = (Hsl) effect;
                    if (recordingContext.getCompliance() == 2) {
                        strict = true;
                    }
                    XmlWriter layoutType10 = recordingContext.currentWriter;
                    layoutType10.startElement("a:hsl");
                    // Hue is written as a plain integer and is not affected by the conformance
                    // format.
                    layoutType10.writeIntAttribute("hue", hslObj.hue.value);
                    layoutType10.writeAttribute("lum", NumberParser.format(hslObj.luminance, strict));
                    layoutType10.writeAttribute("sat", NumberParser.format(hslObj.saturation, strict));
                    layoutType10.endElement(false);
                    break;
                }
                case 15: {
                    UnitIntervalPair lum = (UnitIntervalPair) effect;
                    if (recordingContext.getCompliance() == 2) {
                        strict = true;
                    }
                    XmlWriter layoutType11 = recordingContext.currentWriter;
                    layoutType11.startElement("a:lum");
                    // values are stored in [0, 1] and written in [-1, 1]
                    double rect = (lum.start * 2.0d) - 1.0d;
                    // Brightness and contrast are omitted when their scaled value rounds to zero.
                    if (app.render.MathUtils.roundToInt(NumberParser.scale(rect)) != 0) {
                        layoutType11.writeAttribute("bright", NumberParser.format(rect, strict));
                    }
                    double relCenterY = (lum.end * 2.0d) - 1.0d;
                    if (app.render.MathUtils.roundToInt(relCenterY * 100000.0d) != 0) {
                        layoutType11.writeAttribute("contrast", NumberParser.format(relCenterY, strict));
                    }
                    layoutType11.endElement(false);
                    break;
                }
                case 16: {
                    Tint tint = (Tint) effect;
                    if (recordingContext.getCompliance() == 2) {
                        strict = true;
                    }
                    XmlWriter layoutType12 = recordingContext.currentWriter;
                    layoutType12.startElement("a:tint");
                    layoutType12.writeAttribute("amt", NumberParser.format(tint.amount, strict));
                    layoutType12.writeAttribute("hue", NumberParser.format(tint.hue, strict));
                    layoutType12.endElement(false);
                    break;
                }
                default:
                    throw new IllegalArgumentException("Unexpected Dml effect type.");
            }
        }
    }


    /**
     * Measures an actor together with its owning actors. It first climbs past owners of kind 18,
     * and returns an empty measure if it does not end on a kind 17 node.
     */
    public static ChainMeasure measureChain(Node2 node) {
        Node2 layoutNode = node;
        for (; layoutNode.getKind() == 18 && layoutNode.getParentNode() != null; layoutNode = layoutNode.getParentNode()) {
        }
        Actor measure;
        if (layoutNode.getKind() == 17) {
            measure = (Actor) layoutNode;
        } else {
            measure = null;
        }
        if (measure == null) {
            return new ChainMeasure();
        }
        Node2 next = measure.getOwner();
        ChainMeasure measure2 = new ChainMeasure();
        // The owning actor is measured first, so its transform, size and rotation feed into this
        // one.
        if (next != null && next.getKind() == 17) {
            measure2 = measureChain(next);
        }
        long actualBounds = measure.getPackedSize();
        app.render.Matrix2 layoutTransform = ActorTransforms.buildTransform(measure, actualBounds, false);
        // This actor's transform is followed by the owner chain's transform.
        layoutTransform.concat(measure2.transform, 1);
        ActorTransforms.buildTransform(measure, actualBounds, true).concat(measure2.transform, 1);
        long origin = ActorTransforms.measureSize(measure, measure2.width, measure2.height);
        // sizes are packed as two floats in one long
        float w = Float.intBitsToFloat((int) origin);
        float h = app.render.MathUtil.getY(origin);
        // The packed size is scaled by the ratio of measured size to base size. For example, a
        // packed width of 50 with base 100 and measured width 80 gives 40.
        float actualW = Float.intBitsToFloat((int) actualBounds) / measure.getBaseWidth() * w;
        float actualH = app.render.MathUtil.getY(actualBounds) / measure.getBaseHeight() * h;
        // Rotation adds up along the owner chain.
        float actualC = (float) (measure.getRotation() + measure2.rotation);
        return new ChainMeasure(layoutTransform, actualW, actualH, actualC);
    }


    /**
     * Writes the chart element of a plot. With strict set, the view3D, floor and wall surfaces,
     * pivot formats, data table and chart-level flags are left out. The plot area instead gets a
     * plotAreaRegion and generic axis elements. Written children follow the order of the calls
     * below, so reordering them reorders the XML.
     */
    public static void writeChart(PlotModel plot, DocxExporter context, boolean strict) {
        XmlWriter currentWriter = context.currentWriter;
        currentWriter.startElement(buildChartName("chart", strict));
        Title title = plot.title;
        boolean isDeleted = plot.autoTitleDeleted;
        // Computed once with false and used for the extensions of transitional axes. The
        // chart-level and strict calls use their own prefixes.
        String prefix = getChartPrefix(false);
        writeTitle(title, context, isDeleted, strict, false);
        // The strict-mode prefix is reused for the plotAreaRegion and axis extensions, whatever
        // the strict argument is.
        String spChartPrefix = getChartPrefix(true);
        // This block runs only for transitional output and must stay between the title and the
        // plot area to keep the element order.
        if (!strict) {
            currentWriter.writeElement(buildChartName("autoTitleDeleted", strict), "val", plot.autoTitleDeleted);
            EntryHolder pivotFormats = plot.pivotFormats;
            if (pivotFormats != null) {
                XmlWriter currentWriter2 = context.currentWriter;
                currentWriter2.startElement(buildChartName("pivotFmts", strict));
                Iterator pivotFmtIter = ((IndexedNodeMap) pivotFormats.entries.values()).iterator();
                while (pivotFmtIter.hasNext()) {
                    ParagraphFormat pivotFmt = (ParagraphFormat) pivotFmtIter.next();
                    currentWriter2.writeElement(CommonUtils.setFlagAndFormat("pivotFmt", strict, currentWriter2, "idx", strict), "val", pivotFmt.index);
                    // Missing shape, text and marker parts are replaced with fresh defaults and
                    // stored back on the pivot format. Exporting therefore changes the model, and
                    // a later export sees these objects instead of null.
                    if (pivotFmt.shapeProperties == null) {
                        pivotFmt.shapeProperties = new DocProps();
                    }
                    writeShapeProperties(pivotFmt.shapeProperties, context, strict, null);
                    if (pivotFmt.textProperties == null) {
                        pivotFmt.textProperties = new AxisModel();
                    }
                    writeTextProperties(pivotFmt.textProperties, context, strict);
                    if (pivotFmt.marker == null) {
                        // The default marker is built from the format's markerSource, not from an
                        // empty style.
                        pivotFmt.marker = new SeriesStyle(pivotFmt.markerSource);
                    }
                    writeMarkers(pivotFmt.marker, context, strict);
                    writeOutlineEffect(pivotFmt.outlineEffect, context, strict);
                    // The pivotFmt element opened through setFlagAndFormat has no endElement in
                    // this loop. dispatchNotify receives its name and writer, so it must stay the
                    // last write of each iteration; moving writes after it changes where they
                    // land.
                    CommonUtils.dispatchNotify(getChartPrefix(strict), null, pivotFmt.extensions, context, "pivotFmt", strict, currentWriter2, false);
                }
                buildChartName("pivotFmts", strict);
                currentWriter2.endElement(false);
            }
            View3D view3D = plot.view3D;
            if (view3D != null) {
                XmlWriter currentWriter3 = context.currentWriter;
                currentWriter3.writeElement(CommonUtils.setFlagAndFormat("view3D", strict, currentWriter3, "rotX", strict), "val", view3D.rotationX);
                ChartXmlWriter.writeValueIfChanged(buildChartName("hPercent", strict), view3D.heightPercent, 100.0d, currentWriter3);
                // A 3D pie chart (type 8) gets rotY 0 unless the flag on the view is set
                int effectiveRotY = (plot.plotArea.getPrimaryChart().getKind() == 8 && !view3D.rotationYSet) ? 0 : view3D.rotationY;
                currentWriter3.writeElement(buildChartName("rotY", strict), "val", effectiveRotY);
                ChartXmlWriter.writeValueIfChanged(buildChartName("depthPercent", strict), view3D.depthPercent, 100.0d, currentWriter3);
                currentWriter3.writeElement(buildChartName("rAngAx", strict), "val", view3D.rightAngleAxes);
                ChartXmlWriter.writeValueIfChanged(buildChartName("perspective", strict), view3D.perspective, 30.0d, currentWriter3);
                CommonUtils.dispatchNotify(getChartPrefix(strict), null, view3D.extensions, context, "view3D", strict, currentWriter3, false);
            }
            writeSurface(buildChartName("floor", strict), plot.floor, context, strict);
            writeSurface(buildChartName("sideWall", strict), plot.sideWall, context, strict);
            writeSurface(buildChartName("backWall", strict), plot.backWall, context, strict);
        }
        PlotBuilder plotArea = plot.plotArea;
        XmlWriter plotAreaWriter = context.currentWriter;
        plotAreaWriter.startElement(buildChartName("plotArea", strict));
        if (strict) {
            XmlWriter currentWriter5 = context.currentWriter;
            writeSurface(CommonUtils.setFlagAndFormat("plotAreaRegion", true, currentWriter5, "plotSurface", true), plotArea.plotSurface, context, true);
            // Strict output writes series only for the primary chart group. Any other chart groups
            // in plotArea.charts are not written in this branch.
            writeSeries(plotArea.getPrimaryChart(), context);
            CommonUtils.dispatchNotify(spChartPrefix, null, plotArea.regionExtensions, context, "plotAreaRegion", true, currentWriter5, false);
        } else {
            writeLayout(getChartPrefix(strict), plotArea.layout, context, strict);
            for (Chart chart : plotArea.charts) {
                int type = chart.getKind();
                String chartName = null;
                switch (type) {
                    case 0:
                        chartName = "areaChart";
                        break;
                    case 1:
                        chartName = "area3DChart";
                        break;
                    case 2:
                        chartName = "lineChart";
                        break;
                    case 3:
                        chartName = "line3DChart";
                        break;
                    case 4:
                        chartName = "stockChart";
                        break;
                    case 5:
                        chartName = "radarChart";
                        break;
                    case 6:
                        chartName = "scatterChart";
                        break;
                    case 7:
                        chartName = "pieChart";
                        break;
                    case 8:
                        chartName = "pie3DChart";
                        break;
                    case 9:
                        chartName = "doughnutChart";
                        break;
                    case 10:
                        chartName = "barChart";
                        break;
                    case 11:
                        chartName = "bar3DChart";
                        break;
                    case 12:
                        chartName = "ofPieChart";
                        break;
                    case 13:
                        chartName = "surfaceChart";
                        break;
                    case 14:
                        chartName = "surface3DChart";
                        break;
                    case 15:
                        chartName = "bubbleChart";
                        break;
                }
                // Types outside 0 to 15 abort the export with an IllegalArgumentException.
                // Elements already started for this chart stay open on the writer.
                if (chartName == null) {
                    throw new IllegalArgumentException("Unexpected Dml chart type");
                }
                String chartName2 = buildChartName(chartName, strict);
                context.currentWriter.startElement(chartName2);
                XmlWriter plotAreaWriter2 = context.currentWriter;
                CompatSettings settings = chart.getSettings();
                // Each setting slot becomes at most one child element, and only when the slot is
                // non-null. Slot numbers are read in output order, not numeric order, so a new
                // setting must be placed where its element belongs in the sequence.
                Object option = settings.getProperty(15);
                if (option != null) {
                    // Enum-valued slots hold Integer codes that are turned into names. Any other
                    // boxed type here fails the cast.
                    plotAreaWriter2.writeElement(buildChartName("barDir", strict), "val", ChartEnums.barDir.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.getProperty(28);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("ofPieType", strict), "val", ChartEnums.barOrPie.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.getProperty(32);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("radarStyle", strict), "val", ChartEnums.radarStyle.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.getProperty(33);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("scatterStyle", strict), "val", ChartEnums.lineStyle.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.getProperty(35);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("wireframe", strict), "val", option);
                }
                option = settings.getProperty(12);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("grouping", strict), "val", ChartEnums.grouping.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.getProperty(14);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("varyColors", strict), "val", option);
                }
                option = settings.getProperty(13);
                // Only the presence of slot 13 matters here. Its value is never read, and the
                // series are taken from the chart group itself.
                if (option != null) {
                    writeSeries(chart, context);
                }
                option = settings.getProperty(3);
                if (option != null) {
                    DataLabels dLbls = (DataLabels) option;
                    writeDataLabels(dLbls, context, strict);
                }
                option = settings.getProperty(4);
                // The drop-line show flag is unboxed for every chart group, even when no drop
                // lines are written. Slot 5 must therefore always hold a non-null Boolean. Slot 7
                // below follows the same rule.
                boolean dropLinesShowAsEnabled = ((Boolean) settings.getRawProperty(5)).booleanValue();
                if (option != null) {
                    writeNamedSection(buildChartName("dropLines", strict), (DocProps) option, context, dropLinesShowAsEnabled, strict);
                }
                option = settings.getProperty(6);
                boolean hiLowLinesShowAsEnabled = ((Boolean) settings.getRawProperty(7)).booleanValue();
                if (option != null) {
                    writeNamedSection(buildChartName("hiLowLines", strict), (DocProps) option, context, hiLowLinesShowAsEnabled, strict);
                }
                option = settings.getProperty(11);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("gapWidth", strict), "val", option);
                }
                option = settings.getProperty(10);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("gapDepth", strict), "val", option);
                }
                option = settings.getProperty(16);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("shape", strict), "val", ChartEnums.shapeType.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.getProperty(17);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("overlap", strict), "val", option);
                }
                option = settings.getProperty(31);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("splitType", strict), "val", ChartEnums.dLblMode.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.getProperty(30);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("splitPos", strict), "val", option);
                }
                option = settings.getProperty(27);
                if (option != null) {
                    int[] custSplit = (int[]) option;
                    // An empty custSplit array still writes an empty custSplit element.
                    plotAreaWriter2.startElement(buildChartName("custSplit", strict));
                    for (int point : custSplit) {
                        plotAreaWriter2.writeElement(buildChartName("secondPiePt", strict), "val", point);
                    }
                    buildChartName("custSplit", strict);
                    plotAreaWriter2.endElement(false);
                }
                option = settings.getProperty(29);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("secondPieSize", strict), "val", option);
                }
                option = settings.getProperty(8);
                if (option != null) {
                    // Unlike the drop and high-low line flags, the series-line flag in slot 9 is
                    // read only when series lines exist. It is passed on still boxed.
                    writeNamedSection(buildChartName("serLines", strict), (DocProps) option, context, (Boolean) settings.getRawProperty(9), strict);
                }
                option = settings.getProperty(18);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("bubble3D", strict), "val", option);
                }
                option = settings.getProperty(19);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("bubbleScale", strict), "val", option);
                }
                option = settings.getProperty(20);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("showNegBubbles", strict), "val", option);
                }
                option = settings.getProperty(21);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("sizeRepresents", strict), "val", ChartEnums.sizeMode.nameOf(((Integer) option).intValue(), ""));
                }
                option = settings.getProperty(22);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("firstSliceAng", strict), "val", option);
                }
                option = settings.getProperty(23);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("holeSize", strict), "val", option);
                }
                Object upDownBars = settings.getProperty(26);
                if (upDownBars != null) {
                    UpDownBars bars = (UpDownBars) upDownBars;
                    // An UpDownBars object with neither up nor down bars shown produces no upDownBars
                    // element at all. Its gapWidth and extensions are then dropped as well.
                    boolean hasBars = bars.hasUpBars || bars.hasDownBars;
                    if (hasBars) {
                        context.currentWriter.startElement(buildChartName("upDownBars", strict));
                        context.currentWriter.writeElement(buildChartName("gapWidth", strict), "val", bars.gapWidth);
                        writeNamedSection(buildChartName("upBars", strict), bars.getUpBars(), context, bars.hasUpBars, strict);
                        writeNamedSection(buildChartName("downBars", strict), bars.getDownBars(), context, bars.hasDownBars, strict);
                        Notifier.writeExtensions(getChartPrefix(strict), null, bars.extensions, context);
                        app.render.XmlWriter writer = context.currentWriter;
                        buildChartName("upDownBars", strict);
                        writer.endElement(false);
                    }
                }
                option = settings.getProperty(24);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("marker", strict), "val", option);
                }
                option = settings.getProperty(25);
                if (option != null) {
                    plotAreaWriter2.writeElement(buildChartName("smooth", strict), "val", option);
                }
                option = settings.getProperty(34);
                if (option != null) {
                    ValueState bandFmts = (ValueState) option;
                    // An empty band format map writes no bandFmts element, even though slot 34 is
                    // set.
                    if (bandFmts.bandFormats.size() != 0) {
                        XmlWriter currentWriter4 = context.currentWriter;
                        currentWriter4.startElement(buildChartName("bandFmts", strict));
                        Iterator bandFmtIter = ((IndexedNodeMap) bandFmts.bandFormats.values()).iterator();
                        while (bandFmtIter.hasNext()) {
                            SeriesEntry bandFmt = (SeriesEntry) bandFmtIter.next();
                            currentWriter4.writeElement(CommonUtils.setFlagAndFormat("bandFmt", strict, currentWriter4, "idx", strict), "val", bandFmt.index);
                            // Band formats get no default shape properties, unlike pivot formats
                            // above.
                            writeShapeProperties(bandFmt.shapeProperties, context, strict, null);
                            buildChartName("bandFmt", strict);
                            currentWriter4.endElement(false);
                        }
                        buildChartName("bandFmts", strict);
                        currentWriter4.endElement(false);
                    }
                }
                // Up to three axis ids are written from slots 0, 1 and 2 in that order, all under
                // the same axId element name. A null slot is skipped without shifting the others.
                Object axId = settings.getProperty(0);
                if (axId != null) {
                    plotAreaWriter2.writeElement(buildChartName("axId", strict), "val", axId);
                }
                Object axId2 = settings.getProperty(1);
                if (axId2 != null) {
                    plotAreaWriter2.writeElement(buildChartName("axId", strict), "val", axId2);
                }
                Object axId3 = settings.getProperty(2);
                if (axId3 != null) {
                    plotAreaWriter2.writeElement(buildChartName("axId", strict), "val", axId3);
                }
                option = settings.getProperty(36);
                if (option != null) {
                    Notifier.writeExtensions(getChartPrefix(strict), null, (Settings) option, context);
                }
                context.currentWriter.endElement(false);
            }
        }
        Iterator axisIter = ((IndexedNodeMap) plotArea.axes.values()).iterator();
        while (axisIter.hasNext()) {
            Axis value = (Axis) axisIter.next();
            if (strict) {
                XmlWriter axisWriter = context.currentWriter;
                axisWriter.startElement(buildChartName("axis", true));
                axisWriter.writeIntAttribute("id", value.getId());
                if (value.isHidden()) {
                    // The attribute is written only when the axis is hidden, so its value is
                    // always "1". Visible axes carry no hidden attribute.
                    axisWriter.appendAttribute("hidden", value.isHidden() ? "1" : "0");
                }
                if (value.hasCategoryScaling()) {
                    axisWriter.startElement(buildChartName("catScaling", true));
                    writeSpacingAttr("gapWidth", value.getScaling().gapWidth, axisWriter);
                    buildChartName("catScaling", true);
                    axisWriter.endElement(false);
                } else {
                    axisWriter.startElement(buildChartName("valScaling", true));
                    // Max and min are emitted only when set on the scaling. A set value flagged
                    // auto is written as the literal "auto" rather than a number.
                    if (value.getScaling().max != null) {
                        StyleNames maxValue = value.getScaling().getMax();
                        if (maxValue.isAuto) {
                            axisWriter.writeAttribute("max", "auto");
                        } else {
                            axisWriter.writeNumberAttribute("max", maxValue.value);
                        }
                    }
                    if (value.getScaling().min != null) {
                        StyleNames minValue = value.getScaling().getMin();
                        if (minValue.isAuto) {
                            axisWriter.writeAttribute("min", "auto");
                        } else {
                            axisWriter.writeNumberAttribute("min", minValue.value);
                        }
                    }
                    writeSpacingAttr("majorUnit", value.getStrictMajorUnit(), axisWriter);
                    writeSpacingAttr("minorUnit", value.getStrictMinorUnit(), axisWriter);
                    buildChartName("valScaling", true);
                    axisWriter.endElement(false);
                }
                writeDisplayUnits(value.getDisplayUnits(), context, true);
                writeAxis(value, context, true);
                CommonUtils.dispatchNotify(spChartPrefix, null, value.extensions, context, "axis", true, axisWriter, false);
            } else {
                XmlWriter axisWriter;
                switch (value.axisType) {
                    case 0:
                        if (value.isDateAxis()) {
                            axisWriter = context.currentWriter;
                            axisWriter.startElement(buildChartName("dateAx", false));
                            writeAxis(value, context, false);
                            // The auto element is true only when getAutoMode() returns 0.
                            writeBooleanTag(buildChartName("auto", false), value.getAutoMode() == 0, axisWriter);
                            axisWriter.writeElement(buildChartName("lblOffset", false), "val", value.getLabelOffset());
                            axisWriter.writeElement(buildChartName("baseTimeUnit", false), "val", ChartEnums.timeUnitName(value.getBaseTimeUnit()));
                            if (!value.isMajorUnitAuto()) {
                                // Units are written only when not automatic. The round-trip string
                                // lets the double parse back to the same value.
                                axisWriter.writeElement(buildChartName("majorUnit", false), "val", NumberFormatter.toRoundTripString(value.getMajorUnit()));
                            }
                            axisWriter.writeElement(buildChartName("majorTimeUnit", false), "val", ChartEnums.timeUnitName(value.getMajorTimeUnit()));
                            if (!value.isMinorUnitAuto()) {
                                axisWriter.writeElement(buildChartName("minorUnit", false), "val", NumberFormatter.toRoundTripString(value.getMinorUnit()));
                            }
                            // The minor time unit comes straight from property 15, not from a
                            // getter like the other units.
                            axisWriter.writeElement(buildChartName("minorTimeUnit", false), "val", ChartEnums.timeUnitName(((Integer) value.properties.getValue(15)).intValue()));
                            CommonUtils.dispatchNotify(prefix, null, value.extensions, context, "dateAx", false, axisWriter, false);
                        } else {
                            axisWriter = context.currentWriter;
                            axisWriter.startElement(buildChartName("catAx", false));
                            writeAxis(value, context, false);
                            writeBooleanTag(buildChartName("auto", false), value.getAutoMode() == 0, axisWriter);
                            // Property 10 equal to 0 writes no lblAlgn element. Any other value is
                            // written by name.
                            if (((Integer) value.properties.getValue(10)).intValue() != 0) {
                                axisWriter.writeElement(buildChartName("lblAlgn", false), "val", ChartEnums.textAlign.nameOf(((Integer) value.properties.getValue(10)).intValue(), ""));
                            }
                            axisWriter.writeElement(buildChartName("lblOffset", false), "val", value.getLabelOffset());
                            if (!value.isTickLabelSkipAuto()) {
                                axisWriter.writeElement(buildChartName("tickLblSkip", false), "val", value.getTickLabelSkip());
                            }
                            if (!value.isTickMarkSkipAuto()) {
                                axisWriter.writeElement(buildChartName("tickMarkSkip", false), "val", value.getTickMarkSkip());
                            }
                            axisWriter.writeElement(buildChartName("noMultiLvlLbl", false), "val", ((Boolean) value.properties.getValue(20)).booleanValue());
                            CommonUtils.dispatchNotify(prefix, null, value.extensions, context, "catAx", false, axisWriter, false);
                        }
                        break;
                    case 1:
                        axisWriter = context.currentWriter;
                        axisWriter.startElement(buildChartName("serAx", false));
                        writeAxis(value, context, false);
                        if (!value.isTickLabelSkipAuto()) {
                            axisWriter.writeElement(buildChartName("tickLblSkip", false), "val", value.getTickLabelSkip());
                        }
                        if (!value.isTickMarkSkipAuto()) {
                            axisWriter.writeElement(buildChartName("tickMarkSkip", false), "val", value.getTickMarkSkip());
                        }
                        CommonUtils.dispatchNotify(prefix, null, value.extensions, context, "serAx", false, axisWriter, false);
                        break;
                    case 2:
                        axisWriter = context.currentWriter;
                        axisWriter.startElement(buildChartName("valAx", false));
                        writeAxis(value, context, false);
                        axisWriter.writeElement(buildChartName("crossBetween", false), "val", ChartEnums.crossBetween.nameOf(value.getCrossBetween(), ""));
                        if (!value.isMajorUnitAuto()) {
                            axisWriter.writeElement(buildChartName("majorUnit", false), "val", NumberFormatter.toRoundTripString(value.getMajorUnit()));
                        }
                        if (!value.isMinorUnitAuto()) {
                            axisWriter.writeElement(buildChartName("minorUnit", false), "val", NumberFormatter.toRoundTripString(value.getMinorUnit()));
                        }
                        writeDisplayUnits(value.getDisplayUnits(), context, false);
                        CommonUtils.dispatchNotify(prefix, null, value.extensions, context, "valAx", false, axisWriter, false);
                        break;
                    default:
                        // Axis types other than 0 (category or date), 1 (series) and 2 (value)
                        // abort the export.
                        throw new IllegalArgumentException("Unexpected axis type.");
                }
            }
        }
        // The data table exists only in transitional output and must follow the axes.
        if (!strict) {
            DataTable dataTable = plotArea.dataTable;
            if (dataTable != null) {
                XmlWriter tableWriter = context.currentWriter;
                tableWriter.writeElement(CommonUtils.setFlagAndFormat("dTable", strict, tableWriter, "showHorzBorder", strict), "val", dataTable.showHorizontalBorder);
                tableWriter.writeElement(buildChartName("showVertBorder", strict), "val", dataTable.showVerticalBorder);
                tableWriter.writeElement(buildChartName("showOutline", strict), "val", dataTable.showOutline);
                tableWriter.writeElement(buildChartName("showKeys", strict), "val", dataTable.showKeys);
                writeShapeProperties(dataTable.getShapeProperties(), context, strict, null);
                writeTextProperties(dataTable.getTextProperties(), context, strict);
                buildChartName("dTable", strict);
                tableWriter.endElement(false);
            }
        }
        // Plot area shape properties and extensions close the plot area in both modes.
        // plotAreaWriter is the writer that was current when plotArea was opened.
        writeShapeProperties(plotArea.getShapeProperties(), context, strict, null);
        CommonUtils.dispatchNotify(getChartPrefix(strict), null, plotArea.extensions, context, "plotArea", strict, plotAreaWriter, false);
        SectionState legend = plot.legend;
        // A legend whose position is 0 is treated as absent and writes nothing, including its
        // shape, text properties and extensions.
        if (legend != null && legend.columnCount != 0) {
            XmlWriter legendWriter = context.currentWriter;
            legendWriter.startElement(buildChartName("legend", strict));
            if (strict) {
                int position = legend.depth;
                // Strict position and alignment attributes are omitted when the value is 1. The
                // overlay attribute is always written.
                if (position != 1) {
                    legendWriter.writeAttribute("pos", ChartEnums.legendPosition.nameOf(position, ""));
                }
                int alignment = legend.level;
                if (alignment != 1) {
                    legendWriter.writeAttribute("align", ChartEnums.labelAnchor.nameOf(alignment, ""));
                }
                legendWriter.writeBooleanAttribute("overlay", legend.fontTable);
            } else {
                legendWriter.writeElement(buildChartName("legendPos", strict), "val", ChartEnums.axPos.nameOf(legend.columnCount, ""));
                Iterator entryIter = (legend.styleMap.cache.values()).iterator();
                while (entryIter.hasNext()) {
                    SeriesEntry entry = (SeriesEntry) entryIter.next();
                    // An entry is written only when it is deleted or carries text properties or extensions
                    boolean isVisible = false;
                    // Entries that are not deleted and have neither non-empty text properties nor
                    // extensions are dropped. Text properties that exist but report isEmpty()
                    // count as none.
                    if (!entry.deleted) {
                        AxisModel entryTextProperties = entry.textProperties;
                        if (entryTextProperties == null || entryTextProperties.isEmpty()) {
                            Settings<RunProperties2> entries = entry.extensions;
                            if (entries != null && entries.size() > 0) {
                                isVisible = true;
                            }
                        } else {
                            isVisible = true;
                        }
                    } else {
                        isVisible = true;
                    }
                    if (isVisible) {
                        XmlWriter entryWriter = context.currentWriter;
                        entryWriter.writeElement(CommonUtils.setFlagAndFormat("legendEntry", strict, entryWriter, "idx", strict), "val", entry.index);
                        writeBooleanTag(buildChartName("delete", strict), entry.deleted, entryWriter);
                        writeTextProperties(entry.getTextProperties(), context, strict);
                        CommonUtils.dispatchNotify(getChartPrefix(strict), null, entry.extensions, context, "legendEntry", strict, entryWriter, false);
                    }
                }
                writeLayout(getChartPrefix(strict), legend.tableInfo, context, strict);
                legendWriter.writeElement(buildChartName("overlay", strict), "val", legend.fontTable);
            }
            writeShapeProperties(legend.getParaFormat(), context, strict, null);
            writeTextProperties(legend.getNumbering(), context, strict);
            CommonUtils.dispatchNotify(getChartPrefix(strict), null, legend.listOverrides, context, "legend", strict, legendWriter, false);
        }
        if (!strict) {
            // These chart-level flags go to the writer captured at the start, after the legend.
            // They are transitional only.
            writeBooleanTag(buildChartName("plotVisOnly", strict), plot.plotVisibleOnly, currentWriter);
            currentWriter.writeElement(buildChartName("dispBlanksAs", strict), "val", ChartEnums.blanksAs.nameOf(plot.displayBlanksAs, ""));
            currentWriter.writeElement(buildChartName("showDLblsOverMax", strict), "val", plot.showDataLabelsOverMax);
        }
        // Chart extensions are the last write for the chart element opened at the start of the
        // method.
        CommonUtils.dispatchNotify(getChartPrefix(strict), null, plot.extensions, context, "chart", strict, currentWriter, false);
    }


    /**
     * Builds a horizontal two-point path through the vertical middle of the bounds, in local
     * coordinates starting at x 0. The stroke comes from the given style after it is limited to
     * the bounds.
     */
    public static PathNode buildCenterLine(Shape style, Chart chartElement, Bounds bounds, double skipTicks, ShapeBuilder shapeBuilder, int styleIndex) {
        float halfHeight = bounds.height / 2.0f;
        float right = bounds.width;
        // For bounds 200 wide and 40 high, the line runs from (0, 20) to (200, 20). Points are
        // packed into longs, the form fromLongs takes.
        long leftPoint = MathUtil.packPoint(0.0f, halfHeight);
        long rightPoint = MathUtil.packPoint(right, halfHeight);
        PathNode node = PathNode.fromLongs(new long[]{leftPoint, rightPoint}, false, false);
        // skipTicks and styleIndex go only to the style limiting and slot resolution. They do not
        // affect the geometry.
        Shape effectiveStyle = limitSizeToBounds(style, shapeBuilder, styleIndex, skipTicks);
        node.strokeStyle = ReportUtils.resolveSlotValue(effectiveStyle, chartElement, shapeBuilder, styleIndex);
        return node;
    }


    public static void writeColumnSpans(TabList2 compressed, BinaryRecordWriter writer) {
        // An empty list writes nothing at all, not even the record type, so readers must treat a
        // missing record as empty.
        if (compressed.stops.size == 0) return;

        int zeroCount = 0;
        int nonZeroCount = 0;
        for (int index = 0; index < compressed.stops.size; index++) {
            if (compressed.get(index).isNone()) zeroCount++;
            else nonZeroCount++;
        }

        boolean hasBooleans = compressed.hasBooleans();
        // Record type, then the record length in bytes
        writer.writeShort((short) (hasBooleans ? 50709 : 50701));
        // The length byte counts everything written after it. That is the zero-count byte, two
        // bytes per none position, two more per none entry when hasBooleans is set, the non-zero
        // count byte, two bytes per non-zero position, and one attribute byte per non-zero entry.
        // For example, 2 none and 3 non-zero entries without booleans give 3*2 + (4+1+0+1) + 3 =
        // 15. The loops below must write exactly these parts, in this order.
        writer.writeByte((byte)(nonZeroCount * 2 + (zeroCount * 2 + 1 + (hasBooleans ? zeroCount * 2 : 0) + 1) + nonZeroCount));
        writer.writeByte((byte) zeroCount);
        // None entries are written first, in list order, and their extra values follow in the same
        // order. This keeps the two arrays index-aligned.
        for (int index = 0; index < compressed.stops.size; index++) {
            if (compressed.get(index).isNone()) {
                writer.writeShort((short) compressed.getPosition(index));
            }
        }

        if (hasBooleans) {
            for (int index = 0; index < compressed.stops.size; index++) {
                BorderSpec2 border = compressed.get(index);
                if (border.isNone()) {
                    writer.writeShort((short) border.extraValue);
                }
            }
        }

        writer.writeByte((byte) nonZeroCount);
        for (int index = 0; index < compressed.stops.size; index++) {
            if (!compressed.get(index).isNone()) {
                writer.writeShort((short) compressed.getPosition(index));
            }
        }

        for (int index = 0; index < compressed.stops.size; index++) {
            BorderSpec2 border2 = compressed.get(index);
            if (!border2.isNone()) {
                // Style fills the low bits, color starts at bit 3, and the flag adds bit 6 (64).
                // For example, style 2, color 5 and flag set give 2 | 40 | 64 = 106.
                int bits = border2.style | 0 | border2.color << 3;
                writer.writeByte((byte)((border2.flag ? 64 : 0) | bits));
            }
        }
    }


    public static void writeSettings(DocxSaveContext context) {
        Document2 doc = context.document;
        DocumentOptions options = doc.settings;
        RevisionWriter xml = context.xml;
        // Child elements appear in the output in call order, so moving a call moves its element
        // within docPr.
        xml.startElement("w:docPr");
        xml.writeValue("w:view", DocOptions.viewModeName(options.tocOptions.precision));
        Settings4 zoom = options.tocOptions;
        xml.startElement("w:zoom");
        // An offset of 0 omits w:val, but w:percent is always written.
        if (zoom.offset != 0) {
            xml.writeAttribute("w:val", DocOptions.scalingOptions.nameOf(zoom.offset, "none"));
        }

        xml.writeIntAttribute("w:percent", zoom.scale);
        xml.endElement(false);
        xml.writeOnOff("w:hideSpellingErrors", options.overwriteFiles);
        xml.writeOnOff("w:hideGrammaticalErrors", options.prefixIndent);
        xml.writeOnOff("w:removePersonalInformation", options.bidi);
        xml.writeOnOff("w:dontDisplayPageBoundaries", options.tocOptions.enabled);
        xml.writeOnOff("w:displayBackgroundShape", options.tocOptions.frozen);
        xml.writeOnOff("w:printFormsData", options.emptyCells);
        xml.writeOnOff("w:embedTrueTypeFonts", options.firstPageOnly);
        xml.writeOnOff("w:saveSubsetFonts", options.headerRow);
        xml.writeOnOff("w:saveFormsData", options.indentFirst);
        xml.writeOnOff("w:mirrorMargins", options.weight == 1);
        xml.writeOnOff("w:alignBordersAndEdges", options.joinParagraphs);
        xml.writeOnOff("w:bordersDontSurroundHeader", options.kerning);
        xml.writeOnOff("w:bordersDontSurroundFooter", options.leftToRight);
        xml.writeOnOff("w:gutterAtTop", options.manualBreaks);
        // The element is closed only when startElementWithAttributes reports that it was opened. A
        // value other than 1 yields an empty attribute value.
        if (xml.startElementWithAttributes("w:proofState", "w:spelling", options.outlineLevel != 1 ? "" : "clean", "w:grammar", options.pageOrder != 1 ? "" : "clean")) {
            xml.endElement(false);
        }

        xml.writeOnOff("w:formsDesign", options.tocOptions.dirty);
        xml.writeValue("w:attachedTemplate", options.fileTitle);
        int type = options.zOrder;
        xml.writeValue("w:documentType", DocOptions.documentTypes.nameOf(type, ""));
        int defaultTabStop = options.tabSettings.flags;
        // Settings equal to the compared constant here and below are treated as defaults and
        // omitted. For example, grid spacing of 0xB4 (180) and a displayHorizontalDrawingGridEvery
        // of 1 are skipped.
        if (defaultTabStop != 20516) {
            xml.writeValue("w:stylePaneFormatFilter", NumberFormatter.formatIntGrouped4(defaultTabStop));
        }

        // The writer must be assigned before write() is called, so that the table options land
        // inside this docPr.
        OptionsSectionWriter serializer = new OptionsSectionWriter();
        MailMergeSettings options2 = options.tableOptions;
        serializer.writer = context.xml;
        serializer.write(options2, context);
        xml.writeOnOff("w:trackRevisions", options.boldHeadings);
        ProtectionSettings security = options.listOptions;
        // An edit mode of -1 means no protection, so the whole element is skipped.
        if (security.editType != -1) {
            xml.startElement("w:documentProtection");
            xml.writeAttribute("w:edit", DocOptions.markupOptions.nameOf(security.editType, "none"));
            xml.writeOnOffAttribute("w:formatting", security.formatting);
            xml.writeOnOffAttribute("w:enforcement", security.enforcement);
            xml.writeAttribute("w:unprotectPassword", Symbols.toHex(security.passwordHash));
            xml.endElement(false);
        }

        xml.writeTwipsElement("w:defaultTabStop", options.pageWidthTwips);
        int clickedNodeIndex = options.startIndex;
        // A style reference is written only when the index resolves in the document's styles. A
        // dangling index drops the element rather than writing an unknown id.
        if (clickedNodeIndex != 0) {
            Object value = doc.styles.getById(clickedNodeIndex, false);
            if (value != null) {
                xml.writeValue("w:clickAndTypeStyle", context.styleNames.getStyleId(clickedNodeIndex));
            }
        }

        int selectedFeature = options.flagMask;
        if (selectedFeature != 0x2FFF) {
            Object object = doc.styles.getById(selectedFeature, false);
            if (object != null) {
                xml.writeValue("w:defaultTableStyle", context.styleNames.getStyleId(selectedFeature));
            }
        }

        LayoutOptions2 hyphenationOptions = options.borderOptions;
        xml.writeOnOff("w:autoHyphenation", hyphenationOptions.dirty);
        xml.writeIntElement("w:consecutiveHyphenLimit", hyphenationOptions.startIndex);
        int hyphenationZone = hyphenationOptions.rotationDegrees;
        if (hyphenationZone != 360) {
            xml.writeTwipsElement("w:hyphenationZone", hyphenationZone);
        }

        // Several settings are stored with the opposite sense to their element and are negated
        // when written. This applies here and to 180, 204, 292, 293 and 296 to 299.
        xml.writeOnOff("w:doNotHyphenateCaps", !hyphenationOptions.enabled);
        xml.writeOnOff("w:evenAndOddHeaders", options.quoteStyle);
        int horizontalGrid = options.leftIndent;
        if (horizontalGrid != 0xB4) {
            xml.writeTwipsElement("w:drawingGridHorizontalSpacing", horizontalGrid);
        }

        int verticalGrid = options.rightIndent;
        if (verticalGrid != 0xB4) {
            xml.writeTwipsElement("w:drawingGridVerticalSpacing", verticalGrid);
        }

        int showHorizontalEvery = options.spacingBefore;
        if (showHorizontalEvery != 1) {
            xml.writeTwipsElement("w:displayHorizontalDrawingGridEvery", showHorizontalEvery);
        }

        int showVerticalEvery = options.spacingAfter;
        if (showVerticalEvery != 1) {
            xml.writeTwipsElement("w:displayVerticalDrawingGridEvery", showVerticalEvery);
        }

        xml.writeOnOff("w:useMarginsForDrawingGridOrigin", !options.autoFit);
        // Origin values are written only when margins are not used as the grid origin.
        if (!options.autoFit) {
            int horizontalOffset = options.maxWidth;
            if (horizontalOffset != 0x708) {
                xml.writeTwipsElement("w:drawingGridHorizontalOrigin", horizontalOffset);
            }

            int verticalOffset = options.minWidth;
            if (verticalOffset != 0x5A0) {
                xml.writeTwipsElement("w:drawingGridVerticalOrigin", verticalOffset);
            }
        }

        xml.writeOnOff("w:doNotShadeFormData", options.zeroMargins);
        xml.writeOnOff("w:punctuationKerning", options.compactLists);
        int characterSpacing = options.baselineShift;
        // The element is always written, and unknown modes fall back to "DontCompress".
        xml.writeValue("w:characterSpacingControl", DocOptions.compressionOptions.nameOf(characterSpacing, "DontCompress"));
        xml.writeOnOff("w:printTwoOnOne", options.weight == 2);
        xml.writeOnOff("w:strictFirstAndLastChars", options.cacheFonts);
        WordMlWriter.writeLineBreakRules(options, xml, LocaleUtils.getName(options.defaultTabWidth, false));
        WordMlWriter.writeShapeDefaults(xml, context.shapeDefaults, true);
        FootnoteOptions footnotes = options.frameOptions;
        // Both writers receive the same note properties object and differ only in their first
        // argument.
        new NotePropertiesWriter(0, context).write(footnotes, true);
        new NotePropertiesWriter(1, context).write(footnotes, true);
        xml.writeOnOff("w:doNotEmbedSystemFonts", !options.gridLines);
        xml.writeOnOff("w:showEnvelope", options.pageNumbered);
        xml.writeBoolElement("w:validateAgainstSchema", options.showPreview);
        xml.writeOnOff("w:saveInvalidXML", options.shadowText);
        xml.writeOnOff("w:ignoreMixedContent", options.validateInput);
        xml.writeOnOff("w:useXSLTWhenSaving", options.yieldTiming);
        if (StringUtil.isNotEmpty(options.zipPath)) {
            xml.startElement("w:saveThroughXSLT");
            xml.writeAttribute("w:xslt", options.zipPath);
            xml.endElement(false);
        }

        xml.writeOnOff("w:optimizeForBrowser", options.hyphenate);
        xml.writeOnOff("w:relyOnVML", options.justifyText);
        xml.writeOnOff("w:allowPNG", options.keepTogether);
        xml.writeOnOff("w:doNotRelyOnCSS", options.lineBreaks);
        xml.writeOnOff("w:doNotSaveWebPagesAsSingleFile", options.mirrorMargins);
        xml.writeOnOff("w:doNotOrganizeInFolder", options.nestedTables);
        xml.writeOnOff("w:doNotUseLongFileNames", options.oddPageBreak);
        int additionalDpi = options.dpi;
        if (additionalDpi != 0x60) {
            xml.writeTwipsElement("w:pixelsPerInch", additionalDpi);
        }

        int optionValue = options.precision;
        if (optionValue != 3) {
            xml.writeValue("w:targetScreenSz", FillParser.screenSizes.nameOf(optionValue, ""));
        }

        xml.writeOnOff("w:alwaysMergeEmptyNamespace", options.autoFormat);
        xml.writeOnOff("w:alwaysShowPlaceholderText", options.wrapText);
        xml.writeOnOff("w:autoFormatOverride", options.listOptions.autoFormatOverride);
        // A single weight field selects the print mode: 1 mirrors margins, 2 prints two on one, 3
        // and 4 select the two book-fold modes. At most one of these flags is ever on.
        boolean bookFoldPrinting = options.weight == 3;
        boolean bookFoldRevPrinting = options.weight == 4;
        xml.writeOnOff("w:bookFoldPrinting", bookFoldPrinting);
        xml.writeOnOff("w:bookFoldRevPrinting", bookFoldRevPrinting);
        // The sheet count is meaningful only in a book-fold mode, so it is omitted otherwise.
        if (bookFoldPrinting || bookFoldRevPrinting) {
            xml.writeTwipsElement("w:bookFoldPrintingSheets", options.rowHeight);
        }

        xml.writeOnOff("w:doNotUnderlineInvalidXML", options.xmlHeaders);
        xml.writeOnOff("w:linkStyles", options.linkStyles);
        xml.writeOnOff("w:printFractionalCharacterWidth", options.debugMode);
        xml.writeOnOff("w:printPostScriptOverText", options.compressImages);
        LineOptions lineOptions = options.compatibility;
        xml.startElement("w:compat");
        xml.writeOnOff("w:origWordTableRules", lineOptions.useSingleBorderForContiguousCells());
        xml.writeOnOff("w:wpJustification", lineOptions.wpJustification());
        xml.writeOnOff("w:noTabHangInd", lineOptions.noTabHangInd());
        xml.writeOnOff("w:noLeading", lineOptions.noLeading());
        xml.writeOnOff("w:spaceForUL", lineOptions.spaceForUl());
        xml.writeOnOff("w:noColumnBalance", lineOptions.noColumnBalance());
        xml.writeOnOff("w:balanceSingleByteDoubleByteWidth", lineOptions.balanceSingleByteDoubleByteWidth());
        xml.writeOnOff("w:transparentMetafiles", lineOptions.transparentMetafiles());
        xml.writeOnOff("w:noExtraLineSpacing", lineOptions.noExtraLineSpacing());
        xml.writeOnOff("w:doNotLeaveBackslashAlone", lineOptions.doNotLeaveBackslashAlone());
        xml.writeOnOff("w:ulTrailSpace", lineOptions.ulTrailSpace());
        xml.writeOnOff("w:doNotExpandShiftReturn", lineOptions.doNotExpandShiftReturn());
        xml.writeOnOff("w:spacingInWholePoints", lineOptions.spacingInWholePoints());
        xml.writeOnOff("w:lineWrapLikeWord6", lineOptions.lineWrapLikeWord6());
        xml.writeOnOff("w:printBodyTextBeforeHeader", lineOptions.printBodyTextBeforeHeader());
        xml.writeOnOff("w:printColBlack", lineOptions.printColBlack());
        xml.writeOnOff("w:wpSpaceWidth", lineOptions.wpSpaceWidth());
        xml.writeOnOff("w:showBreaksInFrames", lineOptions.showBreaksInFrames());
        xml.writeOnOff("w:subFontBySize", lineOptions.subFontBySize());
        xml.writeOnOff("w:suppressBottomSpacing", lineOptions.suppressBottomSpacing());
        xml.writeOnOff("w:suppressTopSpacing", lineOptions.suppressTopSpacing());
        xml.writeOnOff("w:suppressTopSpacingMac5", lineOptions.suppressSpacingAtTopOfPage());
        xml.writeOnOff("w:suppressTopSpacingWP", lineOptions.suppressTopSpacingWp());
        xml.writeOnOff("w:suppressSpBfAfterPgBrk", lineOptions.suppressSpBfAfterPgBrk());
        xml.writeOnOff("w:swapBordersFacingPages", lineOptions.swapBordersFacingPages());
        xml.writeOnOff("w:convMailMergeEsc", lineOptions.convMailMergeEsc());
        xml.writeOnOff("w:truncateFontHeight", lineOptions.truncateFontHeightsLikeWp6());
        xml.writeOnOff("w:mwSmallCaps", lineOptions.mwSmallCaps());
        xml.writeOnOff("w:usePrinterMetrics", lineOptions.usePrinterMetrics());
        xml.writeOnOff("w:ww6BorderRules", lineOptions.doNotSuppressParagraphBorders());
        xml.writeOnOff("w:wrapTrailSpaces", lineOptions.wrapTrailSpaces());
        xml.writeOnOff("w:footnoteLayoutLikeWW8", lineOptions.footnoteLayoutLikeWw8());
        xml.writeOnOff("w:shapeLayoutLikeWW8", lineOptions.shapeLayoutLikeWw8());
        xml.writeOnOff("w:alignTablesRowByRow", lineOptions.alignTablesRowByRow());
        xml.writeOnOff("w:forgetLastTabAlignment", lineOptions.forgetLastTabAlignment());
        xml.writeOnOff("w:adjustLineHeightInTable", lineOptions.adjustLineHeightInTable());
        xml.writeOnOff("w:autoSpaceLikeWord95", lineOptions.autoSpaceLikeWord95());
        xml.writeOnOff("w:noSpaceRaiseLower", lineOptions.noSpaceRaiseLower());
        xml.writeOnOff("w:doNotUseHTMLParagraphAutoSpacing", lineOptions.doNotUseHtmlParagraphAutoSpacing());
        xml.writeOnOff("w:layoutRawTableWidth", lineOptions.layoutRawTableWidth());
        xml.writeOnOff("w:layoutTableRowsApart", lineOptions.layoutTableRowsApart());
        xml.writeOnOff("w:useWord97LineBreakingRules", lineOptions.useWord97LineBreakRules());
        xml.writeBoolElement("w:breakWrappedTables", !lineOptions.doNotBreakWrappedTables());
        xml.writeOnOff("w:snapToGridInCell", !lineOptions.doNotSnapToGridInCell());
        xml.writeOnOff("w:dontAllowFieldEndSelect", lineOptions.selectFldWithFirstOrLastChar());
        xml.writeOnOff("w:applyBreakingRules", lineOptions.applyBreakingRules());
        xml.writeOnOff("w:wrapTextWithPunct", !lineOptions.doNotWrapTextWithPunct());
        xml.writeOnOff("w:useAsianBreakRules", !lineOptions.doNotUseEastAsianBreakRules());
        xml.writeOnOff("w:useWord2002TableStyleRules", lineOptions.useWord2002TableStyleRules());
        xml.writeOnOff("w:dontGrowAutofit", !lineOptions.growAutofit());
        xml.endElement(false);
        // Revision ids are emitted only when the save options request them.
        if (context.styleNames.getSaveOptions().saveRsids) {
            WordMlWriter.writeRsids(options, xml, 0x1F);
        }

        DocumentVariables variableNames = doc.variables;
        // With no variables, the docVars container is left out entirely rather than written empty.
        if (variableNames.entries.count > 0) {
            xml.startElement("w:docVars");
            KeyedLookup.EntryIterator iterator = (KeyedLookup.EntryIterator) variableNames.iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = (Map.Entry<String, String>) iterator.next();
                if (xml.startElementWithAttributes("w:docVar", "w:name", entry.getKey(), "w:val", entry.getValue())) {
                    xml.endElement(false);
                }
            }

            xml.endElement(false);
        }

        xml.endElement(false);
    }


    public static void writeNamedSection(String containerName, DocProps shape, DocxExporter exporter, boolean preserve, boolean anchor) {
        // A null shape writes nothing. An empty shape is written as an empty container only when
        // preserve is set.
        if (shape != null && (!shape.isEmpty() || preserve)) {
            exporter.currentWriter.startElement(containerName);
            writeShapeProperties(shape, exporter, anchor, null);
            exporter.currentWriter.endElement(false);
        }
    }


    public static void applyStyleOverrides(ParagraphState state) {
        ThemePart resolver = state.getDocument().getProperties();
        // Without a theme nothing is resolved, and the properties keep their stored colors.
        if (resolver == null) return;

        PropertyMap attrs = state.props;
        if (attrs.hasProperty(4330)) {
            Shading extracted = (Shading) attrs.getValue(4330);
            resolveColors(extracted, resolver);
        }

        for (Integer edge : IntCodec.BORDER_KEYS.keys()) {
            Border shading = (Border) attrs.getProperty(edge);
            updateFormat(shading, resolver);
        }
    }


    public static SpacingParams createSpacing(int edge, float margin) {
        SpacingParams styleAttr = new SpacingParams();
        styleAttr.leftEdge = new AttrKey(edge);
        styleAttr.offset = margin;
        return styleAttr;
    }


    public static float finiteOrZero(MeasureValue value) {
        // Only infinities map to 0. NaN is returned unchanged.
        return Float.isInfinite(value.value) ? 0.0F : value.value;
    }


    public static void appendBorderRuns(BorderRunList result, Color2 tlColor, Color2 trColor) {
        // Three runs are appended in order, and the third reuses the first color, so trColor
        // appears exactly once.
        ColorRun tl = new ColorRun(tlColor);
        MathUtil.addItem(result.runs, tl);
        result.runs.size();

        ColorRun tr = new ColorRun(trColor);
        MathUtil.addItem(result.runs, tr);
        result.runs.size();

        ColorRun br = new ColorRun(tlColor);
        MathUtil.addItem(result.runs, br);
        result.runs.size();
    }


    public static Bounds pageBounds(Shape shape, float measuredArcLength) {
        // Half the length is added unless property 3 is present with a non-zero alignment. For
        // example, length 1000 without property 3 and no dashes gives 500 + 242570 = 243070.
        float horizontalPadding = !shape.hasProperty(3) || shape.getAlignment() == 0 ? (float) shape.getLength() / 2.0F : 0.0F;
        float verticalPadding = shape.getDashCount() == 0 ? 242570.0F : 323850.0F;
        float totalWidth = verticalPadding + horizontalPadding;
        // The width is padding only, and the measured arc length is used unchanged as the height.
        return new Bounds(0.0F, 0.0F, totalWidth, measuredArcLength);
    }


    public static void addHeaderBlock(Builder builder, ParserOptions options, String subject, String sender) {
        FontInstance font1 = findUiFont(options, 25.0F);
        builder.add(new TextRun(font1, Color2.DEFAULT_TEXT, Color2.DEFAULT_BACKGROUND, MathUtil.point(6.75F, 51.0F), "X", 0.0F));
        PathNode divider = PathNode.fromRect(new Bounds(0.0F, 56.0F, 192.0F, 1.5F));
        divider.fillStyle = new TokenReader(Color2.DEFAULT_TEXT);
        builder.add(divider);
        FontInstance font2 = findUiFont(options, 8.25F);
        // Subject and sender are cut to fit font2, and their baselines sit 12 units apart at 68.25
        // and 80.25.
        builder.add(new TextRun(font2, Color2.DEFAULT_TEXT, Color2.DEFAULT_BACKGROUND, MathUtil.point(7.5F, 68.25F), truncateWithEllipsis(subject, font2), 0.0F));
        builder.add(new TextRun(font2, Color2.DEFAULT_TEXT, Color2.DEFAULT_BACKGROUND, MathUtil.point(7.5F, 80.25F), truncateWithEllipsis(sender, font2), 0.0F));
    }


    public static void writeXmlNode(SvgNode node, app.render.XmlWriter writer) {
        boolean trimmed = true;
        // Blank text nodes are written as escaped text and return before any element output. The
        // single pass over characters means an inserted "&amp;" is never escaped again.
        if (node.isBlankText()) {
            String str = node.text;
            StringBuilder sb = new StringBuilder(str.length());
            for (int index = 0; index < str.length(); index++) {
                char current = str.charAt(index);
                switch (current) {
                    case '\"':
                        sb.append("&quot;");
                        break;
                    case '&':
                        sb.append("&amp;");
                        break;
                    case '\'':
                        sb.append("&apos;");
                        break;
                    case '<':
                        sb.append("&lt;");
                        break;
                    case '>':
                        sb.append("&gt;");
                        break;
                    default:
                        sb.append(current);
                }
            }

            String string = sb.toString();
            String whiteSpace = node.computedStyle.getProperty("white-space");
            boolean preserveWhitespace;
            // Whitespace is kept as written when the node's own white-space is pre or pre-wrap.
            // Otherwise it is kept only when the direct parent's space value is "preserve".
            // Ancestors above the parent are not consulted.
            if (!StringUtil.isNotEmpty(whiteSpace) || !StringUtils.matches(whiteSpace, "pre", 6) && !StringUtils.matches(whiteSpace, "pre-wrap", 6)) {
                SvgNode parentElement = node.getParent2();
                preserveWhitespace = parentElement != null && StringUtils.matches(parentElement.lookupName("space", ""), "preserve", 6);
            } else {
                preserveWhitespace = true;
            }

            if (preserveWhitespace) {
                writer.writeString(string, false);
            } else {
                String text;
                if (writer.isIndenting()) {
                    int length = string.length();
                    StringBuilder sb2 = new StringBuilder(length);
                    StringBuilder sb3 = new StringBuilder(length);
                    String mCandidate = StringUtils.normalizeLineBreaks(string);
                    boolean atLineStart = true;
                    int indentWidth = 0;

                    for (int index = 0; index < mCandidate.length(); ++index) {
                        char p = mCandidate.charAt(index);
                        // In indenting mode only spaces at the start of a line count as indent.
                        // Tabs and spaces later in the line are copied as they are.
                        if (atLineStart && p == 32) {
                            ++indentWidth;
                        } else {
                            sb3.append(p);
                            if (p == 10) {
                                if (sb3.length() > 0) {
                                    // Leading spaces become tabs, four spaces each
                                    int tabs = indentWidth / 4;
                                    if (tabs > 0) {
                                        MathUtil.appendRepeated(sb2, '\t', tabs);
                                    }

                                    int spaces = indentWidth % 4;
                                    if (spaces > 0) {
                                        MathUtil.appendRepeated(sb2, ' ', spaces);
                                    }

                                    sb2.append(sb3);
                                }

                                sb3.setLength(0);
                                indentWidth = 0;
                                atLineStart = true;
                            } else {
                                atLineStart = false;
                            }
                        }
                    }

                    // Text after the last line break is appended without its leading spaces,
                    // because indentWidth is not written back here.
                    if (sb3.length() > 0) {
                        sb2.append(sb3);
                    }

                    text = sb2.toString();
                } else {
                    // Collapse whitespace runs to single spaces and drop leading ones
                    StringBuilder collapsed = new StringBuilder(string.length());
                    int spaceRun = 0;

                    for (int index = 0; index < string.length(); ++index) {
                        char raw = string.charAt(index);
                        // Carriage returns, line feeds and tabs are dropped outright rather than
                        // turned into spaces, so "a\nb" becomes "ab". Spaces are skipped while
                        // nothing has been emitted yet. After that, a run of spaces becomes one
                        // space, written only when another character follows, so "  a   b  "
                        // becomes "a b".
                        if (raw != 13 && raw != 10 && raw != 9 && (!trimmed || raw != 32)) {
                            if (raw == 32) {
                                ++spaceRun;
                            } else {
                                if ((long) spaceRun > 0L) {
                                    collapsed.append(' ');
                                }

                                collapsed.append(raw);
                                trimmed = false;
                                spaceRun = 0;
                            }
                        }
                    }

                    text = collapsed.toString();
                }

                // Only the indenting branch can keep line breaks, so the flag is true only there.
                writer.writeString(text, text.contains("\n"));
            }
            return;
        }

        writer.startElement(node.tagName);
        // Attributes are sorted by key so that output order does not depend on map order. The
        // style key is skipped here because it is written once, from the chosen style, further
        // down.
        ArrayList keys = MathUtil.toArrayList(node.attributes.keySet());
        Collections.sort(keys);
        Iterator it = keys.iterator();
        while (it.hasNext()) {
            String name = (String) it.next();
            if (!"style".equals(name)) {
                NamePair attrValue = null;
                if (node.attributes.containsKey(name)) {
                    attrValue = node.attributes.get(name);
                }

                if (attrValue != null) {
                    // Embedded image resources are written as data URIs
                    if (node.resources != null && "image".equals(node.tagName) && "href".equals(name) && node.resources.containsKey(attrValue.second)) {
                        byte[] imageData = node.resources.get(attrValue.second);
                        String dataUri = StringUtils.format("data:{0};base64,{1}", MimeTypes.fromFormat(ByteUtil.detectFormat(imageData)),
                                MathUtil.toBase64(imageData));
                        writer.writeAttribute(attrValue.first, dataUri);
                        continue;
                    }

                    writer.writeAttribute(attrValue.first, attrValue.second);
                }
            }
        }

        ComputedStyle style = null;
        // The computed style is used when it is non-empty and the node has its own style attribute
        // or is an outermost svg root. Otherwise the parent style is written only for nodes with
        // no style attribute of their own. A node whose computed style is empty gets no style even
        // if it has a style attribute.
        if (!node.attributes.containsKey("style") && (!node.isSvgRoot() || node.isNestedSvg()) || node.computedStyle.getCount() <= 0) {
            if (!node.attributes.containsKey("style") && node.parentStyle.getCount() > 0) {
                style = node.parentStyle;
            }
        } else {
            style = node.computedStyle;
        }

        if (style != null) {
            writer.writeAttribute("style", style.toCssText());
        }

        HashMap<String, String> namespaces = node.styles;
        if (namespaces != null) {
            Set<String> nsKeys = namespaces.keySet();
            ArrayList<String> nsKeysList = new ArrayList<>(nsKeys);
            Collections.sort(nsKeysList);
            for (String prefix : nsKeysList) {
                if (!StringUtils.isNullOrEmpty(prefix)) {
                    String nsAttr = CommonUtils.concatBuilderPair("xmlns:", prefix);
                    String nsValue = node.styles.get(prefix);
                    // Declarations binding a prefix to the SVG namespace are written only on the
                    // root, which makes them redundant below it. An empty prefix is never written
                    // here; the default namespace is handled below.
                    if (!node.isSvgRoot() && "http://www.w3.org/2000/svg".equals(nsValue)) {
                        continue;
                    }

                    writer.writeAttribute(nsAttr, nsValue);
                }
            }
        }

        // This falls back to the node's namespace only when no xmlns attribute was written in the
        // attribute loop.
        if ("svg".equals(node.tagName) && !node.attributes.containsKey("xmlns")) {
            writer.writeAttribute("xmlns", node.namespace);
        }

        for (SvgNode child : node.children) {
            writeXmlNode(child, writer);
        }

        writer.endElement(false);
    }


    public static void writeLayout(String prefix, DimensionSet ds, DocxExporter ctx, boolean isLegacy) {
        XmlWriter w = ctx.currentWriter;
        // A missing layout still writes an empty layout element.
        if (ds == null) {
            w.writeEmptyElement(StringUtils.format("{0}:layout", prefix), null);
            return;
        }
        w.startElement(StringUtils.format("{0}:layout", prefix));
        w.startElement(buildChartName("manualLayout", isLegacy));
        if (ds.layoutTarget == 0) {
            w.writeElement(buildChartName("layoutTarget", isLegacy), "val", ChartEnums.layoutTarget.nameOrDefault(ds.layoutTarget, ""));
        }
        writeValAttribute(ds.xMode, w, buildChartName("xMode", isLegacy));
        writeValAttribute(ds.yMode, w, buildChartName("yMode", isLegacy));
        writeValAttribute(ds.wMode, w, buildChartName("wMode", isLegacy));
        writeValAttribute(ds.hMode, w, buildChartName("hMode", isLegacy));
        // x and y are always written as a pair, even if only one of them is set.
        if (ds.hasXValue() || ds.hasYValue()) {
            w.writeElement(buildChartName("x", isLegacy), "val", NumberFormatter.formatDouble(ds.xPos));
            w.writeElement(buildChartName("y", isLegacy), "val", NumberFormatter.formatDouble(ds.yPos));
        }
        if (ds.hasWidthValue()) {
            w.writeElement(buildChartName("w", isLegacy), "val", NumberFormatter.formatDouble(ds.width));
        }
        if (ds.hasHeightValue()) {
            w.writeElement(buildChartName("h", isLegacy), "val", NumberFormatter.formatDouble(ds.height));
        }
        Notifier.writeExtensions(getChartPrefix(isLegacy), null, ds.extensions, ctx);
        buildChartName("manualLayout", isLegacy);
        // These close manualLayout first and then layout, so the order must stay.
        w.endElement(false);
        StringUtils.format("{0}:layout", prefix);
        w.endElement(false);
    }


    public static ContainerNode findAncestorContainer(SegmentNode node) {
        DocNode current = node;
        while (current != null) {
            // Each step climbs three levels, from segment through container and layout block to
            // that block's parent; type 32 marks the container sought.
            current = ((LayoutBlock) ((BlockContainer) ((SegmentNode) current).parent).parent).parent;
            if (current.getNodeType() == 32) {
                return (ContainerNode) current;
            }
        }
        return null;
    }


    public static int computeLeftOffset(LayoutBlock layout) {
        if (layout.isFirst()) {
            BlockContainer container = (BlockContainer) layout.owner;
            int flags = ((ContainerFormat) container.format).flags;
            int left = 0;
            // The first block starts at 0 when flags are set and the settings suppress the offset.
            if (!(flags != 0 && container.getSettings().suppressOffset)) {
                int trailing = container.trailingCount;
                if (trailing != 0) {
                    int[] widths = ((SegmentNode) container.owner).getWidths();
                    // widths.length - trailing is the bound, so the last trailing widths are left
                    // out. With widths {10, 20, 30} and trailing 1 this gives 30.
                    left = sumRange(widths, 0, widths.length - trailing);
                }
            }
            return left;
        }
        // A later block starts where the previous one ends. The recursion walks back to the first
        // block, so its depth equals the block's place in the chain.
        LayoutBlock parent = (LayoutBlock) layout.previous;
        if (parent == null) {
            throw null;
        }
        int left = computeLeftOffset(parent);
        left += parent.getLength();
        return left;
    }


    public static void layoutNode(BlockBox node, boolean style) {
        Node2.beginUpdate(node);
        node.offset = computeLeftOffset(((LayoutBlock) node.owner));
        // With style set, the length is kept and dependent references are not updated; only the
        // offset is recomputed.
        if (!style) {
            node.length = (((LayoutBlock) node.owner).getLength());
        }
        node.invalidate(1073741823);
        // A right-aligned node ignores the computed offset, so that its right edge meets the frame
        // extent.
        if (node.isRightAligned()) {
            node.offset = (((Container2) ((BlockContainer) ((LayoutBlock) node.owner).owner).frame).extent - node.getWidth());
        }
        if (!style) {
            updateLayoutDependencies(node);
        }
        // The simplified run is laid out again only when it stays in the same parent block, and it
        // is always laid out with style off.
        if ((((LayoutBlock) node.owner).getKind()!= 0 && ((LayoutBlock) node.owner).getKind()!= 1 && ((Container2) node.getParentBlock()).isSplittable())) {
            BlockBox run = simplifyRun(node);
            run.getParentBlock();
            node.getParentBlock();
            if ((Container2) run.getParentBlock() == (Container2) node.getParentBlock()) {
                layoutNode(run, false);
            }
        }
        if (!node.isCached()) {
            ((LayoutBlock) node.owner).isHidden();
        }
        if (((LayoutBlock) node.owner).isHidden()) {
            node.hide();
        }
        if (!node.isDetached()) {
            new LayoutContext2().layout(node, 1073741823, true, false);
        }
        node.layoutDone = (true);
        Node2.endUpdate(node);
    }


    public static Shape limitSizeToBounds(Shape shape, RenderContext width, int size, double config) {
        // widthEmu / 12700 converts EMU to points. The larger of the measured and stored widths is
        // compared.
        double scale = Math.max(LineMetrics.measure(shape, width, size, false).widthEmu / 12700.0, shape.getWidth());
        // The limit is never below 1. With config 10 it is 4; with config 3 it is 1.
        double maxScale = Math.max(1.0, config * 0.5 - 1.0);
        if (scale > maxScale) {
            shape = shape.copy();
            shape.setWidth(maxScale);
        }
        return shape;
    }


    public static void addSignatureBlock(Builder builder, ParserOptions options, String sigId, String imageContent, String signedBy, byte[] fontData) {
        addHeaderBlock(builder, options, sigId, imageContent);
        FontInstance textFont = findUiFont(options, 8.25f);
        builder.add(new TextRun(textFont, Color2.FOREGROUND,
            Color2.BACKGROUND, MathUtil.packPoint(7.5f, 92.25f),
            truncateWithEllipsis(StringUtils.format( "Signed by: {0}",signedBy), textFont), 0.0f));
        PageBox image = ByteUtil.readImageSize(fontData);
        float imageHeight = image.height;
        float imageWidth = image.width;
        // The image is drawn 33.75 wide, keeping its aspect ratio: a 100 x 50 image gets 16.875.
        // Widths under 1 give size 0 rather than dividing by a tiny width.
        long height = imageWidth < 1.0f ? 0L : MathUtil.packSize((33.75f / imageWidth) * imageHeight,
                33.75f );
        builder.add(new ImageElement(
                MathUtil.packPoint(30.75f, 18.75f),
                height,
                fontData));
    }


    public static void copyTreeWithRefs(ShapeContainer source, ShapeContainer staging) {
        // Two passes are needed. Every clone must be in remapping before remapReferences runs, so
        // that references to shapes later in the source also resolve to their clones.
        HashMap<ShapeNode, ShapeNode> remapping = new HashMap<>();
        ArrayList<ShapeNode> cloned = new ArrayList<>();
        ShapeIterator query = source.getShapes();
        if (query == null) {
            throw null;
        }
        ShapeIterator iterator = new ShapeIterator(query);
        iterator.reset();
        while (iterator.hasNext()) {
            ShapeNode item = (ShapeNode) iterator.next();
            ShapeNode clone = item.duplicate();
            cloned.add(clone);

            MathUtil.put(remapping, item, clone);
        }
        ShapeAppender appender = new ShapeAppender(staging);
        iterator.reset();
        int index = 0;
        ShapeNode prev = null;
        int sequence = 0;
        while (iterator.hasNext()) {
            ShapeNode original = (ShapeNode) iterator.next();
            // cloned was filled in the same iteration order after reset, so index pairs each
            // original with its own clone.
            ShapeNode clone = cloned.get(index++);
            appender.insertAfter(prev, clone);
            clone.remapReferences(remapping, original);
            if (original instanceof TrackedShape) {
                String trackId = ((TrackedShape) original).getTrackId();
                ShapeNode existing = ((ShapeNode) original.getDocument().getTrackRegistry().get(trackId));
                // The clone takes over the track id when no shape holds it, when the original
                // holds it, or when the holder is no longer attached.
                if (existing == null || existing == original || !existing.isAttached()) {
                    original.getDocument().getTrackRegistry().put(trackId, clone, false);
                }
            }

            NumberedShape numberedShape;
            if ((numberedShape = (clone instanceof NumberedShape) ?
                    (NumberedShape) clone : null) != null) {
                // Numbering restarts at 1 on every call and counts only NumberedShape clones, in
                // source order.
                sequence++;
                numberedShape.sequenceNumber = sequence;
            }
            prev = clone;
        }
        appender.finish();
    }


    public static void writeOptionalBlock(String elemName, ChartElementData data, DocxExporter ctx, boolean isLegacy) {
        // No data means nothing is written, not even an empty element.
        if (data == null) {
            return;
        }
        ctx.currentWriter.startElement(buildChartName(elemName, isLegacy));
        writeShapeProperties(data.shapeProperties, ctx, isLegacy, null);
        Notifier.writeExtensions(getChartPrefix(isLegacy), null, data.extensions, ctx);
        buildChartName(elemName, isLegacy);
        ctx.currentWriter.endElement(false);
    }


    public static void markSubtree(Node2 node) {
        // Kind 64 nodes are skipped together with their whole subtree. Children are marked before
        // their parent.
        if (node.getNodeType() == 64) {
            return;
        }
        Container container = (Container) (node instanceof Container ? node : null);

        if (container != null) {
            for (Node2 child = (container).firstChild; child != null; child = child.getNextSibling()) {
                markSubtree(child);
            }
        }
        node.setDirty(true);
    }


    public static void updateLayoutDependencies(BlockBox node) {
        node.getTable();
        // Only kind 16 nodes update references, so inside this block lineIdx is always 0. pos is
        // the node's place in its prevInChain chain, counting itself: the third node gives 3.
        if (node.getNodeKind() == 16) {
            DependencyTable table = node.getTable();
            if (table == null) {
                throw null;
            }
            ArrayList<DocNode> deps = new ArrayList<>();

            int kind = node.getNodeKind();
            int lineIdx;
            if (kind != 1 && kind != 2) {
                if (kind != 16) {
                    lineIdx = Position.DEFAULT.line;
                } else {
                    lineIdx = 0;
                }
            } else {
                lineIdx = node.getParentComposite().getIndex() + 1;
            }
            int posKind = node.getNodeKind();
            int pos;
            // Position of the node inside its parent; falls back to the default column.
            found: {
                if (posKind != 1) {
                    if (posKind == 2) {
                        Node2 run = node.getParentComposite().firstChild;
                        pos = 1;
                        while (true) {
                            InlineNode inline = (InlineNode) run;
                            if (inline == node) {
                                break found;
                            }
                            pos++;
                            run = inline.getNextSibling();
                        }
                    }
                    if (posKind == 16) {
                        pos = 0;
                        BlockBox current = node;
                        while (true) {
                            BlockBox line = (BlockBox) current;
                            if (line == null) {
                                break found;
                            }
                            pos++;
                            current = line.prevInChain;
                        }
                    }
                }
                pos = Position.DEFAULT.column;
            }
            for (DocNode ref : table.references) {
                int refType = ref.getNodeType();
                // A type 8 reference matches through its owner's owner; a type 32 reference
                // matches on the same owner.
                boolean parentMatch = refType != 8
                        ? refType == 32 && node.owner == ref.owner
                        : node.owner == ref.owner.owner;
                if (parentMatch) {
                    Position coord = ref.position;
                    int refLine = coord.line;
                    // A reference is invalidated when it sits at or after (lineIdx, pos) in
                    // line-then-column order. With pos 3, (0, 3) and (1, 0) are taken and (0, 2)
                    // is not.
                    if (refLine >= lineIdx && (refLine != lineIdx || coord.column >= pos)) {
                        deps.add(ref);
                    }
                }
            }

            if (deps.size() > 0) {
                table.invalidateAll(deps);
            }
        }

        // This drains the chain after node and exits only once nextInChain is null. Detached nodes
        // are removed from both their block and their owner list, and nextInChain is then read
        // again.
        while (true) {
            BlockBox next = node.nextInChain;
            if ((BlockBox) next == null) {
                return;
            }
            if (((BlockBox) next).isDetached()) {
                node.nextInChain.getParentBlock().removeChild(
                        node.nextInChain, true);
                node.nextInChain.getOwnerList().remove(
                        node.nextInChain);
                continue;
            }
            if (!node.isDetached() && node.container.getNodeKind() == 8) {
                Container2 p = (Container2) node.container;
                LayoutCache.reset(p);
                // A cursor still pointing at this node is cleared after the frame cache is reset.
                if (p.getCursor() != null
                        && p.getCursor().getNode()
                        == node) {
                    p.getCursor().clear();
                }
            }
            node.removeNext(true);
        }
    }


    public static int computeMaxOverlap(Container2 parent, boolean isOverlap) {
        BlockBox previous = (BlockBox) parent.firstChild;
        int maxOverlap = 0;
        for (; previous != null && !previous.isTerminal(); previous = (BlockBox) previous.getNextSibling()) {
            if (((LayoutBlock) previous.owner).getKind() == 3 && !((LayoutBlock) previous.owner).isHidden()) {
                Ref<BlockBox> startRef = new Ref<>(null);
                Ref<BlockBox> endRef = new Ref<>(null);
                splitNodeRange(previous, false, 0, startRef, endRef);
                BlockBox node1 = (BlockBox) startRef.value;
                BlockBox node2 = (BlockBox) endRef.value;
                node2.getParentNode();
                node2.getParentNode();
                node1.getParentBlock();
                int visibleSpan;
                if (isOverlap) {
                    visibleSpan = ((Container2) node1.getParentBlock()).getOffsetY();
                    visibleSpan = node1.getLeading() + visibleSpan;
                } else {
                    visibleSpan = ((Container2) node1.getParentBlock()).getOffsetY();
                    // A detached line contributes only its frame offset. Otherwise, when the first
                    // child is not kind 32, the span of that first frame is added; for kind 32 its
                    // height is added instead.
                    if (!node1.isDetached()) {
                        if (node1.firstChild.getNodeKind() != 32) {
                            Container2 child = (Container2) node1.firstChild;
                            visibleSpan = child.getEnd() - child.getStart() + visibleSpan;
                        } else {
                            visibleSpan = node1.firstChild.getHeight() + visibleSpan;
                        }
                    }
                }
                int topDelta = parent.top - ((Container2) node1.getParentBlock()).top;
                // The result is the largest bottom reached by a visible kind 3 line, relative to
                // the parent's top and offset. It starts at 0, so it is never negative.
                maxOverlap = Math.max(maxOverlap, node1.getBottomOffset() + visibleSpan - topDelta - parent.getOffsetY());
            }
        }
        return maxOverlap;
    }


    public static void writePositionV(DrawingProperties pt, Config writer, boolean isWrap, boolean isSimple) {
        writer.startElement("wp:positionV");

        writer.writeAttribute("relativeFrom", BlendMode.relativeFromName(pt.verticalRelativeFrom));
        String value;
        String key;
        // An alignment wins over offsets; 0 and -1 count as no alignment. Without one, a non-wrap
        // shape writes a percent offset, and otherwise an absolute offset in EMU (0 when unset).
        if (pt.verticalAlignment != null && ((Integer) pt.verticalAlignment) != 0 && ((Integer) pt.verticalAlignment) != -1) {
            Integer align = (Integer) pt.verticalAlignment != null ? (Integer) pt.verticalAlignment : 0;
            value = BlendMode.verticalAlignments.nameOf(align);
            key = "wp:align";
            CommonUtils.writeValueElement(writer, key, value, false);

        } else if (!isWrap) {
            writePercentValue("wp14:pctPosVOffset", (Integer) pt.verticalPercentOffset, writer, isSimple);

        } else {
            Double position = (Double) pt.verticalOffset;
            value = NumberFormatter.formatLong(position != null ? GraphicsUtils.toEmu(position) : 0);
            key = "wp:posOffset";
            CommonUtils.writeValueElement(writer, key, value, false);
        }
        writer.endElement(false);
    }


    /**
     * A solid fill of the source's fill colour (fillColor 385 at fillOpacity 386, 16.16), or with
     * line set of its line colour (lineColor 448 at lineOpacity 449).
     */
    public static ColorFill createSolidFill(FillSource fill, boolean line) {
        RenderContext context = fill.owner;
        Color2 color = (Color2) context.getPropertyValue(line ? 448 : 385);
        double opacity = ((Integer) context.getPropertyValue(line ? 449 : 386)).intValue() / 65536.0;
        return new ColorFill(FormulaPart.of(opacity, color.getRed(), color.getGreen(), color.getBlue()));
    }


    public static AbstractShape buildGradientFill(FillSource fill, int type, boolean key) {
        // Pattern, shape and picture fills (types 1 to 3) that are unsupported yield no fill;
        // other types go ahead as usual.
        if (fill.isUnsupported() && (type == 3 || type == 2 || type == 1)) {
            return new SeriesMarker();
        }
        switch (type) {
            case 1:
                return createPatternFill(fill, false);
            case 2:
                return createShapeData(fill);

            case 3:
                return readBlipFill(fill, key);

            case 0:
            case 9:
                return createSolidFill(fill, false);
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 10:
                FillFormat interiorFill = fill.getFormat();
                int alpha = ((FillFormat) interiorFill).getGradient().getFocus();
                IntSparseMap
                        stops = new IntSparseMap<>();

                int minPos = (Integer) interiorFill.getProperty(0x182);
                int maxPos = (Integer) interiorFill.getProperty(0x184);
                boolean isClamp = fill.getFormat().isClamped();

                GradientSpread spread = new GradientSpread();
                FillFormat solidFill = (FillFormat) interiorFill;
                GradientInfo stops2 = solidFill.getGradient();

                boolean centered = (type == 5 || type == 6);
                boolean isRadial = (Boolean) interiorFill.getProperty(0x1BA);
                // The fill rotates with the shape only when it is not clamped and property 0x1BA
                // is set.
                spread.rotateWithShape = !(isClamp) && isRadial;


                Property colorOffset;
                // A RectShade is built for the centered types 5 and 6, or when the fill is not
                // clamped; type 7 always gets a LineTransform.
                if (type != 7 && (centered || !isClamp)) {

                    RectShade linearVectors = new RectShade();
                    Object angleObj = interiorFill.properties.find(0x19C);
                    // The operator | binds tighter than ?:, so mode is 2 when any of the three
                    // conditions holds, otherwise 0.
                    linearVectors.mode = (angleObj != null && !ParserOptionsFlags.matches(interiorFill) &&
                            ((Integer) angleObj)
                                    == 1073741835) | type == 5 | (isClamp)?
                            2 : 0;
                    linearVectors.focusRect = new CropInsets(
                            stops2.getFocusX(), stops2.getFocusY(),
                            (1.0-stops2.getFocusX()),
                            1.0-stops2.getFocusY());
                    colorOffset = linearVectors;
                } else {

                    LineTransform
                            radialVectors
                            = new LineTransform();
                    colorOffset = radialVectors;
                    ((LineTransform)colorOffset).scaled = (type == 7);
                }

                spread.shadeMode = colorOffset;

                spread.enabled = !(false);
                Color2 color1 = stops2.getStartColor();

                Color2 color2 = ColorResolver.resolve(stops2.getEndColor(),
                        solidFill);

                GradientInfo angleSource = solidFill.getGradient();

                boolean reverse = false;

                // A focus outside -100..100 is treated as 100, so everything below sees a value in
                // 1..100.
                alpha = (alpha < -100 || alpha > 100) ? 100 : alpha;

                // Each pass adds 100 and flips reverse. For example, -30 becomes 70 reversed, 0
                // becomes 100 reversed, and -100 takes two passes to end at 100 unreversed.
                while (alpha <= 0) {
                    alpha += 100;
                    reverse = !reverse;
                }
                // A negative, non-zero gradient angle flips the order again, but only for the
                // mirrored case (focus below 100).
                if (alpha < 100) {
                    if (angleSource.getAngle() < 0.0 &&
                            !MathUtils.isZero(angleSource.getAngle())) {
                        reverse = !reverse;
                    }
                }
                Object angleObj = interiorFill.properties.find(0x19C);
                // swap picks which of minPos and maxPos the opacity ramp starts from. An angle
                // property of 0 inverts it, and a second inversion applies when the options flags
                // do not match and the type is neither 5 nor 7.
                boolean swap;
                if (angleObj != null && ((Integer) angleObj)
                        == 0) {
                    swap = !reverse;
                } else {
                    swap = reverse;
                }
                if (!ParserOptionsFlags.matches(interiorFill)
                        && type != 5 && type != 7) {
                    swap = !swap;
                }

                StyleKey[] offsets = ((StyleKey[]) interiorFill.getProperty(0x197));

                Color2 color1_2, color2_2;if (reverse) {
                    color1_2 = color2;
                } else {
                    color1_2 = color1;
                }

                if (reverse) {
                    color2_2 = color1; } else color2_2 = color2;

                // With a focus below 100 the gradient is mirrored, so the end stop repeats the
                // start color and the other color sits at the focus.
                Color2 color3 = (alpha < 100) ? color1_2 : color2_2;

                // Stop positions are fixed point: 0x10000 stands for 1.0.
                stops.put(0x0, new GradientStop(0.0,
                        FormulaPart.of(color1_2)));
                stops.put(0x010000,
                        new GradientStop(1.0,
                                FormulaPart.of(color3)));

                int vectorPos    = 0x010000;
                // Focus 50 puts the middle stop at 0.5, key 32768.
                if (alpha < 100) {

                    double midPosition = alpha / 100.0;
                    vectorPos = MathUtils.round(midPosition * 65536.0);
                    stops.put((vectorPos),
                            new GradientStop(midPosition,
                                    FormulaPart.of(color2_2)));
                }

                if (offsets != null) {

                    // In the mirrored case each defined stop is squeezed into 0..centerPos and
                    // then reflected onto the far side, stretched by (1 - high) / high. With focus
                    // 50 (centerPos 32768), a stop at 16384 lands at 8192, and its reflection at
                    // 24576 + 32768 = 57344.
                    double high = alpha / 100.0;
                    int centerPos = (int) FloatMath.round(high * 65536.0);
                    for (StyleKey stopDef : offsets) {
                        FormulaPart color = FormulaPart.of(stopDef.color);
                        if (alpha < 100) {
                            int position = ((int) FloatMath.round(
                                    stopDef.level *
                                            (high)));
                            if (reverse) {
                                position = centerPos - position;
                            }
                            int innerPosition = (int)
                                    FloatMath.round(((1 - high) *
                                            (centerPos - position)) /
                                            (high)) + centerPos;
                            // The reflection can round past the end key, so it is capped at
                            // 0x10000.
                            if (innerPosition > 65536) {
                                innerPosition = 0x10000;
                            }
                            GradientStop innerStop = new GradientStop(innerPosition / 65536.0,
                                    color);

                            stops.put((position),
                                    new GradientStop(position / 65536.0,
                                            color.copy()));
                            stops.put((innerPosition),
                                    innerStop);
                        } else {
                            int stopPos = stopDef.level;
                            if (reverse) {
                                // Without mirroring, reversing flips each stop across the whole
                                // range: 16384 becomes 49152.
                                stopPos = 65536 - stopPos;
                            }

                            stops.put((stopPos),
                                    (new GradientStop(stopPos / 65536.0, (color))));
                        }
                    }

                    // A clamped, mirrored gradient keeps only the first ten stops in key order.
                    if (isClamp && alpha < 100) {
                        int stopCount = stops.size;
                        if (stopCount > 10) {
                            for(int i = stopCount - 1; i > 9; --i) {
                                stops.removeAt(i);
                            }
                        }
                    }
                }

                ArrayList<GradientStop> absolute = new ArrayList<>();
                IndexedNodeMap vectors
                        = new IndexedNodeMap<>(0);
                double endPos = vectorPos / 65536.0;
                // pos1 is the running opacity ratio, starting at minPos or maxPos (0x10000 = fully
                // opaque) depending on swap.
                double pos1 = (swap ? maxPos : minPos) /
                        65536.0;
                int maxLen = -1;
                for (int index = 0; index < stops.size; index++) {
                    GradientStop current = (GradientStop) stops.valueAt(
                            index);
                    skip: {
                        // Once pos1 has reached the far end value, stops other than the middle one
                        // get no new ratio. When minPos differs from maxPos, they take a copy of a
                        // transform already recorded in vectors instead.
                        if (MathUtils.nearlyEqual(pos1,
                                (swap ? minPos : maxPos) / 65536.0)) {
                            Object midStop = stops.defaultValue;
                            int midIndex = stops.indexOfKey(vectorPos);
                            if (midIndex >= 0) {
                                midStop = stops.values[midIndex];
                            }
                            if (!MathUtil.safeEquals(current, midStop)
                                    && maxPos != minPos) {
                                if (--maxLen >= 0 && vectors.containsKey(
                                        maxLen)) {
                                    ScaledElement prevCtrl =
                                            ((AlphaTransform) vectors.get(
                                                    maxLen));
                                    MathUtil.addItem((current.getColor().getProps()),
                                            (prevCtrl.duplicate()));
                                }
                                break skip;
                            }
                        }
                        // The ramp runs only when minPos and maxPos are not both 0x10000. Each
                        // stop gets the ratio in effect before pos1 advances. pos1 then moves by
                        // the full min-to-max delta, scaled by the gap to the next stop (capped at
                        // endPos) over the span from the first stop to endPos.
                        if ((swap ? maxPos : minPos) != 0x010000 || (swap ? minPos : maxPos) != 0x010000) {
                            double
                                    distanceToMax
                                    = endPos - ((GradientStop) stops.get(
                                    0)).position;

                            GradientStop stop = (GradientStop) stops.valueAt(index);
                            double stopPos =
                                    stop.position;
                            double range =
                                    index < stops.size - 1 ?
                                            ((GradientStop) stops.valueAt(
                                                    (index + 1))).position : stopPos;
                            if (range > endPos) {
                                range = endPos;
                            }
                            range = Math.abs(range - stopPos);
                            double delta = ((swap ? minPos : maxPos) - (swap ?
                                    maxPos : minPos)) / 65536.0;

                            double baseRatio = ((swap ? maxPos : minPos) == (swap ? minPos : maxPos)) ?
                                    (swap ? maxPos : minPos) / 65536.0 :
                                    pos1;
                            pos1 += MathUtils.isZero(range) ? 0.0 : delta * range / distanceToMax;

                            // Rounding can push pos1 just outside 0..1. It then snaps to the far
                            // end value.
                            if (pos1 < 0.0 && !MathUtils.isZero(pos1)
                                    || pos1 > 1.0 && !MathUtils.nearlyEqual(pos1, 1.0)) {
                                pos1 = (swap ? minPos : maxPos) / 65536.0;
                            }
                            // A ratio of about 1.0 is opaque, so no transform is added and vectors
                            // gets no entry for that index.
                            if (!MathUtils.nearlyEqual(baseRatio, 1.0)) {

                                ScaledElement ctrl = new AlphaTransform();
                                ctrl.scale = (baseRatio);
                                MathUtil.addItem((stop.getColor().getProps()),
                                        (ctrl));
                                vectors.put(index, (ctrl),
                                        false);
                            }
                        }
                        maxLen = index;
                    }

                    absolute.add(current);
                }

                spread.stops =
                        (absolute);
                double angle = stops2.getAngle();
                // Only angles beyond ±360 are reduced; 360 itself stays.
                if (!(Math.abs(angle) <=
                        360.0)) {
                    angle = angle % 360.0;
                }
                // Radial fills ignore the shape rotation.
                double effectiveAngle = isRadial ?
                        0 : interiorFill.getRotation();
                double baseAngle;
                // This maps the source angle to the output convention, with rotation 0. An angle
                // of 30 gives 60, and 120 gives -30, which is then replaced by 330. An angle of
                // -30 gives 60, which is replaced by 300. An angle of -120 gives -30, which is
                // replaced by 30.
                if (angle > 0.0 || MathUtils.isZero((angle))) {
                    baseAngle = 90.0 - angle - effectiveAngle;
                    if (baseAngle < 0.0 &&
                            !MathUtils.isZero(baseAngle)) {
                        baseAngle = 360.0 - (angle - 90.0) - effectiveAngle;
                    }
                } else {
                    baseAngle = angle + 90.0 - effectiveAngle;
                    if (baseAngle > 0.0 &&
                            !MathUtils.isZero((baseAngle))) {
                        baseAngle = 360.0 - (angle + 90.0) -
                                effectiveAngle;
                    } else {
                        baseAngle = Math.abs((angle)) - 90.0 -
                                effectiveAngle;
                    }
                }

                double normalized = MathUtils.normalizeDegrees(
                        (baseAngle));

                Property shadeMode = spread.getShadeMode();
                LineTransform radialVectors
                        = ((LineTransform)
                        (shadeMode instanceof LineTransform ? shadeMode : null));
                // Only a LineTransform (a:lin) carries an angle; a RectShade keeps its focus rectangle
                // instead.
                if (radialVectors != null) {
                    radialVectors.angle = (Angle.fromMinutes(
                            normalized));
                }

                return spread;
            default:
                return new SeriesMarker();
        }
    }


    /**
     * Kind 0 and any unknown kind use offsetZero. Kind 1 centres by adding half the column offset.
     * Kind 2 adds the full column offset plus the hidden-cell correction.
     */
    public static int computeOffset(Container2 container) {
        container.prepare();
        LayoutBlock layoutBlock = (LayoutBlock) ((LayoutRun) container.parent).parent;
        boolean enabled = layoutBlock.getLayoutSettings().enabled;
        int delta = 0;
        int columnOffset;
        // The column offset only applies when the block's layout settings are enabled; otherwise
        // it stays 0.
        if (enabled) {
            columnOffset = sumRange(layoutBlock.computeColumnWidths(), 0, 0) - resolveIndex((LayoutRun) container.parent);
        } else {
            columnOffset = 0;
        }
        int kind = ((AlignmentInfo) ((LayoutRun) container.parent).props).kind;
        if (kind != 0) {
            if (kind != 1) {
                if (kind != 2) {
                    return layoutBlock.offsetZero;
                }
                // For a hidden container, the offset is shifted by how far its cell's top lies
                // from the anchor cell's top.
                if (isHidden(container)) {
                    int anchorTop = ((BoxMetrics) ((CellNode) ((LayoutRun) layoutBlock.anchor).content).props).top;
                    delta = ((BoxMetrics) ((CellNode) ((BlockBox) container.box).parent).props).top - anchorTop;
                }
                return layoutBlock.offsetTwo + delta + columnOffset;
            }
            int offsetOne = layoutBlock.offsetOne;
            // Integer division truncates toward zero: 7 gives 3 and -7 gives -3.
            return columnOffset / 2 + offsetOne;
        }
        return layoutBlock.offsetZero;
    }


    public static SpacingParams createSizeSpec(int width, int height, float scale) {
        // A constraint of type width taken as scale times the reference type height (dgm:constr
        // type, refType, fact), beside createSpacing's constraints with a value.
        SpacingParams sizeSpec = new SpacingParams();
        sizeSpec.leftEdge = new AttrKey(width);
        sizeSpec.rightEdge = new AttrKey(height);
        sizeSpec.scale = scale;
        return sizeSpec;
    }


    public static void writeExtent(String name, int cx, int cy, Config config) {
        config.startElement(name);
        config.writeIntAttribute("cx", cx);
        config.writeIntAttribute("cy", cy);
        config.endElement(false);
    }


    public static NodeLayout createMinWidthLayout(Measure measure, float minWidth, int index, AxisModel axisModel, DocProps docProps, DrawingState drawingState, boolean flag) {
        // The layout is at least minWidth wide and widens to the measured label width when the
        // label is longer.
        return buildLabelLayout(measure, Math.max(minWidth, ReportUtils.measureWidth(ReportUtils.truncateText(measure, index), axisModel, drawingState)), 0.0F, index, axisModel, docProps, drawingState, flag);
    }


    public static void setTextBounds(PathNode pathNode, long point, float length, float thickness, boolean horizontal) {
        // The low 32 bits of the point hold the x coordinate as float bits.
        pathNode.paint = PaintFactory.create(horizontal ? new Bounds(Float.intBitsToFloat((int) point), MathUtil.getY(point) - thickness / 2.0F, length, thickness)
                : new Bounds(Float.intBitsToFloat((int) point) - thickness / 2.0F, MathUtil.getY(point), thickness, length));
    }


    /**
     * Values are collected in one pass and emitted afterwards, because weight, font, size and
     * decoration each depend on several keys at once. Tri-state flags start at -1 before any key
     * sets them.
     */
    public static void applyRunProperties(DocProperties docProperties, Style2 style2, boolean writeDefaults, FontResolver fontResolver, NumberingHelper numberingHelper, ThemePart themePart, boolean borderFlag) {
        int count = docProperties.getCount();
        byte bold = -1;
        Color2 foreground = null;
        Shading shading = null;
        String fontName = null;
        Color2 background = null;
        int verticalPosition = 0;
        byte altBold = -1;
        byte complexBold = -1;
        byte asianBold = -1;
        byte italic = -1;
        byte strike = -1;
        byte doubleStrike = -1;
        int hasFontSize = 0;
        int hasVerticalPosition = 0;
        double fontSize = 0.0;
        int hasUnderline = 0;
        int underline = 0;
        double baselineShift = 0.0;
        int hasBaselineShift = 0;

        for (int index = 0; index < count; index++) {
            int key = docProperties.getKeyAt(index);
            Object value = docProperties.getValueAt(index);
            switch (key) {
                case 20:
                    background = (Color2) value;
                    break;
                case 60:
                    bold = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 70:
                    italic = resolveTriState(value, docProperties, key, writeDefaults);
                    if (isKnown(italic)) {
                        style2.setProperty("font-style", isTrueByte(italic) ? "italic" : "normal");
                    }
                    break;
                case 80:
                    strike = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 90:
                    altBold = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 110: {
                    byte smallCaps = resolveTriState(value, docProperties, key, writeDefaults);
                    if (isKnown(smallCaps)) {
                        style2.setProperty("font-variant", isTrueByte(smallCaps) ? "small-caps" : "normal");
                    }
                    break;
                }
                case 120: {
                    byte upperCase = resolveTriState(value, docProperties, key, writeDefaults);
                    if (isKnown(upperCase)) {
                        style2.setProperty("text-transform", isTrueByte(upperCase) ? "uppercase" : "none");
                    }
                    break;
                }
                case 130: {
                    byte hidden = resolveTriState(value, docProperties, key, writeDefaults);
                    if (isKnown(hidden)) {
                        style2.setProperty("display", isTrueByte(hidden) ? "none" : "inline");
                    }
                    break;
                }
                case 140:
                    underline = (Integer) value;
                    hasUnderline = 1;
                    break;
                case 150: {
                    // Stored in twentieths, so 40 becomes a spacing of 2.0.
                    double spacing = ((Integer) value).intValue() / 20.0;
                    if (spacing != 0.0 || writeDefaults) {
                        style2.setLength("letter-spacing", spacing, 4);
                    }
                    break;
                }
                case 160:
                    foreground = (Color2) value;
                    break;
                case 170:
                    complexBold = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 180:
                    asianBold = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 190:
                    // Stored in halves, so 24 becomes 12.0, or 8.0 once shrunk for sub- or
                    // superscript.
                    fontSize = ((Integer) value).intValue() / 2.0;
                    hasFontSize = 1;
                    break;
                case 200:
                    baselineShift = ((Integer) value).intValue() / 2.0;
                    hasBaselineShift = 1;
                    break;
                case 210:
                    verticalPosition = (Integer) value;
                    hasVerticalPosition = 1;
                    break;
                case 230:
                    fontName = FontName.resolve(value, themePart);
                    break;
                case 300:
                    doubleStrike = resolveTriState(value, docProperties, key, writeDefaults);
                    break;
                case 360: {
                    Border border = (Border) value;
                    if (border.isVisible()) {
                        BorderStyleWriter.apply(border, style2, borderFlag);
                    }
                    break;
                }
                case 370:
                    shading = (Shading) value;
                    break;
                default:
                    break;
            }
        }
        // Sub- or superscript shrinking only applies when this run sets a font size. The run's own
        // vertical position counts if it set one; otherwise the inherited key 210 value decides.
        int smaller;
        if (hasFontSize != 0) {
            if (verticalPosition != 0) {
                smaller = 1;
            } else {
                smaller = 0;
            }
            if (hasVerticalPosition == 0) {
                if (((Integer) docProperties.getProperty(210)).intValue() != 0) {
                    smaller = 1;
                } else {
                    smaller = 0;
                }
            }
        } else {
            smaller = 0;
        }
        if (hasFontSize != 0 || smaller != 0) {
            if (hasFontSize == 0) {
                fontSize = ((Integer) docProperties.getProperty(190)).intValue() / 2.0;
            }
            // Sub- and superscript text is drawn at two thirds of the size.
            style2.setLength("font-size", smaller != 0 ? fontSize * 0.6666666666666666 : fontSize, 4);
        }
        if (isKnown(bold) || isKnown(altBold) || isKnown(complexBold) || isKnown(asianBold)) {
            String weight;
            if (!isTrueByte(bold) && !isTrueByte(altBold) && !isTrueByte(complexBold) && !isTrueByte(asianBold)) {
                weight = "normal";
            } else {
                weight = "bold";
                // Any true bold variant marks the run bold, so the font flags below include bold
                // even when only an alternate key was true.
                bold = 1;
            }
            style2.setProperty("font-weight", weight);
        }
        if (fontName != null) {
            // Font flags: 1 for bold, 2 for italic, so a bold italic run asks for 3.
            int fontFlags = isTrueByte(bold) ? 1 : 0;
            style2.putFont(fontResolver.resolve(fontName, isTrueByte(italic) ? fontFlags | 2 : fontFlags));
        }
        int hasStrike;
        // Strike handling starts when either strike key was present, even if both turned out
        // false.
        if (!isKnown(strike) && !isKnown(doubleStrike)) {
            hasStrike = 0;
        } else {
            hasStrike = 1;
        }
        if (hasUnderline != 0 || hasStrike != 0) {
            CssValueList decorations = new CssValueList();
            if (hasStrike != 0 && (isTrueByte(strike) || isTrueByte(doubleStrike))) {
                decorations.add(CssKeyword.LINE_THROUGH);
            }
            if (underline != 0) {
                decorations.add(CssKeyword.UNDERLINE);
            }
            // With defaults on and no line turned on, an explicit "none" is still written so the
            // off state appears in the style.
            if (decorations.getCount() == 0 && writeDefaults) {
                decorations.add(CssKeyword.NONE);
            }
            if (decorations.getCount() != 0) {
                style2.setTextDecoration(decorations);
            }
        }
        // A numeric baseline shift takes precedence over the sub/super position; a position of 2
        // means sub, 1 means super, and anything else is written as baseline only when defaults
        // are written.
        if (hasBaselineShift != 0) {
            if (baselineShift != 0.0 || writeDefaults) {
                style2.setLength("vertical-align", baselineShift, 4);
            }
        } else if (hasVerticalPosition != 0) {
            if (verticalPosition == 2) {
                style2.setProperty("vertical-align", "sub");
            } else if (verticalPosition == 1) {
                style2.setProperty("vertical-align", "super");
            } else if (writeDefaults) {
                style2.setProperty("vertical-align", "baseline");
            }
        }
        if (foreground != null) {
            Color2 mapped = numberingHelper.resolveColor(foreground);
            if (!Color2.areEqual(mapped, Color2.DEFAULT) || writeDefaults) {
                style2.setColor("color", mapped);
            }
        }
        // A non-empty background colour wins over shading. White is skipped unless defaults are
        // written, and shading is then not applied either.
        if (background != null && !background.isEmpty()) {
            if (!Color2.areEqual(background, Color2.WHITE) || writeDefaults) {
                style2.setColor("background-color", background);
                return;
            }
        } else if (shading != null && !shading.isEmpty()) {
            applyBackgroundFill(shading, style2);
        }
    }


    /**
     * Properties are written in the order of these calls. Without visibility mode they are written
     * one by one; with it, keys 11, 8 and 12 are folded into one visibility element.
     */
    public static void writeDataLabels(String prefix, LabelProperties settings, DocxExporter context, boolean useVisibility, boolean limited) {
        if (!useVisibility) {
            writeDataLabelProperty(prefix, settings, 3, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 1, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 4, context, useVisibility);
            if (!limited) {
                writeDataLabelProperty(prefix, settings, 16, context, useVisibility);
            }
        }
        writeDataLabelProperty(prefix, settings, 5, context, useVisibility);
        writeDataLabelProperty(prefix, settings, 15, context, useVisibility);
        writeDataLabelProperty(prefix, settings, 17, context, useVisibility);
        if (useVisibility) {
            Object seriesName = settings.getLocal(11);
            Object categoryName = settings.getLocal(8);
            Object value = settings.getLocal(12);
            // The visibility element is written only when at least one of its three values is set.
            if (seriesName != null || categoryName != null || value != null) {
                context.currentWriter.writeEmptyElement(StringUtils.format("{0}:visibility", prefix), "seriesName", seriesName, "categoryName", categoryName, "value", value);
            }
        } else if (!limited) {
            writeDataLabelProperty(prefix, settings, 2, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 9, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 12, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 8, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 11, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 10, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 7, context, useVisibility);
        }
        writeDataLabelProperty(prefix, settings, 6, context, useVisibility);
        if (!useVisibility) {
            writeDataLabelProperty(prefix, settings, 13, context, useVisibility);
            writeDataLabelProperty(prefix, settings, 18, context, useVisibility);
        }
        writeDataLabelProperty(prefix, settings, 19, context, useVisibility);
    }


    /**
     * Writes the one data label property in slot key (LabelProperties numbers them as
     * ChartElementReader.readDataLabelField reads them) when the label itself sets it; an
     * inherited or unset slot writes nothing. useVisibility marks the chartex (cx) form, whose
     * names, number format, shape and text properties take that form too.
     */
    public static void writeDataLabelProperty(String prefix, LabelProperties settings, int key, DocxExporter context, boolean useVisibility) {
        Object value = settings.getLocal(key);
        if (value == null) {
            return;
        }
        XmlWriter writer = context.currentWriter;
        switch (key) {
            case 1 -> writer.writeEmptyElement(qualifyName(prefix, "delete"), "val", value);
            case 2 -> writer.writeEmptyElement(qualifyName(prefix, "dLblPos"), "val", ChartEnums.dLblPosName((Integer) value));
            case 3 -> writer.writeEmptyElement(qualifyName(prefix, "idx"), "val", value);
            case 4 -> writeLayout(prefix, (DimensionSet) value, context, useVisibility);
            case 5 -> writeNumberFormat((NumberFormatOptions) value, writer, useVisibility);
            case 6 -> writer.writeElementString(qualifyName(prefix, "separator"), (String) value);
            case 7 -> writer.writeEmptyElement(qualifyName(prefix, "showBubbleSize"), "val", value);
            case 8 -> writer.writeEmptyElement(qualifyName(prefix, "showCatName"), "val", value);
            case 9 -> writer.writeEmptyElement(qualifyName(prefix, "showLegendKey"), "val", value);
            case 10 -> writer.writeEmptyElement(qualifyName(prefix, "showPercent"), "val", value);
            case 11 -> writer.writeEmptyElement(qualifyName(prefix, "showSerName"), "val", value);
            case 12 -> writer.writeEmptyElement(qualifyName(prefix, "showVal"), "val", value);
            case 13 -> writer.writeEmptyElement(qualifyName(prefix, "showLeaderLines"), "val", value);
            case 14 -> writer.writeEmptyElement(qualifyName(prefix, "showDataLabelsRange"), "val", value);
            case 15 -> writeShapeProperties((DocProps) value, context, useVisibility, prefix);
            case 16 -> writeSeriesText((Paragraph3) value, context, useVisibility);
            case 17 -> writeTextProperties((AxisModel) value, context, useVisibility);
            case 18 -> {
                writer.startElement(qualifyName(prefix, "leaderLines"));
                writeShapeProperties((DocProps) value, context, useVisibility, prefix);
                writer.endElement(false);
            }
            case 19 -> Notifier.writeExtensions(prefix, null, (Settings) value, context);
            case 20 -> writer.writeEmptyElement(qualifyName(prefix, "xForSave"), "val", value);
            default -> throw new IllegalArgumentException("Unknown data label property.");
        }
    }


    /**
     * Walks up the parents and returns the first node of type 4 whose parent is not a cell;
     * returns null if the root is reached first.
     */
    public static LayoutBlock findParagraph(LayoutNode3 layoutNode3) {
        while (layoutNode3 != null) {
            if (layoutNode3.getNodeType() == 4 && !(layoutNode3.parent instanceof CellNode)) {
                return (LayoutBlock) layoutNode3;
            }
            layoutNode3 = layoutNode3.parent;
        }
        return null;
    }


    public static DataNode readBlipFill(ShapeRecord record, boolean primary) {
        DataNode dataNode = new DataNode();
        ShapeOptions shapeOptions = dataNode.getBlip();
        RenderContext context = record.getRenderContext();
        shapeOptions.rawData = (byte[]) context.getPropertyValue(primary ? 4102 : 4110);
        shapeOptions.name = (String) context.getPropertyValue(4104);
        // The primary blip always rotates with the shape; only the secondary one reads the flag.
        dataNode.rotateWithShape = primary || (Boolean) context.getPropertyValue(442);
        CropInsets cropRect = new CropInsets();
        // Crop edges are 16.16 fixed point, so 65536 is 1.0 and 6554 is about 0.1.
        cropRect.left = ((Integer) context.getPropertyValue(258)).intValue() / 65536.0;
        cropRect.top = ((Integer) context.getPropertyValue(256)).intValue() / 65536.0;
        cropRect.right = ((Integer) context.getPropertyValue(259)).intValue() / 65536.0;
        cropRect.bottom = ((Integer) context.getPropertyValue(257)).intValue() / 65536.0;
        dataNode.sourceRect = cropRect;
        if ((Boolean) context.getPropertyValue(317)) {
            RecordType recordType = new RecordType();
            shapeOptions.getChildren().add(recordType);
        }
        if ((Boolean) context.getPropertyValue(318)) {
            BiLevel thresholdEffect = new BiLevel();
            thresholdEffect.threshold = 0.5;
            shapeOptions.getChildren().add(thresholdEffect);
        }
        int offset = (Integer) context.getPropertyValue(265);
        int scale = (Integer) context.getPropertyValue(264);
        // The adjustment is added only when it differs from offset 0 and the fixed-point form of
        // scale 1.0.
        if (offset != 0 || scale != GraphicsUtils.toFixed16(1.0)) {
            UnitIntervalPair unitIntervalPair = new UnitIntervalPair();
            double convertedOffset = ValueConverter.convertOffset(offset / 65536.0);
            double convertedScale = ValueConverter.convertScale(scale / 65536.0);
            unitIntervalPair.setOffset(convertedOffset);
            unitIntervalPair.setScale(convertedScale);
            shapeOptions.getChildren().add(unitIntervalPair);
        }
        Color2 color2 = (Color2) context.getPropertyValue(263);
        // An automatic colour adds no colour property.
        if (!Color2.areEqual(color2, Color2.AUTOMATIC)) {
            DualSlotProperty property = new DualSlotProperty();
            FormulaPart formulaPart = (property.first = FormulaPart.of(color2)).build();
            ScaledElement element = new AlphaTransform();
            element.scale = 0.0;
            MathUtil.applyTo(formulaPart.getTarget(), element);
            property.second = formulaPart;
            property.enabled = true;
            shapeOptions.getChildren().add(property);
        }
        return dataNode;
    }


    public static ShapeBounds createFrame(int index, LabelData labelData, float size, double limit, DrawingState drawingState) {
        Bounds bounds = createSquareRect(size);
        Builder builder = new Builder();
        PathNode pathNode = PathNode.fromRect(bounds);
        DocProps docProps = labelData.getProps();
        SizeBounds sizeBounds = drawingState.pathBuilder.build();
        Shape limitedShape = limitSizeToBounds(docProps.getFrameProps(), sizeBounds, index, limit);
        // Props are copied only when limiting produced a different frame shape, so the label's own
        // props are left unchanged.
        if (limitedShape != labelData.getProps().getFrameProps()) {
            docProps = labelData.getProps().copy();
            docProps.frameProps = limitedShape;
        }
        ReportUtils.fillRunState(pathNode, docProps, null, sizeBounds, index);
        builder.append(pathNode);
        return new ShapeBounds(builder, bounds.width, bounds.height, 0);
    }


    public static void writeControlProperties(DocProperties docProperties, RtfWriter rtfWriter) {
        // Empty properties write nothing, not even an empty group.
        if (docProperties.getCount() == 0) {
            return;
        }
        RtfOutput rtfOutput = rtfWriter.output;
        rtfOutput.openGroup();
        rtfOutput.writeKeyword("\\mctrlPr");
        rtfWriter.propertyWriter.write(docProperties);
        rtfOutput.closeGroup();
    }


    public static void writeBlipFill(String prefix, DataNode dataNode, DocxExporter context) {
        XmlWriter xmlWriter = context.currentWriter;
        xmlWriter.startElement(StringUtils.format("{0}:blipFill", prefix));
        int dpi = dataNode.dpi;
        // dpi is treated as unsigned.
        if ((dpi & 0xffffffffL) > 0L) {
            xmlWriter.writeInt("dpi", dpi);
        }
        // rotWithShape is written for tiled fills, or when it is false.
        if (dataNode.getFill() instanceof TileFillEffect || !dataNode.rotateWithShape) {
            xmlWriter.writeAttribute("rotWithShape", dataNode.rotateWithShape ? "1" : "0");
        }
        writeStateElement(dataNode.getBlip(), context, "a:blip");
        xmlWriter.writeElements(dataNode.getSourceRect(), "a", "srcRect", false);
        dataNode.getFill().writeXml(xmlWriter);
        xmlWriter.end(false);
    }


    /**
     * A deleted edge has no successor. A non-empty kind 32 edge, or a kind 8 edge whose parent has
     * no content, steps straight to next().
     */
    public static Edge findNextNode(Edge edge) {
        if (edge.isDeleted()) {
            return null;
        }
        if (edge.getKind() == 32 && !edge.isEmpty() || edge.getKind() == 8 && !edge.parent.hasContent()) {
            return edge.next();
        }
        if ((edge.getKind() != 32 || !edge.isEmpty()) && edge.getKind() == 8) {
            edge.parent.hasContent();
        }
        int numberingState = getNumberingState(edge);
        // State 0 takes the next item from the owning sequence; a negative state ends the walk.
        if (numberingState == 0) {
            return ((NodeSequence) ((ContainerBox) edge).getOwner()).nextAfter(edge);
        }
        if (numberingState < 0) {
            return null;
        }
        edge.getOwner();
        // For a positive state, a successor exists only when a matching parent is found for the
        // inline parent or the enclosing frame.
        if (findMatchingParent(edge.getKind() == 32 ? (InlineNode) edge.parent : findEnclosingFrame((LayoutBlock) edge.parent.parent)) == null) {
            return null;
        }
        return edge.next();
    }


    /**
     * Joins all ranges of the result into one by repeatedly bridging the closest pair of ranges.
     */
    public static SpanRange mergeSegments(SpanResult result) {
        // With no ranges, the result is a fresh empty range. With one range, that range is
        // returned without normalizing.
        if (result.getCount() == 0) {
            return new SpanRange();
        }
        if (result.getCount() == 1) {
            return result.get(0);
        }
        result.normalize();
        ArrayList segments = result.spans;
        ArrayList list = new ArrayList<>(segments);
        // Each pass removes two ranges and puts the merged one back at index 0, so the list
        // shrinks by one. That keeps i equal to the last index: starting with 4 ranges, i runs 3,
        // 2, 1 and exactly one range remains.
        for (int i = list.size() - 1; i > 0; i--) {
            ClosestPairFinder pair = null;
            // Every other range is tried against the last one, and the candidate with the smallest
            // minDistance wins. With at least two ranges, pair is never null after this loop.
            for (int k = 0; k < list.size(); k++) {
                if (i != k) {
                    ClosestPairFinder candidate = new ClosestPairFinder(
                            (SpanRange) list.get(i), (SpanRange) list.get(k), i, k);
                    if (pair == null || candidate.minDistance < pair.minDistance) {
                        pair = candidate;
                    }
                }
            }
            SpanRange spanA = (SpanRange) list.get(pair.offsetA);
            SpanRange spanB = (SpanRange) list.get(pair.offsetB);
            int bestA = pair.bestIndexA;
            int bestB = pair.bestIndexB;
            int startA = nextCyclicIndex(spanA, bestA, false);
            int endA = nextCyclicIndex(spanA, bestA, true);
            int startB = nextCyclicIndex(spanB, bestB, false);
            int endB = nextCyclicIndex(spanB, bestB, true);
            LineSolver segmentA = cellRange(spanA, bestA, endA);
            LineSolver segmentB = cellRange(spanB, bestB, startB);
            // Each nudged point lies 0.002 of the way along the edge from the closest vertex
            // toward its neighbour, so the bridge leaves each range just beside the shared vertex
            // rather than on it.
            long pointA = segmentA.pointAt(0.002F);
            long pointB = segmentB.pointAt(0.002F);
            LineSolver segmentC = new LineSolver(spanA.getVertex(bestA).x, spanB.getVertex(bestB).x);
            long firstPoint;
            LineSolver segmentD = new LineSolver(firstPoint = pointA, pointB);
            long[] intersection = {0L};
            int joined;
            // segmentC joins the two closest vertices and segmentD joins the two nudged points. If
            // they cross inside both segments, the bridge edges would cross each other, so joined
            // becomes 1 and the nudged points are taken toward the opposite neighbours instead.
            // Parallel, both-vertical or non-intersecting segments count as not crossing.
            if ((segmentC.vertical && segmentD.vertical || segmentC.slope == segmentD.slope ? true
                    : !LineSolver.intersect(segmentC, segmentD, intersection, false))
                    || !segmentC.contains(intersection[0]) || !segmentD.contains(intersection[0])) {
                joined = 0;
            } else {
                joined = 1;
            }
            long bridgePoint;
            if (joined != 0) {
                LineSolver segmentE = cellRange(spanA, bestA, startA);
                LineSolver segmentF = cellRange(spanB, bestB, endB);
                bridgePoint = segmentE.pointAt(0.002F);
                pointB = segmentF.pointAt(0.002F);
            } else {
                bridgePoint = firstPoint;
            }
            // A nudged point equal to 0L is not inserted.
            if (!MathUtil.pointsEqual(bridgePoint, 0L)) {
                spanA.insertVertex(joined != 0 ? bestA : endA, new VertexPoint(bridgePoint));
            }
            if (!MathUtil.pointsEqual(pointB, 0L)) {
                spanB.insertVertex(joined != 0 ? endB : bestB, new VertexPoint(pointB));
            }
            // The vertices of spanB are rotated to start after its closest vertex and spliced into
            // spanA after its closest vertex, turning the two outlines into one.
            int insertAt = nextCyclicIndex(spanA, bestA, true);
            int endIdx = nextCyclicIndex(spanB, bestB, true);
            ArrayList rotated = new ArrayList<>(spanB.vertices.size());
            for (int i2 = 0; i2 < spanB.vertices.size(); i2++) {
                rotated.add(spanB.getVertex((endIdx + i2) % spanB.vertices.size()));
                rotated.size();
            }
            spanA.vertices.addAll(insertAt, rotated);
            list.remove(pair.offsetA);
            list.remove(pair.offsetB);
            list.add(0, spanA);
        }
        return (SpanRange) list.get(0);
    }


    public static boolean isNonEmptyGroup(FormulaDefaults defaults) {
        // The cast is reached only for style code 19, because && short-circuits.
        return defaults.getStyleCode() == 19
                && ((ParagraphProperties) defaults).tabs.size()
                != 0;
    }


    public static ShapeBounds buildAnchoredShape(int type, boolean bl, LabelData labelData, float size, double scale,
                                                 DrawingState drawingState) {
        Bounds bounds = createSquareRect(size);
        Shape shape = limitSizeToBounds(labelData.getProps().getFrameProps(), drawingState.pathBuilder.getBounds(), type, scale);
        // Replacing the shape goes through a copy of the label rather than the passed one.
        if (shape != labelData.getProps().getFrameProps()) {
            labelData = labelData.copy();
            labelData.getProps().frameProps = shape;
        }
        Builder builder = new Builder();
        builder.add(BubbleChartPainter.createBubble(type, bl, labelData, bounds, drawingState));
        return new ShapeBounds(builder, bounds.width, bounds.height, 3);
    }


    public static void writeSpacingAttr(String name, ValueState state, XmlWriter writer) {
        // A null or exact state writes nothing. A pending state writes "auto" instead of its
        // value.
        if (state != null) {
            if (state.exact) {
                return;
            }
            if (state.pending) {
                writer.writeAttribute(name, "auto");
            } else {
                writer.writeIntAttribute(name, state.value);
            }
        }
    }


    public static void applyDrawingProps(CellNode node) {
        ThemePart theme = node.getDocument().getProperties();
        // Without a theme, colours and borders are left as they are.
        if (theme == null) {
            return;
        }
        PropertyMap attributes = node.attributes;
        if (attributes.hasProperty(3170)) {
            XmlUtil.resolveColors((Shading) attributes.getProperty(3170), theme);
        }
        for (int key : PropertyMap.BORDER_KEYS) {
            XmlUtil.updateFormat((Border) attributes.getProperty(key), theme);
        }
    }


    public static boolean isSameFieldRange(ImageProperties properties) {
        // Ranges with entries are never reported as the same field range.
        if (XmlUtil.hasNoEntries(properties)) {
            return properties.getStart().index
                    == properties.getEnd().index
                    && properties.getScale() == properties.getSecondaryScale();
        }
        return false;
    }


    public static ShapeBounds buildShapeByType(Chart chart, int type, LabelData labelData, float size, double scale,
                                               DrawingState drawingState) {
        boolean bl = true;
        switch (chart.getKind()) {
            case 2: {
                Boolean secondFlag = (Boolean) chart.getSettings().getRawProperty(24);
                return XmlUtil.createBoundsLayout(true, secondFlag, type, labelData, size, scale, drawingState);
            }
            case 3:
                return XmlUtil.createFrame(type, labelData, size, scale, drawingState);
            case 4:
                return XmlUtil.createBoundsLayout(true, true, type, labelData, size, scale, drawingState);
            case 5: {
                int mode = (Integer) chart.getSettings().getRawProperty(32);
                boolean isOne = mode == 1;
                // Mode 0 builds a frame. Mode 1 builds a bounds layout with the second flag true,
                // and any other mode builds it with false.
                if (!(mode == 0)) {
                    bl = false;
                }
                if (!bl) {
                    return XmlUtil.createBoundsLayout(true, isOne, type, labelData, size, scale, drawingState);
                }
                return XmlUtil.createFrame(type, labelData, size, scale, drawingState);
            }
            case 6: {
                bl = ((ScatterChart) chart).getPrimaryFlag();
                return XmlUtil.createBoundsLayout(bl, ((ScatterChart) chart).getSecondaryFlag(), type, labelData, size,
                        scale, drawingState);
            }
            case 15: {
                Boolean anchored = (Boolean) chart.getSettings().getRawProperty(18);
                return XmlUtil.buildAnchoredShape(type, anchored, labelData, size, scale, drawingState);
            }
        }
        // Kinds without a case fall back to a plain frame.
        return XmlUtil.createFrame(type, labelData, size, scale, drawingState);
    }


    public static void writeProtectionEnd(RtfWriter writer, EditableRangeEnd node) {
        Node2 layoutNode = node.getDocument();
        int id = node.getId();
        IdMatcher matcher = new IdMatcher(id, true);
        layoutNode.accept(matcher);
        ControlWord matched = matcher.matched;
        RtfOutput output = writer.output;
        // When no control word matches the id, no group is written at all.
        if (matched != null) {
            output.openGroup();
            output.writeKeyword("\\*\\protend");
            output.writeText(XmlUtil.buildPrefixCode(writer, matched), 0);
            output.closeGroup();
        }
    }


    public static void writeNonVisualProps(String prefix, DocxExporter context, ShapeBase shape) {
        CloneableState2 holder = shape.shapeInfo.nonVisualProps;
        switch (holder.kind()) {
            case 0: {
                ConnectorNonVisualProperties connector = (ConnectorNonVisualProperties) holder;
                XmlWriter m = context.currentWriter;
                // A "wps" prefix always yields "wps:cNvCnPr". Otherwise document type 2 selects
                // cNvCnPr and every other type selects cNvCxnSpPr.
                String element = (context.getDocumentType() == 2 ? 1 : 0) != 0 ? "cNvCnPr" : "cNvCxnSpPr";
                m.writeStartElement("wps".equals(prefix) ? "wps:cNvCnPr" : StringUtils.format("{0}:{1}", prefix, element));
                XmlUtil.writeNonVisualLocks(connector, context);
                Notifier.writeProperties(connector.properties, context);
                ConnectionRef start = connector.start;
                if (start != null) {
                    m.writeStartElement("a:stCxn");
                    m.writeIntAttribute("id", start.id);
                    m.writeIntAttribute("idx", start.index);
                    m.writeEndElement(false);
                }
                ConnectionRef end = connector.end;
                if (end != null) {
                    m.writeStartElement("a:endCxn");
                    m.writeIntAttribute("id", end.id);
                    m.writeIntAttribute("idx", end.index);
                    m.writeEndElement(false);
                }
                m.writeEndElement(false);
                return;
            }
            case 1: {
                GroupShape group;
                String frameElement;
                // A group shape (type 12) that is not nested is written as cNvFrPr. Everything
                // else gets cNvGraphicFramePr.
                if (shape.getShapeType() == 12 && !(group = (GroupShape) shape).isNestedInGroup(group)) {
                    frameElement = "cNvFrPr";
                } else {
                    frameElement = "cNvGraphicFramePr";
                }
                GraphicFrameNonVisualProperties frame = (GraphicFrameNonVisualProperties) holder;
                XmlWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:{1}", prefix, frameElement));
                XmlUtil.writeNonVisualLocks(frame, context);
                Notifier.writeProperties(frame.properties, context);
                m.writeEndElement(false);
                return;
            }
            case 2: {
                ConstantTwo groupProps = (ConstantTwo) holder;
                XmlWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:cNvGrpSpPr", prefix));
                XmlUtil.writeNonVisualLocks(groupProps, context);
                Notifier.writeProperties(groupProps.properties, context);
                m.writeEndElement(false);
                return;
            }
            case 3: {
                FixedKindElement pictureProps = (FixedKindElement) holder;
                XmlWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:cNvPicPr", prefix));
                XmlUtil.writeNonVisualLocks(pictureProps, context);
                Notifier.writeProperties(pictureProps.properties, context);
                m.writeEndElement(false);
                return;
            }
            case 4: {
                NodeBase shapeProps = (NodeBase) holder;
                XmlWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:cNvSpPr", prefix));
                m.writeBooleanAttribute("txBox", shapeProps.textBox);
                XmlUtil.writeNonVisualLocks(shapeProps, context);
                Notifier.writeProperties(shapeProps.properties, context);
                m.writeEndElement(false);
                return;
            }
            case 5: {
                ContentPartProperties contentPart = (ContentPartProperties) holder;
                XmlWriter m = context.currentWriter;
                m.writeStartElement(StringUtils.format("{0}:cNvContentPartPr", prefix));
                XmlUtil.writeNonVisualLocks(contentPart, context);
                boolean isComment = contentPart.isComment;
                // The isComment attribute is emitted only when it is false, and then always as
                // "0".
                if (!isComment) {
                    m.writeRawAttribute("isComment", isComment ? "1" : "0");
                }
                m.writeEndElement(false);
                return;
            }
        }
        // Any holder kind outside 0 to 5 throws, with nothing written for it.
        throw new IllegalArgumentException("Unexpected non-visual properties holder.");
    }


    public static void writeSeries(ChartSeries series, DocxExporter context, boolean extended) {
        Settings<RunProperties2> extensions = series.extensions;
        if (extensions != null) {
            Notifier.writeExtensions(XmlUtil.getChartPrefix(extended), null, extensions, context);
        }
        XmlWriter m = context.currentWriter;
        XmlUtil.buildChartName(extended ? "series" : "ser", extended);
        m.writeEndElement(false);
    }


    public static byte[] renderToBytes(Builder builder, ParserOptions options) {
        ImageSettings settings = new ImageSettings(103);
        ByteSink sink = new ByteSink(0);
        try {
            ImageExporter.save(builder, MathUtil.makeSize(192.75F, 96.75F), sink, settings, null, options);
            // The sink is rewound before it is read back, and it is closed even if saving or
            // reading throws.
            sink.seek(0L);
            return ImageCodec.readAll(sink);
        } finally {
            sink.close();
        }
    }


    public static DataNode createShapeData(ShapeImport source) {
        DataNode data = new DataNode();
        data.fill = new TileFillEffect();
        data.rotateWithShape = (Boolean) source.getContext().getProperty(442);
        data.setData((byte[]) source.getContext().getProperty(4110));
        XmlUtil.addOpacityStop(source.getContext(), data.getBlip().getChildren());
        return data;
    }


    public static void setShapeGeometry(Shape shape, RenderContext context) {
        // The Actor (group) cast is reached only after isNone() is true. A none context with
        // children sets neither field.
        if (context.isNone() && ((Actor) context).getCount() == 0) {
            ((CanvasStyle) context.element).fill = shape;
        }
        if (!context.isNone()) {
            ((ShapeBase4) context.element).shape2 = shape;
        }
    }


    public static void writeProtectionStart(RtfWriter writer, ControlWord word) {
        RtfOutput output = writer.output;
        output.openGroup();
        output.writeKeyword("\\*\\protstart");
        output.writeText(XmlUtil.buildPrefixCode(writer, word), 0);
        if (word.isLastInRow()) {
            // The masked value keeps the low seven bits, 0 to 127. The second word is the table
            // depth plus one.
            output.writeKeywordValue("\\bkmkcolf", word.packedFlags & 0x7f);
            output.writeKeywordValue("\\bkmkcoll", word.getTableDepth() + 1);
        }
        output.closeGroup();
    }


    public static void writeBorderStyle(String name, Object value, Config writer) {
        if (value instanceof Border) {
            Border border = (Border) value;
            // Values that are not Borders, and borders with style 0, write nothing.
            if (border.getStyle() != 0) {
                writer.startElement(name);
                int style = border.getStyle();
                writer.writeAttribute("type", AttributeValues.BORDER_STYLE_NAMES.nameOf(style, ""));
                // The width is scaled by 8 before formatting: 1.5 is written as 12.
                writer.writeAttribute("width", NumberFormatter.formatTwoDecimals(border.getWidth() * 8.0));
                writer.writeAttribute("shadow", ValueConverter.toOnOff(border.hasShadow(), false));
                writer.endElement(false);
            }
        }
    }


    public static Node2 findContainerNode(Node2 node, boolean fromSelf) {
        Node2 current;
        // fromSelf starts the search at the node itself. Otherwise it starts at its child or,
        // without one, at the next node.
        if (fromSelf) {
            current = XmlUtil.findTopVisible(node);
        } else {
            Node2 child = node.getFirstChild();
            if (child != null) {
                current = XmlUtil.findTopVisible(child);
            } else {
                current = node.getNext();
            }
        }
        // The walk descends into a node's child via findTopVisible before moving to the next node.
        // It stops at the first node of kind 13 to 16 or any Marker3, and returns null when the
        // walk runs out.
        while (current != null) {
            if (current.getKind() == 13 || current.getKind() == 14 || current.getKind() == 15
                    || current.getKind() == 16 || current instanceof Marker3) {
                return current;
            }
            Node2 child = current.getFirstChild();
            if (child != null) {
                current = XmlUtil.findTopVisible(child);
                continue;
            }
            current = current.getNext();
        }
        return null;
    }


    public static double toDoubleOrZero(StyleProperty property) {
        double fallback = 0.0;
        if (property == null) {
            return 0.0;
        }
        double value = LengthUtil.parseLength(property.target);
        // parseLength reports failure as -Double.MAX_VALUE. That value, like a null property,
        // becomes 0.
        return !MathUtils.nearlyEqual(value, -Double.MAX_VALUE) ? value : fallback;
    }


    public static void writePositionH(DrawingProperties props, Config writer, boolean absolute, boolean extended) {
        writer.startElement("wp:positionH");
        writer.writeAttribute("relativeFrom", BlendMode.relativeFromName(props.horizontalRelativeFrom));
        Object alignment = props.horizontalAlignment;
        String value;
        String element;
        // A non-zero alignment wins over any offset. Without one, a non-absolute position is
        // written as a percentage. Otherwise it is written as an EMU offset, where a missing
        // offset gives 0.
        if (alignment != null && ((Integer) alignment).intValue() != 0) {
            Object currentAlignment = props.horizontalAlignment;
            int alignmentCode = currentAlignment != null ? ((Integer) currentAlignment).intValue() : 0;
            value = BlendMode.HORIZONTAL_ALIGN.nameAt(alignmentCode);
            element = "wp:align";
            CommonUtils.writeTextElement(writer, element, value, false);
        } else if (!absolute) {
            XmlUtil.writePercentValue("wp14:pctPosHOffset", (Integer) props.horizontalPercentOffset, writer, extended);
        } else {
            Object offset = props.horizontalOffset;
            value = NumberFormatter.intToText(offset != null ? GraphicsUtils.toEmu(((Double) offset).doubleValue()) : 0);
            element = "wp:posOffset";
            CommonUtils.writeTextElement(writer, element, value, false);
        }
        writer.endElement(false);
    }


    public static Style2 buildParagraphStyle(Block block, boolean writeDefaults, boolean compact) {
        Style2 style = new Style2();
        MarginProperty margins = new MarginProperty();
        boolean bidi = (Boolean) block.getProperty(1560);
        int count = block.getCount();
        int index = 0;
        int numbering = 0;
        boolean hasStartIndent = false;
        boolean hasEndIndent = false;
        int hasFirstLineIndent = 0;
        while (true) {
            int side = 1;
            if (index >= count) {
                break;
            }
            int key = block.getKeyAt(index);
            Object value = block.getValue(key);
            String cssValue = "auto";
            int amount = 2;
            String cssName;
            switch (key) {
                case 1020: {
                    int alignment = (Integer) value;
                    // amount starts at 2, so a zero alignment in a bidi paragraph is written as
                    // alignment 2. It is not treated as the default that may be skipped.
                    if (alignment != 0 || !bidi) {
                        amount = alignment;
                    }
                    if (amount == 0 && !writeDefaults) {
                        break;
                    }
                    cssValue = app.document.TextUtil.alignmentName(amount);
                    cssName = "text-align";
                    style.setProperty(cssName, cssValue);
                    break;
                }
                case 1040: {
                    boolean enabled = (Boolean) value;
                    if (!enabled && !writeDefaults) {
                        break;
                    }
                    if (enabled) {
                        cssValue = "avoid";
                    } else {
                        cssValue = "auto";
                    }
                    cssName = "page-break-inside";
                    style.setProperty(cssName, cssValue);
                    break;
                }
                case 1050: {
                    boolean enabled = (Boolean) value;
                    if (!enabled && !writeDefaults) {
                        break;
                    }
                    if (enabled) {
                        cssValue = "avoid";
                    } else {
                        cssValue = "auto";
                    }
                    cssName = "page-break-after";
                    style.setProperty(cssName, cssValue);
                    break;
                }
                case 1060: {
                    boolean enabled = (Boolean) value;
                    if (!enabled && !writeDefaults) {
                        break;
                    }
                    if (enabled) {
                        cssValue = "always";
                    }
                    cssName = "page-break-before";
                    style.setProperty(cssName, cssValue);
                    break;
                }
                case 1120:
                    numbering = (Integer) value;
                    break;
                case 1150:
                    hasEndIndent = true;
                    break;
                case 1160:
                    hasStartIndent = true;
                    break;
                case 1170:
                    hasFirstLineIndent = 1;
                    break;
                case 1200:
                    // Spacing and indent values are twentieths of a point, so 240 becomes 12.0.
                    margins.setSpaceBefore(((Integer) value).intValue() / 20.0);
                    break;
                case 1220:
                    margins.setSpaceAfter(((Integer) value).intValue() / 20.0);
                    break;
                case 1350:
                case 1360:
                case 1370:
                case 1380: {
                    Border border = (Border) value;
                    if (border.isVisible()) {
                        // Border keys map to sides 1350→3, 1360→1 (the value side starts with on
                        // every pass), 1370→0 and 1380→2. None borders write nothing.
                        if (key != 1350) {
                            if (key != 1360) {
                                if (key != 1370) {
                                    if (key != 1380) {
                                        throw new IllegalStateException("Unknown border type.");
                                    }
                                    side = 2;
                                } else {
                                    side = 0;
                                }
                            }
                        } else {
                            side = 3;
                        }
                        BorderWriter.write(style, border, side, true, false, compact);
                    }
                    break;
                }
                case 1460: {
                    Shading shading = (Shading) value;
                    if (!shading.isEmpty()) {
                        XmlUtil.applyBackgroundFill(shading, style);
                    }
                    break;
                }
                case 1470: {
                    boolean enabled = (Boolean) value;
                    // An enabled setting is written as 2 lines and only when defaults are wanted.
                    // A disabled one is always written as 0 for both widows and orphans.
                    if (enabled && !writeDefaults) {
                        break;
                    }
                    if (!enabled) {
                        amount = 0;
                    }
                    double lines = amount;
                    style.setNumber("widows", lines);
                    style.setNumber("orphans", lines);
                    break;
                }
                case 1480:
                    cssValue = LengthUtil.writingModeName((Integer) value);
                    if ("lr-tb".equals(cssValue) && !writeDefaults) {
                        break;
                    }
                    cssName = "writing-mode";
                    style.setProperty(cssName, cssValue);
                    break;
                case 1650: {
                    LineSpacing spacing = (LineSpacing) value;
                    int rule = spacing.rule;
                    double points;
                    // Rules 0 and 1 store twentieths of a point: 240 gives 12pt. Only rule 0 skips
                    // a zero height. Any rule outside 0 to 2 throws.
                    if (rule != 0) {
                        if (rule != 1) {
                            if (rule != 2) {
                                throw new IllegalStateException("Unknown line spacing rule.");
                            }
                            // Rule 2 stores lines in 240ths: 360 gives 1.5 lines, written as 150%.
                            // Exactly one line is skipped unless defaults are wanted, and is then
                            // written as "normal".
                            double lines = spacing.value / 240.0;
                            if (lines == 1.0 && !writeDefaults) {
                                break;
                            }
                            double percent = FloatMath.round(lines * 100.0);
                            if (percent == 100.0) {
                                style.setProperty("line-height", "normal");
                                break;
                            }
                            style.setPercent("line-height", percent);
                            break;
                        }
                        points = spacing.value / 20.0;
                    } else {
                        points = spacing.value / 20.0;
                        if (points == 0.0) {
                            break;
                        }
                    }
                    style.setLength("line-height", points, 4);
                    break;
                }
                default:
                    break;
            }
            index++;
        }
        double startIndent = ((Integer) block.getProperty(1160)).intValue() / 20.0;
        double endIndent = ((Integer) block.getProperty(1150)).intValue() / 20.0;
        double firstLineIndent = ((Integer) block.getProperty(1170)).intValue() / 20.0;
        // With numbering present, any non-zero indent counts as set even when its key was not
        // among the block's own entries.
        if (numbering != 0) {
            if (startIndent != 0.0) {
                hasStartIndent = true;
            }
            if (endIndent != 0.0) {
                hasEndIndent = true;
            }
            if (firstLineIndent != 0.0) {
                hasFirstLineIndent = 1;
            }
        }
        // The first-line indent is written only when its key was seen or numbering forced it. A
        // zero indent still needs writeDefaults.
        if (hasFirstLineIndent != 0 && (firstLineIndent != 0.0 || writeDefaults)) {
            style.setLength("text-indent", firstLineIndent, 4);
        }
        margins.setStartIndent(startIndent);
        margins.startIndentSet = hasStartIndent;
        margins.setEndIndent(endIndent);
        margins.endIndentSet = hasEndIndent;
        MarginProperty values = margins.getMargin(0, bidi);
        // All four sides set allow a single margin shorthand. Otherwise each set side is applied
        // separately.
        if (values.topSet && values.rightSet && values.bottomSet && values.leftSet) {
            style.setMargins(values.top, values.right, values.bottom, values.left);
        } else {
            values.applyTo(style);
        }
        return style;
    }


    public static void applyShapeTransform(Shape shape, RenderContext context, ShapeImport source) {
        // The && binds first: the branch is taken when an unlinked source is hidden, or whenever
        // property 508 is true.
        if (!source.isLinked() && source.getContext().isHidden() || (Boolean) source.getContext().getProperty(508)) {
            if (source.hasChart()) {
                Class<ChartHost> hostClass = ChartHost.class;
                ShapeBase element = context.element;
                // Only a ChartHost element gets its current shape registered. Any other element
                // leaves the registry untouched.
                ShapeBase4 host = (ChartHost) (!hostClass.isInstance(element) ? null : element);
                if (host != null) {
                    Shape hostShape = host.getShape();
                    RunProperties2 entry = new RunProperties2("{91240B29-F687-4F45-9708-019B960494DF}", null);
                    entry.paragraphProps = hostShape;
                    XmlUtil.registerEntry(host, entry);
                }
            }
        } else {
            ShapeBase element = context.element;
            RunProperties2 entry = new RunProperties2("{91240B29-F687-4F45-9708-019B960494DF}", null);
            entry.paragraphProps = shape;
            XmlUtil.registerEntry((ExtensionOwner) element, entry);
            shape = new Shape();
            shape.setValue(9, new EmptyProperty());
        }
        XmlUtil.setShapeGeometry(shape, context);
    }


    public static void writePositionAttrs(RtfWriter writer, Shading shading, String string, String string2, String string3,
                                          String string4) {
        RtfOutput output = writer.output;
        int pattern = shading.getPattern();
        // Pattern 0 writes only the background and foreground colours. Pattern 1 writes 10000 and
        // both colours. Pattern 65535 writes nothing. Any other pattern writes its percent, or
        // string4 in place of it when given, followed by both colours.
        if (pattern != 0) {
            if (pattern != 1) {
                if (pattern != 65535) {
                    double percent = ShadingPatterns.toPercent(shading.getPattern());
                    if (string4 == null) {
                        output.writeKeywordValue(string, RtfUnits.percentToInt(percent));
                    } else {
                        output.writeKeyword(string4);
                    }
                    output.writeKeywordValue(string2, writer.getColorIndex(shading.getForeground()));
                    output.writeKeywordValue(string3, writer.getColorIndex(shading.getBackground()));
                }
                return;
            }
            output.writeKeywordValue(string, 10000);
            output.writeKeywordIfChanged(string2, writer.getColorIndex(shading.getForeground()), 0, false);
            output.writeKeywordValue(string3, writer.getColorIndex(shading.getBackground()));
            return;
        }
        output.writeKeywordIfChanged(string3, writer.getColorIndex(shading.getBackground()), 0, false);
        output.writeKeywordValue(string2, writer.getColorIndex(shading.getForeground()));
    }


    public static void writeGeometry(String prefix, String element, Stroke stroke, XmlWriter writer) {
        // A null stroke writes nothing. An unknown preset type is written as an empty name.
        if (stroke == null) {
            return;
        }
        writer.startElement(StringUtils.format("{0}:{1}", prefix, element));
        writer.writeIntAttribute(DrawingNamespaces.qualifyW14(prefix, "w"), stroke.width);
        writer.writeIntAttribute(DrawingNamespaces.qualifyW14(prefix, "h"), stroke.height);
        String presetName = DrawingNamespaces.qualifyW14(prefix, "prst");
        int type = stroke.type;
        writer.writeAttribute(presetName, PresetTables.BEVEL_PRESETS.lookup(type, ""));
        writer.endElement(false);
    }


    public static int findJoinIndex(SpanRange span, SpanRange other) {
        for (int i = 0; i < span.getCount(); i++) {
            if (span.getVertex(i).vertexType == 1) {
                // The successor index wraps, so the last vertex is checked against the first. A
                // type-1 vertex qualifies when its successor is also type 1 or lies inside other.
                // The result is -1 when none qualifies.
                VertexPoint next = span.getVertex(span.wrapIndex(i + 1));
                if (next.vertexType == 1 || other.containsPoint(next.x)) {
                    return i;
                }
            }
        }
        return -1;
    }


    public static void addRangeMarker(Marker3 marker, RangeSpec range) {
        marker.add(new SizedTextRun(0, range.start, range.end));
    }


    public static boolean isSelectableField(Paragraph picture) {
        if (picture != null) {
            picture.update();
        }
        if (picture == null) {
            return false;
        }
        // Locked or read-only pictures are not selectable. Otherwise the picture is selectable
        // when it has no custom id or its state id is 0.
        if (!picture.isLocked() && !picture.isReadOnly()) {
            FieldState state = picture.getState();
            return !state.hasCustomId() || state.stateId == 0;
        }
        return false;
    }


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
    public static void writeDiagram(DrawingObject shape, DocxExporter dt) {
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
            XmlWriter drawingPartWriter = openNamedElement(dt, drawingRelType, "application/vnd.ms-office.drawingml.diagramDrawing+xml",
                    "/word/diagrams/drawing{0}.xml", drawingRelIdRef);
            drawingRelId = drawingRelIdRef.value;
            // The helpers write to dt.currentWriter. Each part's writer is therefore pushed before
            // its content and popped only after endDocument, or content would land in the wrong
            // part.
            dt.pushWriter(drawingPartWriter);
            XmlWriter tocSvWriter = dt.currentWriter;
            boolean strictDrawingMode = dt.getCompliance() == 2;
            tocSvWriter.writer.setStandalone("\"yes\"");
            String dspDrawing = "dsp:drawing";
            tocSvWriter.startElement(dspDrawing);
            tocSvWriter.writeAttribute("xmlns:dgm", Namespaces.get(8, strictDrawingMode));
            tocSvWriter.writeAttribute("xmlns:dsp", Namespaces.get(24, strictDrawingMode));
            tocSvWriter.writeAttribute("xmlns:a", Namespaces.get(6, strictDrawingMode));
            DrawingWriter.writeShapeTree("dsp:spTree", drawingDoc, dt);
            tocSvWriter.finish();
            dt.popWriter();
        }
        boolean strictData = dt.getCompliance() == 2;
        {
            String dgmRelType = RelationshipTypes.get(25, strictData);
            Ref<String> dataRelIdRef = new Ref<>(null);
            XmlWriter dataPartWriter = openNamedElement(dt, dgmRelType, "application/vnd.openxmlformats-officedocument.drawingml.diagramData+xml",
                    "/word/diagrams/data{0}.xml", dataRelIdRef);
            String dataRelId = dataRelIdRef.value;
            dt.pushWriter(dataPartWriter);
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
                RunProperties2 extension = dataModel.extensionList.find("http://schemas.microsoft.com/office/drawing/2008/diagram");
                if (extension != null) {
                    extension.fontName = drawingRelId;
                }
            }
            Notifier.writeExtensions("dgm", null, dataModel.extensionList, dt);
            tocBgWriter.finish();
            dt.popWriter();
            FormatProps layout = drawing.layout;
            boolean strictMode3 = dt.getCompliance() == 2;
            String layoutRelType = RelationshipTypes.get(26, strictMode3);
            Ref<String> layoutRelIdRef = new Ref<>(null);
            XmlWriter layoutPartWriter = openNamedElement(dt, layoutRelType, "application/vnd.openxmlformats-officedocument.drawingml.diagramLayout+xml",
                    "/word/diagrams/layout{0}.xml", layoutRelIdRef);
            String layoutRelId = layoutRelIdRef.value;
            dt.pushWriter(layoutPartWriter);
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
            Notifier.writeExtensions("dgm", null, layout.extensionList, dt);
            tocLsWriter.finish();
            dt.popWriter();
            StyleDefinition styleDefinition = drawing.styleDefinition;
            boolean strictMode2 = dt.getCompliance() == 2;
            String quickstyleRelType = RelationshipTypes.get(27, strictMode2);
            Ref<String> quickstyleRelIdRef = new Ref<>(null);
            XmlWriter stylePartWriter = openNamedElement(dt, quickstyleRelType, "application/vnd.openxmlformats-officedocument.drawingml.diagramStyle+xml",
                    "/word/diagrams/quickStyle{0}.xml", quickstyleRelIdRef);
            String quickstyleRelId = quickstyleRelIdRef.value;
            dt.pushWriter(stylePartWriter);
            XmlWriter tocQsWriter = dt.currentWriter;
            boolean strictDgm3 = dt.getCompliance() == 2;
            tocQsWriter.writer.setStandalone("\"yes\"");
            tocQsWriter.startElement("dgm:styleDef");
            tocQsWriter.writeAttribute("xmlns:dgm", Namespaces.get(8, strictDgm3));
            tocQsWriter.writeAttribute("xmlns:a", Namespaces.get(6, strictDgm3));
            tocQsWriter.writeAttribute("uniqueId", styleDefinition.uniqueId);
            tocQsWriter.writeAttribute("minVer", styleDefinition.minVersion);
            writeLanguages("dgm:title", styleDefinition.titles, dt);
            writeLanguages("dgm:desc", styleDefinition.descriptions, dt);
            writeCategoryList(styleDefinition.categories, dt);
            writeScene3d("dgm", styleDefinition.scene3d, dt, false);
            StyleLabel[] gfArr = styleDefinition.labels;
            XmlWriter sw = dt.currentWriter;
            for (StyleLabel label : gfArr) {
                sw.startElement("dgm:styleLbl");
                sw.writeAttribute("name", label.name);
                writeScene3d("dgm", label.scene3d, dt, false);
                writeShape3D("dgm", label.shape3d, dt, false);
                TextProperties textProperties = label.textProperties;
                if (textProperties != null) {
                    XmlWriter tw = dt.currentWriter;
                    tw.startElement("dgm:txPr");
                    FlatText flatText = textProperties.flatText;
                    // flatTx is closed only when writeValueElement reports that it opened the
                    // element.
                    if (flatText != null && tw.writeElement("dgm:flatTx", "z", flatText.z)) {
                        tw.endElement(false);
                    }
                    writeShape3D("a", textProperties.shape3d, dt, false);
                    tw.endElement(false);
                }
                MathUtil.writeStyleRefs("dgm", label.style, dt);
                Notifier.writeExtensions("dgm", null, label.extensions, dt);
                sw.endElement(false);
            }
            Notifier.writeExtensions("dgm", null, styleDefinition.extensions, dt);
            tocQsWriter.finish();
            dt.popWriter();
            ColorsDefinition er0 = drawing.colorDefinition;
            boolean strictMode5 = dt.getCompliance() == 2;
            String colorDefRelType = RelationshipTypes.get(24, strictMode5);
            Ref<String> colorDefRelIdRef = new Ref<>(null);
            XmlWriter colorsPartWriter = openNamedElement(dt, colorDefRelType, "application/vnd.openxmlformats-officedocument.drawingml.diagramColors+xml",
                    "/word/diagrams/colors{0}.xml", colorDefRelIdRef);
            String colorDefRelId = colorDefRelIdRef.value;
            dt.pushWriter(colorsPartWriter);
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
            writeLanguages("dgm:title", er0.titles, dt);
            writeLanguages("dgm:desc", er0.descriptions, dt);
            writeCategoryList(er0.categories, dt);
            StyleSet[] jsArr = er0.labels;
            XmlWriter css = dt.currentWriter;
            for (StyleSet dxq1 : jsArr) {
                css.startElement("dgm:styleLbl");
                css.writeAttribute("name", dxq1.name);
                writeColorRamp("dgm:fillClrLst", dxq1.fill, dt);
                writeColorRamp("dgm:linClrLst", dxq1.line, dt);
                writeColorRamp("dgm:effectClrLst", dxq1.effect, dt);
                writeColorRamp("dgm:txLinClrLst", dxq1.textLine, dt);
                writeColorRamp("dgm:txFillClrLst", dxq1.textFill, dt);
                writeColorRamp("dgm:txEffectClrLst", dxq1.textEffect, dt);
                Notifier.writeExtensions("dgm", null, dxq1.extensions, dt);
                css.endElement(false);
            }
            Notifier.writeExtensions("dgm", null, er0.extensions, dt);
            tocLsWriter2.finish();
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
    public static void writeEmbeddedObject(RtfWriter writer, ShapeNode shape) {
        // Must run before getTextBody2 is read.
        shape.prepareOleData();
        OleObjectHolder o = shape.getTextBody2();
        RtfOutput u = writer.output;
        u.openGroup();
        u.writeKeyword("\\object");
        // ActiveX takes priority. With a ProgID, a hidden object becomes \objautlink and any other
        // becomes \objlink. Without a ProgID it is \objemb.
        String s = shape.isActiveX() ? "\\objocx" : o.hasProgId() ? o.isHidden() ? "\\objautlink" : "\\objlink" : "\\objemb";
        u.writeKeyword(s);
        if (o.hasProgId()) {
            writeResultType(u, o.getOffsetX());
        }
        u.writeKeywordValue("\\objw", GraphicsUtils.toTwentieths(shape.getWidth()));
        u.writeKeywordValue("\\objh", GraphicsUtils.toTwentieths(shape.getHeight()));
        u.writeDestination("\\*\\objclass", o.getFileName(), 0);
        // Image data takes precedence, and OLE data alone is written only with a ProgID. An object
        // with neither gets no data group.
        boolean hasImageData = o.getShape() != null && !shape.isImageSuppressed();
        if (hasImageData) {
            BitmapImage bmp = writer.document.images.toBitmap(o.getShape().getBitmap());
            writeObjData(u, new ImageObjectData(o.getFileName(), bmp, extractImageBytes(shape)));
        } else if (o.hasProgId()) {
            writeObjData(u, new OleObjectData(o, extractImageBytes(shape)));
        }
        // Three groups are opened from here on: \result, an inner group, and the outer \object
        // group still open from above. The three closeGroup calls close them all.
        u.openGroup();
        u.writeKeyword("\\result");
        u.openGroup();
        writer.pictureStack.push(ImageDecoder.getPictureOptions(shape, 0), true);
        new PictureWriter(writer, shape).writePicture(true, false, 255);
        u.closeGroup();
        u.closeGroup();
        u.closeGroup();
    }


    public static void writeIfNotEmpty(String name, String value, RtfOutput u) {
        if (!StringUtils.areEqual(value, "")) {
            u.writeDestination(name, value, 0);
        }
    }


    public static void writeDrawingPropertiesElement(String name, DrawingProperties properties, DocxExporter dt) {
        // Null properties write nothing.
        if (properties == null) {
            return;
        }
        dt.currentWriter.startElement(buildChartName(name, true));
        writeDrawingProperties("a", properties, dt);
        XmlWriter writer = dt.currentWriter;
        buildChartName(name, true);
        writer.endElement(false);
    }


    /**
     * Resolves the position for a wrap node. A node that is not Countable maps to itself with
     * false. The two position kinds search forward or backward for an anchor node of type 28.
     * Returns null when no anchor is found and no early exit applies.
     */
    public static NodePosition findWrapNode(Node2 i1, boolean isStart) {
        Countable countable = (Countable) ((i1 instanceof Countable) ? i1 : null);
        NodePosition result = null;
        if (countable == null) {
            return new NodePosition(i1, false, null, null);
        }
        int code = countable.getPositionKind();
        switch (code) {
            // Forward search order: the next sibling, a marker found from the next sibling, an
            // ancestor anchor, then a forward walk from the node.
            case 0: {
                Node2 next = i1.nextSibling();
                StructuredDocumentTag m = (StructuredDocumentTag) (next instanceof StructuredDocumentTag ? next : null);
                if (m == null) {
                    Node2 marker = findLastMarker(i1.sibling, true);
                    if (marker != null) {
                        return buildRangeInfo(marker, isStart, marker.getNodeType() == 29, i1, marker.sibling);
                    }
                }
                // stays true unless the anchor is found among the ancestors
                boolean outsideAncestor = true;
                if (m == null) {
                    m = (StructuredDocumentTag) i1.getAncestor(28);
                    outsideAncestor = m == null;
                }
                if (m == null) {
                    NodeTraverser iter = NodeTraverser.at(i1);
                    while (iter.moveNext(i1.getRoot(), true, true, false, false, false)) {
                        if (iter.current.getNodeType() == 28) {
                            m = (StructuredDocumentTag) iter.current;
                            break;
                        }
                    }
                }
                if (m != null) {
                    result = findBoundary(m, isStart, outsideAncestor, i1);
                }
                return result;
            }
            // Backward search order: the previous sibling, a marker found from the parent, a
            // parent that is itself an anchor, then a backward walk. That walk also stops at a
            // named Container or a TextRun.
            case 1: {
                Node2 previous = i1.previousSibling();
                StructuredDocumentTag m = (StructuredDocumentTag) (previous instanceof StructuredDocumentTag ? previous : null);
                if (m == null) {
                    Node2 marker = findLastMarker(i1.parent, false);
                    if (marker != null) {
                        return buildRangeInfo(marker, isStart, marker.getNodeType() == 29, i1, marker.parent);
                    }
                }
                boolean isEol;
                if (m == null && i1.getParentNode() != null && i1.getParentNode().getNodeType() == 28) {
                    m = (StructuredDocumentTag) i1.getParentNode();
                    // isEol is true only when the anchor is the direct parent.
                    isEol = true;
                } else {
                    isEol = false;
                }
                if (m == null) {
                    NodeTraverser iter = NodeTraverser.at(i1);
                    while (iter.moveNext(i1.getRoot(), false, true, false, false, false)) {
                        Node2 cur = iter.current;
                        if (cur.getNodeType() == 28) {
                            m = (StructuredDocumentTag) cur;
                            break;
                        }
                        if (cur instanceof Container) {
                            if (!StringUtils.areEqual(((Container) cur).getName(), "")) {
                                Node2 child = ((Container) cur).innerNode;
                                if (child != null) {
                                    // A named container yields its inner node with the flag
                                    // inverted. When it has no inner node, it yields itself with
                                    // isStart.
                                    return new NodePosition(child, !isStart, null, null);
                                }
                                return new NodePosition(cur, isStart, null, null);
                            }
                        }
                        if (cur instanceof app.document.TextRun) {
                            // Example: with isStart true, a one-character run gives true and a
                            // longer run gives false. With isStart false the results swap.
                            boolean isTrailing = cur.getText().length() == 1;
                            return new NodePosition(cur, isStart ? isTrailing : !isTrailing, null, null);
                        }
                    }
                }
                if (m != null) {
                    result = findBoundary(m, isStart, isEol, i1);
                }
                return result;
            }
            default:
                return new NodePosition(i1, false, null, null);
        }
    }


    /**
     * Each attribute is omitted when it equals the value held in defaultValue just before the call.
     * Lists are joined with single spaces and trimmed. For example, flags [true, false] give "true
     * false", which differs from the default "true" and is written.
     */
    public static void writeSeriesAttributes(GridState grid, XmlWriter writer) {
        String defaultValue = "none";
        writer.writeAttributeIfNotDefault("axis", FormatUtil.axisToString(grid.columnStarts), defaultValue);
        StringBuilder types = new StringBuilder();
        for (int type : grid.rowStarts) {
            types.append(FormatUtil.formatPtType(type));
            types.append(' ');
        }
        defaultValue = "all";
        writer.writeAttributeIfNotDefault("ptType", StringUtils.trim(types.toString()), defaultValue);
        StringBuilder flags = new StringBuilder();
        for (boolean flag : grid.mergedFlags) {
            flags.append(flag ? "true" : "false");
            flags.append(' ');
        }
        defaultValue = "true";
        writer.writeAttributeIfNotDefault("hideLastTrans", StringUtils.trim(flags.toString()), defaultValue);
        defaultValue = "1";
        writer.writeAttributeIfNotDefault("st", FormatUtil.intToString(grid.columnWidths), defaultValue);
        defaultValue = "0";
        writer.writeAttributeIfNotDefault("cnt", FormatUtil.intToString(grid.rowHeights), defaultValue);
        defaultValue = "1";
        writer.writeAttributeIfNotDefault("step", FormatUtil.intToString(grid.spanCounts), defaultValue);
    }


    /**
     * Only a range with a non-empty name is written. macerrFieldId 1 selects \*\mvtof, and any
     * other value selects \*\mvfmf.
     */
    public static void writeBookmarkRangeFields(RtfWriter writer, RangeDetails field, int macerrFieldId) {
        RtfOutput u = writer.output;
        if (StringUtil.isNotEmpty(field.name)) {
            u.openGroup();
            String groupControlW = (macerrFieldId == 1) ? "\\*\\mvtof" : "\\*\\mvfmf";
            u.writeKeyword(groupControlW);
            // Bit 15 of columnFlags gates the column controls. The low 7 bits give \bkmkcolf and
            // bits 8 to 14 give \bkmkcoll. Example: 0x8305 gives 5 and 3.
            boolean hasColumns = (field.columnFlags & 32768) == 32768;
            if (hasColumns) {
                u.writeControlValue("\\bkmkcolf", field.columnFlags & 127);
                u.writeControlValue("\\bkmkcoll", (((field.columnFlags & (0x7f00)) >> 8) - 1 + 1));
            }
            u.writeText(field.name, 0);
            u.writeSpace();
            // Only the low 16 bits of the author index are kept.
            short authorIndex = (short) writer.authors.indexOf(field.author);
            int dttm = RtfUnits.toDttm(field.date);
            // 2 bytes of author index followed by 4 bytes of date, little-endian
            byte[] args = new byte[6];
            for (int i = 0; i < 2; i++) {
                args[i] = (byte) authorIndex;
                authorIndex >>= 8;
            }
            for (int i = 0; i < 4; i++) {
                args[i + 2] = (byte) dttm;
                dttm >>= 8;
            }
            u.writeText(StringUtil.toHex(args, 0, 6, false), 0);
            u.closeGroup();
        }
    }


    /**
     * A null relId writes nothing. An empty one still writes r:id as an empty string, and only a
     * non-empty one is mapped through getRelationshipId.
     */
    public static void writeHyperlink(String elementName, String relId, String targetFrame, String tooltip, Settings<RunProperties2> field, DocxExporter dt) {
        if (relId == null) {
            return;
        }
        boolean strictDrawing = dt.getCompliance() == 2;

        XmlWriter app = dt.currentWriter;
        app.startElement(elementName);

        app.writeAttribute("xmlns:a", Namespaces.get(6, strictDrawing));
        String relIdValue = "";
        if (StringUtil.isNotEmpty(relId)) {
            relIdValue = dt.externalTarget(relId);
        }
        app.writeAttribute("r:id", relIdValue);
        app.writeAttribute("xmlns:r", Namespaces.get(0, strictDrawing));
        app.writeAttribute("tgtFrame", targetFrame);
        app.writeAttribute("tooltip", tooltip);
        Notifier.writeExtensions("a", null, field, dt);
        app.endElement(false);
    }


    /**
     * Closes elements opened earlier for this drawing, so the number of endElement calls for each
     * kind must match what was opened. Kinds 2, 6, 7, 11 and 13 close nothing here, and any kind
     * not listed throws.
     */
    public static void writeDrawingShape(RenderContext drawing, DocxExporter dt) {
        switch (drawing.content.getKind()) {
            case 0:
            case 1:
            case 8: {
                XmlWriter app = dt.currentWriter;
                dt.getCompliance();
                // A wrapped drawing of these kinds has two extra open elements.
                if (drawing.isWrapped()) {
                    app.endElement(false);
                    app.endElement(false);
                }
                if (drawing.content.getKind() == 8) {
                    DrawingWriter.writeGraphicFrame((ChartHost) drawing.content, dt);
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
                Notifier.writeExtensions(groupXmlPrefix, null, group.groupOutline, dt);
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
            if (props.hasProperty(1988) && props.hasProperty(1984)) {
                XmlWriter localApp = dt.currentWriter;
                localApp.startElement("wp14:sizeRelH");
                localApp.writeAttribute("relativeFrom", BlendMode.toRelativeFromH(props.getProperty(1988)));
                writePercentValue("wp14:pctWidth", (Integer) props.getProperty(1984), localApp, dt.getCompliance() == 2);
                localApp.endElement(false);
            }
            // <wp14:sizeRelV>
            if (props.hasProperty(1989) && props.hasProperty(1985)) {
                XmlWriter localApp = dt.currentWriter;
                localApp.startElement("wp14:sizeRelV");
                localApp.writeAttribute("relativeFrom", BlendMode.toRelativeFromV(props.getProperty(1989)));
                writePercentValue("wp14:pctHeight", (Integer) props.getProperty(1985), localApp, dt.getCompliance() == 2);
                localApp.endElement(false);
            }
            dt.currentWriter.endElement(false);
            dt.currentWriter.endElement(false);
        }
    }


    /**
     * Kind 3 shapes get no entry. The cast throws ClassCastException when u32 is not an
     * ExtensionOwner.
     */
    public static void writeExtensionEntry(PageElement u32, AbstractShape svt) {
        if (svt.getKind() == 3) {
            return;
        }
        RunProperties2 entry = new RunProperties2("{909E8E84-426E-40DD-AFC4-6F175D3DCCD1}", null);
        entry.shadow = svt;
        registerEntry((ExtensionOwner) u32, entry);
    }


    public static void writeBookmarkNameField(RtfWriter writer, RangeEnd field, int macerrFieldId) {
        Node2 root = field.getRoot();
        int id = field.id;
        RangeDetails info;
        // Any exception from the search is rethrown unchecked, wrapped in RuntimeException.
        try {
            info = RevisionUtil.getRevision(field, true);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        String name = info.name;
        RtfOutput u = writer.output;
        if (StringUtil.isNotEmpty(name)) {
            u.openGroup();
            // macerrFieldId 1 selects \*\mvtol, and any other value selects \*\mvfml.
            String groupControlW = (macerrFieldId == 1) ? "\\*\\mvtol" : "\\*\\mvfml";
            u.writeKeyword(groupControlW);
            u.writeText(name, 0);
            u.closeGroup();
        }
    }


    /**
     * dt.currentWriter is read again for every builder, in list order.
     */
    public static void writeEachEntry(String elementName, ArrayList<FieldBuilder> builders, DocxExporter dt) {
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
            boolean isAllowed = next >= '\u0080' || Character.isLetter(next) || next == '_'
                    || (!isFirst && (Character.isDigit(next) || next == '-'));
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

    /**
     * Finds the innermost first or last boundary of the group and builds a range from it.
     */
    public static Event createGroupRange(GroupNode group, boolean includeBoundary, boolean atEnd, Node2 start) {
        // The walk descends through the first child (or the last child, when atEnd) until it
        // reaches a leaf or an empty container.
        Container container = group;
        Node2 boundary = container;
        while (true) {
            Node2 child;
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
                    container = (Container) child;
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


    public static void writeFillOverlay(FillOverlay overlay, DocxExporter dt) {
        XmlWriter writer = dt.currentWriter;
        writer.startElement("a:fillOverlay");
        int mode = overlay.blendMode;
        writer.writeAttribute("blend", BlendMode.NAMES.nameOf(mode, ""));
        writeFill(overlay.fill, dt, false);
        writer.endElement(false);
    }


    public static void writeTaggedOptional(RtfWriter writer, String name, Border border) {
        if (border.isSet()) {
            writer.output.writeKeyword(name);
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
        Document2 slide = new Document2(1);
        slide.getMainSection().getBody().getContent().append(block);
        ByteSink byteSink = new ByteSink(0);
        DocumentSaver saver = new DocumentSaver();
        // The save runs in fragment mode, so only the wrapped block's content is written.
        saver.fragmentMode = true;
        saver.save(new ExportRequest(slide, byteSink, "", ProcessSettings.fromFormat(31)));
        // When the block has no charset, code page 1251 is used for the conversion.
        if (encode) {
            CharsetInfo charsetInfo = block.bounds;
            if (charsetInfo == null) {
                charsetInfo = CodePages.forCodePage(1251);
            }
            return CharsetInfo.encode(charsetInfo, new Utf8Codec(false), byteSink.toByteArray());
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
        int limit = ringA.getCount() + ringB.getCount();
        int index = startEdge;
        int step = 0;
        while (true) {
            VertexPoint vertex = ring.getVertex(index);
            // A vertex is skipped when it equals the last collected point or the first one, so the
            // closing point is not repeated.
            if (result.getCount() == 0
                    || (!MathUtil.pointsEqual(result.getVertex(result.getCount() - 1).x, vertex.x)
                        && !MathUtil.pointsEqual(result.getVertex(0).x, vertex.x))) {
                MathUtil.addItem(result.vertices, vertex);
            }
            index = (index == ring.getCount() - 1) ? 0 : index + 1;
            step++;
            // The first step skips every stop and switch check, so a walk can begin at a switching
            // vertex or at the start edge itself.
            if (skipFirst) {
                skipFirst = false;
            } else {
                if (index == startEdge && ring == startRing) break;
                if (result.getCount() > limit || step > limit + 1) break;
                if (vertex.vertexType != 0) {
                    if (ring == ringA) {
                        ring = ringB;
                    } else {
                        ring = ringA;
                    }
                    // The vertex is looked up in the other ring's items. If it is not there, the
                    // index is -1 and the walk stops.
                    index = ring.vertices.indexOf(vertex);
                    if (index == startEdge && ring == startRing) break;
                    if (index == -1) break;
                    index = (index == ring.getCount() - 1) ? 0 : index + 1;
                    if (index == startEdge && ring == startRing) break;
                }
            }
        }
        result.finish();
        return result;
    }


    public static void writeFill(AbstractShape abstractShape, DocxExporter dt, boolean useW14) {
        if (abstractShape == null) {
            return;
        }
        int type = abstractShape.getType2();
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
                GradientSpread tile = (GradientSpread) abstractShape;
                XmlWriter writer = dt.currentWriter;
                String gradPrefix;
                if (useW14) {
                    gradPrefix = "w14";
                } else {
                    gradPrefix = "a";
                }
                writer.startElement(StringUtils.format("{0}:gradFill", gradPrefix));
                flip = tile.flip;
                writer.writeAttributeUnlessDefault("flip", PresetTables.TILE_FLIPS.lookup(flip, ""), "none");
                writer.writeAttribute("rotWithShape", tile.rotateWithShape ? "1" : "0");
                renderWriter = dt.currentWriter;
                renderWriter.startElement(useW14 ? "w14:gsLst" : "a:gsLst");
                // Under format version 2, each stop's position is converted and stored back on the
                // stop before writing. The model therefore keeps the converted value after this
                // call.
                for (GradientStop stop : tile.getStops()) {
                    boolean reverse;
                    if (dt.getCompliance() == 2) {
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
                    stopWriter.writeAttribute(useW14 ? "w14:pos" : "pos", NumberParser.format(stop.position, reverse));
                    writeColor(stopPrefix, stop.getColor(), dt);
                    stopWriter.endElement(false);
                }
                renderWriter.endElement(false);
                tile.getShadeMode().write(writer, useW14);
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
                renderWriter.writeAttribute("prst", PresetTables.PATTERNS.lookup(preset, ""));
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


    public static void applyColor(RtfWriterContext context, Shading shading, RtfToken source) {
        Color2 color = context.paragraphState.getColor(source.getIntValue());
        shading.reset();
        shading.color = color;
    }


    public static void writeLanguages(String elemName, TextItem[] langs, DocxExporter ctx) {
        // A null or empty array writes nothing.
        if (!(langs == null || langs.length == 0)) {
            XmlWriter writer = ctx.currentWriter;
            for (TextItem li : langs) {
                writer.startElement(elemName);
                writer.writeAttribute("lang", li.lang);
                writer.writeAttribute("val", li.value);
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


    public static XmlWriter openNamedElement(DocxExporter dt, String partType, String contentType, String nameFormat, Callback<String> opcWriter) {
        // The part name is nameFormat with {0} replaced by the next index counted for partType.
        String name = StringUtils.format(nameFormat, dt.nextIndex(partType));
        return dt.createPartWriter(dt.currentWriter.part, name, contentType, partType, opcWriter);
    }


    public static void writeDiagram(PropertyHolder shapeProperties, DocxExporter dt) {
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
                    System.arraycopy(fArr, i, fArr, i + 1, sortedIntersectionX.size - i);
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
        // Type 5 (a percentage) is taken as a relative value and any other term as an absolute length. A negative
        // result in either case gives null.
        if (value.type == 5) {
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


    public static ItemSource getShapeProperties(Node2 rtfReader) {
        if (rtfReader instanceof GraphicFrame) {
            return ((GraphicFrame) rtfReader).currentRun();
        }
        if (rtfReader instanceof Paragraph) {
            return ((Paragraph) rtfReader).shapeProperties;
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

	public static void writeLayoutItem(Element2 item, DocxExporter context) {
		XmlWriter writer = context.currentWriter;
		switch (item.getKind()) {
			case 0: {
				TextGroupState al = (TextGroupState)item;
				{
					writer.startElement("dgm:alg");
					writer.attribute("type", FormatUtil.algTable.nameOf(al.type, ""));
					if (al.rev != 0) {
						writer.intAttribute("rev", al.rev);
					}
					Iterator localIterator = al.params.iterator();
					Map.Entry entry;
					while (localIterator.hasNext()) {
						entry = (Map.Entry)localIterator.next();
						// The closing tag is written only when elementWithAttributes returns true.
						if (writer.elementWithAttributes("dgm:param", "type", entry.getKey(), "val", entry.getValue()))
							writer.endElement(false);
					}
					Notifier.writeExtensions("dgm", null, al.extLst, context);
					writer.endElement(false);
				}
				break;
			}
			case 1: {
				ChooseBlock ch = (ChooseBlock)item;
				{
					writer.startElement("dgm:choose");
					writer.attribute("name", ch.label);
					Iterable<CloneableNode> list = ch.choices;
					XmlWriter ifWriter = context.currentWriter;
					for (CloneableNode ifb : list) {
						ifWriter.startElement("dgm:if");
						ifWriter.writeAttribute("name", ifb.name);
						writeSeriesAttributes(ifb.selection, ifWriter);
						ifWriter.attribute("func", FormatUtil.funcTable.nameOf(ifb.func, ""));
						ifWriter.attribute("arg", FormatUtil.argTable.nameOf(ifb.arg, ""));
						ifWriter.attribute("op", FormatUtil.opModTable.nameOf(ifb.op, ""));
						ifWriter.attribute("val", ifb.val);
						for (Element2 ee : ifb.children)
							writeLayoutItem(ee, context);
						Notifier.writeExtensions("dgm", null, ifb.extLst, context);
						ifWriter.endElement(false);
					}
					CloneableGroup elseBlock = ch.fallback;
					XmlWriter elseWriter = context.currentWriter;
					// An else element is written for every choose, even one with no if branches,
					// so elseBlock must be set.
					elseWriter.startElement("dgm:else");
					elseWriter.attribute("name", elseBlock.label);
					for (Element2 ee : elseBlock.items)
						writeLayoutItem(ee, context);
					Notifier.writeExtensions("dgm", null, elseBlock.drawings, context);
					elseWriter.endElement(false);
					writer.endElement(false);
				}
				break;
			}
			case 2: {
				BlockList cl = (BlockList)item;
				{
					writer.startElement("dgm:constrLst");
					for (SpacingParams constr : cl.constraints) {
						writer.startElement("dgm:constr");
						writeRefAttributes(constr.leftEdge, writer);
						AttrKey ad = constr.rightEdge;
						writer.attributeDefault("refType", FormatUtil.formatType(ad.type), "none");
						writer.attributeDefault("refFor", FormatUtil.formatFor(ad.itemType), "self");
						writer.attribute("refForName", ad.stringVal);
						writer.attributeDefault("refPtType", FormatUtil.formatPtType(ad.extra), "all");
						writer.attributeDefault("op", FormatUtil.opTable.nameOf(constr.count, ""), "none");
						// The approximate comparison keeps rounding noise from emitting a zero
						// offset or a unit factor.
						if (!MathUtils.nearlyEqual(constr.offset, 0.0D))
							writer.writeAttribute("val", formatDouble(constr.offset));
						if (!MathUtils.nearlyEqual(constr.scale, 1.0D))
							writer.writeAttribute("fact", formatDouble(constr.scale));
						writer.endElement(false);
					}
					writer.endElement(false);
				}
				break;
			}
			case 3:
				writeLayoutNode((Visit)item, context);
				break;
			case 4: {
				ImageData shape = (ImageData)item;
				{
					writer.startElement("dgm:shape");
					// Mode 2 is strict and selects the relationship namespace used for r:blip.
					boolean isStrict = context.getCompliance() == 2;
					writer.angleAttribute("rot", shape.parent.getValue());
					writer.attributeDefault("type", shape.shapeType, "none");
					writer.attribute("xmlns:r", Namespaces.get(0, isStrict));
					writer.attributeIfSet("r:blip", shape.blip);

					if (shape.zOrderOff != 0)
						writer.intAttribute("zOrderOff", shape.zOrderOff);
					writer.boolAttribute("hideGeom", shape.inline);
					writer.boolAttribute("lkTxEntry", shape.wrapped);
					writer.boolAttribute("blipPhldr", shape.resized);

					// A null list omits adjLst, but an empty list still writes an empty one.
					if (shape.children != null) {
						writer.startElement("dgm:adjLst");
						for (ValuePair2 gv : shape.children) {
							if (writer.elementWithAttributes("dgm:adj", "idx", gv.idx, "val", gv.val))
								writer.endElement(false);
						}
						writer.endElement(false);
					}
					Notifier.writeExtensions("dgm", null, shape.extLst, context);
					writer.endElement(false);
				}
				break;
			}
			case 5: {
				ShapeGroup ar = (ShapeGroup)item;
				{
					writer.startElement("dgm:forEach");
					writer.writeAttribute("name", ar.name);
					writer.attribute("ref", ar.ref);
					writeSeriesAttributes(ar.selection, writer);
					for (Element2 ee : ar.children)
						writeLayoutItem(ee, context);
					Notifier.writeExtensions("dgm", null, ar.extLst, context);
					writer.endElement(false);
				}
				break;
			}
			case 6:
				writeBorderProperties("dgm:varLst", (Document3)item, context);
				break;
			case 7: {
				RuleList cm = (RuleList)item;
				{
					writer.startElement("dgm:ruleLst");
					for (final ScaleSettings cn : cm.rules) {
						writer.startElement("dgm:rule");
						writeRefAttributes(cn.format, writer);
						writer.attribute("val", formatDouble(cn.minimum));
						writer.attribute("fact", formatDouble(cn.maximum));
						writer.attribute("max", formatDouble(cn.threshold));
						writer.endElement(false);
					}
					writer.endElement(false);
				}
				break;
			}
			case 8: {
				GridNode ab = (GridNode)item;
				{
					writer.startElement("dgm:presOf");
					writeSeriesAttributes(ab.grid, writer);
					writer.endElement(false);
				}
				break;
			}
			default:
				// Any content type outside 0 to 8 is rejected.
				throw new IllegalArgumentException("Unexpected Diagram Layout Node Content Item Type");
		}
	}


	public static void writeFontEntry(RtfOutput out, int nFonts, app.document.FontInfo f, int codePage) {
		out.writeRaw(out.lineBreak);
		out.openGroup();
		out.writeKeyword(FontFamily.controlTable.get(codePage));

		out.writeKeywordValue("\\f", nFonts);

		String fontFamily;
		switch (f.family) {
		case 1:
			fontFamily = "\\froman";
			break;
		case 2:
			fontFamily = "\\fswiss";
			break;
		case 3:
			fontFamily = "\\fmodern";
			break;
		case 4:
			fontFamily = "\\fscript";
			break;
		case 5:
			fontFamily = "\\fdecor";
			break;
		default:
			fontFamily = "\\fnil";
		}

		out.writeKeyword(fontFamily);

		// 1252 is the fallback code page passed for a charset with no mapping.
		int charsetCode = CharsetUtil.toCodePage(f.getCharset(), 1252);

		// The font's own charset is written only for code page 932 or for a name with characters
		// outside printable ASCII; any other font gets charset 0.
		int charset = charsetCode == 932 || !isAsciiPrintable(f.name) ? f.getCharset() : 0;

		// Charset 2 overrides the value above whenever the font reports charset 2 or has a symbol
		// font name.
		out.writeKeywordValue("\\fcharset", f.getCharset() == 2 || FontUtil.isSymbolFontName(f.name) ? 2 : charset);

		// Only pitch 1 and 2 produce a control word; any other pitch writes nothing.
		switch (f.pitch) {
		case 1:
			fontFamily = "\\fprq1";
			out.writeKeyword(fontFamily);
			break;
		case 2:
			fontFamily = "\\fprq2";
			out.writeKeyword(fontFamily);
		}

		if (f.panose != null) {
			out.openGroup();
			out.writeKeyword("\\*\\panose");
			out.hexBytes(f.panose);
			out.closeGroup();
		}

		if (f.hasEmbeddedFonts()) {
			out.openGroup();
			out.writeKeyword("\\*\\fontemb");
			out.writeKeyword("\\ftruetype");
			for (EmbeddedFont ef : f.getEmbeddedFonts()) {
				if (ef != null) {

					ef = ef.forName(f.name);
					if (ef != null)
					{
						byte[] bt = ef.data;
						if (bt != null)
						{
							int pos = MathUtil.readIntLe(bt, 0);
							int off = MathUtil.readIntLe(bt, 4);
							int len = pos - off;
							out.rawBytes(bt, 0, len);
							out.rawBytes(bt, len, bt.length);
						}
					}
				}
			}
			out.closeGroup();
		}

		String fname = f.name;
		if (!isAsciiPrintable(f.name) && isAsciiPrintable(f.altName))
			fname = f.name;
		else
			fname = f.altName;

		if (StringUtil.hasText(fname)) {
			out.writeDestination("\\*\\falt", fname, 1);
		}

		// The output charset is switched to the font's code page before the name is written, so
		// the name is encoded in that page.
		out.charset = CodePages.forCodePage(charsetCode);
		out.writeText(f.name, 3);
		out.writeSeparator();
		out.closeGroup();
	}


	public static void writeTrendlines(ArrayList<Trendline> list, DocxExporter context) {
		XmlWriter writer = context.currentWriter;
		for (Trendline t : list) {
			writer.startElement(buildChartName("trendline", false));

			PropertyMap props = t.properties;

			// The call order fixes the order of the child elements written.
			writeTrendlineField(props, 5, context);
			writeTrendlineField(props, 8, context);
			writeTrendlineField(props, 10, context);
			writeTrendlineField(props, 6, context);
			writeTrendlineField(props, 7, context);
			writeTrendlineField(props, 3, context);
			writeTrendlineField(props, 0, context);
			writeTrendlineField(props, 4, context);
			writeTrendlineField(props, 2, context);
			writeTrendlineField(props, 1, context);
			writeTrendlineField(props, 9, context);
			writeTrendlineField(props, 11, context);
			buildChartName("trendline", false);
			writer.endElement(false);
		}
	}


	public static void flushPendingNodes(final SelectionRange sel) {
		// the boundary's preceding node is re-read after each move
		for (Node2 left = sel.endBoundary.nodeBefore; left != null &&
				((WordMlWriter.isTextContainerKind(left.getType())) || (left.getType() == 18) || (left.getType() == 17)); left = sel.endBoundary.nodeBefore) {
			// Nodes of these kinds just before the end boundary are moved ahead of startNode, so
			// they sit outside the range removed below.
			sel.startNode.getParent().moveBefore(left, sel.startNode, false);
		}

		// Removal runs only after the moves, since the moved nodes now precede startNode.
		RangeRemover.remove(sel.startNode, true, sel.endNode, true, 0);
	}


	public static boolean hasDataReference(Node2 node) {
		ParagraphHolder fld = node instanceof ParagraphHolder ? (ParagraphHolder)node : null;
		if (fld == null) {
			return false;
		}

		if ((fld.getDataBinding() != null) || (fld.getDataReference() != null)) {
			return true;
		}
		return false;
	}


	public static Collection<RenderedItem> collectByKey(ArrayList<Effect> list, Marker4 markerEnd) {
		if (list == null || list.size() == 0) {
			return new ArrayList<RenderedItem>();
		}
		app.render.KeyedLookup<Integer, RenderedItem> as = new app.render.KeyedLookup<Integer, RenderedItem>();

		for (final Effect fa : list) {
			RenderedItem ar = createRenderer(fa, markerEnd);
			// Null renderers and shape type 0 are never stored.
			if (ar == null || ar.getEffectType() == 0)
				continue;
			// One renderer is kept per shape type. The first one wins, but an effect of kind 11
			// replaces an earlier entry of the same type.
			if (as.containsKey(ar.getEffectType())) {
				boolean acceptByOpQuality = fa.getKind() == 11;
				if (!acceptByOpQuality)
					continue;
				as.remove(ar.getEffectType());
			}

			as.put(ar.getEffectType(), ar);
		}
		return as.values();
	}


	public static void writeLayoutNode(Visit visit, DocxExporter context) {
		XmlWriter writer = context.currentWriter;
		writer.startElement("dgm:layoutNode");
		writer.writeAttribute("name", visit.name);
		writer.writeAttribute("styleLbl", visit.styleLabel);

		if (visit.order != 0)

			writer.attribute("chOrder", FormatUtil.orderTable.nameOf(visit.order, ""));
		writer.writeAttribute("moveWith", visit.moveWith);
		for (Element2 ee : visit.children)
			writeLayoutItem(ee, context);
		Notifier.writeExtensions("dgm", null, visit.extLst, context);
		writer.endElement(false);
	}


	public static void writeObjData(RtfOutput out, StyleAttribute style) {
		out.openGroup();
		out.writeKeyword("\\*\\objdata");
		out.newLine();
		// The style is serialized into memory first, then emitted as hex inside the objdata group.
		app.render.ByteSink bs = new app.render.ByteSink(0);
		app.render.CanvasWrapper cnv = new app.render.CanvasWrapper(bs);
		style.writeTo(cnv);
		out.hexBytes(bs.toByteArray());
		out.closeGroup();
	}


	public static void writeGuideList(ArrayList<Guide> list, XmlWriter wt,
			String name) {
		wt.startElement(name);
		for (Guide a : list) {
			// Built-in guides are never written; the list element is written even if every guide
			// is skipped.
			if (a.builtIn)
				continue;
			if (wt.elementWithAttributes("a:gd", "name", a.name, "fmla",

					a.formula.text)) {
				wt.endElement(false);
			}
		}
		wt.endElement(false);
	}


	public static int computeRelativeX(Container box) {
		Container te = box;
		// Climb to the nearest Container ancestor on the same line as box; te ends up null if
		// there is none.
		do {
			te = te.getParentBox() instanceof Container ? (Container)te.getParentBox() : null;
		} while (te != null && box.getLine() != te.getLine());
		if (te != null) {
			box.getParentNode();
			te.getParentNode();
		}
		if (te != null) {
			box.getLine();
			te.getLine();
		}
		Container outermost = box;
		// outermost climbs through kind-32 parents whose parent field matches box's.
		while ((outermost.getParentBox() != null) && (outermost.getParentBox().getKind() == 32)
				&& (((Container)outermost.getParentBox()).parent == box.parent))
		{
			outermost = (Container)outermost.getParentBox();
		}
		// Integer.MIN_VALUE in boxStackIndex marks it as unset, so offset is used instead.
		int y = (outermost.boxStackIndex != Integer.MIN_VALUE) ? outermost.boxStackIndex : outermost.offset;
		// With box offset 50, outermost offset 20 and stack index 5, the result is 35.
		int x3 = box.offset - outermost.offset + y;
		// The result never exceeds the limit of the same-line ancestor, when there is one.
		if ((te != null) && (te.getLimit() < x3))
		{
			x3 = te.getLimit();
		}
		return x3;
	}


	public static boolean isUnattached(Container2 step) {
		return (step.getLine() == null) && (((LayoutRun)step.run).isEmpty());
	}


	public static Node2 findTopVisible(final Node2 node) {
		Node2 t = node;
		// Atomic containers are entered through their start node until a non-atomic node is
		// reached.
		while (t.isContainer() && ((Container)t).isAtomic()) {
			t = ((Container)t).start;
		}
		return t;
	}


	public static void writeBackground(ShapeStyle s, DocxExporter context) {
		XmlWriter writer = context.currentWriter;
		writer.startElement("dgm:bg");
		// Fill type 6 writes no fill element; the outline is always written.
		if (s.getFill().getType() != 6)
			writeFill(s.getFill(), context, false);
		MathUtil.writeEffectList(s.outline, context, false);
		writer.endElement(false);
	}


	public static void writeSymbolRun(RtfOutput rtfOut, String propName, char ch) {
		// A zero char writes a group holding only the control word.
		String s = ch != 0 ? Character.toString(ch) : "";
		rtfOut.openGroup();
		rtfOut.writeKeyword(propName);
		rtfOut.writeText(s, 0);
		rtfOut.closeGroup();
	}


	public static void writePointList(DataPoint[] points, DocxExporter context) {
		XmlWriter writer = context.currentWriter;
		writer.startElement("dgm:ptLst");
		for (DataPoint point : points) {
			// Points without a fallback are written plainly. Others are wrapped, with the primary
			// form in mc:Choice and the fallback in mc:Fallback.
			if (point.fallback == null) {
				writeDiagramPoint(point, context);
				continue;
			}
			writer.startElement("mc:AlternateContent");
			// These attributes are written right after startElement, before any child element.
			for (String k : point.getStyleMap().keySet()) {
				writer.writeAttribute(k, (String)point.getStyleMap().get(k));
			}
			writer.startElement("mc:Choice");
			for (String k : point.getPropertyMap().keySet()) {
				writer.writeAttribute(k, (String)point.getPropertyMap().get(k));
			}
			writeDiagramPoint(point, context);
			writer.endElement(false);
			writer.startElement("mc:Fallback");
			writeDiagramPoint(point.fallback, context);
			writer.endElement(false);
			writer.endElement(false);
		}
		writer.endElement(false);
	}


	public static boolean isRelativeAnchor(String anchor)
	{
		boolean isRelativeHorizontal = false;
		// Only margin and text count as relative. Page is excluded, and null or any other value
		// gives false.
		if (("margin".equals(anchor)) || ("page".equals(anchor)) || ("text".equals(anchor))) {
			isRelativeHorizontal = true;
		}
		if ((isRelativeHorizontal) && ("page".equals(anchor))) {
			isRelativeHorizontal = false;
		}
		return isRelativeHorizontal;
	}



	public static int sumLayoutSpacing(BlockBox box)
	{
		int x = 0;

		LayoutNode5 node = box.firstNode;
		LayoutRun run = (LayoutRun)((Container2)box.getContainer()).run;
		while (node != null)
		{
			if (((LayoutRun)node.run) == run)
			{
				break;
			}
			node = node.next;
		}
		ViewNode matchedRun = node.run;
		ViewNode boxRun = ((Container2)box.getContainer()).run;

		Container2 box1 = (Container2)box.getContainer();
		while (box1 != null)
		{
			// The node advances at most one step per box, and only when its run differs from that
			// box's run.
			if (node.run != box1.run) {
				node = node.next;
			}
			if (node == null) {
				return x;
			}
			// Summing stops at the first box not marked counted. Each counted box adds width,
			// margin and spacing, e.g. 100 + 4 + 6 = 110.
			if (!box1.counted) {
				return x;
			}
			int spacing = computeSpacing(box1);
			int inner = box1.getMargin() + spacing;
			x += box1.getWidth() + inner;

			box1 = box1.getNext() instanceof Container2 ?
					(Container2)box1.getNext() : null;
		}
		return x;
	}


	public static Node2 findNextLeaf(Node2 node) {
		// An atomic container is skipped as a whole by jumping to its end.
		if ((node.isContainer()) && (((Container)node).isAtomic()))
			return ((Container)node).end;
		// Climb until an ancestor has a next sibling; past the last node under the root this
		// returns null.
		for (; (node.nextSibling == null) && (node.getParent() != null); node = node.getParent()) {
		}

		return node.nextSibling;
	}


	public static void writePresAttr(int presPtr, SlotHolder slot, XmlWriter wt) {
		// A missing slot value writes nothing, as does an unknown index.
		Object v = slot.values.get(presPtr);
		if (v == null) {
			return;
		}
		boolean isStrict = wt.mode == 2;
		String s;
		String newid;
		switch (presPtr) {
			// Cases 0 and 27 fall through to the shared write after the switch; all other cases
			// write and return directly.
			case 0:
				s = FormatUtil.formatId((LengthSpec)v);
				newid = "presAssocID";
				break;
			case 1:
				wt.writeObjectAttribute("presName", v);
				return;
			case 2:
				wt.writeObjectAttribute("presStyleLbl", v);
				return;
			case 5:
				wt.writeObjectAttribute("loTypeId", v);
				return;
			case 6:
				wt.writeObjectAttribute("loCatId", v);
				return;
			case 3:
				wt.writeObjectAttribute("presStyleIdx", v);
				return;
			case 4:
				wt.writeObjectAttribute("presStyleCnt", v);
				return;
			case 7:
				wt.writeObjectAttribute("qsTypeId", v);
				return;
			case 8:
				wt.writeObjectAttribute("qsCatId", v);
				return;
			case 9:
				wt.writeObjectAttribute("csTypeId", v);
				return;
			case 10:
				wt.writeObjectAttribute("csCatId", v);
				return;
			case 11:
				wt.writeObjectAttribute("coherent3DOff", v);
				return;
			case 12:
				wt.writeObjectAttribute("phldrT", v);
				return;
			case 13:
				wt.writeObjectAttribute("phldr", v);
				return;
			case 14:
				wt.writeObjectAttribute("custAng", v);
				return;
			case 15:
				wt.writeObjectAttribute("custFlipVert", v);
				return;
			case 16:
				wt.writeObjectAttribute("custFlipHor", v);
				return;
			case 17:
				wt.writeObjectAttribute("custSzX", v);
				return;
			case 18:
				wt.writeObjectAttribute("custSzY", v);
				return;
			case 19:
				// Indices 19 to 27 hold Integer values, formatted with the strict flag.
				wt.writeAttribute("custScaleX", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 20:
				wt.writeAttribute("custScaleY", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 21:
				wt.writeObjectAttribute("custT", v);
				return;
			case 22:
				wt.writeAttribute("custLinFactX", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 23:
				wt.writeAttribute("custLinFactY", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 24:
				wt.writeAttribute("custLinFactNeighborX", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 25:
				wt.writeAttribute("custLinFactNeighborY", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 26:
				wt.writeAttribute("custRadScaleRad", formatHexValue(((Integer)v).intValue(), isStrict));
				return;
			case 27:
				s = formatHexValue(((Integer)v).intValue(), isStrict);
				newid = "custRadScaleInc";
				break;
			default:
				return;
		}
		wt.writeAttribute(newid, s);
	}


	public static void writeRefAttributes(AttrKey a, XmlWriter wt)  {
		wt.attribute("type", FormatUtil.formatType(a._kind));
		wt.attributeDefault("for", FormatUtil.formatFor(a.valueType), "self");
		wt.attribute("forName", a.text);
		wt.attributeDefault("ptType", FormatUtil.formatPtType(a.index), "all");
	}


	public static void writeBinaryRecord(RtfOutput out, String prop, DigestAlgorithm alg)
	{
		// An empty algorithm writes nothing, not even an empty group.
		if (alg.isEmpty()) {
			return;
		}
		out.openGroup();
		out.writeKeyword(prop);
		out.hexInt(1);
		// The declared size is a fixed 40 plus both payloads, so a 16-byte key and a 20-byte value
		// give 76. It must stay in step with the fields written below.
		out.hexInt(40 + alg.keyData.length + alg.valueData.length);
		out.hexInt(1);

		// Adding 32768 sets bit 15 for any buffer length below 32768, so 100 becomes 32868.
		out.hexInt(32768 + alg.bufferLength);
		out.hexInt(alg.count);
		out.hexInt(alg.keyData.length);
		out.hexInt(alg.valueData.length);
		out.hexBytes(new byte[12]);
		out.hexBytes(alg.keyData);
		out.hexBytes(alg.valueData);
		out.closeGroup();
	}


	public static void writeConnectionList(Definition[] list, DocxExporter context) {
		// A null list writes nothing, while an empty array writes an empty cxnLst.
		if (list == null)
			return;
		XmlWriter writer = context.currentWriter;
		writer.startElement("dgm:cxnLst");
		for (final Definition cnx : list) {
			XmlWriter cxnWriter = context.currentWriter;
			cxnWriter.startElement("dgm:cxn");
			cxnWriter.attribute("modelId", FormatUtil.formatId(cnx.modelId));
			cxnWriter.attributeDefault("type", FormatUtil.cxnTypes.nameOf(cnx.type, ""), "parOf");
			cxnWriter.attribute("srcId", FormatUtil.formatId(cnx.srcId));
			cxnWriter.attribute("destId", FormatUtil.formatId(cnx.destId));
			cxnWriter.intAttribute("srcOrd", cnx.srcOrd);
			cxnWriter.intAttribute("destOrd", cnx.destOrd);
			cxnWriter.attributeDefault("parTransId", FormatUtil.formatId(cnx.parTransId), "0");
			cxnWriter.attributeDefault("sibTransId", FormatUtil.formatId(cnx.sibTransId), "0");
			cxnWriter.attributeDefault("presId", cnx.presId, "");
			cxnWriter.endElement(false);
		}
		writer.endElement(false);
	}


	public static NthExpression parseNthExpression(ArrayList<Item2> pat) {
		// A null or empty pattern yields null, as does an invalid number or a blank result.
		if (pat == null || pat.size() == 0) {
			return null;
		}

		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < pat.size(); i++) {
			Item2 expr = pat.get(i);
			if (expr.isDelim('+') || expr.isDelim('-')) {
				sb.append(((CharLiteral)expr).ch);
				continue;
			}
			String s;
			switch (expr.type) {
			case 0:
				s = ((StringToken) expr).value;
				if (s == null) {
					break;
				}
				sb.append(s);
				break;
			case 9:
			case 11:
				NumberToken nd = (NumberToken)expr;
				if (!nd.valid) {
					return null;
				}

				// A positive explicit sign is added back so that text like n+3 keeps +3 after the
				// n.
				if ((nd.explicitSign) && (nd.value > 0.0D)) {
					sb.append('+');
				}
				s = app.render.NumberFormatter.format(nd.value);
				if (s != null) {
					sb.append(s);
				}
				if (expr.type != 11) {
					break;
				}
				// Only type 11 carries a unit, appended right after the number with no space.
				s = ((DimensionToken)nd).unit;
				if (s == null) {
					break;
				}
				sb.append(s);
				break;
			case 12:
				sb.append(' ');
				break;
			// Any other item type makes the whole expression unparseable.
			default:
				return null;
			}
		}

		// Only plain spaces are trimmed here, at both ends, before normalizing.
		int nws = 0;
		while ((nws < sb.length()) && (sb.charAt(nws) == ' '))
			nws++;
		if (nws > 0) {
			sb.delete(0, 0 + nws);
		}
		nws = 0;
		for (int k = sb.length() - 1; k >= 0; k--) {
			if (sb.charAt(k) != ' ')
				break;
			nws++;
		}
		if (nws > 0) {
			sb.delete(sb.length() - nws, sb.length() - nws + nws);
		}
		String str = StringUtil.normalize(sb.toString());
		if (str.length() == 0) {
			return null;
		}

		// Keywords are matched after trimming and normalizing: even gives (2,0) and odd gives
		// (2,1).
		if ("even".equals(str))
			return new NthExpression(2, 0);
		if ("odd".equals(str))
			return new NthExpression(2, 1);
		// An expression containing n is split around it. 3n+1 gives (3,1), and n alone gives
		// (1,0), because an empty coefficient keeps 1 and an empty offset keeps 0.
		int posN = str.indexOf('n');
		if (posN >= 0) {
			String s1 = str.substring(0, 0 + posN);

			String s2 = str.substring(posN + 1);
			int a = 1;
			int b = 0;

			if (s1.length() > 0) {
				a = parseInt(s1, false, true);
			}
			// Integer.MIN_VALUE is the failure value from parseInt, so a coefficient or offset
			// equal to it cannot be expressed.
			if (a == Integer.MIN_VALUE) {
				return null;
			}

			if (s2.length() > 0) {
				b = parseInt(s2, true, false);
			}
			if (b == Integer.MIN_VALUE) {
				return null;
			}

			return new NthExpression(a, b);
		}
		// Without an n, the whole text is the offset, so 5 gives (0,5).
		int b = parseInt(str, false, false);
		if (b == Integer.MIN_VALUE) {
			return null;
		}
		return new NthExpression(0, b);
	}


	/**
	 * One integer of an An+B expression, or Integer.MIN_VALUE when the text is not one. With
	 * requireSign the text must start with + or - (the B after n); with allowBareSign a sign alone
	 * stands for 1 or -1 (the A before n, as in -n+3). Spaces around the number and after the
	 * sign are allowed.
	 */
	public static int parseInt(String text, boolean requireSign, boolean allowBareSign) {
		String s = text.trim();
		int sign = 1;
		boolean signed = !s.isEmpty() && (s.charAt(0) == '+' || s.charAt(0) == '-');
		if (signed) {
			sign = s.charAt(0) == '-' ? -1 : 1;
			s = s.substring(1).trim();
		} else if (requireSign) {
			return Integer.MIN_VALUE;
		}
		if (s.isEmpty()) {
			return signed && allowBareSign ? sign : Integer.MIN_VALUE;
		}
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) < '0' || s.charAt(i) > '9') {
				return Integer.MIN_VALUE;
			}
		}
		try {
			return sign * Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return Integer.MIN_VALUE;
		}
	}


    /**
     * Children are handled before the node itself, so a marker's range is written after all of its
     * descendants. Only Marker3 instances write, and their owner must be a Document2 or the cast
     * throws.
     */
    public static void applyTreeNodes(Node2 parent) {
        Marker3 currentMarker;

        // Update subtree
        if (parent.hasChildren()) {
            NodeList3 rodl = ((Container)parent).childNodes();
            for (ChildNodeIterator iter = new ChildNodeIterator<>(rodl); iter.hasNext(); ) {
                applyTreeNodes((Node2)iter.next());
            }
        }

        // This node
        if ((currentMarker = Marker3.class.isInstance(parent) ? (Marker3)parent : null) != null) {
            writeRange(currentMarker, ((Document2)parent.getDocument()).rangeMarkers);
        }
    }


    /**
     * Index is a lock key, 0 to 13; a value stored under another key throws. A key with no value
     * writes nothing.
     */
    public static void writeLockByIndex(int index, PropertyMap locks, XmlWriter writer) {
        Object value = locks.getProperty(index);
        if (value == null) return;

        String attrName;
        switch (index) {
            case 0: attrName = "noGrp"; break;
            case 1: attrName = "noSelect"; break;
            case 2: attrName = "noRot"; break;
            case 3: attrName = "noChangeAspect"; break;
            case 4: attrName = "noMove"; break;
            case 5: attrName = "noResize"; break;
            case 6: attrName = "noEditPoints"; break;
            case 7: attrName = "noAdjustHandles"; break;
            case 8: attrName = "noChangeArrowheads"; break;
            case 9: attrName = "noChangeShapeType"; break;
            case 10: attrName = "noDrilldown"; break;
            case 11: attrName = "noUngrp"; break;
            case 12: attrName = "noCrop"; break;
            case 13: attrName = "noTextEdit"; break;

            default: throw new IllegalArgumentException("Unexpected lock type.");
        }

        writer.writeAttribute(attrName, value);
    }


    /**
     * With no entries, no element is written at all, so an unknown kind with empty entries passes
     * without an exception.
     */
    public static void writeNonVisualLocks(CloneableState2 dt, DocxExporter ec) {
        if (dt.properties.getCount() == 0) return;

        String prefix, localName;
        XmlWriter w = ec.currentWriter;

        prefix = "a";
        switch (dt.kind()) {
            case 0: localName = "cxnSpLocks"; break;
            case 1: localName = "graphicFrameLocks"; break;
            case 2: localName = "grpSpLocks"; break;
            case 3: localName = "picLocks"; break;
            case 4: localName = "spLocks"; break;
            case 5: localName = "cpLocks"; break;
            default: throw new IllegalArgumentException("Unexpected non-visual properties holder.");
        }

        // Lock attributes go out in the fixed order 0 to 13, all before the extension content,
        // because attributes must precede child nodes.
        w.startElement(StringUtils.format("{0}:{1}", prefix, localName));
        writeLockByIndex(0, dt.properties, w);
        writeLockByIndex(1, dt.properties, w);
        writeLockByIndex(2, dt.properties, w);
        writeLockByIndex(3, dt.properties, w);
        writeLockByIndex(4, dt.properties, w);
        writeLockByIndex(5, dt.properties, w);
        writeLockByIndex(6, dt.properties, w);
        writeLockByIndex(7, dt.properties, w);
        writeLockByIndex(8, dt.properties, w);
        writeLockByIndex(9, dt.properties, w);
        writeLockByIndex(10, dt.properties, w);
        writeLockByIndex(11, dt.properties, w);
        writeLockByIndex(12, dt.properties, w);
        writeLockByIndex(13, dt.properties, w);

        Notifier.writeExtensions(prefix, null, dt.properties.node, ec);

        w.endElement(false);
    }


    public static void insertChildGroups(IntersectionContext dgp, boolean root) {
        SpanRange modelChildren = root ? dgp.source : dgp.target;
        int rtn = modelChildren.getCount();

        // Each group is inserted right after its item; offset tracks items inserted so far
        for (int i = 0, offset = 1; i < rtn; i++) {
            java.util.ArrayList<VertexPoint> cp = root ? dgp.getSourcePoints(i) : dgp.getTargetPoints(i);
            modelChildren.vertices.addAll(i + offset, cp);
            offset += cp.size();
        }
    }


    /**
     * A null or empty list writes no catLst element. Each cat is closed only when
     * startElementWithAttributes reports it opened one.
     */
    public static void writeCategoryList(CategoryEntry[] catList, DocxExporter ec) {
        if (catList == null || catList.length == 0) return;
        XmlWriter next = ec.currentWriter;
        next.startElement("dgm:catLst");
        for (CategoryEntry category : catList) {
            if (next.startElementWithAttributes("dgm:cat", "type", category.type, "pri", category.priority)) {
                next.endElement(false);
            } 
        } 
        next.endElement(false);
    }


    /**
     * Computes the connector rectangles between bounds A and bounds B; empty rectangles are skipped.
     */
    public static Bounds[] computeConnectors(Bounds boundsA, Bounds boundsB) {
        java.util.ArrayList<Bounds> connectorRects = new java.util.ArrayList<>();

        java.util.ArrayList<LongRange> edgesA = XmlUtil.getRectEdges(boundsB);
        java.util.ArrayList<LongRange> edgesB = XmlUtil.getRectEdges(boundsA);
        LongRange edgeA1 = XmlUtil.pickLeftmost(edgesA);
        LongRange edgeA2 = XmlUtil.selectMaxPoint(edgesA);

        java.util.ArrayList<Long> connA1 = new java.util.ArrayList<Long>();
        java.util.ArrayList<Long> connA2 = new java.util.ArrayList<Long>();

        // Find connection points
        for (LongRange rb: edgesB) {
            // Edge A1
            if (!IntervalManager.matches(edgeA1.ranges, rb.ranges)) {
                long[] hits = edgeA1.findIntersections(rb);
                if (hits.length > 0) {
                    connA1.add(hits[0]);
                    connA1.size();
                }
            }

            // Edge A2
            if (!IntervalManager.matches(edgeA2.ranges, rb.ranges)) {
                long[] hits = edgeA2.findIntersections(rb);
                if (hits.length > 0) {
                    connA2.add(hits[0]);
                    connA2.size();
                }
            }

        }
        connA1.size();
        connA2.size();

        // B edges
        LongRange edgeB1 = XmlUtil.pickLeftmost(edgesB);
        LongRange edgeB2 = XmlUtil.selectMaxPoint(edgesB);

        // Connector rectangle A1
        if (!XmlUtil.containsId(boundsB, edgeB1.low) && !XmlUtil.containsId(boundsB, edgeB1.high)) {
            Bounds boundsA1 = XmlUtil.getBoundingBox(connA1.get(0), connA1.get(1), edgeB1.low, edgeB1.high);
            if (!boundsA1.isEmpty()) {
                connectorRects.add(boundsA1);
                connectorRects.size();
            }
        }

        // Connector rectangle A2
        if (!XmlUtil.containsId(boundsB, edgeB2.low) && !XmlUtil.containsId(boundsB, edgeB2.high)) {
            Bounds boundsA2 = XmlUtil.getBoundingBox(connA2.get(0), connA2.get(1), edgeB2.low, edgeB2.high);
            if (!boundsA2.isEmpty()) {
                connectorRects.add(boundsA2);
                connectorRects.size();
            }
        }

        // Middle track 1
        Bounds middle1 = XmlUtil.getBoundingBox(
            connA1.get(0),
            connA2.get(0),
            XmlUtil.pickNearest(connA1.get(0), edgeA1.low, edgeA1.high),
            XmlUtil.pickNearest(connA2.get(0), edgeA2.low, edgeA2.high));
        if (!middle1.isEmpty()) {
            connectorRects.add(middle1);
            connectorRects.size();
        }

        // Middle track 2
        Bounds middle2 = XmlUtil.getBoundingBox(
            connA1.get(1),
            connA2.get(1),
            XmlUtil.pickNearest(connA1.get(1), edgeA1.low, edgeA1.high),
            XmlUtil.pickNearest(connA2.get(1), edgeA2.low, edgeA2.high));
        if (!middle2.isEmpty()) {
            connectorRects.add(middle2);
            connectorRects.size();
        }

        Bounds[] rtn = new Bounds[connectorRects.size()];
        for (int i = 0; i < connectorRects.size(); i++) {
            rtn[i] = connectorRects.get(i);
        }
        return rtn;
    }


    /**
     * The casts to LayoutRun and LayoutBlock run before any branch, so every text body must sit in
     * a run inside a block.
     */
    public static int computeTextOffset(Container2 textBody) {
        int rtn;

        LayoutNode3 rp = textBody.parent;
        textBody.getFrame();
        LayoutBlock lp = (LayoutBlock)((LayoutRun)textBody.parent).parent;

        if (textBody.isFloating()) {
            rtn = XmlUtil.measureAdjusted(textBody, textBody.getFrame().getWidth(), textBody.getFrame().getHeight());
            if (XmlUtil.isUnattached(textBody)) rtn = XmlUtil.getColumnPosition(textBody, rtn);
        } else if (textBody.getStyle().isAuto() && textBody.anchor == null && textBody.getProperty(2048) != null == false) {
            LayoutRun run = (LayoutRun)textBody.parent;
            LayoutItem first = (Container2)((LayoutRun)((LayoutBlock)run.parent).firstRun).firstChild;
            // Right-to-left aligns the right edges. If the first child's right is 500 and the
            // width is 120, the result is 380.
            if (run.isRightToLeft()) {
                rtn = first.getRight() - textBody.width;
            } else {
                rtn = first.left;
            }
        } else {
            rtn = XmlUtil.computeOffset(textBody);
            // The first line offsets from the block's position and later lines from its initial
            // position.
            int au = textBody.isFirstLine() ? lp.position : lp.initialPosition;
            if (XmlUtil.isUnattached(textBody) == false) {
                rtn += au;
            } else {
                // With frame width 1000, au 100 and offset 50, the column position is looked up
                // for 950.
                rtn = XmlUtil.getColumnPosition(textBody, textBody.getFrame().getWidth() - au + rtn);
            }
        }

        return rtn;
    }


    /**
     * Children come first, as in applyTreeNodes, and each marker is prepared before its range is
     * added.
     */
    public static void finishTreeNodes(Node2 parent) {

        // Process subtree
        if (parent.hasChildren()) {
            NodeList3 rodl = ((Container)parent).childNodes();
            for (ChildNodeIterator iter = new ChildNodeIterator<>(rodl); iter.hasNext(); ) {
                finishTreeNodes((Node2)iter.next());
            }
        }

        // This node
        Marker3 currentMarker = Marker3.class.isInstance(parent) ? (Marker3)parent : null;
        if (currentMarker == null) return;

        currentMarker.prepare();
        XmlUtil.addRangeMarker(currentMarker, ((Document2)parent.getDocument()).rangeMarkers);
    }


    /**
     * An unset border is 0 whatever adj holds, and a given adj wins over the border's own width.
     */
    public static double resolveLength(Border border, BorderSpec adj) {
        if (!border.isSet()) return 0.0;
        if (adj != null) {
            return adj.computedWidth;
        } else {
            return border.getLineWidth();
        }
    }


    /**
     * An unknown prop writes nothing, since name stays null. Cases 1 and 2 unwrap a ConstantValue,
     * and cases 4 to 8 map the integer to a name, with an empty string when there is no mapping.
     */
    public static void writeChartAxisOption(int prop, Document3 axis, XmlWriter xw, String prefix) {
        Object value = axis.properties.values.get(prop);
        if (value == null) return;

        String attrName = null, name = null;
        switch (prop) {
            case 0: name = StringUtils.format("{0}:orgChart", prefix); attrName = "val"; break;
            case 1: name = StringUtils.format("{0}:chMax", prefix); attrName = "val"; value = ((ConstantValue)value).value; break;
            case 2: name = StringUtils.format("{0}:chPref", prefix); attrName = "val"; value = ((ConstantValue)value).value; break;
            case 3: name = StringUtils.format("{0}:bulletEnabled", prefix); attrName = "val"; break;
            case 4: name = StringUtils.format("{0}:dir", prefix); attrName = "val"; value = FormatUtil.direction.nameOf((Integer)value, ""); break;
            case 5: name = StringUtils.format("{0}:hierBranch", prefix); attrName = "val"; value = FormatUtil.hierBranch.nameOf((Integer)value, ""); break;
            case 6: name = StringUtils.format("{0}:animOne", prefix); attrName = "val"; value = FormatUtil.animOne.nameOf((Integer)value, ""); break;
            case 7: name = StringUtils.format("{0}:animLvl", prefix); attrName = "val"; value = FormatUtil.animLevel.nameOf((Integer)value, ""); break;
            case 8: name = StringUtils.format("{0}:resizeHandles", prefix); attrName = "val"; value = FormatUtil.resizeHandles.nameOf((Integer)value, ""); break;
        }

        if (name != null && attrName != null) {
            xw.writeEmptyElement(name, attrName, value);
        }
    }


    /**
     * Writes a series data source (c:cat, c:val, c:xVal, c:yVal, c:bubbleSize) named name, as
     * ChartElementReader.readSeriesChoice reads it: a reference (one with a formula) through
     * writeChartValueRef, a literal as c:strLit or c:numLit from its points. A holder without data
     * writes nothing.
     */
    public static void writeShapeElement(String name, NodeHolder holder, DocxExporter context) {
        if (holder == null || holder.node == null) {
            return;
        }
        XmlWriter writer = context.currentWriter;
        writer.startElement(name);
        ChartDataRef source = holder.node;
        if (StringUtil.hasText(source.getFormula().formula)) {
            writeChartValueRef(source, context, false);
        } else {
            writeChartData(source.cache, context, false, false);
        }
        writer.endElement(false);
    }


    /**
     * Writes a chart formula element (c:f, c:nf, cx:f, cx:nf) named name: its formula text, with
     * the dir attribute when the direction is not the default column one (readDirAttr reads an
     * absent dir as column).
     */
    public static void writeTextDirection(String name, RunProperties formula, XmlWriter w) {
        w.writeStartElement(name);
        if (formula.direction != 0) {
            w.writeAttribute("dir", ChartEnums.seriesDir.nameOf(formula.direction, ""));
        }
        w.writeString(formula.formula);
        w.writeEndElement(false);
    }


    public static void writeChartValueRef(ChartDataRef vd, DocxExporter ec, boolean isValues) {
        XmlWriter w = ec.currentWriter;
        String localName;
        switch (vd.cache.capacity) {
            case 1: localName = "strRef"; break;
            case 2: localName = "numRef"; break;
            // refType 4 is only accepted for values, and 3 picks a different element per side.
            case 3: localName = isValues ? "strDim" : "multiLvlStrRef"; break;
            case 4:
                if (isValues) {
                    localName = "numDim"; break;
                } else throw new IllegalArgumentException("Unexpected Dml Chart Value Reference Type");

            default: throw new IllegalArgumentException("Unexpected Dml Chart Value Reference Type");
        }

        w.startElement(XmlUtil.buildChartName(localName, isValues));
        if (isValues) {
            w.writeStringAttribute("type", ChartEnums.dataLabelField.nameOf(vd.type, ""));
            XmlUtil.writeTextDirection(XmlUtil.buildChartName("f", isValues), vd.getFormula(), w);
            // A missing number format is created and stored on vd, so writing changes the section.
            XmlUtil.writeTextDirection(XmlUtil.buildChartName("nf", isValues), vd.formatFormula != null ? vd.formatFormula : (vd.formatFormula = new RunProperties()), w);
            XmlUtil.writeChartPoints(vd.cache, w, isValues);
        } else {
            w.writeElementString(XmlUtil.buildChartName("f", isValues), vd.getFormula().formula);
            XmlUtil.writeChartData(vd.cache, ec, true, isValues);
            Notifier.writeExtensions(XmlUtil.getChartPrefix(isValues), null, vd.extensions, ec);
        }

        w.endElement(false);
    }


    public static void writeBorders(Config sp, Border topBrd, Border rightBrd, Border bottomBrd, Border leftBrd) {
        // The brush color comes from the first border with width, checked top, right, bottom,
        // left. With none, nothing is written.
        Border brd = hasWidth(topBrd) ? topBrd : hasWidth(rightBrd) ? rightBrd : hasWidth(bottomBrd) ? bottomBrd : hasWidth(leftBrd) ? leftBrd : null;
        if (brd == null) return;
        // Sides without width write a thickness of 0.
        XmlUtil.writeInsets(sp, "BorderThickness", hasWidth(leftBrd) ? leftBrd.getLineWidth() : 0.0, hasWidth(topBrd) ? topBrd.getLineWidth() : 0.0, hasWidth(rightBrd) ? rightBrd.getLineWidth() : 0.0, hasWidth(bottomBrd) ? bottomBrd.getLineWidth() : 0.0);
        // An empty border color falls back to the default color.
        sp.writeAttribute("BorderBrush", ColorFormatter.format(brd.getColor().isEmpty() ? Color2.defaultColor : brd.getColor()));
    }


    public static void writeChartData(ItemCollection4 snapshot, DocxExporter ctx, boolean cat, boolean lit){
        String cacheName;
        // Capacity 1 selects a string cache and 2 a numeric cache. Each becomes a literal when cat
        // is false. Capacity 3 is always multi-level, and any other value throws.
        switch (snapshot.capacity){
            case 1: cacheName =  cat ? "strCache" : "strLit"; break;
            case 2: cacheName =  cat ? "numCache" : "numLit"; break;
            case 3: cacheName = "multiLvlStrCache"; break;
            default: throw new IllegalArgumentException("Unexpected Dml Chart Value Type");
        }

        writeNumericCache(buildChartName(cacheName, lit), snapshot, ctx, lit);

    }


    public static void writeChartPoints(ItemCollection4 snapshot, XmlWriter sink, boolean multiLvl){

        // Outside multi-level mode the level count is the longest value list over all cells. With
        // lists of 2 and 3 values, 3 levels are written.
        int levels = multiLvl ? snapshot.getExtras().size() : 0;

        if(!multiLvl){
           for(Measure it : snapshot){ ValueCell cell = (ValueCell) it;
                levels = Math.max(cell.items.size(), levels);
           }
        }

        for(int a = 0; a < levels; a++){
            String lvl = buildChartName("lvl", multiLvl);
            sink.startElement(lvl);

            if(multiLvl){
                LevelInfo levelInfo = (LevelInfo) snapshot.getExtras().get(a);
                sink.writeIntAttr("ptCount",levelInfo.count);
                sink.writeAttribute("formatCode", levelInfo.formatCode);
                sink.writeAttribute("name", levelInfo.name);
            }

            for(Measure it : snapshot){ ValueCell cell = (ValueCell) it;
                // Cells with fewer items than the current level, or a null item there, write no
                // point. idx still carries the cell's own index, so gaps are allowed.
                if(cell.items.size() > a){
                    if(cell.items.get(a) == null) continue;

                    String pt = buildChartName("pt", multiLvl);

                    sink.startElement(pt);

                    sink.writeIntAttr("idx", cell.index);

                    if(multiLvl){
                        // Multi-level points write their text directly. Capacity 3 holds strings,
                        // and other capacities hold doubles that are formatted here.
                        sink.writeText(
                                snapshot.capacity == 3 ? (String) cell.items.get(a) : NumberFormatter.formatAdaptive((Double) cell.items.get(a))
                        );
                    }else{
                        sink.writeElement(buildChartName("v",multiLvl), (String) cell.items.get(a));
                    }

                    pt = buildChartName("pt", multiLvl);
                    sink.closeElement(false);
                }
            }

            lvl = buildChartName("lvl",multiLvl);
            sink.closeElement(false);
        }

    }


    public static void writeParagraphProperties(Config sink, Paragraph paragraph, boolean includeSpacingAndIndent){
        ParagraphFormatting props = paragraph.getParagraphFormat();

        sink.writeBoolProp("KeepTogether", (Boolean) props.attributes.getInheritedValue(1040));
        sink.writeBoolProp("KeepWithNext", (Boolean) props.attributes.getInheritedValue(1050));
        sink.writeEnumProp("TextAlignment", ValueFormatter.alignName(props.getAlignment()), "Left");
        // With includeSpacingAndIndent false, indent (only when positive), margins and borders are
        // written. With it true, only a measured indent that fits the line is written.
        if(!includeSpacingAndIndent){
            if(props.getIndent() > 0.0){
                sink.writeAttribute("TextIndent", ValueFormatter.formatLength(props.getIndent(),"pt"));
            }

            writeInsets(sink, "Margin" ,props.getLeftMargin(), props.getTopMargin(), props.getRightMargin(), props.getBottomMargin());

        } else{
            Indentation indentation = Indentation.measure(paragraph);
            if(indentation.fitsLine){
                sink.writeAttribute("TextIndent", ValueFormatter.formatLength(indentation.delta,"pt"));
            }

        }

        writeBrushProperties(sink, props.getBrushInfo());

        if(!includeSpacingAndIndent){
            writeBorders(sink, props.getBorders().getTop(), props.getBorders().getRight(),
                    props.getBorders().getBottom(), props.getBorders().getLeft());
        }

        writeFlowDirection(sink, props.getFlowDirection());
    }


    public static int resolveIndex(LayoutRun ex){
        LayoutBlock group = (LayoutBlock) ex.owner;

        int[] widths = group.computeColumnWidths();

        int startX = ex.startX, endX = ex.endX;

        return sumRange(widths, startX, endX);
    }


    public static void writeValAttribute(int value, XmlWriter sink, String elementName){
        // Mode 1 writes no element at all.
        if(value == 1) return;

        String formatted = ValueNames.layoutMode.valueName(value,"");
        // The element is closed only when beginValueElement reports it was opened.
        if(sink.beginValueElement(elementName, "val", formatted)){
            sink.closeElement(false);
        }
    }


    public static int countMatching(SpanRange a, SpanRange b) {
        int result = 0;
        // Counts the points of b whose x lies in a. An empty b gives 0.
        for (int i = 0; i < b.getCount(); i++) {
            if (a.containsPoint(b.getVertex(i).x))
                result++;
        }
        return result;
    }


    public static boolean tryApplyGroup(SegmentFilter ctx, IntersectionContext match, boolean targetIsB, boolean atIntersection, VertexPoint e) {
        long p = atIntersection ? ctx.startValue : ctx.endValue;

        if (!GraphicsUtils.isSamePoint(p, e.x))
            return false;

        SpanRange spans;
        int index;
        // The flag picks the opposite list. targetIsB true updates the vertex in spansA at aIndex
        // or aAltIndex, and false updates spansB at bIndex or bAltIndex.
        if (targetIsB) {
            spans = match.source;
            index = atIntersection ? match.sourceIndex : match.source.wrapIndex(match.sourceIndex + 1);
        } else {
            spans = match.target;
            index = atIntersection ? match.targetIndex : match.target.wrapIndex(match.targetIndex + 1);
        }

        VertexPoint v = spans.getVertex(index);
        v.vertexType = 1;
        v.x = e.x;
        return true;
    }


    public static boolean applyBoundaryFlag(SegmentFilter ctx, IntersectionContext match, boolean checkLeftBound) {
        long flag = checkLeftBound ? match.targetStart : match.sourceStart;
        if (!ctx.accepts(flag))
            return false;

        // Once the flag is accepted, changed is set before either shortcut can return. So every
        // accepted flag marks the match changed, whichever path handles it.
        match.modified = true;

        int index;
        SpanRange range;
        if (checkLeftBound) {
            range = match.target;
            index = match.targetIndex;
        } else {
            range = match.source;
            index = match.sourceIndex;
        }

        VertexPoint vertex = range.getVertex(index);
        vertex.vertexType = 1;

        // The intersection end (startValue) is tried before endValue. The first one that equals
        // vertex.x wins, and the sorted insert below is skipped.
        if (tryApplyGroup(ctx, match, checkLeftBound, true, vertex))
            return true;
        if (tryApplyGroup(ctx, match, checkLeftBound, false, vertex))
            return true;

        // With checkLeftBound the list is getSourcePoints(sourceIndex) and the buffer sourceCaches.
        // The bounds are passed as (sourceStart, targetStart). Without it the roles swap:
        // getTargetPoints(targetIndex), targetCaches, then (targetStart, sourceStart). Keep these in step.
        ArrayList<VertexPoint> list = checkLeftBound ? match.getSourcePoints(match.sourceIndex) : match.getTargetPoints(match.targetIndex);

        // Buffers are created lazily per index
        FloatList store;
        // The buffer is keyed by aIndex on the left-bound path and by bIndex otherwise, and is
        // created on first use. A later call at the same index reuses it.
        if (checkLeftBound) {
            int i1 = match.sourceIndex;
            if (match.sourceCaches[i1] == null)
                match.sourceCaches[i1] = new FloatList();
            store = match.sourceCaches[i1];
        } else {
            int i1 = match.targetIndex;
            if (match.targetCaches[i1] == null)
                match.targetCaches[i1] = new FloatList();
            store = match.targetCaches[i1];
        }

        insertSorted(list, store, checkLeftBound ? match.sourceStart : match.targetStart,
                checkLeftBound ? match.targetStart : match.sourceStart);
        return true;

    }


    public static double getBoundedDouble(StringLookup<String> values, String key, double def, double min, double max) {
        if (!(values.indexOfKey(key) >= 0))
            return def;

        double result = NumberFormatter.parseDoubleOrZero(values.valueOf(key));
        // Out-of-range values fall back to the default rather than being clamped, and both bounds
        // are inclusive. With min 0 and max 10, "12" gives def, not 10.
        if (result > max)
            return def;

        if (result < min)
            return def;
        return result;
    }

    /** The whole-number parameter under key; def when it is missing or not a whole number. */
    public static int readInt(StringLookup<String> values, String key, int def) {
        if (values.indexOf(key) < 0)
            return def;
        int result = NumberFormatter.parseIntSafe(values.get(key));
        return result == Integer.MIN_VALUE ? def : result;
    }


    public static void addGeometrySafe(long inst, SeriesStyle props, int style,
                                        DrawingState state, PathCollector dest) {
        // Nothing is added when the point lies outside the state or no preset root can be built.
        if (!state.containsPoint(inst)) return;
        PathNode root = ChartXmlWriter.buildPresetGeometry(inst, props, style, 0.0f, state);
        if (root == null) return;
        dest.add(root);
    }


    public static float resolveBaseline(AxisModel src, DrawingState state) {
        // The factor is 0.35 for vertical styles and 0.45 otherwise. A center of 20 gives 7 or 9.
        float result = ReportUtils.getStyleFor(src, state).data.vertical ? 0.35f : 0.45f;
        return ReportUtils.getStyleCenter(src, state) * result;
    }


    public static Node2 resolveInsertNode(StructuredDocumentTag na2) {
        int level = na2.level;
        // Level 1 replaces all children with one empty text node and returns it. Level 2 prepares
        // the markup itself, and level 4 prepares its kind-7 child. Level 3 and others throw.
        if (level != 1) {
            if (level != 2) {
                if (level != 4) {
                    throw new IllegalStateException("Unknown markup level.");
                }
                return prepareInsertTarget((Container) na2.findChildAt(7, 0, false));
            }
            return prepareInsertTarget(na2);
        }
        Text2 text = new Text2(na2.getBase(), "");
        na2.getChildNodes().clear();
        na2.insertChild(text, na2.lastChild, true);
        return text;
    }


    public static boolean insertContent(StructuredDocumentTag na2, Node2 i, boolean needLink)
    {
        if (i.getKind() == 1) {
            Document2 otherDoc = (Document2) i;
            Paragraph rootNode = otherDoc.getLastSection().getBody().getPicture();
            // This is read before the root picture may be detached. Later steps use it to decide
            // whether point and its first paragraph are rewritten.
            boolean isSelectableField = XmlUtil.isSelectableField(rootNode);

            if(XmlUtil.isFullyVisible(rootNode)){
                rootNode.remove();
            }

            Node2 point = XmlUtil.resolveInsertNode(na2);
            if(point == null) return false;

            DocumentBuilder builder = new DocumentBuilder(na2.getSourceDoc());
            builder.setCurrentNode(point);

            CopyOptions options2 = new CopyOptions();
            options2.exports = true;
            MathUtil.checkValue(options2, "ImportFormatOptions");
            builder.prepare();

            InsertionHelper helper = new InsertionHelper(builder);

            // A document with several sections only fits outside of these container kinds
            boolean canInsert;
            // A source with more than one section is refused under parents of kinds 7, 18, 4, 20
            // and 19. A single-section source is accepted anywhere.
            if (otherDoc.getSectionList().getCount() != 1) {
                int parentKind = helper.getBuilder().getCurrentPicture().getParent().getKind();
                canInsert = !(parentKind == 7 || parentKind == 18 || parentKind == 4 || parentKind == 20 || parentKind == 19);
            } else {
                canInsert = true;
            }
            if (!canInsert) {
                throw new IllegalStateException("You cannot insert document with this content into this location.");
            }

            Document2 target = helper.targetDoc;
            helper.importer = new NodeImporter(otherDoc, target, new ImportContext(otherDoc, target, 0, options2, null));

            if (helper.getBuilder().getCurrentNode() != null
                    && helper.getBuilder().getCurrentNode().getParent().getStoryType() == 6) {
                Node2 anchor = helper.getBuilder().getCurrentNode().container;
                ChildNodeIterator sections = new ChildNodeIterator<>(helper.getSourceDocument().getSections());
                while (sections.hasNext()) {
                    SectionNode section = (SectionNode) sections.next();
                    // Each non-primary section first splits at the current node, so every
                    // section's body lands in its own part.
                    if (!section.isPrimary()) {
                        InsertionHelper.splitAt(helper.getBuilder().getCurrentNode());
                    }
                    helper.insertBody(section.getBody(), helper.getBuilder().getCurrentNode().getParent(),
                            helper.getBuilder().getCurrentNode());
                }
                if (anchor == null) {
                    Node2 firstChild = helper.getBuilder().getCurrentNode().getParent().firstChild;
                }
            } else {
                SectionNode section = helper.getBuilder().getCurrentPicture().getSection();

                boolean blankSection = false;
                // A section counts as blank only if its root is blank and, for a primary section,
                // every story is blank too.
                if (section.hasContent() && InsertionHelper.isBlank(section.getBody())) {
                    blankSection = true;
                    if (!section.hasContent() || section.isPrimary()) {
                        ChildNodeIterator stories = new ChildNodeIterator<>(section.getHeadersFooters());
                        while (stories.hasNext()) {
                            if (!InsertionHelper.isBlank((StoryNode) stories.next())) {
                                blankSection = false;
                                break;
                            }
                        }
                    }
                }

                StructuredDocumentTag markup = (StructuredDocumentTag) helper.getBuilder().getCurrentPicture().getAncestor(28);
                boolean inMarkup = markup != null && markup.isBlockLevel() && markup.getSdtType() == 12;

                helper.targetPicture = helper.getBuilder().getCurrentPicture();
                // This skips forward over a run of kind 9 and 10 siblings. It stops on the last
                // sibling even when that one is kind 9 or 10, so the current node never becomes
                // null here.
                while (helper.getBuilder().getCurrentNode() != null && helper.getBuilder().getCurrentNode().nextSibling != null
                        && (helper.getBuilder().getCurrentNode().getKind() == 9 || helper.getBuilder().getCurrentNode().getKind() == 10)) {
                    helper.getBuilder().setCurrentNode(helper.getBuilder().getCurrentNode().nextSibling);
                }

                DocumentBuilder builder2 = helper.getBuilder();
                builder2.prepare();
                Node2 insertionNode = builder2.getInsertionNode();
                Paragraph currentPicture = builder2.getCurrentPicture();
                ParagraphBase run;
                if (builder2.atEnd()) {
                    run = currentPicture.getLastRun(false);
                } else {
                    run = (Text2) insertionNode.findChildOfKind(21);
                }
                if (run == null && MathUtil.isSame(insertionNode, currentPicture.getEndMark())) {
                    run = currentPicture.getEndMark();
                }
                // Run formatting for the split-off paragraph comes from the run at the caret, or
                // from the end mark when the caret is on it. It falls back to the paragraph's own
                // run properties. It is copied, not shared.
                DocProperties runProps = (DocProperties) (run != null ? run.__inline_runProperties : currentPicture.runProperties).copyTo();

                // Split the current paragraph so the content goes in between
                Paragraph newPicture = new Paragraph(builder2.document, builder2.getCurrentBlock(), runProps);
                currentPicture.getParent().insertChild(newPicture, currentPicture, false);
                Document2 document = builder2.document;
                document.beginScope(0);
                // The finally block keeps beginUpdate and endUpdate paired even if moving the
                // range throws.
                try {
                    // At the end of the paragraph the range runs to its end (from is null).
                    // Otherwise it stops before insertionNode, so the text before the caret moves
                    // into newPicture.
                    Node2 from = builder2.atEnd() ? null : insertionNode;
                    newPicture.moveRange(currentPicture.firstChild, from, newPicture.lastChild);
                } finally {
                    document.endScope(0);
                }
                helper.insertedPicture = newPicture;

                ChildNodeIterator sections = new ChildNodeIterator<>(helper.getSourceDocument().getSections());
                while (sections.hasNext()) {
                    SectionNode sourceSection = (SectionNode) sections.next();
                    SectionNode imported = (SectionNode) helper.importer.importNode(sourceSection, true, helper.importState);

                    if (!helper.getOptions().exports || helper.importState.styleConflict) {
                        for (Paragraph picture : (NodeList3<Paragraph>) helper.importState.getPictures()) {
                            ComputedStyle2 sourceStyle = picture.getStyle(0);
                            ElementContext styles = helper.getSourceDocument().styles;
                            int mapped = helper.importer.context.styleIds.get(sourceStyle.styleId);
                            ComputedStyle2 targetStyle;
                            // Integer.MIN_VALUE means the source style id has no mapping. In that
                            // case a target style is searched by matching instead, and pictures
                            // with no match keep their block unchanged.
                            if (mapped != Integer.MIN_VALUE) {
                                targetStyle = styles.getById(mapped, false);
                            } else {
                                targetStyle = styles.findMatching(sourceStyle);
                            }
                            if (targetStyle == null) {
                                continue;
                            }
                            Block block = picture.paragraphProperties;
                            int listId = (Integer) targetStyle.getAttribute(1120);
                            // The style's list is applied only when the style carries a list id
                            // and the block is not inherited. An existing list id on the block is
                            // kept, and only a zero one is replaced by the imported list.
                            if (listId != 0 && !block.isInherited()) {
                                if (block.getListId() == 0) {
                                    block.setListId(helper.targetDoc.lists.importList(helper.importer.context.source, listId));
                                }
                                Block styleBlock = targetStyle.computeAttributes(1);
                                block.applyTo(styleBlock, null);
                                picture.copyBlock(128).copyAttribute(styleBlock, 1000);
                                picture.paragraphProperties = styleBlock;
                            }
                        }
                    }

                    // Imported sections go one of three ways. Inside a kind-12 block markup tag or
                    // with skipSections set, they are never inserted as sections. Otherwise a
                    // blank single-mode target section is replaced. In every other case only the
                    // body content is moved before the target paragraph.
                    if (!helper.importState.skipSections && !inMarkup) {
                        helper.targetDoc.insertChild(imported, section, false);
                        if (helper.importState.copySectionProps) {
                            if (markup != null) {
                                ArrayList<StructuredDocumentTag> list = new ArrayList<>();
                                // Walking up and inserting at position 0 orders the enclosing
                                // markup tags outermost first. The loop below then unwraps the
                                // outer tags before the inner ones.
                                for (Node2 node = markup; node != null; node = node.getParent()) {
                                    if (node.getKind() == 28) {
                                        list.add(0, (StructuredDocumentTag) node);
                                    }
                                }
                                // Replace each enclosing tag by a start and an end marker around its content
                                for (StructuredDocumentTag tag : list) {
                                    // The last child is read before any children move. The end
                                    // marker goes right after it, once the tag has been emptied
                                    // and detached.
                                    Node2 last = tag.lastChild;
                                    MarkupStart start = new MarkupStart(tag.getBase(), tag);
                                    tag.getParent().insertChild(start, tag, true);
                                    Node2 anchor = start;
                                    // Children are moved one by one, each after the previous one.
                                    // This keeps their original order after the start marker.
                                    while (tag.getChildNodes().getCount() > 0) {
                                        Container parent = anchor.getParent();
                                        Node2 child = tag.firstChild;
                                        parent.insertChild(child, anchor, true);
                                        anchor = child;
                                    }
                                    tag.detach();
                                    MarkupEnd end = new MarkupEnd(start.getBase(), start.getId());
                                    last.getParent().insertChild(end, last, true);
                                }
                            }
                            if (imported.getLayout().getMode() != section.getLayout().getMode()) {
                                imported.format.setStart(section.format.getStart());
                            }
                            imported.getBody().moveNodes(helper.insertedPicture.getParent().firstChild,
                                    helper.insertedPicture.nextSibling, imported.getBody().firstChild, false);
                        }
                    } else if (blankSection && helper.targetPicture.getLayoutInfo().mode == 1) {
                        Container targetDoc = helper.targetDoc;
                        targetDoc.insertChild(imported, targetDoc.lastChild, true);
                        for (int key : InsertionHelper.sectionKeys) {
                            // Key 2030 is copied only when the source has at most one section.
                            // Every other key in sectionKeys is always copied onto the imported
                            // section.
                            if (key != 2030 || helper.getSourceDocument().getSections().getCount() <= 1) {
                                section.format.copyAttribute(imported.format, key);
                            }
                        }
                        imported.getBody().appendChild(helper.targetPicture);
                        if (helper.importState.copySectionProps) {
                            imported.getBody().prependChild(helper.insertedPicture);
                        }
                        section.detach();
                    } else {
                        helper.targetPicture.getParent().moveNodes(imported.getBody().firstChild, null, helper.targetPicture, false);
                    }
                }

                helper.insertedPicture.previousNode();
                Node2 inserted = helper.insertedPicture;
                if (inserted != null) {
                    Node2 first = inserted.previousNode();
                    Node2 targetPicture = helper.targetPicture;
                    Node2 after;
                    if (targetPicture != null) {
                        after = targetPicture.nextNode();
                    } else if (helper.targetDoc.getLastSection() != null && helper.targetDoc.getLastSection().getRootNode() != null) {
                        after = helper.targetDoc.getLastSection().getRootNode().getLastNode();
                    } else {
                        after = null;
                    }
                    // A marker node right after the target is stepped over, so merging starts at
                    // real content.
                    Node2 next = after != null && WordMlWriter.isTextContainerKind(after.getKind()) ? after.nextNode() : after;
                    if (first != null && next != null) {
                        Paragraph paragraph;
                        if (first.getKind() != 8) {
                            Node2 node = first.nextInDocument(first.getBase());
                            while (node != null && node.getKind() != 8) {
                                node = node.nextInDocument(first.getBase());
                            }
                            paragraph = (Paragraph) node;
                        } else {
                            paragraph = (Paragraph) first;
                        }
                        if (paragraph != null) {
                            Node2 insertedNode = helper.insertedPicture;
                            if (insertedNode.nextSibling != null && insertedNode.getParent() == first.getParent()) {
                                paragraph.moveNodes(helper.insertedPicture.nextSibling, first, paragraph.firstChild, true);
                            }
                            while (true) {
                                Node2 last = helper.insertedPicture.lastChild;
                                // Trailing marker nodes move into the following paragraph, last
                                // first. This keeps their order.
                                if (last == null || !WordMlWriter.isTextContainerKind(last.getKind())) {
                                    break;
                                }
                                paragraph.prependChild(helper.insertedPicture.lastChild);
                            }
                        }
                        if (first.getKind() == 8) {
                            if (helper.insertedPicture.hasChildNodes()) {
                                Paragraph source = helper.insertedPicture;
                                ComputedStyle2 sourceStyle = helper.getSourceDocument().getFirstSection().getRootNode().getFirstPicture().getStyle(0);
                                ComputedStyle2 targetStyle = helper.targetDoc.styles.findMatching(sourceStyle);
                                DocProperties styleRunProps = targetStyle.computeStyle(1);
                                Block styleBlock = targetStyle.computeAttributes(1);
                                if (targetStyle.styleType != 0) {
                                    ChildNodeIterator children = new ChildNodeIterator<>(paragraph.childNodes());
                                    while (children.hasNext()) {
                                        Node2 child = (Node2) children.next();
                                        ParagraphBase childRun = child instanceof ParagraphBase ? (ParagraphBase) child : null;
                                        if (childRun != null) {
                                            (childRun.__inline_runProperties = ImageDecoder.readProps(childRun, 1)).applyFrom(styleRunProps, -1);
                                        }
                                    }
                                }
                                while (source.lastChild != null) {
                                    // Runs are restyled only when the inserted paragraph's style
                                    // key differs from the matched target style.
                                    if (!MathUtil.safeEquals(source.getStyle(0).styleName, targetStyle.styleName)) {
                                        Node2 last = source.lastChild;
                                        ParagraphBase lastRun = last instanceof ParagraphBase ? (ParagraphBase) last : null;
                                        if (lastRun != null) {
                                            (lastRun.__inline_runProperties = ImageDecoder.readProps(lastRun, 1)).applyFrom(styleRunProps, -1);
                                        }
                                    }
                                    paragraph.prependChild(source.lastChild);
                                }
                                DocProperties runCopy = paragraph.copyRunProperties(1);
                                styleRunProps.applyTo(runCopy, null);
                                paragraph.runProperties = runCopy;
                                Block blockCopy = paragraph.copyBlock(1);
                                styleBlock.applyTo(blockCopy, null);
                                paragraph.paragraphProperties = blockCopy;
                                blockCopy.setProperty(1000, targetStyle.styleId);
                            }
                        } else if (paragraph != null && first.getKind() != 5) {
                            helper.insertedPicture.block = (Block) paragraph.paragraphProperties.copy();
                        }
                        // An inserted paragraph left empty after merging is removed, so no blank
                        // paragraph remains.
                        if (!helper.insertedPicture.hasChildNodes()) {
                            helper.insertedPicture.detach();
                        }
                    }
                }
            }

            if(na2.level == 4 || na2.level == 2){
                if(isSelectableField && !rootNode.isLinked()){
                    Node2 child = point.findChildOfKind(8);
                    Paragraph picture2 = child instanceof Paragraph ? (Paragraph) child : null;

                    if(picture2 != null){
                        Paragraph picture = (Paragraph) point;
                        if(picture.paragraphProperties.getCount() > 0){
                            picture2.paragraphProperties = (Block) picture.paragraphProperties.copy();
                        }
                        picture2.anchorX = picture.anchorX;
                        picture2.anchorY = picture.anchorY;
                    }

                }

            }

            // Inside a cell, point is kept when it is the only paragraph in the owning section, so
            // the cell never ends up with no paragraph.
            if(!(point.parent instanceof Pass2)){
                if(na2.level == 4){
                    if(!rootNode.isLinked() && isSelectableField)
                        point.remove();
                }else{
                    boolean insideCell = point.getKind() == 8 && point.getParent().getKind() == 3;
                    boolean isAlone = false;

                    if(insideCell){
                       TextNode node = (TextNode) point.getParent();
                       SectionNode innerNode = node.getContentNode();
                       NodeList3<Paragraph> innerNodes = new NodeList3<>(innerNode, 8, true);

                       isAlone = innerNodes.getCount() == 1;
                    }

                    if(!isAlone) point.remove();

                }
            }

            return true;
        }

        if(i.getKind() == 21){
            // A text run takes a copy of the markup's run properties, except under element code
            // 13.
            if(na2.getSdtType() != 13)
                ((Text2)i).properties = (DocProperties) na2.startProps.copy();
        }

        Node2 insertionPoint = null;
        if(needLink){
            // With needLink, new content goes right after the last existing node of the same kind.
            // With none, insertionPoint stays null.
            NodeList3<Node2> nl = new NodeList3<>(na2, i.getKind(), true);
            if(nl.getCount() != 0)
                insertionPoint = nl.get(nl.getCount() - 1).nextSibling;

            nl.clear();
        }

        int lvl = na2.level;
        switch(lvl){
            case 1:
                // Only the first child of a field-related container is wrapped and appended at
                // inline level. Any siblings after it are not carried over.
                if(WordMlWriter.isFieldRelated(i) && i.isContainer()){
                    Container cn = (Container) i;
                    if(cn.firstChild != null){
                        na2.appendChild(na2.getBase().wrapNode(cn.firstChild, false));
                    }
                    break;
                }

                if(!WordMlWriter.isRunLevel(i)){
                    throw new IllegalStateException("Can not insert such node at Inline level.");
                }
                na2.insertChild(na2.getBase().createNode(i, false, 0, null),
                        insertionPoint, false);
                break;

            case 2:

                Node2 node = na2.getBase().createNode(i, true, 0,null);
                if(WordMlWriter.isFieldRelated(node)){
                    na2.insertChild(node, na2.lastChild, true);
                    break;
                }

                if(!WordMlWriter.isRunLevel(node)){
                    throw new IllegalStateException("Can not insert such node at Block level.");
                }
                appendInlineContent(node, na2);
                break;

            case 3:
            case 4:

                Node2 node2 = na2.getBase().createNode(i, true, 0,null);

                // Level 3 accepts table-like nodes directly and level 4 accepts structural ones.
                // Field-related nodes get a wrapping container first, and anything else must be
                // run-level.
                boolean canInsert = na2.level == 3 && WordMlWriter.isTableLike(node2)
                        || (na2.level == 4 && WordMlWriter.isStructural(node2));

                if(canInsert){
                    na2.insertChild(node2, na2.lastChild, true);
                    break;
                }

                Container parent;

                if(WordMlWriter.isFieldRelated(node2)){
                    if(na2.level == 4){
                        // At level 4 a leading kind-7 child is reused as the parent. Otherwise a
                        // new cell is appended.
                        if(na2.hasChildNodes() == true &&
                        na2.firstChild.getKind() == 7){
                            parent = (Container) na2.firstChild;
                        }else{
                            parent = new CellNode(na2.getBase());
                            na2.insertChild(parent, na2.lastChild, true);
                        }

                    }else{
                        parent = new ParagraphState(na2.getBase());
                        na2.insertChild(parent, na2.lastChild, true);
                    }

                    if(na2.level == 3 && !WordMlWriter.isStructural((node2))){
                        Container container = new CellNode(na2.getBase());
                        parent.insertChild(container, parent.lastChild, true);
                        parent = container;
                    }

                    parent.insertChild(node2, parent.lastChild, true);

                    break;
                }

                if(!WordMlWriter.isRunLevel(node2)){
                    throw new IllegalStateException("Can not insert node at this level.");
                }
                appendInlineContent(node2, na2);
                break;

            default:
                throw new IllegalStateException("Unknown markup level.");
        }

        // The pending flag is cleared only when no pending reference remains.
        if(na2.flagged && na2.pending == null){
            na2.flagged = false;
        }

        return true;
    }


    public static void notifyChildren(Node2 node, int mode)
    {
        // RenderContext nodes and kind 19 nodes are not descended into. Children of a RunBlock are
        // finished (mode 1) or applied rather than recursed.
        if (node.hasChildren() && !(node instanceof RenderContext) && node.getKind() != 19)
        {
            Container container = (Container)node;
            NodeList3 children = container.childNodes();
            ChildNodeIterator iterator = new ChildNodeIterator<>(children);
            while (iterator.hasNext())
            {
                Node2 child = (Node2)iterator.next();
                if (container instanceof RunBlock)
                {
                    if (mode == 1)
                    {
                        finishTreeNodes(child);
                    }
                    else
                    {
                        applyTreeNodes(child);
                    }
                }
                else
                {
                    notifyChildren(child, mode);
                }
            }
        }
        // Marked nodes are updated after their children. Mode 1 adds a change spanning the
        // document's paragraph settings; any other mode removes it.
        Marker3 marker = (Marker3)(Marker3.class.isInstance(node) ? node : null);
        if (marker != null)
        {
            SettingsSource settings = ((Document2)node.getDocument()).paragraphSettings;
            Paragraph2 change = new Paragraph2(mode, settings.start, settings.end);
            if (mode == 1)
            {
                marker.addChange(change);
            }
            else
            {
                marker.removeChange(change);
            }
        }
    }


    public static long clampPoint(Bounds bounds, long point)
    {
        // The point packs x as float bits in the low 32 bits. Each coordinate is clamped into the
        // bounds, e.g. left 10, right 30, x 35 becomes 30.
        return MathUtil.packPoint(Math.min(Math.max(Float.intBitsToFloat((int)point), bounds.left), bounds.getRight()),
                Math.min(Math.max(MathUtil.getY(point), bounds.top), bounds.getBottom()));
    }


    public static int computeSpan(LayoutNode5 node, boolean legacy)
    {
        if (node.isEmpty())
        {
            return 0;
        }
        Style3 style;
        Style3 sameStyle = style = node.layoutState;
        int spacing = ((BoxLayoutState)style).paddingBottom + ((BoxLayoutState)sameStyle).paddingTop;
        int titleSize = getPlaceholderSize(node, 1);
        // The larger of the paragraph spacing and the average placeholder size, minus half the
        // gap. For example, spacing 6+4=10 and sizes 8 and 14 give max(10, 11) = 11 before the gap
        // is subtracted.
        return Math.max(spacing, (getPlaceholderSize(node, 2) + titleSize) / 2) - getHalfGapSize(node, legacy);
    }


    public static void writeDisplayUnits(DisplayUnits units, DocxExporter exporter, boolean legacy)
    {
        if (!units.hasContent())
        {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        String elementName = (legacy ? "units" : "dispUnits");
        writer.startElement(buildChartName(elementName, legacy));
        int unitType = units.unitType;
        // Unit type 0 writes nothing for the unit. Type 1 is the custom value: non-legacy output
        // writes custUnit, and legacy output writes no unit attribute.
        if (unitType != 0)
        {
            if (legacy)
            {
                if (unitType != 1)
                {
                    writer.writeAttribute("unit", ChartEnums.dispUnits.nameOf(unitType, ""));
                }
            }
            else if (unitType != 1)
            {
                String builtInName = buildChartName("builtInUnit", legacy);
                Object[] attributes = new Object[2];
                attributes[0] = "val";
                int builtInUnit = units.unitType;
                attributes[1] = ChartEnums.dispUnits.nameOf(builtInUnit, "");
                writer.writeElement(builtInName, attributes);
            }
            else
            {
                writer.writeElement(buildChartName("custUnit", legacy), "val", NumberFormatter.toRoundTripString(units.customUnit));
            }
        }
        Title label = units.label;
        if (label != null)
        {
            XmlWriter labelWriter = exporter.currentWriter;
            String labelName = (legacy ? "unitsLabel" : "dispUnitsLbl");
            labelWriter.startElement(buildChartName(labelName, legacy));
            // Only the non-legacy label carries a layout.
            if (!legacy)
            {
                writeLayout(getChartPrefix(legacy), label.layout, exporter, legacy);
            }
            writeShapeProperties(label.getShapeProperties(), exporter, legacy, null);
            writeTextProperties(label.getTextProperties(), exporter, legacy);
            writeSeriesText(label.text, exporter, legacy);
            // This method never closes the elements it opens here.
            CommonUtils.dispatchNotify(getChartPrefix(legacy), null, label.extensions, exporter, labelName, legacy, labelWriter, false);
        }
        CommonUtils.dispatchNotify(getChartPrefix(legacy), null, units.extensions, exporter, elementName, legacy, writer, false);
    }


    public static void writeTextProperties(AxisModel textProperties, DocxExporter exporter, boolean legacy)
    {
        if (textProperties != null && !textProperties.isEmpty())
        {
            XmlWriter writer = exporter.currentWriter;
            writer.startElement(buildChartName("txPr", legacy));
            DrawingWriter.writeBodyProperties("a:bodyPr", textProperties.getPropertySet(), exporter);
            // An empty a:lstStyle is written between the body properties and the paragraph.
            writer.startElement("a:lstStyle");
            writer.writeText(null);
            writer.endElement(false);
            DrawingWriter.writeParagraph(textProperties.getParagraph(), exporter);
            buildChartName("txPr", legacy);
            writer.endElement(false);
        }
    }


    public static boolean needsExplicitText(BorderProps border, NumberingProps numbering)
    {
        // No border properties means no explicit text. Otherwise any numbering prefix, suffix,
        // start or end text is enough.
        if (border == null || border.getProperties() == null)
        {
            return false;
        }
        if (numbering != null && (numbering.prefix != null || numbering.suffix != null || !MathUtils.isNullOrEmpty(numbering.startText) || !MathUtils.isNullOrEmpty(numbering.endText)))
        {
            return true;
        }
        boolean hasTexts = border.getProperties().texts != null && (!MathUtils.isNullOrEmpty(border.getProperties().texts.first.value) || !MathUtils.isNullOrEmpty(border.getProperties().texts.second.value) || !MathUtils.isNullOrEmpty(border.getProperties().texts.third.value));
        // Otherwise any of the three texts, or a kind other than 18, 47 and 13, requires explicit
        // text.
        return hasTexts || (border.getProperties().kind != 18 && border.getProperties().kind != 47 && border.getProperties().kind != 13);
    }


    public static boolean hasTrueValue(Container2 container)
    {
        // Owners of kind 16 are passed through by climbing two levels. The first owner of kind 2
        // decides the result. Any other kind, or running out of owners, gives false.
        while (container.hasOwner())
        {
            if (container.getOwner().getKind() == 16)
            {
                Class<Container2> containerClass = Container2.class;
                Container owner = container.getOwner().getOwner();
                if (!containerClass.isInstance(owner))
                {
                    owner = null;
                }
                container = (Container2)owner;
            }
            else if (container.getOwner().getKind() == 2)
            {
                return container.getOwner().isEnabled();
            }
            else
            {
                return false;
            }
        }
        return false;
    }


    public static void updateFormat(Border border, ThemePart theme)
    {
        if (theme == null || border == null)
        {
            return;
        }
        Color2 color = ColorResolver.resolve(border.themeColor, border.themeTint, border.themeShade, theme);
        if (color != null)
        {
            // The border is only changed when the theme colour resolves. It is reset before the
            // colour is set, so the new colour is not cleared.
            border.beforeChange();
            border.color = color;
        }
    }


    public static void writeSeriesText(Paragraph3 text, DocxExporter exporter, boolean legacy)
    {
        if (text == null)
        {
            return;
        }
        // Rich text without paragraphs writes nothing, not even the tx element.
        if (text.position == 1 && text.lines.getLines().size() == 0)
        {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        writer.startElement(buildChartName("tx", legacy));
        // A value reference takes precedence over inline rich text or values.
        ChartDataRef reference = text.section;
        if (reference == null)
        {
            if (text.position == 1)
            {
                XmlWriter richWriter = exporter.currentWriter;
                richWriter.startElement(buildChartName("rich", legacy));
                DrawingWriter.writeBodyProperties("a:bodyPr", text.lines.getProperties(), exporter);
                richWriter.startElement("a:lstStyle");
                richWriter.writeText(null);
                richWriter.endElement(false);
                for (Line paragraph : text.lines.getLines())
                {
                    DrawingWriter.writeParagraph(paragraph, exporter);
                }
                buildChartName("rich", legacy);
                richWriter.endElement(false);
            }
            else if (legacy)
            {
                XmlWriter dataWriter = exporter.currentWriter;
                dataWriter.startElement(buildChartName("txData", true));
                if (text.props != null)
                {
                    writeTextDirection(buildChartName("f", true), text.props, dataWriter);
                }
                if (text.text != null)
                {
                    dataWriter.startElement(buildChartName("v", true));
                    dataWriter.writeText(text.text);
                    buildChartName("v", true);
                    dataWriter.endElement(false);
                }
                buildChartName("txData", true);
                dataWriter.endElement(false);
            }
            else
            {
                writer.writeTextElement(buildChartName("v", legacy), text.text);
            }
        }
        else
        {
            writeChartValueRef(reference, exporter, false);
        }
        Notifier.writeExtensions(getChartPrefix(legacy), null, text.items, exporter);
        buildChartName("tx", legacy);
        writer.endElement(false);
    }


    public static void writeRefPair(Config sheet, IndexedNodeMap<Object> values, int firstIndex, int secondIndex, String name)
    {
        Object first = values.get(firstIndex);
        Object second = values.get(secondIndex);
        if (first == null || second == null)
        {
            return;
        }
        long packed = MathUtil.packInts((Integer)first, (Integer)second);
        String text = StringUtils.format("{0},{1}", NumberFormatter.formatInteger((int)packed), Integer.toString((int)(packed >> 32)));
        String attributeValue;
        if ((Object)text instanceof Boolean)
        {
            attributeValue = ((Boolean)(Object)text).booleanValue() ? "t" : "f";
        }
        else
        {
            if (!((Object)text instanceof Color2))
            {
                sheet.writeStringAttribute(name, text);
                return;
            }
            attributeValue = ColorParser2.getName((Color2)(Object)text);
        }
        sheet.writeAttribute(name, attributeValue);
    }


    public static boolean hasDrawingEffect(ViewNode view)
    {
        LayoutNode3 layer = view.getFirstLayer();
        LayoutNode3 inlineLayer = null;
        LayoutNode3 blockLayer = null;
        for (; layer != null; layer = layer.next)
        {
            int kind = layer.getKind();
            if (kind != 4)
            {
                if (kind == 32)
                {
                    inlineLayer = (InlineNode)layer;
                }
            }
            else
            {
                blockLayer = (LayoutBlock)layer;
            }
        }
        boolean fallback = false;
        boolean enabled;
        if (inlineLayer != null)
        {
            enabled = ((BoolSetter)inlineLayer.layoutState).getEffect().isSet();
        }
        else
        {
            enabled = false;
        }
        // True when the last inline layer or the last block layer found has its effect set. Later
        // layers of the same kind replace earlier ones.
        return blockLayer != null ? enabled || ((BlockStyle)blockLayer.data).effect.isSet() ? true : fallback : enabled;
    }


    public static Span mergeBounds(Bounds first, Bounds second)
    {
        // On each axis the two facing edges are chosen when the boxes are apart. When they
        // overlap, both ends take the middle of the overlap. For example, 0..10 and 6..20 overlap
        // in 6..10, giving 8 for both.
        float firstX, secondX;
        if (first.getRight() < second.left)
        {
            firstX = first.getRight();
            secondX = second.left;
        }
        else if (first.left > second.getRight())
        {
            firstX = first.left;
            secondX = second.getRight();
        }
        else
        {
            float max = Math.max(first.left, second.left);
            firstX = (Math.min(first.getRight(), second.getRight()) + max) / 2.0F;
            secondX = firstX;
        }
        float secondY, firstY;
        if (first.getBottom() < second.top)
        {
            firstY = first.getBottom();
            secondY = second.top;
        }
        else if (first.top > second.getBottom())
        {
            firstY = first.top;
            secondY = second.getBottom();
        }
        else
        {
            float max = Math.max(first.top, second.top);
            firstY = (Math.min(first.getBottom(), second.getBottom()) + max) / 2.0F;
            secondY = firstY;
        }
        return new Span(MathUtil.packPoint(firstX, firstY), MathUtil.packPoint(secondX, secondY), first, second);
    }


    public static int computeWidth(Container2 container, boolean legacy)
    {
        // By default only the extent is used. The minimum width is applied when the parent's style
        // flag is not set and either the format is unset, or the grandparent block is auto-width
        // with no true value here and no previous run with content that has one.
        boolean useExtent = true;
        int extent = computeMaxExtent(container, legacy, true);
        if (!((FlagStyle)((LayoutRun)container.parent).style).isSet())
        {
            if (container.getFormat().isSet())
            {
                if (((LayoutBlock)((LayoutRun)container.parent).parent).isAutoWidth() && !hasTrueValue(container))
                {
                    LayoutRun previous = (LayoutRun)((LayoutRun)container.parent).previous;
                    if (previous != null && previous.hasContent())
                    {
                        useExtent = hasTrueValue((Container2)previous.content);
                    }
                    else
                    {
                        useExtent = false;
                    }
                }
            }
            else
            {
                useExtent = false;
            }
        }
        return !useExtent ? Math.max(container.getMinWidth(), extent) : extent;
    }


    public static void writeAxis(Axis axis, DocxExporter exporter, boolean legacy)
    {
        XmlWriter writer = exporter.currentWriter;
        // Non-legacy axes start with id, scaling, delete flag and position, in this order.
        if (!legacy)
        {
            writer.writeElement(buildChartName("axId", legacy), "val", axis.getId());
            AxisScaling scaling = axis.getScaling();
            XmlWriter scalingWriter = exporter.currentWriter;
            scalingWriter.startElement(buildChartName("scaling", legacy));
            // logBase is written only for scale type 1, and max and min only when not automatic.
            if (scaling.scaleType == 1)
            {
                scalingWriter.writeElement(buildChartName("logBase", legacy), "val", NumberFormatter.toRoundTripString(scaling.logBase));
            }
            String orientationName = buildChartName("orientation", legacy);
            Object[] orientationAttributes = new Object[2];
            orientationAttributes[0] = "val";
            int orientation = scaling.orientation;
            orientationAttributes[1] = ChartEnums.orientation.nameOf(orientation, "");
            scalingWriter.writeElement(orientationName, orientationAttributes);
            if (!scaling.getMax().isAuto)
            {
                scalingWriter.writeElement(buildChartName("max", legacy), "val", NumberFormatter.toRoundTripString(scaling.getMax().value));
            }
            if (!scaling.getMin().isAuto)
            {
                scalingWriter.writeElement(buildChartName("min", legacy), "val", NumberFormatter.toRoundTripString(scaling.getMin().value));
            }
            Notifier.writeExtensions(getChartPrefix(legacy), null, scaling.extensions, exporter);
            buildChartName("scaling", legacy);
            scalingWriter.endElement(false);
            writer.writeElement(buildChartName("delete", legacy), "val", axis.isDeleted());
            String positionName = buildChartName("axPos", legacy);
            Object[] positionAttributes = new Object[2];
            positionAttributes[0] = "val";
            int position = axis.getPosition();
            positionAttributes[1] = ChartEnums.legendPos.nameOf(position, "");
            writer.writeElement(positionName, positionAttributes);
        }
        writeGridlines("majorGridlines", axis.getMajorGridlines(), exporter, legacy);
        writeGridlines("minorGridlines", axis.getMinorGridlines(), exporter, legacy);
        writeTitle(axis.title, exporter, false, legacy, true);
        writeNumberFormat(axis.getNumberFormat(), writer, legacy);
        writeTypedValue(legacy ? "majorTickMarks" : "majorTickMark", axis.getMajorTickMark(), (Settings)axis.properties.get(29), exporter, legacy);
        writeTypedValue(legacy ? "minorTickMarks" : "minorTickMark", axis.getMinorTickMark(), (Settings)axis.properties.get(30), exporter, legacy);

        if (legacy)
        {
            // Legacy tickLabels is written when tick labels are on or there are tick label
            // extensions.
            if (axis.hasTickLabels() || axis.getTickLabelExtensions() != null && axis.getTickLabelExtensions().size() > 0)
            {
                writer.startElement(buildChartName("tickLabels", legacy));
                Notifier.writeExtensions(getChartPrefix(legacy), null, axis.getTickLabelExtensions(), exporter);
                buildChartName("tickLabels", legacy);
                writer.endElement(false);
            }
        }
        else
        {
            Object labelPosition = axis.properties.find(24);
            if (labelPosition != null)
            {
                String labelPositionName = buildChartName("tickLblPos", legacy);
                Object[] labelPositionAttributes = new Object[2];
                labelPositionAttributes[0] = "val";
                int labelPositionValue = (Integer)labelPosition;
                labelPositionAttributes[1] = ChartEnums.tickLblPos.nameOf(labelPositionValue, "");
                writer.writeElement(labelPositionName, labelPositionAttributes);
            }
        }
        writeShapeProperties(axis.getShapeProperties(), exporter, legacy, null);
        writeTextProperties(axis.getTextProperties(), exporter, legacy);
        if (!legacy)
        {
            writer.writeElement(buildChartName("crossAx", legacy), "val", axis.getCrossAxisId());
            // Crosses type 3 writes an explicit crossesAt instead of crosses, and nothing follows
            // it.
            if (axis.getCrosses() == 3)
            {
                writer.writeElement(buildChartName("crossesAt", legacy), "val", axis.getCrossesAt());
                return;
            }
            String crossesName = buildChartName("crosses", legacy);
            Object[] crossesAttributes = new Object[2];
            crossesAttributes[0] = "val";
            int crosses = axis.getCrosses();
            crossesAttributes[1] = ChartEnums.crosses.nameOf(crosses, "");
            writer.writeElement(crossesName, crossesAttributes);
        }
    }


    public static void writeTrendlineField(PropertyMap field, int index, DocxExporter exporter)
    {
        // A property that is not set writes nothing. The index selects which trendline element is
        // written.
        Object value = field.getProperty(index);
        if (value == null)
        {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        switch (index)
        {
        case 0:
            writer.writeElement(buildChartName("backward", false), "val", value);
            break;

        case 3:
            writer.writeElement(buildChartName("forward", false), "val", value);
            break;

        case 4:
            writer.writeElement(buildChartName("intercept", false), "val", value);
            break;

        case 6:
            writer.writeElement(buildChartName("order", false), "val", value);
            break;

        case 7:
            writer.writeElement(buildChartName("period", false), "val", value);
            break;

        case 1:
            writer.writeElement(buildChartName("dispEq", false), "val", value);
            return;

        case 2:
            writer.writeElement(buildChartName("dispRSqr", false), "val", value);
            return;

        case 5:
            writer.writeTextElement(buildChartName("name", false), (String)value);
            return;

        case 8:
            writeShapeProperties((DocProps)value, exporter, false, null);
            return;

        case 9:
            PropertyBundle bundle = (PropertyBundle)value;
            writer.startElement(buildChartName("trendlineLbl", false));
            writeLayout(getChartPrefix(false), bundle.layout, exporter, false);
            writeNumberFormat(bundle.spacing, writer, false);
            // Missing shape and text properties are created on the bundle itself, so the model
            // keeps them after export.
            if (bundle.indent == null)
            {
                bundle.indent = new DocProps();
            }
            writeShapeProperties(bundle.indent, exporter, false, null);
            writeSeriesText(bundle.numbering, exporter, false);
            if (bundle.frameProps == null)
            {
                bundle.frameProps = new AxisModel();
            }
            writeTextProperties(bundle.frameProps, exporter, false);
            CommonUtils.dispatchNotify(getChartPrefix(false), null, bundle.extensions, exporter, "trendlineLbl", false, writer, false);
            break;

        case 10:
            String typeName = buildChartName("trendlineType", false);
            Object[] typeAttributes = new Object[2];
            typeAttributes[0] = "val";
            int trendlineType = (Integer)value;
            typeAttributes[1] = ChartEnums.trendlineType.nameOf(trendlineType, "");
            writer.writeElement(typeName, typeAttributes);
            break;

        case 11:
            Notifier.writeExtensions(getChartPrefix(false), null, (Settings)value, exporter);
            return;
        }
    }


    public static byte[] readDocVariables(Worksheet file, ByteReader reader, Document2 document)
    {
        // Returns null when the storage is empty or has no "Sign" entry. Variables are added to
        // the document as they are read.
        CellPoint location = file.fileInfo.variablesLocation;
        int length = location.length;
        byte[] signature = null;
        if (length == 0)
        {
            return null;
        }
        reader.stream.seek(location.offset);
        // The storage must start with 0xFFFF. The next shorts are the entry count and a field that
        // is read and ignored.
        if ((reader.readShort() & 0xffff) != 65535)
        {
            throw new IllegalStateException("Wrong signature of the document variables storage.");
        }
        short count = reader.readShort();
        reader.readShort();
        // all names come first, then the values in the same order
        String[] names = new String[count];
        for (int i = 0; i < count; i++)
        {
            names[i] = MathUtil.readString(reader, true, false);
            // Each name is followed by a 4-byte value that is read and ignored.
            reader.readInt();
        }

        for (int i = 0; i < count; i++)
        {
            if (!"Sign".equals(names[i]))
            {
                String value = MathUtil.readString(reader, true, false);
                document.variables.put(names[i], value);
            }
            else
            {
                // the "Sign" entry holds raw bytes instead of a string
                signature = reader.readBytes((reader.readShort() & 0xffff) * 2);
            }
        }

        return signature;
    }


    public static int writeDocVariables(Document2 document, CanvasWrapper output)
    {
        int start = (int)output.stream.getPosition();
        int count = document.variables.entries.count;

        VbaProject2 vbaProject = document.vbaProject;
        boolean hasSignature = vbaProject != null && vbaProject.signature != null;
        if (hasSignature)
        {
            count++;
        }
        String[] names = new String[count];
        Iterator<Map.Entry<String, String>> iterator = document.variables.iterator();
        int index = 0;
        while (((KeyedLookup.EntryIterator)iterator).hasNext())
        {
            names[index] = (String)((Map.Entry)((KeyedLookup.EntryIterator)iterator).next()).getKey();
            index++;
        }

        if (hasSignature)
        {
            // The signature name takes the slot reserved by count++, after all variable names.
            names[count - 1] = "Sign";
        }
        // Names are sorted with "Sign" among them, so values are written in sorted-name order.
        // readDocVariables relies on names and values sharing one order.
        Arrays.sort(names, SortKeyComparator2.INSTANCE);
        // With no variables and no signature nothing is written and 0 is returned.
        if (count == 0)
        {
            return 0;
        }
        // Header of -1 (0xFFFF), count and 4, matching what readDocVariables checks and skips.
        output.writeShort((short) -1);
        output.writeShort((short)count);
        output.writeShort((short)4);
        for (int j = 0; j < count; j++)
        {
            MathUtil.writeString(names[j], Integer.MAX_VALUE, output, true, false);
            // The 4-byte field after each name is always written as 0.
            output.writeInt(0);
        }

        for (int j = 0; j < count; j++)
        {
            String name = names[j];
            byte[] signature;
            if (!"Sign".equals(name))
            {
                DocumentVariables variables = document.variables;
                java.util.Objects.requireNonNull(name, "name");
                // A name without an entry is written as an empty string.
                MathUtil.writeString(variables.getOrDefault(name, ""), Integer.MAX_VALUE, output, true, false);
            }
            else
            {
                VbaProject2 project = document.vbaProject;
                signature = (project != null) ? project.signature : null;
                if (signature != null)
                {
                    // The length prefix is in 2-byte units, as readDocVariables expects.
                    output.writeShort((short)(signature.length / 2));
                    output.stream.write(signature, 0, signature.length);
                }
            }
        }

        // Returns the number of bytes written since the start position.
        return (int)output.stream.getPosition() - start;
    }


    public static void writeDataLabel(DataLabel label, DocxExporter exporter, boolean legacy)
    {
        // Deleted labels are skipped in legacy output. Non-legacy output still writes them and
        // passes the deleted flag on.
        if (label == null || legacy && !label.isShown())
        {
            return;
        }
        XmlWriter writer = exporter.currentWriter;
        String legacyName = "dataLabel";
        writer.startElement(buildChartName((legacy ? "dataLabel" : "dLbl"), legacy));
        if (legacy)
        {
            // Legacy idx and pos are attributes on the opening element, written before any child.
            writer.writeIntAttribute("idx", label.getIndex());
            Object position = label.properties.getValue(2);
            if (position != null)
            {
                writer.writeAttribute("pos", ChartEnums.dLblPosName((Integer)position));
            }
        }
        writeDataLabels(getChartPrefix(legacy), label.properties, exporter, legacy, !label.isShown());
        buildChartName((!legacy ? "dLbl" : legacyName), legacy);
        writer.endElement(false);
    }


    public static void writeFormula(StyleReference ref, String name, DocxExporter exporter)
    {
        // The index is passed on as integer text.
        writeStyleColor(NumberFormatter.formatInteger(ref.index), ref.source, ref.items, name, exporter);
    }


    public static long[] computeLabelPoints(long point, DataLabelLayout layout)
    {
        Paragraph3 text;
        float fontSize;
        if (layout.label.getText() != null && (text = layout.label.getText()).getTextBody() != null && text.getTextBody().getRunProperties().hasFontSize)
        {
            fontSize = (float)text.getTextBody().getRunProperties().getFont().getSize().getValue();
        }
        else
        {
            fontSize = Float.NaN;
        }
        float textHeight = Float.isNaN(fontSize) ? ReportUtils.measureHeight(layout.label.getFont(), layout.parent.style) : fontSize;
        // Horizontal or centred labels anchor at half the box height. Otherwise they anchor one
        // text height below the top: the explicit run font size if present, else the measured
        // height.
        float offset = !layout.isVertical() || layout.centered ? layout.bounds.height / 2.0F : textHeight;
        Bounds bounds = layout.bounds;
        float y = bounds.top + offset;
        float halfLine = layout.parent.style.line.width / 2.0F;
        // Anchors sit half the border width outside the box. For example, left 10 and line width 2
        // give x = 9.
        long leftPoint = MathUtil.packPoint(bounds.left - halfLine, y);
        long rightPoint = MathUtil.packPoint(layout.bounds.getRight() + halfLine, y);
        boolean nearLeft;
        // On equal distances the right side is chosen.
        if (GraphicsUtils.distance(point, leftPoint) < GraphicsUtils.distance(point, rightPoint))
        {
            nearLeft = true;
        }
        else
        {
            nearLeft = false;
        }

        // X of the nearer anchor. On the left side, outer ends up one full line width left of
        // bounds.left and inner exactly on bounds.left; the right side mirrors this.
        float edgeX = Float.intBitsToFloat(nearLeft ? (int)leftPoint : (int)rightPoint);
        long outer = MathUtil.packPoint((nearLeft ? -halfLine : halfLine) + edgeX, MathUtil.getY(leftPoint));
        long inner = MathUtil.packPoint(edgeX + (!nearLeft ? -halfLine : halfLine), MathUtil.getY(leftPoint));
        double dy = MathUtil.getY(point) - MathUtil.getY(outer);
        float pointX = Float.intBitsToFloat((int)point);
        int outerBits = (int)outer;
        // angle in degrees between the direction to the point and the direction along the edge
        double angle = MathUtils.normalizeDegrees((Math.atan2(dy, pointX - Float.intBitsToFloat(outerBits))
                - Math.atan2(MathUtil.getY(inner) - MathUtil.getY(outer),
                Float.intBitsToFloat((int)inner) - Float.intBitsToFloat(outerBits))) * 57.29577951308232);
        // A folded angle of 90 or more means the point lies beyond the outer side, away from the
        // label. The leader then runs point, outer, inner.
        if (!((angle > 180.0 ? 360.0 - angle : angle) < 90.0))
        {
            return new long[]
            {
                point, outer, inner
            };
        }
        // Otherwise the point is back toward the label, so the leader joins the nearer of the top
        // and bottom centre points. On a tie the top centre is used.
        Bounds topBounds = layout.bounds;
        float topLeft = topBounds.left;
        long topCenter = MathUtil.packPoint(topBounds.width / 2.0F + topLeft, topBounds.top);
        Bounds bottomBounds = layout.bounds;
        float bottomLeft = bottomBounds.left;
        long bottomCenter = MathUtil.packPoint(bottomBounds.width / 2.0F + bottomLeft, bottomBounds.getBottom());
        return new long[]
        {
            point, GraphicsUtils.distance(point, topCenter) > GraphicsUtils.distance(point, bottomCenter) ? bottomCenter : topCenter
        };
    }


    public static void ensureDefaultSymbol(StructuredDocumentTag field)
    {
        CheckboxSymbols font = (CheckboxSymbols)field.typeData;
        // Symbols without a font name are replaced with the defaults before one is chosen.
        if (!StringUtil.hasText(font.checkedSymbol.fontName))
        {
            font.checkedSymbol = SymbolFont.CHECKED_BOX;
        }
        if (!StringUtil.hasText(font.uncheckedSymbol.fontName))
        {
            font.uncheckedSymbol = SymbolFont.UNCHECKED_BOX;
        }
        // An existing child of kind 21 is reused. Otherwise a new text node is inserted.
        Text2 existing = (Text2)field.findChildAt(21, 0, true);
        SymbolFont symbol;
        if (font.checked)
        {
            symbol = font.checkedSymbol;
        }
        else
        {
            symbol = font.uncheckedSymbol;
        }
        String character = Character.toString((char)symbol.charCode);
        String fontName = symbol.fontName;
        if (existing != null)
        {
            existing.setText(character);
            existing.runProperties.setFontName(fontName);
        }
        else
        {
            ParagraphBase created = new Text2(field.getDocument(), character);
            created.runProperties.setFontName(fontName);
            insertContent(field, created, true);
        }
    }


    public static int computeFrameSize(BlockBox box)
    {
        box.getContent();
        box.getContent();
        // Layout mode 1 sums the layout spacing. Other modes add the left indent, left offset and
        // right indent, e.g. 10 + 5 + 8 = 23.
        if (((LayoutNode5)box.parent).getLayoutMode() != 1)
        {
            Container2 content = (Container2)box.getContent();
            int leftOffset = computeLeftOffset(content);
            int size = content.getLeftIndent() + leftOffset;
            return content.getRightIndent() + size;
        }
        else
        {
            return sumLayoutSpacing(box);
        }
    }


    /**
     * Flattens a node to text: type 6 yields "", type 4 its character data, type 10 its value, and
     * type 1 the joined text of its children. Any other type logs a warning and yields "", so the
     * result is never null from this method's own branches.
     */
    public static String extractText(Node node) {
        if (DomNodes.hasType(node, 6)) {
            return "";
        }
        if (DomNodes.hasType(node, 4)) {
            return ((Text) node).getData();
        }
        if (DomNodes.hasType(node, 1)) {
            Element element = (Element) node;
            StringBuilder sb = new StringBuilder();
            Node prev = null;

            for (int i = 0; i < element.getChildNodes().getLength(); ++i) {
                Node child = element.getChildNodes().item(i);
                String text = extractText(child);
                if (!StringUtils.isNullOrEmpty(text)) {
                    // A separator is added only when the previous contributing child was an
                    // element. For children [element "a", element "b"] the result is "a b", while
                    // [text "a", element "b"] gives "ab".
                    if (prev != null) {
                        if (DomNodes.hasType(child, 1)) {
                            sb.append(' ');
                        }

                        // Type 6 nodes contribute "" to their parent, so an element ending in one
                        // leaves no trailing separator. A space is added before the following text
                        // to make up for it.
                        if (DomNodes.hasType(child, 4)) {
                            // walk down the previous element's last descendants
                            boolean endsWithType6 = false;
                            Node last = prev;
                            // Descends through last children while they are type 1. It stops at
                            // the first null, type 6 or other node, and only a type 6 stop adds
                            // the space.
                            while (true) {
                                last = last.getLastChild();
                                if (last == null) {
                                    break;
                                }
                                if (DomNodes.hasType(last, 6)) {
                                    endsWithType6 = true;
                                    break;
                                }
                                if (!DomNodes.hasType(last, 1)) {
                                    break;
                                }
                            }
                            if (endsWithType6) {
                                sb.append(' ');
                            }
                        }
                    }

                    if (text != null) {
                        sb.append(text);
                    }

                    // Only element children become prev, and a text child resets it to null.
                    // Children that yield no text are skipped without touching prev, so spacing
                    // depends on the last child that contributed text.
                    prev = Element.class.isInstance(child) ? (Element) child : null;
                }
            }

            return sb.toString();
        }
        if (DomNodes.hasType(node, 10)) {
            return ((Attr) node).getNodeValue();
        }
        StringUtils.warn("Unexpected node type: {0}.", node.getNodeType());
        return "";
    }


    /**
     * The low 32 bits of bounds hold the x origin as float bits, and MathUtil.unpackY reads y. The
     * path starts at that origin, followed by n - 1 points offset by half a radius. halfStep lays
     * the zigzag out horizontally and otherwise vertically.
     */
    public static Subpath buildZigzagPath(long bounds, float step, float radius, boolean halfStep) {
        Subpath sub = new Subpath();
        // Example: step 10 and radius 4 give n = (int)2.5 + 2 = 4, so 8 floats and 3 points after
        // the origin. A zero radius makes step / radius infinite, the cast gives
        // Integer.MAX_VALUE, and the + 2 overflows to a negative array size, so radius must be
        // nonzero.
        int n = (int) (step / radius) + 2;
        float[] pts = new float[n * 2];
        int xBits = (int) bounds;
        pts[0] = Float.intBitsToFloat(xBits);
        pts[1] = MathUtil.unpackY(bounds);
        if (halfStep) {
            // Horizontal layout with radius 4: x = x0 + 2, x0 + 6, x0 + 10, and y alternates y0 +
            // 2, y0 - 2, y0 + 2 starting on even i.
            for (int i = 0; i < n - 1; ++i) {
                float offset = (float) i * radius;
                pts[i * 2 + 2] = Float.intBitsToFloat(xBits) + offset + radius / 2.0F;
                if (MathUtils.isEven(i)) {
                    pts[i * 2 + 3] = MathUtil.unpackY(bounds) + radius / 2.0F;
                } else {
                    pts[i * 2 + 3] = MathUtil.unpackY(bounds) - radius / 2.0F;
                }
            }
        } else {
            // Vertical layout with radius 4: x alternates x0 + 2, x0 - 2, x0 + 2, and y = y0 + 2,
            // y0 + 6, y0 + 10.
            for (int i = 0; i < n - 1; ++i) {
                if (MathUtils.isEven(i)) {
                    pts[i * 2 + 2] = Float.intBitsToFloat(xBits) + radius / 2.0F;
                } else {
                    pts[i * 2 + 2] = Float.intBitsToFloat(xBits) - radius / 2.0F;
                }

                pts[i * 2 + 3] = MathUtil.unpackY(bounds) + (float) i * radius + radius / 2.0F;
            }
        }

        PolylinePath polyline = new PolylinePath(pts);
        MathUtil.addItem(sub.items, polyline);
        return sub;
    }


    /**
     * Passes height, then false, then width and fontSize to computeLabelPosition. measureAdjusted
     * passes the metrics size, true, height and width in those positions instead.
     */
    public static int computeDimension(LayoutBlock block, int height, int width, int fontSize) {
        Container2 container = (Container2) ((LayoutRun) block.layoutRun).container;
        return computeLabelPosition(container, height, false, width, fontSize);
    }


    /**
     * Writes nothing for a null title or when skipDelete is set. New-format output puts pos, align
     * and overlay as attributes and skips them for auto titles. Legacy output writes layout and
     * overlay as child elements after the text instead.
     */
    public static void writeTitle(Title title, DocxExporter ctx, boolean skipDelete, boolean newOoxml, boolean isAutoTitle) {
        if (title != null && !skipDelete) {
            XmlWriter w = ctx.currentWriter;
            w.writeStartElement(buildChartName("title", newOoxml));
            if (newOoxml && !isAutoTitle) {
                // Position and alignment value 1 is not written, and only other values produce an
                // attribute.
                if (title.position != 1) {
                    w.writeAttributeValue("pos", ChartEnums.TITLE_POSITION.toName(title.position, ""));
                }

                if (title.alignment != 1) {
                    w.writeAttributeValue("align", ChartEnums.TITLE_ALIGNMENT.toName(title.alignment, ""));
                }

                w.writeBooleanAttribute("overlay", title.overlay);
            }

            writeSeriesText(title.text, ctx, newOoxml);
            if (!newOoxml) {
                writeLayout(getChartPrefix(newOoxml), title.layout, ctx, newOoxml);
                w.writeElementWithAttributes(buildChartName("overlay", newOoxml), "val", title.overlay);
            }

            writeShapeProperties(title.getShapeProperties(), ctx, newOoxml, (String) null);
            writeTextProperties(title.getTextProperties(), ctx, newOoxml);
            Notifier.writeExtensions(getChartPrefix(newOoxml), null, title.extensions, ctx);
            buildChartName("title", newOoxml);
            w.writeEndElement(false);
        }

    }


    public static void writePictureOptions(PictureOptions opts, XmlWriter writer, boolean useC14) {
        if (opts != null) {
            writeBooleanTag(CommonUtils.setFlagAndFormat("pictureOptions", useC14, writer, "applyToEnd", useC14), opts.applyToEnd, writer);
            writeBooleanTag(buildChartName("applyToFront", useC14), opts.applyToFront, writer);
            writeBooleanTag(buildChartName("applyToSides", useC14), opts.applyToSides, writer);
            writer.writeElementWithAttributes(buildChartName("pictureFormat", useC14), new Object[]{"val", ChartEnums.PICTURE_FORMAT.toName(opts.pictureFormat, "")});
            // pictureStackUnit is written only when the stack unit is nonzero.
            if (!MathUtils.isZero(opts.stackUnit)) {
                writer.writeElementWithAttributes(buildChartName("pictureStackUnit", useC14), "val", opts.stackUnit);
            }

            buildChartName("pictureOptions", useC14);
            writer.writeEndElement(false);
        }

    }


    /**
     * Dispatches on the start node's field type, and unlisted types are ignored. Several branches
     * remove the whole field range from startNode to endNode once its data has been moved onto a
     * shape, so nothing may read range nodes after that removal.
     */
    public static void applyDrawingRecord(SelectionRange range, ShapeNode picture, ReaderContext parent) {
        int g = range.startNode.fieldType;
        switch (g) {
            case 35: {
                Node2 node = range.middleNode.parentNode;
                RenderContext shape = (RenderContext) (RenderContext.class.isInstance(node) ? node : null);
                if (shape != null && shape.propertyTable.hasProperty(780)) {
                    findShapeBetween(range, false, (BlockSource) null);
                    RangeRemover.removeRange(range.startNode, true, range.endNode, true, 0);
                }
                break;
            }
            case 49:
                FieldHandler.handle(range);
                break;
            case 55:
            case 67:
                if (!parent.ignoreImages) {
                    int fieldType = range.startNode.fieldType;
                    ControlWord2 mark2 = ControlWord2.parse(range);
                    RenderContext shape2 = findShapeBetween(range, false, (BlockSource) null);
                    double scale;
                    if (shape2 == null) {
                        ShapeNode newShape = new ShapeNode(range.startNode.getDocument(), 75);
                        range.startNode.getParentNode().insertNode(newShape, range.startNode, false);
                        // Starting size is 216 when useScale is set, else 1. It is replaced below
                        // when unlinked image bytes are available.
                        scale = mark2.useScale ? 216.0D : 1.0D;
                        newShape.setWidth(scale);
                        newShape.setHeight(scale);
                        newShape.setWrapType(0);
                        newShape.getTextDetails().setSourceFullName(mark2.source);
                        if (!range.endNode.isLinked) {
                            byte[] imageBytes = newShape.getTextDetails().getImageBytes();
                            if (imageBytes != null) {
                                PageBox size = ByteUtil.readImageSize(imageBytes);
                                // Scales by one factor for both sides so the aspect ratio holds,
                                // capping width at 9690 px and height at 13560 px. Example: 19380
                                // x 6780 px gives factors 0.5 and 1.0, so both point sizes are
                                // halved.
                                double sizeFactor1 = 1.0D;
                                if (size.getWidthPx() > 9690.0D) {
                                    sizeFactor1 = 9690.0D / size.getWidthPx();
                                }

                                double sizeFactor2 = 1.0D;
                                if (size.getHeightPx() > 13560.0D) {
                                    sizeFactor2 = 13560.0D / size.getHeightPx();
                                }

                                if (sizeFactor1 < sizeFactor2) {
                                    sizeFactor2 = sizeFactor1;
                                }

                                newShape.setWidth(size.getWidthPoints() * sizeFactor2);
                                newShape.setHeight(size.getHeightPoints() * sizeFactor2);
                            }
                        }
                    } else {
                        ShapeNode existingShape = (ShapeNode) (ShapeNode.class.isInstance(shape2) ? shape2 : null);
                        if (existingShape != null) {
                            // The wrap type is reset only on shapes whose aspect ratio is not
                            // locked.
                            if (!existingShape.isLockAspectRatio()) {
                                existingShape.setWrapType(0);
                            }

                            // A source that starts with "cid:" is never copied, and an existing
                            // image is never overwritten.
                            if (!existingShape.getTextDetails().hasImage() && !StringUtils.startsWith(mark2.source, "cid:", 5)) {
                                existingShape.getTextDetails().setSourceFullName(mark2.source);
                            }
                        }
                    }

                    // Runs for both the new-shape and existing-shape paths, but only when images
                    // are not ignored.
                    RangeRemover.removeRange(range.startNode, true, range.endNode, true, 0);
                }
                break;
            case 56:
                if (picture != null) {
                    HyperlinkField data = HyperlinkField.parse(range);
                    // An offsetX of 3 leaves the picture and the field untouched.
                    if (data.offsetX != 3) {
                        picture.setLayer(-2);
                        if (range.middleNode.sourceData != null) {
                            picture.getTextBody2().setSourceData(range.middleNode.sourceData);
                        }

                        OleObjectHolder shape1 = picture.getTextBody2();
                        shape1.setFileName(data.fileName);
                        shape1.setProgIdValue(data.progId);
                        shape1.setDisplayName(data.displayName);
                        shape1.setOffsetY(data.offsetY);
                        shape1.setOffsetX(data.offsetX);
                        if (StringUtil.hasText(data.property)) {
                            shape1.setProperty(data.property);
                        }

                        flushPendingNodes(range);
                    }
                }
                break;
            case 58:
            case 87:
            case 91: {
                // Layer -2 is used unless the field type is 87, which uses 201. Either applies
                // only when the middle node carries source data, and otherwise the layer is 75.
                int layer = -2;
                int fieldType = range.startNode.fieldType;
                if (picture != null) {
                    if (fieldType == 87) {
                        layer = 201;
                    }

                    if (range.middleNode.sourceData != null) {
                        picture.setLayer(layer);
                        picture.getTextBody2().setSourceData(range.middleNode.sourceData);
                        String content = FieldFactory.createField(range.startNode, range.middleNode, range.endNode).getFormatter2().getArgument(0, true, true);
                        // The first argument of the field becomes the file name, and it must be
                        // non-null.
                        java.util.Objects.requireNonNull(content, "value");
                        picture.getTextBody2().setFileName(content);
                    } else {
                        picture.setLayer(75);
                    }

                    flushPendingNodes(range);
                }
                break;
            }
            case 88:
                if (range.middleNode != null) {
                    Node2 parentNode = range.middleNode.parentNode;
                    RenderContext mark2 = (RenderContext) (RenderContext.class.isInstance(parentNode) ? parentNode : null);
                    if (mark2 != null) {
                        Node2 shapeParent = mark2.parentNode;
                        ControlWord2 endNode = range.endNode;
                        // Applies only when the shape sits directly under the field end node, and
                        // otherwise the field is left as is.
                        if (shapeParent == endNode) {
                            FieldNode start = range.startNode;
                            int fieldType = start.fieldType;
                            HyperlinkField2 field2 = (HyperlinkField2) FieldFactory.createField(start, range.middleNode, endNode);
                            String link = field2.getTarget();
                            // Null parts are mapped to "" so that LinkUtil.joinAnchor and the hasText
                            // checks below always get a string.
                            if (link == null) {
                                link = "";
                            }

                            String label = field2.getLabel();
                            if (label == null) {
                                label = "";
                            }

                            // The \n switch is removed before the open target is read. The \s
                            // argument and \h switch are removed only after all four values have
                            // been read.
                            field2.getFormatter2().removeSwitch("\\n");
                            String anchor = field2.getOpenTarget();
                            if (anchor == null) {
                                anchor = "";
                            }

                            String name = field2.getTooltip();
                            if (name == null) {
                                name = "";
                            }

                            field2.getFormatter2().removeSwitchArgument("\\s", false);
                            field2.getFormatter2().removeSwitch("\\h");
                            mark2.setTitle(LinkUtil.joinAnchor(link, label));
                            if (StringUtil.hasText(anchor)) {
                                java.util.Objects.requireNonNull(anchor, "value");
                                mark2.propertyTable.setProperty(909, anchor);
                            }

                            if (StringUtil.hasText(name)) {
                                mark2.setAltText(name);
                            }

                            flushPendingNodes(range);
                        }
                    }
                }
                break;
            case 95: {
                // Unlike the other branches, this one passes the parent's block source when
                // finding the shape.
                RenderContext shape = findShapeBetween(range, true, parent.blockSource);
                if (shape != null) {
                    RenderContext related = (ShapeNode) shape.getRelatedShape(18);
                    if (related != null) {
                        PropertyMap relatedProps = related.properties;
                        PropertyMap ownProps = shape.properties;
                        // The shape takes a deep copy of the related shape's properties with its
                        // own properties 40 and 30 kept. Assigning the copy keeps the two shapes
                        // from sharing one map.
                        DrawingProperties copy = (DrawingProperties) relatedProps.copy();
                        ownProps.copyPropertyTo(copy, 40);
                        ownProps.copyPropertyTo(copy, 30);
                        shape.properties = copy;
                        // Properties 4131 and 4132 of the related shape are copied only when width
                        // or height differ by more than 0.3.
                        if (Math.abs(shape.getWidth() - related.getWidth()) > 0.3 || Math.abs(shape.getHeight() - related.getHeight()) > 0.3) {
                            shape.propertyTable.setProperty(4160, related.propertyTable.getProperty(4131));
                            shape.propertyTable.setProperty(4161, related.propertyTable.getProperty(4132));
                        }
                        shape.setWrapType(0);
                    }
                    // The range is removed whenever a shape was found, even without a related
                    // shape.
                    RangeRemover.removeRange(range.startNode, true, range.endNode, true, 0);
                }
                break;
            }
            default:
                break;
        }

    }


    /**
     * Side indices 1, 2, 3 and 0 are applied to the left, right, top and bottom borders. Sides
     * with no border style declared leave the target border unchanged.
     */
    public static void applyCellMargins(ComputedStyle info, BlockFormat other) {
        BorderSpec margins = BorderSpec.sideBorder(info, 1);
        if (!margins.unstyled) {
            margins.applyTo(other.getCellFormat().getLeftBorder());
        }

        margins = BorderSpec.sideBorder(info, 2);
        if (!margins.unstyled) {
            margins.applyTo(other.getCellFormat().getRightBorder());
        }

        margins = BorderSpec.sideBorder(info, 3);
        if (!margins.unstyled) {
            margins.applyTo(other.getCellFormat().getTopBorder());
        }

        margins = BorderSpec.sideBorder(info, 0);
        if (!margins.unstyled) {
            margins.applyTo(other.getCellFormat().getBottomBorder());
        }

    }


    /**
     * Leaves the container holding exactly one Picture and returns it, or returns null for a null
     * container. An existing first-child Picture is reused after its children are cleared, and
     * otherwise a new one is made.
     */
    public static Node2 resetContainer(Container container) {
        if (container == null) {
            return null;
        } else {
            Node2 firstChild = container.getFirstChildNode();
            Paragraph rect = (Paragraph) (Paragraph.class.isInstance(firstChild) ? firstChild : null);
            if (rect != null) {
                rect.childNodes().clear();
            } else {
                rect = new Paragraph(container.getDocument());
            }

            // The container is cleared after the reused Picture has been emptied. The same object
            // is then inserted back, so it must not be cleared again after insertion.
            container.getChildNodes().clear();
            container.insertNode(rect, container.refNode, true);
            return rect;
        }
    }


    public static SvgConverter newTextContext(InputSource inputData, Document2 base) {
        return new SvgConverter(inputData, base.renderOptions, new ResourceLoader(base.basePath, base.loadOptions), base.loadOptions, base.getCallback());
    }


    public static int measureAdjusted(Container2 container, int height, int width) {
        return computeLabelPosition(container, ((RunMetrics) ((LayoutRun) container.layoutRun).metrics).size, true, height, width);
    }


    /**
     * The standalone setting is made before the first element is written. One ds:schemaRef is
     * written per entry, so an empty list gives an empty ds:schemaRefs element.
     */
    public static void writeDataStoreItem(Bookmark bookmark, XmlWriter writer, boolean useAlt) {
        writer.settings.setStandalone("\"yes\"");
        writer.writeStartElement("ds:datastoreItem");
        writer.writeAttribute("ds:itemID", bookmark.id);
        String ns = Namespaces.getUri(4, useAlt);
        writer.writeAttribute("xmlns:ds", ns);
        writer.writeStartElement("ds:schemaRefs");

        for (String schemaRef : bookmark.schemaRefs) {
            writer.writeStartElement("ds:schemaRef");
            writer.writeAttribute("ds:uri", schemaRef);
            writer.writeEndElement(false);
        }

        writer.writeEndElement(false);
        writer.finish();
    }


    public static void writeNumberFormat(NumberFormatOptions numFmt, XmlWriter writer, boolean useFormat) {
        if (numFmt != null) {
            String code = buildChartName("numFmt", useFormat);
            writer.writeStartElement(code);
            // A null or empty format code is written as "General", and sourceLinked is written as
            // "1" or "0".
            String fc = !StringUtils.isNullOrEmpty(numFmt.formatCode) ? numFmt.formatCode : "General";
            writer.writeAttribute("formatCode", fc);
            writer.writeAttribute("sourceLinked", numFmt.sourceLinked ? "1" : "0");
            buildChartName("numFmt", useFormat);
            writer.writeEndElement(false);
        }
    }


    /**
     * Each property id leads to one of three outcomes. Direct writes continue to the next
     * property. On/off flags set keyword and onOff and leave the switch to be written at the first
     * writeDestination. Enum values break out of enumProperty to the second writeDestination.
     * Unknown ids are skipped.
     */
    public static void writeMathProperties(PropertyMap props, RtfOutput writer) {
        for (int i = 0; i < props.getCount(); ++i) {
            int id = props.getKeyAt(i);
            Object value = props.getValue(i);
            // Reset for every property, so an "off" from one flag never carries over to the next.
            String onOff = "on";
            String enumValue;
            String enumKeyword;
            enumProperty: {
                String keyword;
                switch (id) {
                    case 15010:
                        writer.writeKeywordValue("\\mjc", (Integer) value);
                        continue;
                    case 15030:
                    case 15290:
                        enumValue = MathEnums.POSITION.lookup((Integer) value, "");
                        enumKeyword = "\\mpos";
                        break enumProperty;
                    case 15040:
                    case 15045:
                    case 15280:
                        writeSymbolRun(writer, "\\mchr", (Character) value);
                        continue;
                    case 15050:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mhideBot";
                        break;
                    case 15060:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mhideTop";
                        break;
                    case 15070:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mhideLeft";
                        break;
                    case 15080:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mhideRight";
                        break;
                    case 15090:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mstrikeBLTR";
                        break;
                    case 15100:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mstrikeH";
                        break;
                    case 15110:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mstrikeTLBR";
                        break;
                    case 15120:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mstrikeV";
                        break;
                    case 15130:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mopEmu";
                        break;
                    case 15140:
                        // Written only when true, and a false value produces nothing rather than
                        // an "off" form.
                        if ((Boolean) value) {
                            writer.writeKeyword("\\maln");
                        }
                        continue;
                    case 15150:
                        writer.writeKeywordValue("\\mbrk", ((Opacity) value).value);
                        continue;
                    case 15160:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mnoBreak";
                        break;
                    case 15170:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mdiff";
                        break;
                    case 15180:
                        writeSymbolRun(writer, "\\mbegChr", (Character) value);
                        continue;
                    case 15190:
                        writeSymbolRun(writer, "\\mendChr", (Character) value);
                        continue;
                    case 15200:
                        writeSymbolRun(writer, "\\msepChr", (Character) value);
                        continue;
                    case 15210:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mgrow";
                        break;
                    case 15220:
                        enumValue = MathEnums.SHAPE.lookup((Integer) value, "");
                        enumKeyword = "\\mshp";
                        break enumProperty;
                    case 15230:
                        enumValue = MathEnums.BASE_JUSTIFICATION.lookup((Integer) value, "");
                        enumKeyword = "\\mbaseJc";
                        break enumProperty;
                    case 15240:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mmaxDist";
                        break;
                    case 15250:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mobjDist";
                        break;
                    case 15260:
                        writer.writeKeywordValue("\\mrSp", (Integer) value);
                        continue;
                    case 15270:
                        writer.writeKeywordValue("\\mrSpRule", (Integer) value);
                        continue;
                    case 15300: {
                        int justification = (Integer) value;
                        // Justification 1 is not written at all.
                        if (justification != 1) {
                            enumValue = MathEnums.VERTICAL_JUSTIFICATION.lookup(justification, "");
                            enumKeyword = "\\mvertJc";
                            break enumProperty;
                        }
                        continue;
                    }
                    case 15310:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mshow";
                        break;
                    case 15320:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mtransp";
                        break;
                    case 15330:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mzeroAsc";
                        break;
                    case 15340:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mzeroDesc";
                        break;
                    case 15450:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mzeroWid";
                        break;
                    case 15460:
                        enumValue = MathEnums.TYPE.toName((Integer) value, "");
                        enumKeyword = "\\mtype";
                        break enumProperty;
                    case 15470:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mplcHide";
                        break;
                    case 15480:
                        writer.writeKeywordValue("\\mcSp", (Integer) value);
                        continue;
                    case 15490:
                        writer.writeKeywordValue("\\mcGpRule", (Integer) value);
                        continue;
                    case 15500:
                        writer.writeKeywordValue("\\mcGp", (Integer) value);
                        continue;
                    case 15510:
                        enumValue = ValueFormats.limitLocation((Integer) value);
                        enumKeyword = "\\mlimLoc";
                        break enumProperty;
                    case 15520:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\msubHide";
                        break;
                    case 15530:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\msupHide";
                        break;
                    case 15540:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\mdegHide";
                        break;
                    case 15550:
                        if (!(Boolean) value) {
                            onOff = "off";
                        }
                        keyword = "\\malnScr";
                        break;
                    default:
                        continue;
                }

                writer.writeDestination(keyword, onOff, 0);
                continue;
            }

            writer.writeDestination(enumKeyword, enumValue, 0);
        }

    }


    /**
     * Writes the defaults first, then one entry per named exception, with only the settings that
     * differ from the defaults. Exceptions whose style name is empty are skipped.
     */
    public static void writeLatentStyles(RtfWriter writer) {
        RtfOutput writer2 = writer.output;
        LatentStyles latentStyles = writer.context.document.styles.latentStyles;
        writer2.openGroup();
        writer2.writeKeyword("\\*\\latentstyles");
        writer2.writeKeywordInt("\\lsdstimax", latentStyles.count);
        writer2.writeFlag("\\lsdlockeddef", latentStyles.lockedDefault ? "1" : "0");
        writer2.writeFlag("\\lsdsemihiddendef", latentStyles.semiHiddenDefault ? "1" : "0");
        writer2.writeFlag("\\lsdunhideuseddef", latentStyles.unhideWhenUsedDefault ? "1" : "0");
        writer2.writeFlag("\\lsdqformatdef", latentStyles.quickFormatDefault ? "1" : "0");
        writer2.writeKeywordInt("\\lsdprioritydef", latentStyles.priorityDefault);
        writer2.openGroup();
        writer2.writeKeyword("\\lsdlockedexcept");

        for (int i = 0; i < latentStyles.exceptions.count; ++i) {
            TableStyleInfo styleAdvanced = latentStyles.get(i);
            String styleName = FillParser.toName(styleAdvanced.styleIdentifier, "");
            if (StringUtil.hasText(styleName)) {
                // The mapping is lastColumn to semihidden, bandedRows to unhideused, bandedColumns
                // to qformat, rowBandSize to priority, and firstColumn to locked, each compared
                // with its matching default.
                if (styleAdvanced.lastColumn != latentStyles.semiHiddenDefault) {
                    writer2.writeFlag("\\lsdsemihidden", styleAdvanced.lastColumn ? "1" : "0");
                }

                if (styleAdvanced.bandedRows != latentStyles.unhideWhenUsedDefault) {
                    writer2.writeFlag("\\lsdunhideused", styleAdvanced.bandedRows ? "1" : "0");
                }

                if (styleAdvanced.bandedColumns != latentStyles.quickFormatDefault) {
                    writer2.writeFlag("\\lsdqformat", styleAdvanced.bandedColumns ? "1" : "0");
                }

                if (styleAdvanced.rowBandSize != latentStyles.priorityDefault) {
                    writer2.writeKeywordValue("\\lsdpriority", styleAdvanced.rowBandSize);
                }

                if (styleAdvanced.firstColumn != latentStyles.lockedDefault) {
                    writer2.writeFlag("\\lsdlocked", styleAdvanced.firstColumn ? "1" : "0");
                }

                // The name follows its flags and ends with a separator.
                writer2.writeText(styleName, 0);
                writer2.writeSeparator();
            }
        }

        // Closes the exceptions group and then the latentstyles group opened above.
        writer2.closeGroup();
        writer2.closeGroup();
    }


  public static SeriesData buildSeriesData(SeriesSource owner, boolean isLegend) {
    SeriesData result = new SeriesData();
    RenderContext ctx = owner.getContext();
    int key = isLegend ? 4111 : 4110;
    // The legend and the series read different property keys, and both formulas follow the same
    // choice.
    result.data = AttributeValues.fromBytes((byte[]) ctx.propertyTable.getProperty(key));
    result.labels = FormulaPart.parseFormula((Color2) ctx.getPropertyValue(isLegend ? 448 : 385));
    result.values = FormulaPart.parseFormula((Color2) ctx.getPropertyValue(isLegend ? 450 : 387));
    return result;
  }


  /**
   * Returns the largest extent needed by the children of the row.
   */
  public static int computeMaxExtent(
        Container2 row, boolean horizontalLayout, boolean ignoreHorizontalLayout)
  {
    // When the row's block sits inside a parent container, the row's spec is disabled and
    // ignoreHorizontalLayout is set, the leading extent is measured even if the caller asked for
    // vertical.
    if (((LayoutBlock) ((LayoutRun) row.parent).parent).hasParentContainer()
        && !row.getSpec().isEnabled() && ignoreHorizontalLayout)
      horizontalLayout = true;
    BlockBox child = (BlockBox) row.firstChild;
    int max = 0;
    // The scan stops at the first empty child, so children after it never count toward the
    // maximum.
    for (; child != null && !child.isEmpty(); child = (BlockBox) child.getNext())
    {
      LayoutRun set = (LayoutRun) ((LayoutNode3) child.parent).parent;
      HeightRuleValue state = (HeightRuleValue) set.details;
      int extent;
      if (state.rule == 1)
      {
        int value = state.height;
        // A kind-1 run has a fixed value added to the container extent, and its content is not
        // measured.
        extent = ((Container2) child.getContainer()).getExtent() + value;
      }
      else
      {
        int contentExtent;
        if (!child.isBlank() && !child.isFloating()
            && ((LayoutNode3) child.parent).getSiblingKind() == 0)
        {
          if (child.content.getNodeType() == 32)
            contentExtent = child.content.measure();
          else
          {
            Container2 content = (Container2) child.content;
            if (horizontalLayout)
              contentExtent = content.getLeadingExtent();
            else
              contentExtent = content.getTrailingExtent();
            LayoutRun nextRun = (LayoutRun) ((LayoutRun) content.parent).next;
            // When the content continues into the next run, the measured extent runs from this
            // container into the continued one: continued extent minus this container's extent
            // plus this content's extent.
            if (content.getSpec().isEnabled() && ((LayoutRun) content.parent).isContinued()
                && nextRun != null)
            {
              Container2 continued = (Container2) nextRun.first;
              contentExtent = (horizontalLayout ? continued.getLeadingExtent() : continued.getTrailingExtent())
                  - ((Container2) child.getContainer()).getExtent() + contentExtent;
            }
          }
        }
        else
          contentExtent = 0;
        if (!horizontalLayout)
        {
          /*
           * If we are vertical, take into account minimum height.
           */
          HeightRuleValue gotState = (HeightRuleValue) set.details;
          if (gotState.rule == 0)
          {
            // For example, content of 10 with a kind-0 value of 25 gives 25; with a container
            // extent of 5 and bottom padding of 2, the child's extent is 32.
            contentExtent = Math.max(contentExtent, gotState.height);
          }
        }

        int padding = ((Container2) child.getContainer()).getPaddingBottom();
        extent = contentExtent + (((Container2) child.getContainer()).getExtent() + padding);
      }
      max = Math.max(max, extent);
    }
    return max;
  }


  public static void writeDataPoint(PropertyBase entry,
                            int                key,
                            DocxExporter      renderState,
                            boolean            useFilteredTableName)
  {
    Object val = entry.values.get(key);
    // An absent key writes nothing. Unknown keys also write nothing.
    if (val == null) return;
    XmlWriter writer = renderState.currentWriter;
    switch (key)
    {
    case 0:
      writer.writeEmptyElement(buildChartName("idx", useFilteredTableName), "val", val);
      break;
    case 1:
      writer.writeEmptyElement(buildChartName("explosion", useFilteredTableName), "val", val);
      return;
    case 2:
      writer.writeEmptyElement(buildChartName("invertIfNegative", useFilteredTableName), "val", val);
      return;
    case 3:
      writer.writeEmptyElement(buildChartName("bubble3D", useFilteredTableName), "val", val);
      return;
    case 4:
      writeMarkers((SeriesStyle) val, renderState, useFilteredTableName);
      return;
    case 5:
      writeShapeProperties((DocProps) val, renderState, useFilteredTableName, null);
      return;
    case 6:
      writePictureOptions((PictureOptions) val, writer, useFilteredTableName);
      return;
    case 7:
      Notifier.writeExtensions(getChartPrefix(useFilteredTableName), null, (Settings) val, renderState);
      break;
    default:
      break;
    }
  }


    public static void writePosition(String   filteredTableName,
                              int    x,
                              int    y,
                              Config       session       )
    {
        session.startElement(filteredTableName);
        session.writeAttribute("x", x);
        session.writeAttribute("y", y);
        session.endElement(false);
    }


  public static LongRange pickLeftmost(ArrayList<LongRange> options)
  {
    // An empty list throws. If no option has low approximately equal to high, the first option is
    // returned whatever its values.
    LongRange result = options.get(0);
    for (LongRange option : options)
      if (MathUtils.approxEqual(PointUtil.toScaled(option.low)
                         , PointUtil.toScaled(option.high))
          && PointUtil.toScaled(option.low) < PointUtil.toScaled(result.low))
        result = option;
    return result;
  }


  public static BlockBox nextSibling(BlockBox node)
  {
    LayoutRun set = (LayoutRun) ((Container2) node.getContainer()).parent;
    LayoutNode3 line = (LayoutNode3) node.parent;
    // The node's own next sibling or the next line's first node is used only when the node's
    // container run is the line's run. Otherwise the next line's first node is taken directly.
    if (set == (LayoutRun) line.parent)
    {
      if (node.next == null)
      {
        if (line.nextLine == null)
          return null;
        return (BlockBox) line.nextLine.first;
      }
      // On a kind-1 line, the next node counts only if its container is in the same run.
      if (line.getSiblingKind() != 1
          || (LayoutRun) ((Container2) ((BlockBox) node.next).getContainer()).parent
             == (LayoutRun) ((LayoutNode3) node.parent).parent)
        return (BlockBox) node.next;
    }
    return (BlockBox) ((LayoutNode3) node.parent).nextLine.first;
  }


  public static float clampPositive(MeasureValue gap)
  {
    float result = 0;
    // Infinity of either sign, zero, negatives and NaN all give 0. For example, 3.5 gives 3.5 and
    // -2 gives 0.
    if (Float.isInfinite(gap.value))
      return result;
    if (gap.value > 0)
      result = gap.value;
    return result;
  }



    public static Shape buildSeriesStyle(SeriesSource owner, RenderContext context2)
    {
        RenderContext ctx = context2;
        SeriesContext b = (SeriesContext) owner;
        RenderContext ctx2 = b.context;
        int borderStyle = 4;
        // In watermark mode, styling comes from the border under 4107. Without border text, the
        // shape keeps only an empty marker fill.
        if (ctx2.isPowerPlusWatermark() && ctx2.hasWatermarkText())
        {
                Shape result = new Shape();
                result.setProperty(9, new SeriesMarker());
                Border border = (Border) b.context.getRawProperty(4107);
                if (border != null
                    && !MathUtils.isNullOrEmpty(border.getText()))
                {
                        result.setText(border.getText());
                        // Styles 10 and 16 keep the initial line style of 4. Any style not listed
                        // becomes 0.
                        switch (border.getStyle())
                        {
                        case 3:
                        case 21:
                                borderStyle = 1;
                                break;
                        case 10:
                        case 16:
                                break;
                        case 14:
                                borderStyle = 3;
                                break;
                        case 15:
                                borderStyle = 2;
                                break;
                        default:
                                borderStyle = 0;
                                break;
                        }
                        result.setLineStyle(borderStyle);
                        Color2 color = border.getColor();
                        FormulaPart rgb = FormulaPart.of(1.0
                                       , color.getRed(), color.getGreen(), color.getBlue());
                        result.setProperty(9, new ColorFill(rgb));
                        // The fill owner is set only when context2 is a ShapeNode.
                        result.getFill().owner = !ShapeNode.class.isInstance(context2)
                                    ? null : ctx;
                        result.setShapeType(1);
                        result.setShapeParameter(8.0);
                        result.setProperty(7, new LineSetup());
                        result.setProperty(8, new ShadowSetup());
                }

                return result;
        }
        Shape result = new Shape();
        AbstractShape fill = new SeriesMarker();
        // If none of these hold, the result carries only the default SeriesMarker fill.
        if (b.hasDefault
            || !ctx2.isPowerPlusWatermark()
            || (Boolean) b.context.getPropertyValue(508))
        {
                int fillType = (Integer) b.context.getPropertyValue(452);
                SeriesMarker noFill = new SeriesMarker();
                boolean shade = (Boolean) b.context.getPropertyValue(700);
                boolean hasFill = fillType == 3
                                    || fillType == 2
                                    || fillType == 1;
                // Shading, or a legacy series whose fill type is 1 to 3, gets an empty marker fill
                // instead of a built one.
                if (!shade && (!b.isLegacy || !hasFill)) {
                        switch (fillType) {
                        case 0:
                                fill = buildSolidFill(owner, true);
                                break;
                        case 1:
                                fill = buildSeriesData(owner, true);
                                break;
                        case 2:
                                fill = createShapeData(owner);
                                break;
                        case 3:
                                fill = readBlipFill(owner, true);
                                break;
                        default:
                                fill = new ColorFill();
                                break;
                        }
                        fill.owner = context2;
                } else {
                        fill = noFill;
                }
                result.setColor(((Integer) ctx2.getPropertyValue(459)).intValue());
                result.setLineStyle((Integer) ctx2.getPropertyValue(461));
                result.setFlag(4, ((Boolean) ctx2.getPropertyValue(505)).booleanValue());
                result.setIntProperty(3, ((Integer) ctx2.getPropertyValue(471)).intValue());
                if (!b.isLegacy)
                {
                        PageSetup bbDepth    = new LineSetup();
                        PageSetup infoPanelA = new ShadowSetup();
                        final RenderContext d = b.context;
                        int firstType = (Integer) d.getPropertyValue(464);
                        int firstSize = (Integer) d.getPropertyValue(467);
                        int firstOption = (Integer) d.getPropertyValue(466);
                        int secondType = (Integer) d.getPropertyValue(465);
                        int secondSize = (Integer) d.getPropertyValue(469);
                        int secondOption = (Integer) d.getPropertyValue(468);
                        int shape = d.getShapeKind();

                        // A special-flagged shape outside kinds 178 to 181 has its first and
                        // second arrow-end settings swapped between the two margins.
                        if (d.isSpecialFlag()
                            && shape != 178
                            && shape != 179
                            && shape != 180
                            && shape != 181)
                        {
                                bbDepth.type = secondType;
                                bbDepth.size = secondSize;
                                bbDepth.sizeOption = secondOption;
                                infoPanelA.type = firstType;
                                infoPanelA.size = firstSize;
                                infoPanelA.sizeOption = firstOption;
                        }
                        else
                        {
                                bbDepth.type = firstType;
                                bbDepth.size = firstSize;
                                bbDepth.sizeOption = firstOption;
                                infoPanelA.type = secondType;
                                infoPanelA.size = secondSize;
                                infoPanelA.sizeOption = secondOption;
                        }
                        result.setProperty(7, bbDepth);
                        result.setProperty(8, infoPanelA);
                }
                result.setShapeType((Integer) ctx2.getPropertyValue(470));
                int shapeKind = ctx2.getShapeKind();
                final boolean hasShapeSides = ctx2.propertyTable.hasProperty(460);
                // Shape kinds 2, 3 and 20 fall back to shape type 2 only when no value is stored
                // under 460.
                if (!hasShapeSides && (shapeKind == 2
                        || shapeKind == 3
                        || shapeKind == 20))
                        result.setShapeType(2);
                // A value stored under 460 is divided by 65536, so 131072 gives 2.0. With no such
                // value, 8.0 is used.
                if (result.getShapeType() == 1)
                        result.setShapeParameter(hasShapeSides
                                            ? ((Integer) ctx2.propertyTable.getProperty(460)).intValue()
                                      / 65536.0 : 8.0);
                DashPattern lineStyle = new DashPattern();
                lineStyle.style = (Integer) ctx2.getPropertyValue(462);
                result.setProperty(5, lineStyle);
        }
        result.setProperty(9, fill);
        return result;
    }


    public static void appendInlineContent(Node2 i, ContainerBase container)
  {
    // Run-level nodes are rejected unless they are also structural.
    if (WordMlWriter.isRunLevel(i)
        && !WordMlWriter.isStructural(i))
    {
      throw new IllegalArgumentException("Only inline content nodes is expected.");
    }
    // The existing child found here is reused. Otherwise a new Picture is added as the last child,
    // and the node always goes at its end.
    Container line2 = (Paragraph) container.findChildAt(8, 0, true);
    if (line2 == null)
    {
      line2 = new Paragraph(container.getDocument());
      container.insertChild(line2, container.lastChild, true);
    }
    line2.insertChild(i, line2.lastChild, true);
  }



  public static void addRangeStops(DataLabelLayout series, long ... pointsDump )
  {
    // Fewer than two values make no path and change nothing.
    if (pointsDump.length < 2) return;
    PathNode path = PathNode.fromLongs(pointsDump, false, false);
    PropertyHolder holder = series.dataPoint;
    // Properties under 18 are created on first use, so later calls fill the same object.
    if (holder.propertyTable.get(18) == null)
      holder.propertyTable.put(18, new DocProps());
    ReportUtils.fillRunState(path, (DocProps) holder.propertyTable.get(18)
        , null
        , series.context.renderer.settings.getLayout()
        , series.dataPoint.getFormat());
    // The path is registered only after its run state is filled.
    series.context.renderer.getSettingsFor(21).add(path);
  }



    public static void writeTypedValue(final String tag, final int code,
                                   final Settings<StyleEntry> override, final DocxExporter renderState, boolean useFilteredTableName) {
        final XmlWriter serializer = renderState.currentWriter;
                serializer.startElement(buildChartName(tag, useFilteredTableName));
                // The attribute is named "type" and the extension list is written only when
                // useFilteredTableName is set. Otherwise the attribute is "val".
                serializer.writeAttribute(useFilteredTableName ? "type" : "val",
                                ValueFormatter2.tickMark.format(code, ""));
                if (useFilteredTableName)
                    Notifier.writeExtensions(getChartPrefix(useFilteredTableName),
                                            null, (Settings) override, renderState);
                buildChartName(tag, useFilteredTableName);
                serializer.endElement(false);
        }


  public static Shading createFromFont(final Color2 font) {
        final Shading props = new Shading();
        props.markModified();
        props.foreColor = font;
        return props;
  }


  public static InlineNode findMatchingParent(InlineNode node)
  {
    // Visible details never have a matching parent.
    if (((TextDetailsHolder) node.details).isVisible())
      return null;
    TreeNode start;
    if (node.parent.getKind() == 16)
    {
      // Climb past all nested parents of kind 16.
      LayoutNode3 currentNode;
      // Each step climbs two levels, past the kind-16 parent to its parent.
      for (currentNode = node; currentNode.parent.getKind() == 16;
           currentNode = currentNode.parent.parent)
      {
      }
      start = currentNode.parent;
    }
    else
      start = node;
    TreeNode following = start.nextInFlow;
    if (following == null)
      return null;
    InlineNode frame = following instanceof InlineNode
                   ? (InlineNode) following
                   : findEnclosingFrame((LayoutBlock) following);
    // A frame is returned only when its width matches this node's width.
    if (MathUtils.nearlyEqual(((TextDetailsHolder) frame.details).getWidth(),
                  ((TextDetailsHolder) node.details).getWidth()))
      return frame;
    return null;
  }


    public static NodeLayout buildLabelLayout(
          final Measure renderRun, final float maxWidth,
          final float refWidth,
          final int lengthLimit, final AxisModel test,
          final DocProps defaultLayout,
          final DrawingState ch, final boolean forceSplit2rd)
  {
    int kind = renderRun.type;
    Paragraph3 options;
    // Kind 3 copies the strings as they are, kind 4 formats each number, and other kinds are
    // truncated to lengthLimit.
    if (kind != 3)
    {
      if (kind != 4)
        options = ReportUtils.buildFromSplit(
            ReportUtils.truncateText(renderRun, lengthLimit));
      else
      {
        ValuePoint points = (ValuePoint) renderRun;
        ArrayList<String> list = new ArrayList<>();
        for (int i = 0; i < points.values.size(); i++)
        {
          // A null value stays a null entry so that positions line up with formatAt(i).
          list.add(points.values.get(i) != null
              ? NumberFormatter.format(((Double) points.values.get(i)).doubleValue(), 1.0, points.formatAt(i))
              : null);
          list.size();
        }
        options = ReportUtils.buildFromStrings(list);
      }
    }
    else
    {
      IndexRange series = (IndexRange) renderRun;
      ArrayList<String> list = new ArrayList<>();
      for (String s : (ArrayList<String>) (ArrayList) series.items)
      {
        list.add(s);
        list.size();
      }
      options = ReportUtils.buildFromStrings(list);
    }
    final LayoutOptions opt =
      new LayoutOptions(test
          , defaultLayout
    , ch.pathBuilder.getCellPadding().left
    , ch.pathBuilder.getCellPadding().right
    , ch.pathBuilder.getMetrics()
    , maxWidth);
    NodeLayout result =
      NodeLayout.layoutWithFlags(options, opt, ch, false, forceSplit2rd);
    // An invalid refWidth skips wrapping and returns the plain layout.
    if (MathUtils.isInvalid(refWidth))
      return result;
    String str = renderRun.label();
    return ReportUtils.wrapTextToWidth(str, refWidth,
        renderRun.type == 3
            ? NodeLayout.layoutSimple(ReportUtils.buildFromSplit(str), opt, ch, false)
            : result,
        opt, ch);
  }


  public static long measureTextWidth( String str, TextMetrics tm, boolean keepSpaces )
  {
    int lines = 1;
    float length = 0;
    float segWidth = 0;
    for (int i = 0; i < str.length(); ++i) {
        final char c = str.charAt(i);
        // A newline starts a new segment, so "ab\nc" is as wide as the wider of "ab" and "c".
        if (c == '\n') {
          lines++;
          segWidth = 0;
        } else {
          segWidth += keepSpaces
                        ? tm.spacing
                        : tm.widthOf(c);
          if (length < segWidth)
            length = segWidth;
        }
    }
    float height = tm.lineHeight();
    // Width is the widest line and height is the line count times the line height. With
    // keepSpaces, every character is one fixed spacing wide and each line is taller by that
    // spacing. An empty string still gives one line of height and zero width.
    return MathUtil.size(length, lines * (keepSpaces ? height + tm.spacing : height));
  }



    public static void writeMathMatrix(BlockNode math,
                            final RtfWriter writer,
                            final String prefix)
    {
        final RtfOutput buf = writer.output;

    /*
     * Group everything.
     */
        buf.openGroup();
    buf.writeText(prefix);

    /*
     * Write matrix properties, if any, and column sequence properties, if any.
     */
    final FormulaDefaults mm = math.environment;
    final DocProperties controls = math.controls;
    // The properties group is written only if there are matrix properties, controls or a non-empty
    // column group. Otherwise only the prefix is written.
    if (mm.getCount() > 0
        || controls.getCount() != 0
        || isNonEmptyGroup(mm) )
        {
      buf.openGroup();
      buf.writeText(prefix + "Pr");
      writeMathProperties(mm, buf);
        if (isNonEmptyGroup(mm)) {
            int count = 1;
            final TokenList colProps =
              ((ParagraphProperties) math.environment).tabs;
            buf.openGroup();
            buf.writeKeyword("\\mmcs");
            for (int i = 0; i < colProps.size(); ) {
        final ClampedMode curr = colProps.get(i++);
        final ClampedMode next =
          i < colProps.size() ? colProps.get(i) : null;
                // Equal neighbouring columns are counted into one entry.
                if (next != null
                            && curr.mode == next.mode
                            && count <= 64) {
                    // Equal columns are counted into one \mmc entry. Once the count passes 64, the
                    // run is closed and a new entry starts. For example, modes L, L, C give one
                    // entry with count 2 for L and one with count 1 for C.
                    if (curr.mode == next.mode)
                        count++;
                } else {
                    buf.openGroup();
                    buf.writeKeyword("\\mmc");
                    buf.openGroup();
                    buf.writeKeyword("\\mmcPr");
                    buf.writeKeywordValue("\\mcount", count);
                    buf.writeDestination("\\mmcJc",
                                        FillParser.toJc(curr.mode), 0);
                    buf.closeGroup();
                    buf.closeGroup();
                    count = 1;
                }
            }
            buf.closeGroup();
        }
      writeControlProperties(controls, writer);
      buf.closeGroup();
    }
    }


  public static void writeColorMapOverride(
        ColorMapOverride clrMap, DocxExporter state, boolean s)
  {
    // A null map writes no element.
    if (clrMap == null) return;
    XmlWriter n = state.currentWriter;
    n.writeEmptyElement(buildChartName("clrMapOvr", s)
    , "bg1"      , clrMap.bg1
    , "tx1"      , clrMap.tx1
    , "bg2"      , clrMap.bg2
    , "tx2"      , clrMap.tx2
    , "accent1"  , clrMap.accent1
    , "accent2"  , clrMap.accent2
    , "accent3"  , clrMap.accent3
    , "accent4"  , clrMap.accent4
    , "accent5"  , clrMap.accent5
    , "accent6"  , clrMap.accent6
    , "hlink"    , clrMap.hlink
    , "folHlink" , clrMap.folHlink
    );
  }


    public static void writePercentValue(final String tag, final int value, final Config session, boolean useFilteredTableName) {
        final String ret = NumberParser.format(
                             NumberParser.fromTenthsOfPercent(value) / 100000.0, useFilteredTableName);
        session.startElement(tag);
        session.writeText(ret);
        session.endElement(false);
    }


  public static byte[] extractImageBytes(
          final ShapeNode fillType)
  {
    TextDetails local = fillType.getTextDetails();
    if (local != null && local.hasImage())
    {
      // Type 3 returns its data directly. Type 2 returns bytes only for an OLE holder that has a
      // program id and no shape, and anything else gives null.
      if (local.getType() == 3)
        return ByteUtil.toByteArray(local.getImageData());
      OleObjectHolder fillProps = fillType.getTextBody2();
      boolean isOle = fillProps.hasProgId()
                        && fillProps.getShape() == null;
      if (isOle && local.getType() == 2)
        return ByteUtil.concatBytes(local.getOffset().x, local.getOffset().y);
    }
    return null;
  }


    public static int computeLabelOffset(
          final ContainerBox box, final boolean firstLineOnly)
    {
        int hangs = 0;
    // A null box has no offset.
    if (box == null)
      return 0;
        Edge probe;
        int length2;
    if (!box.isBlank() && (probe = box.findChild(null)) != null)
        {
            int measure = probe.getMeasure();
            length2 = getPreferredExtent((ContainerBox) probe, firstLineOnly) + measure;
        }
    else
        length2 = 0;
    if (box.getNodeType() == 2)
        {
            LayoutBox4 row = (LayoutBox4) box;
      if (!row.isBlank())
      {
                Edge first = (ContainerBox) row.child;
                if (first != row.end
            && first.getNodeType() == 32)
        {
                    BorderBox border = (BorderBox) first;
                    if (border.isCollapsible())
            {
                        Edge sibling = row.findSibling(border);
                        int width = border.width;
                        int borderExtent = getPreferredExtent(border, firstLineOnly) + width;
                        if (sibling == null || border.getSpec().isVisible())
                        {
              int upperBound =
                                ((BlockBox2) row.getContainer()).computeMaxTop(false) - row.offset;
                            LayoutBox3 suffix = row.suffix;
              // The first branch can only pull the offset back, never push it out. For example, an
              // upper bound of 100 minus a suffix width of 30 leaves 70, and a border extent of 90
              // gives a hang of -20. A border extent of 50 gives 0.
              hangs = Math.min(0, (suffix != null
                                    ? Math.max(0, upperBound - suffix.getWidth())
                                    : upperBound) - borderExtent);
                        } else {
                            int measure = sibling.getMeasure();
                            // Against a sibling, the hang is the sibling's extent minus the
                            // border's, and it can be positive.
                            hangs = getPreferredExtent((ContainerBox) sibling, firstLineOnly)
                                + measure - borderExtent;
                        }
                    }
                }
      }
      length2 += hangs;
    }
        return length2;
    }


    public static ShapeBounds createBoundsLayout(
        boolean crop,
          final boolean forceBoxAdjust,
          final int segment, final LabelData labelModel,
          final float maxWidth,
          final double dpi,
          final DrawingState pi)
    {
        final Bounds pageBound =
            pageBounds(labelModel.getShapeRef().get(), maxWidth);
      final Builder builder = new Builder();
    if (crop)
    {
      final PathNode bkg = buildCenterLine(
        labelModel.getShapeRef().get(), labelModel.element, pageBound, dpi
          , pi.pathBuilder.getLineFormat(), segment);
      if ((bkg.stroke == null
            || MathUtils.isInvalid(bkg.stroke.width)
            || bkg.stroke.fill == null
            || bkg.stroke.fill.isEmpty())
           && (bkg.fill == null
                || bkg.fill.isEmpty()))
      {
        // A background with neither a usable stroke nor a fill turns cropping off. It is still
        // added to the builder.
        crop = false;
      }
      builder.add(bkg);
    }
        if (forceBoxAdjust) {
            final float dotWidth = pageBound.height / 2.0F;
            // When cropping, the offset is half the page width across and half the height down.
            // Otherwise it is half the height both ways.
            final long boxOffset =
                crop
                    ? MathUtil.pack(pageBound.width / 2.0F, dotWidth)
                    : MathUtil.pack(dotWidth, dotWidth);
            SeriesStyle qi = labelModel.getStyle();
            final PathNode ln;
            // For example, at 96 dpi the cap is 57, from (int) 57.6.
            float spaceAvail = Math.min(((Integer) qi.properties.get(1)).intValue()
                , (int) (0.6 * dpi));

            if (MathUtils.isInvalid(spaceAvail))
                ln = null;
            else {
                Shape all = limitSizeToBounds(qi.getShapeRef().get()
                        , pi.pathBuilder.getMarkerFormat()
                        , segment, dpi);
                if (all != qi.getShapeRef().get()) {
                    // The limited shape is set on the copy() result, not on the style held by
                    // labelModel.
                    qi = labelModel.getStyle().copy();
                    qi.getShapeRef().value = all;
                }
                ln = ChartXmlWriter.buildPresetGeometry(boxOffset, qi, segment, spaceAvail, pi);
            }
            if (ln != null)
        builder.add(ln);
    }
        // Without cropping, the bounds are square, with the page height used for both sides.
        return new ShapeBounds(builder
            , crop ? pageBound.width : pageBound.height
            , pageBound.height, 1);
    }



    public static Shading createStyleForType(final int type, final Color2 backColor,
                                   final Color2 foreColor) {
        final Shading props = new Shading();
        // The listed types return an untouched Shading.
        if (type != 32 && type != 34 && type != 37 && type != 40
            && type != 43 && type != 48 && type != 53 && type != 54) {
            switch (type) {
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
            case 9:
            case 10:
            case 11:
            case 12:
            {
                int pattern;
                switch (type) {
                case 1: pattern = 3; break;
                case 2: pattern = 4; break;
                case 3: pattern = 5; break;
                case 4: pattern = 6; break;
                case 5: pattern = 7; break;
                case 6: pattern = 8; break;
                // Type 7 maps to pattern 2, out of step with the others, which map to the type
                // plus 2 (1 to 3, and 12 to 13).
                case 7: pattern = 2; break;
                case 8: pattern = 9; break;
                case 9: pattern = 10; break;
                case 10: pattern = 11; break;
                case 11: pattern = 12; break;
                case 12: pattern = 13; break;
                default: pattern = 0; break;
                }
                props.markModified();
                props.pattern = pattern;
                props.markModified();
                props.backColor = backColor;
                break;
            }
            // Types 14 to 17 return without either color set.
            case 14:
            case 15:
            case 16:
            case 17:
                return props;
            default:
                break;
            }
            // Every other type, including the patterned ones, takes foreColor as its fore color.
            props.markModified();
            props.foreColor = foreColor;
        }
        return props;
  }


  public static void resolveColors(final Shading props,
                                   final ThemePart c) {
        Color2 color = ColorResolver.resolve(props.foreThemeColor
                                                            , props.foreTint, props.foreShade, c);
        // Each side is resolved on its own, and a null result keeps that side's current color.
        if (color != null) {
            props.markModified();
            props.foreColor = color;
        }
        color = ColorResolver.resolve(props.backThemeColor
                                                , props.backTint, props.backShade, c);
        if (color != null) {
            props.markModified();
            props.backColor = color;
    }
    }

    /**
     * A null or disabled shading leaves the style untouched, so any background-color already set
     * stays.
     */
    public static void applyBackgroundFill(Shading shading, Style2 style) {
        if (shading == null || !shading.isEnabled()) {
            return;
        }
        var mode = shading.getMode();
        // Modes 0 and 65535 take the secondary colour and mode 1 the primary. Any other mode mixes
        // the two with the pattern's shade (ShadingPatterns), and an auto secondary is replaced by
        // AUTO_FALLBACK first.
        app.render.Color2 color = mode == 0
                ? shading.getSecondaryColor()
                : mode == 1
                ? shading.getPrimaryColor()
                : mode == 65535
                ? shading.getSecondaryColor()
                : ShadingPatterns.blend(
                shading.getSecondaryColor().isEmpty() ? app.render.Color2.AUTO_FALLBACK : shading.getSecondaryColor(),
                shading.getPrimaryColor(),
                ShadingPatterns.getShade(shading.getMode()));
        style.setColor("background-color", color);
    }


    public static void writeScene3d(String namespace, BorderProps scene3d, DocxExporter context, boolean force) {
        if (scene3d == null) {
            return;
        }

        // Hidden geometry is skipped unless force is set. writeScene and writeShape always pass
        // false.
        if (!force && scene3d.hidden) {
            return;
        }

        var elementName = StringUtils.format("{0}:scene3d", namespace);
        // The outer element keeps the "dgm" prefix, but every child of it is written under "a".
        var writerNamespace = "dgm".equals(namespace) ? "a" : namespace;
        var writer = context.currentWriter;
        writer.startElement(elementName);

        var scene = scene3d.getCamera();
        var isNoteScaling = context.getCompliance() == 2;

        writer.startElement(StringUtils.format("{0}:camera", writerNamespace));

        writer.writeElement(DrawingNamespaces.qualifyW14(writerNamespace, "prst"),
                PresetTables.CAMERA_PRESETS.lookup(scene.preset, ""));

        // fov is stored in 60000ths, so the attribute is left out when it works out to 180. For
        // example, a fov of 10800000 writes nothing.
        if (!MathUtils.nearlyEqual(scene.fieldOfView.value / 60000.0, 180)) {
            writer.writeFloat(
                    DrawingNamespaces.qualifyW14(writerNamespace, "fov"), scene.fieldOfView.value);
        }

        // A zoom of 1 is the default and is not written.
        if (!MathUtils.nearlyEqual(scene.zoom, 1)) {
            writer.writeElement(DrawingNamespaces.qualifyW14(writerNamespace, "zoom"),
                    NumberParser.format(scene.zoom, isNoteScaling));
        }

        writeRotation(writerNamespace, scene.rotation, writer);
        // This closes camera. The lightRig, backdrop and extension list must follow in this order,
        // as siblings inside scene3d.
        writer.endElement(false);

        var lightRig = scene3d.getLightRig();
        writer.startElement(StringUtils.format("{0}:lightRig", writerNamespace));
        writer.writeElement(DrawingNamespaces.qualifyW14(writerNamespace, "rig"),
                PresetTables.RIG_TYPES.lookup(lightRig.rigType, ""));
        writer.writeElement(DrawingNamespaces.qualifyW14(writerNamespace, "dir"),
                PresetTables.LIGHT_DIRECTIONS.lookup(lightRig.direction, ""));
        writeRotation(writerNamespace, lightRig.rotation, writer);
        writer.endElement(false);

        if (scene3d.backdrop != null) {
            // This is the same writer as above, so the backdrop children nest inside the
            // still-open scene3d element.
            var backdropWriter = context.currentWriter;
            backdropWriter.startElement(StringUtils.format("{0}:backdrop", writerNamespace));

            var backdrop = scene3d.backdrop;

            var anchor = backdrop.anchor;
            backdropWriter.startElement(StringUtils.format("{0}:anchor", writerNamespace));
            backdropWriter.writeFloat("x", anchor.x);
            backdropWriter.writeFloat("y", anchor.y);
            backdropWriter.writeFloat("z", anchor.z);
            backdropWriter.endElement(false);

            var normal = backdrop.normal;
            backdropWriter.startElement(StringUtils.format("{0}:norm", writerNamespace));
            backdropWriter.writeFloat("dx", normal.x);
            backdropWriter.writeFloat("dy", normal.y);
            backdropWriter.writeFloat("dz", normal.z);
            backdropWriter.endElement(false);

            var up = backdrop.up;
            backdropWriter.startElement(StringUtils.format("{0}:up", writerNamespace));
            backdropWriter.writeFloat("dx", up.x);
            backdropWriter.writeFloat("dy", up.y);
            backdropWriter.writeFloat("dz", up.z);
            backdropWriter.endElement(false);

            // The base is written before the backdrop closes, so it becomes the last child of the
            // backdrop.
            Notifier.apply(backdrop.base, context);

            backdropWriter.endElement(false);
        }

        Notifier.apply(scene3d.extensionList, context);
        writer.endElement(false);
    }


    public static ArrayList<LongRange> getRectEdges(app.render.Bounds rect) {
        var corners = MathUtil.copyList(GraphicsUtils.getCornerPoints(rect));
        var edges = new ArrayList<LongRange>();

        // One edge per pair of neighbouring corners, closing back to the first corner.
        edges.add(new LongRange((Long) corners.get(0), (Long) corners.get(1)));
        edges.size();
        edges.add(new LongRange((Long) corners.get(1), (Long) corners.get(2)));
        edges.size();
        edges.add(new LongRange((Long) corners.get(2), (Long) corners.get(3)));
        edges.size();
        edges.add(new LongRange((Long) corners.get(3), (Long) corners.get(0)));
        edges.size();

        return edges;
    }


    public static InlineNode findBaseReference(InlineNode run) {
        ViewNode parent;
        if (run.parent.getKind() == 16) {
            // Climb past every enclosing node of kind 16.
            NestedNode group;
            // Each step jumps to the grandparent, so the loop stops at the first ancestor level
            // whose parent is not of kind 16.
            for (group = run; group.parent.getKind() == 16; group = group.parent.parent) {
            }
            parent = group.parent;
        } else {
            parent = run;
        }

        var sibling = parent.next;
        if (sibling == null) {
            return null;
        }

        InlineNode baseRun;
        if (sibling instanceof InlineNode n) {
            baseRun = n;
        } else {
            // A sibling that is not an InlineNode must be a LayoutBlock. Any other type fails this
            // cast.
            baseRun = findEnclosingFrame((LayoutBlock)sibling);
        }

        // A base is only returned when its value equals the run's and is not empty. Otherwise the
        // result is null.
        if (!MathUtil.equalValues(((BoolSetter)baseRun.layoutState).getValue(), ((BoolSetter)run.layoutState).getValue())) {
            return null;
        }

        if (((BoolSetter)baseRun.layoutState).isEmptyValue()) {
            return null;
        }

        return baseRun;
    }


    public static Node2 findLastMarker(Node2 node, boolean findInnerMarkers) {
        Node2 marker = null;
        var current = node;
        // The walk stops at the first node that is not a text container. The result is the last
        // kind 29 or 30 node seen before it, or null if there was none.
        while (current != null && WordMlWriter.isTextContainerKind(current.getKind())) {
            if (current.getKind() == 29 || current.getKind() == 30) {
                marker = current;
            }
            // With findInnerMarkers the walk goes backwards through previousSibling. Otherwise it goes
            // forwards through nextSibling.
            current = findInnerMarkers ? current.previousSibling : current.nextSibling;
        }
        return marker;
    }


    public static String buildPrefixCode(DocumentWriter writer, ControlWord entry) {
        short level = (short)entry.level;
        // The high byte comes first. A level of 0x0102 gives the character for byte 1 followed by
        // the one for byte 2.
        var levelCode = new String(StringUtil.singleByteChars((byte)(level >> 8)))
                + new String(StringUtil.singleByteChars((byte)(level & 255)));

        String key;
        if (StringUtil.hasText(entry.text)) {
            // The code-page index is stored one higher than the lookup. Because of the byte cast,
            // an index of 255 wraps to 0.
            var keyByte = (byte)(writer.codePages.lookup(entry.text) + 1);
            key = CommonUtils.concatStrings(
                    new String(StringUtil.singleByteChars((byte)(keyByte & 255))), "00");
        } else {
            key = NoteFormats.codeUnitMarkers.lookupCode(entry.count, "0000");
        }

        return key + "0100" + levelCode + "0000";
    }


    public static NamedValueMap buildKeyValueMap(String[] keys, int[] values) {
        // Keys and values are paired by position, so unequal lengths are rejected before anything
        // is added.
        if (keys.length != values.length) {
            throw new IllegalArgumentException("Length of keys and values arrays must be the same.");
        }

        var map = new NamedValueMap(true);
        for (int i = 0; i < keys.length; i++) {
            map.put(keys[i], values[i]);
        }

        return map;
    }


    public static void setColorIndex(Shading shading, RtfToken color) {
        var index = ColorCodes.toCode(Symbols.parseColor(color.getColorValue()));
        shading.reset();
        shading.modeIndex = index;
    }


    public static void embedImage(ShapeOptions image, DocxExporter context) {
        var writer = context.currentWriter;
        // The embed reference is only written when the raw data starts with a compression header.
        // The link is written independently when a name is present, so either, both or neither may
        // appear.
        if (ByteUtil.hasCompressionHeader(image.rawData)) {
            writer.writeElement("r:embed", context.addImage(image.getDecodedRaw()));
        }

        if (StringUtil.hasText(image.name)) {
            writer.writeElement("r:link", context.addExternalLink(image.name));
        }
    }


    public static void writeRotation(String namespace, Rotation3 rotation, XmlWriter writer) {
        // A null rotation writes no rot element at all.
        if (rotation == null) {
            return;
        }

        writer.startElement(StringUtils.format("{0}:rot", namespace));
        writer.writeFloat(
                DrawingNamespaces.qualifyW14(namespace, "lat"),
                rotation.latitude.value);
        writer.writeFloat(
                DrawingNamespaces.qualifyW14(namespace, "lon"),
                rotation.longitude.value);
        writer.writeFloat(
                DrawingNamespaces.qualifyW14(namespace, "rev"),
                rotation.revolution.value);
        writer.endElement(false);
    }


    public static boolean isZeroSize(app.render.Bounds shape) {
        // Either dimension under 0.0001 counts, and so does any negative width or height.
        return shape.width < 0.0001F || shape.height < 0.0001F;
    }


    public static LengthValue resolveWidth(ComputedStyle props, boolean useNormal) {
        var minWidthProp = props.declarations.getProperty("min-width");
        LengthValue minWidth = null;
        if (minWidthProp != null) {
            minWidth = parseNumber(minWidthProp.target);
            // A min-width of kind 2 is ignored, as if it were not declared.
            if (minWidth != null && minWidth.kind == 2) {
                minWidth = null;
            }
        }

        var widthProp = props.declarations.getProperty("width");
        LengthValue width = null;
        if (widthProp != null) {
            width = parseNumber(widthProp.target);
            // Width wins unless both values are of the same kind and width is smaller. For
            // example, width 50 with min-width 80 gives 80. A width that fails to parse returns
            // null, not the min-width.
            if (width == null || minWidth == null || minWidth.kind != width.kind || !(width.getValue() < minWidth.getValue())) {
                return width;
            }
        } else if (!useNormal) {
            return width;
        }

        return minWidth;
    }


    public static void writeSeriesData(ChartSeries series, DocxExporter context, boolean legacy) {
        var writer = context.currentWriter;

        // idx and order are written only in the non-legacy format.
        if (!legacy) {
            writer.writeIntAttribute(buildChartName("idx", legacy), "val", series.index);
            writer.writeIntAttribute(buildChartName("order", legacy), "val", series.order);
        }

        writeSeriesText(series.values, context, legacy);

        var frame = series.format().getFrame();
        writeShapeProperties(frame, context, legacy, null);
    }


    public static Interval makeRange(SpanRange ranges, int index) {
        // The range runs from this entry's start up to the start of the entry chosen by
        // nextIndex(index + 1).
        return new Interval(ranges.get(index).start, ranges.get(ranges.nextIndex(index + 1)).start);
    }


    public static void buildGradientStops(ShapeNode shape, PathGradient result) {
        // With no explicit stops, six evenly spaced stops blend from the start colour to the end
        // colour. The start alpha comes from the scale and the end alpha from the minimum value.
        if (hasNoEntries(shape.getFill())) {
            var fill = shape.getFill();
            var startRgb = fill.getLineColor();
            var endRgb = ImageDecoder.decodeColor(fill.getFillColor(), shape);

            double startScale = fill.getScale();
            double endScale = fill.getSecondaryScale();

            var start = withAlpha(startRgb, startScale);
            var end = withAlpha(endRgb, endScale);

            var stops = new InkContentRenderer[] {
                    new InkContentRenderer(start, 0f),
                    new InkContentRenderer(GraphicsUtils.blendColors(start, end, 0.2f), 0.2f),
                    new InkContentRenderer(GraphicsUtils.blendColors(start, end, 0.4f), 0.4f),
                    new InkContentRenderer(GraphicsUtils.blendColors(start, end, 0.6f), 0.6f),
                    new InkContentRenderer(GraphicsUtils.blendColors(start, end, 0.8f), 0.8f),
                    new InkContentRenderer(end, 1f)
            };

            result.segments = transformGradientStops(stops, fill);
        } else {
            var fill = shape.getFill();
            var sourceStops = fill.getStyleKeys();
            var result2 = new InkContentRenderer[sourceStops.length];

            for (int i = 0; i < result2.length; i++) {
                // Stop levels are in 65536ths. For example, a level of 32768 gives position 0.5.
                var position = (float)(sourceStops[i].level / 65536.0);
                // Alpha is interpolated linearly, from the minimum value at position 0 to the
                // scale at position 1.
                var alpha = fill.getSecondaryScale() + position * (fill.getScale() - fill.getSecondaryScale());
                var color = withAlpha(sourceStops[i].color, alpha);
                result2[i] = new InkContentRenderer(color, position);
            }

            // Pad with stops at 0 and 1 when the source stops do not reach the ends.
            int count = result2.length;
            if (result2[0].position > 0f) {
                count++;
            }

            if (result2[result2.length - 1].position < 1f) {
                count++;
            }

            // A new array is only built when at least one end needed a padding stop.
            if (count > result2.length) {
                var temp = new InkContentRenderer[count];
                int offset = 0;

                if (result2[0].position > 0f) {
                    // Padding stops repeat the colour of the nearest real stop, so the ends keep a
                    // solid colour.
                    temp[0] = new InkContentRenderer(result2[0].color, 0f);
                    offset = 1;
                }

                System.arraycopy(result2, 0, temp, offset, result2.length);

                if (result2[result2.length - 1].position < 1f) {
                    temp[count - 1] = new InkContentRenderer(result2[result2.length - 1].color, 1f);
                }

                result2 = temp;
            }

            result.segments = transformGradientStops(result2, fill);
        }
    }


    public static void writeStateElement(ShapeOptions image, DocxExporter context, String tagName) {
        var writer = context.currentWriter;
        var isNoteScaling = context.getCompliance() == 2;

        writer.startElement(tagName);

        embedImage(image, context);
        if (image.type != 0) {
            writer.writeElement("cstate", PresetTables.CSTATE.lookup(image.type, ""));
        }
        writer.writeElement("xmlns:r", Namespaces.get(0, isNoteScaling));
        writeEffectList(image.getEffects(), context);
        Notifier.apply(image.owner, context);

        writer.endElement(false);
    }


    public static void writeNonVisualProps(String namespace, CloneableState imageMetadata, DocxExporter context) {
        if (imageMetadata == null) {
            return;
        }

        var writer = context.currentWriter;
        writer.startElement(StringUtils.format("{0}:cNvPr", namespace));

        writer.writeAttribute("id", Integer.toString(imageMetadata.kind));
        writer.writeAttribute("name", imageMetadata.text);
        writer.writeElement("descr", imageMetadata.prefix);
        writer.writeYesNoAttribute("hidden", imageMetadata.dirty);

        var hyperlink = imageMetadata.first;
        if (hyperlink != null) {
            writeHyperlink("a:hlinkClick", hyperlink.styleName, hyperlink.nextStyleName, hyperlink.linkedStyleName, hyperlink.href, context);
        }

        Notifier.apply(imageMetadata.namespaceUri, context);
        writer.endElement(false);
    }


    public static String qualifyName(String name, String localName) {
        return StringUtils.format("{0}:{1}", name, localName);
    }


    public static boolean isNotMicroSign(char ch) {
        return ch != '\u00B5';
    }


    public static void addDefaultValues(ListLabelSource result) {
        MathUtil.add(result.properties, createSpacing(61, 100));
        MathUtil.add(result.properties, createSpacing(16, 100));
        MathUtil.add(result.properties, createSpacing(22, 36));
        MathUtil.add(result.properties, createSizeSpec(27, 22, 0.78f));
        MathUtil.add(result.properties, createSizeSpec(20, 22, 0.56f));
        MathUtil.add(result.properties, createSizeSpec(25, 22, 0.56f));
        MathUtil.add(result.properties, createSizeSpec(33, 22, 0.56f));
        MathUtil.add(result.properties, createSizeSpec(6, 22, 0.56f));
    }


    public static app.render.Color2 withAlpha(app.render.Color2 rgb, double blend) {
        // A colour that already has a non-opaque alpha keeps it. Opaque colours get 255 × blend,
        // truncated, so a blend of 0.5 gives 127.
        int a = rgb.getAlpha() != 255 ? rgb.getAlpha() : (int)(255 * blend);
        return new app.render.Color2(a, rgb);
    }


    public static boolean isSimpleFill(Shape shape) {
        var type = shape.getShapeType();
        // Only shape types 1 and 202 can count as a simple fill.
        if (type != 1 && type != 202) {
            return false;
        }

        return shape.getFill().getType() == 3
                && !shape.isVisible()
                && shape.getFill().getScale() == 1
                && shape.getFill().getMinValue() == 1
                && !shape.getFill().isLocked()
                && ByteChecks.hasData(shape.getGeometry().getData());
    }


    public static int countMatches(LayoutBlock block) {
        var edges = block.getWidths();
        return sumRange(edges, 0, 0);
    }


    public static Shading getOrCreate(PropertyMap modifications, int propertyId) {
        var modification = (Shading)modifications.getProperty(propertyId);
        // A missing entry is created and stored, so later calls for the same id return the same
        // instance.
        if (modification == null) {
            modification = new Shading();
            modifications.setProperty(propertyId, modification);
        }
        return modification;
    }


    public static boolean isSpecialType(Shape shape) {
        var type = shape.getShapeType();
        return type == -2 || type == 75 || type == 201;
    }


    public static void writeFontName(app.render.DateTime dateTime, app.render.Settings settings) {
        var name = app.render.DateTime.areEqual(dateTime, app.render.DateTime.DEFAULT_VALUE)
                ? app.render.DateTime.DEFAULT_VALUE
                : dateTime.getDefault();
        writeCharacterCode(name, settings);
    }


    public static boolean isLinkedPair(Node2 item1, Node2 item2) {
        return item1 instanceof LeadingMarkerNode
                || item1 instanceof FieldNode
                || item2 instanceof TrailingMarkerNode
                || item2 instanceof ControlWord2
                || isInlineDefault(item1)
                || isInlineDefault(item2);
    }


    public static String formatHexValue(int value, boolean list) {
        var twipsValue = NumberParser.convert(value);
        return NumberParser.format(twipsValue, list);
    }


    public static boolean isHidden(Paragraph shape) {
        var value = shape.getMetaState().getFlagValue();
        return value == 2 || value == 1024 || value == 16384;
    }


    public static boolean hasFlag(Edge node) {
        return getNumberingState(node) != 0;
    }


    public static RenderedItem createRenderer(Effect effect, Marker4 renderer) {
        return switch (effect.getKind()) {
            case 0, 1, 2, 3, 4, 5 -> new BlurEffect((GlowEffect)effect, renderer);
            case 13 -> new ValueTransform(renderer);
            case 7 -> new ThresholdEffect((BiLevel)effect, renderer);
            case 15 -> new OffsetTransform((UnitIntervalPair)effect, renderer);
            case 9 -> new BackgroundFill((DualSlotProperty)effect, renderer);
            case 8 -> new LineEffect((LineStyle2)effect, renderer);
            case 11 -> new ShapeDecorator((PropertyPair)effect, renderer);
            default -> null;
        };
    }


    public static ContainerBox findTargetNode(Edge node) {
        Edge prev = null;
        while (true) {
            // Edges of type 8 or 32 become the candidate, and edges of type 16 or 64 are passed
            // over. Any other type ends the walk, returning the last candidate, or null if none
            // was seen.
            switch (node.getType()) {
                default:
                    return (ContainerBox)prev;
                case 8:
                case 32:
                    prev = node;
                    node = node.getNext();
                    break;

                case 16:
                    node = node.getNext();
                    break;
                case 64:
                    node = node.getNext();
                    break;
            }
        }
    }


    public static int toTextDirection(int orientation) {
        // Orientation 3 maps to 2, and the other accepted values map to themselves. Any other
        // orientation, including 2 and 6, throws.
        return switch (orientation) {
            case 0 -> 0;
            case 1 -> 1;
            case 3 -> 2;
            case 4 -> 4;
            case 5 -> 5;
            case 7 -> 7;
            default -> throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: textOrientation");
        };
    }


    public static void parseFontHeader(String value, FontState extra) {
        var lexer = new FontParser(value);
        // The token order is fixed: a skipped token, then the type, then another skipped token,
        // ascent, descent, the two lengths, 12 skipped units and the two values.
        lexer.next();
        int parameterType = lexer.next();
        // Any type other than 76 or 120 leaves extra unchanged.
        if (parameterType != 76 && parameterType != 120) {
            return;
        }
        lexer.next();
        // Ascent is stored with an offset of 32768, which is removed here.
        extra.ascent = lexer.next() - 32768;
        extra.descent = lexer.next();
        int lengthA = lexer.next();
        int lengthB = lexer.next();
        lexer.read(12);
        extra.firstValue = lexer.read(lengthA);
        extra.secondValue = lexer.read(lengthB);
    }


    public static void writeCharacterCode(app.render.DateTime name, app.render.Settings export) {
        export.write(packDateTime(name));
    }


    public static void writeShape(NumberingProps shape3d, DocxExporter context, boolean compat2013) {
        var prefix = compat2013 ? "w14" : "a";
        writeShape3D(prefix, shape3d, context, false);
    }


    public static void writeIfNeeded(RtfWriter writer, Border value) {
        if (value.isSet()) {
            writeBorder(writer, value);
        }
    }

    /**
     * Writes a border's RTF words after the keyword that names its side: the style (\brdrnone
     * for none, \brdrart for an art border), the width and space in twips, the shadow and frame
     * flags and the colour's entry in the colour table.
     */
    public static void writeBorder(RtfWriter writer, Border border) {
        RtfOutput out = writer.output;
        String keyword = BorderTables.borderStyleKeywords.getName(border.getStyle());
        if (border.getStyle() == 0) {
            out.writeKeyword("\\brdrnone");
        } else if (border.hasArt()) {
            out.writeKeywordValue("\\brdrart", border.getArt());
        } else {
            out.writeKeyword(keyword != null ? keyword : "\\brdrs");
        }
        out.writeKeywordValue("\\brdrw", (int) Math.round(border.getWidth() * 20.0));
        if (border.getSpace() != 0.0) {
            out.writeKeywordValue("\\brsp", (int) Math.round(border.getSpace() * 20.0));
        }
        if (border.hasShadow()) {
            out.writeKeyword("\\brdrsh");
        }
        if (border.hasFrame()) {
            out.writeKeyword("\\brdrframe");
        }
        if (!border.getColor().isEmpty()) {
            out.writeKeywordValue("\\brdrcf", writer.getColorIndex(border.getColor()));
        }
    }


    public static boolean containsId(app.render.Bounds rect, long value) {
        var corners = (ArrayList<Long>) MathUtil.copyList(GraphicsUtils.getCornerPoints(rect));
        for (Long corner : corners) {
            if (MathUtil.equalLongs(corner, value)) {
                return true;
            }
        }
        return false;
    }


    public static String truncateWithEllipsis(String text, app.render.TextMeasurer measurer) {
        var marker = StringUtils.indexOfAny(text, new char[] { '\r', '\n' });
        // Only the first line is measured, trimmed at the first CR or LF.
        if (marker >= 0) {
            text = StringUtils.trim(text.substring(0, marker));
        }

        float textWidth = measurer.measure(text);
        float maxWidth = 182.25f;
        if (textWidth <= maxWidth) {
            return text;
        }

        float ellipsisWidth = measurer.measure("...");
        float targetWidth = maxWidth - ellipsisWidth;
        // The first cut is proportional to width. For example, 100 characters measuring 400 with a
        // target of 172 gives a cut at 43.
        int charCount = MathUtils.round(text.length() * targetWidth / textWidth);
        float cutWidth = measurer.measure(text.substring(0, charCount));

        // Step the cut one character at a time until the width crosses the target.
        int sign = FloatMath.sign(cutWidth - targetWidth);
        if (sign != 0) {
            // An estimate that is too wide shrinks until it fits. One that is too narrow grows
            // until it passes the target, and the check below then backs off one character.
            while (sign == FloatMath.sign(cutWidth - targetWidth)) {
                charCount -= sign;
                cutWidth = measurer.measure(text.substring(0, charCount));
            }

            if (cutWidth > targetWidth) {
                charCount--;
            }
        }

        return text.substring(0, charCount) + "...";
    }


    public static void writeScene(BorderProps geometry, DocxExporter context, boolean compat2013) {
        var prefix = compat2013 ? "w14" : "a";
        writeScene3d(prefix, geometry, context, false);
    }


    /** The 3-D shape properties under the w14 prefix (props3d) or the a prefix (sp3d), as writeScene does for the scene. */
    public static void writeDrawing(NumberingProps shape3d, DocxExporter context, boolean compat2013) {
        writeShape3D(compat2013 ? "w14" : "a", shape3d, context, false);
    }


    public static int toAlignment(int value) {
        // 0 and 1 swap, 2 stays the same, and any other value throws.
        return switch (value) {
            case 0 -> 1;
            case 1 -> 0;
            case 2 -> 2;
            default -> throw new IllegalArgumentException();
        };
    }


    public static String prefixCs(String s) {
        return StringUtils.format("cs:{0}", s);
    }


    public static PathNode[] createStyleRuns(Builder drawable, app.render.Bounds source, Subpath[] targets, boolean drawOutline) {
        // An even number of targets uses CoordinateTransformer and an odd number uses ArcTextPath.
        var strategy = (targets.length % 2 == 0)
                ? new CoordinateTransformer()
                : new ArcTextPath();

        return strategy.transformElements(drawable, source, targets, drawOutline);
    }


    public static int checkEffect(int effect) {
        // Values 0 to 8 pass through unchanged, and any other value throws.
        return switch (effect) {
            case 0 -> 0;
            case 1 -> 1;
            case 2 -> 2;
            case 3 -> 3;
            case 4 -> 4;
            case 5 -> 5;
            case 6 -> 6;
            case 7 -> 7;
            case 8 -> 8;
            default -> throw new IllegalArgumentException(
                    "Specified argument was out of the range of valid values.\r\nParameter name: effect");
        };
    }


    public static boolean isFillKind(int kind) {
        return switch (kind) {
            case 20, 21, 22, 23, 24, 25, 26, 27, 50, 51, 52, 71, 72 -> true;
            default -> false;
        };
    }


    public static long pickNearest(long source, long option1, long option2) {
        double distance1 = CommonUtils.sqrtPow(
                MathUtil.asDouble(source) - MathUtil.asDouble(option1), 2,
                Math.pow(Float.intBitsToFloat((int)source) - Float.intBitsToFloat((int)option1), 2));
        double distance2 = CommonUtils.sqrtPow(
                MathUtil.asDouble(source) - MathUtil.asDouble(option2), 2,
                Math.pow(Float.intBitsToFloat((int)source) - Float.intBitsToFloat((int)option2), 2));
        // On equal distances option2 is returned.
        return (distance1 < distance2) ? option1 : option2;
    }


    public static boolean isFullyVisible(Paragraph shape) {
        return isSelectableField(shape) && shape.isLinked();
    }


    public static boolean isBorderKind(int kind) {
        return switch (kind) {
            case 10, 11, 20, 21, 22, 23, 24, 25, 26, 27, 30, 31, 60, 61, 62, 63 -> true;
            default -> false;
        };
    }


    public static boolean hasExtension(Pass2 table) {
        return table.getExtensions() != null
                && table.getExtensions().lookup(4290) != null;
    }


    public static double getAdjustedValue(CompositeShape shape) {
        double adjustedGap = shape.getY();
        // For orientation 1, child 2 must be a TextBox. Its frame length is subtracted, and the
        // result is clamped to 0 instead of going negative.
        if (shape.getOrientation() == 1) {
            var textbox = (TextBox)shape.getChild(2);
            if (adjustedGap > textbox.getFrame().getLength()) {
                adjustedGap -= textbox.getFrame().getLength();
            } else {
                adjustedGap = 0;
            }
        }

        return adjustedGap;
    }


    public static NodePosition buildRangeInfo(Node2 root, boolean forward,
            boolean inclusive, Node2 startNode, Node2 endNode) {
        // A missing end, or a text-container end at the start's level sharing its start offset
        // (forward) or end offset (backward), collapses the range to startNode. startNode must be
        // non-null whenever endNode is not.
        if ((endNode == null) || (WordMlWriter.isTextContainerKind(endNode.getKind()) && ((endNode.getLevel() == startNode.getLevel()) && (forward ? (endNode.getStartOffset() == startNode.getStartOffset()) : (endNode.getEndOffset() == startNode.getEndOffset()))))) {
            endNode = startNode;
        }
        // A collapsed range always yields false. Backward, the cast is reached only when endNode
        // is a container.
        boolean flag = (endNode != startNode) && (forward ? (inclusive || endNode.isContainer()) : (!inclusive && ((!endNode.isContainer()) || ((Container) endNode).hasChildNodes())));
        return new NodePosition(endNode, flag, root, startNode);
    }


    public static Node2 findFirstSpanNode(Node2 start, boolean single) {
        Node2 node;
        if (single) {
            node = start;
        } else {
            node = findNextLeaf(findTopVisible(start));
        }
        for (Node2 node2 = node; node2 != null; node2 = findNextLeaf(node2)) {
            if (((node2.getKind() == 13) || (node2.getKind() == 14)) || (((node2.getKind() == 15) || (node2.getKind() == 16)) || ((node2 instanceof Marker3)))) {
                return node2;
            }
        }
        return null;
    }


    public static boolean hasNoEntries(ImageProperties props) {
        // A null array and an empty array both count as having no entries.
        return (props.getStyleKeys() == null) || (props.getStyleKeys().length == 0);
    }


    public static double computeTextIndent(RenderContext ctx) {
        switch (ctx.getPaletteIndex()) {
            case 1:
            case 4:
                return 0f;

            case 2:
                // Example with line height 14 and height 10: this case gives 2, and cases 3 and 5
                // give 4.
                return (((SectionNode) ctx.getEntryAt(2)).getMetrics().getLineHeight() - ctx.getHeight()) / 2.0;

            case 3:
            case 5:
                return (((SectionNode) ctx.getEntryAt(2)).getMetrics().getLineHeight() - ctx.getHeight());
        }
        double x = ctx.getX();
        if (ctx.getRotation() == 1) {
            SectionNode node = (SectionNode) ctx.getEntryAt(2);
            // With rotation 1 the baseline is subtracted, clamped at 0.
            x = ((x > ((double) node.getMetrics().getBaseline())) ? (x - ((double) node.getMetrics().getBaseline())) : 0f);
        }
        return x;
    }


    public static boolean hasWidth(Border border) {
        return (border != null) && (border.getLineWidth() != 0);
    }


    public static int readScaledValue(RenderContext ctx) {
        Object property = ctx.getRawProperty(327);
        if (property != null) {
            return GraphicsUtils.toFixed16(((double) ((Integer) property).intValue()) / ctx.getInnerLeft());
        }
        return 0x2aab;
    }


    public static boolean hasPartnerControlNamespace(ArrayList<Node> list) {
        // Only the first node's namespace is checked; an empty list gives false.
        return (list.size() > 0) && "http://schemas.microsoft.com/office/infopath/2007/PartnerControls".equals(list.get(0).getNamespaceURI());
    }


    public static String getChartPrefix(boolean isExtendedChart) {
        return isExtendedChart ? "cx" : "c";
    }


    public static void writeResultType(RtfOutput output, int resultType) {
        String keyword;
        switch (resultType) {
            case 0:
                keyword = "\\rsltpict";
                break;

            case 1:
                keyword = "\\rsltbmp";
                break;

            case 2:
                keyword = "\\rslthtml";
                break;

            case 3:
                keyword = "\\rsltrtf";
                break;

            case 4:
                keyword = "\\rslttxt";
                break;

            default:
                return;
        }
        output.writeText(keyword);
    }


    public static String formatDouble(double value) {
        // These are the XML Schema lexical forms for the special double values.
        if (value == Double.POSITIVE_INFINITY) {
            return "INF";
        }
        if (value == Double.NEGATIVE_INFINITY) {
            return "-INF";
        }
        if (Double.isNaN(value)) {
            return "NaN";
        }
        return NumberFormatter.formatHighPrecision(value);
    }


    public static boolean isTrueByte(byte b) {
        return b == 1;
    }


    public static int computeFreeSpace(Container4 parent) {
        return parent.getLayoutInfo().getExtent() - parent.getOffset();
    }


    public static boolean isSpecialLayout(RenderContext ctx) {
        int shapeKind = ctx.getShapeKind();
        // The non-short-circuit & evaluates both sides. Shape kinds 120 and 177 are excluded even
        // when hidden.
        return ((ctx.isHidden()) || (shapeKind == 20)) & ((shapeKind != 120) && (shapeKind != 177));
    }


    public static double computeAngle(double a, double b) {
        // With both arguments zero this returns 180.
        if (b == 0f) {
            return (a > 0f) ? 0 : 180;
        }
        if (a == 0f) {
            return (b > 0f) ? 270 : 90;
        }
        // Quadrants map as: a > 0, b < 0 -> angle; a > 0, b > 0 -> 360 - angle; a < 0, b < 0 ->
        // 180 - angle; a < 0, b > 0 -> 180 + angle. Example: a = 1, b = 1 gives about 63.64, so
        // 296.36.
        double angle = 90f * Math.sqrt((double) 1f / (1f + ((a * a) / (b * b))));
        if (a > 0f) {
            return (b < 0f) ? angle : (360f - angle);
        }
        if (b < 0f) {
            return (180f - angle);
        }
        return (180f + angle);
    }


    public static int scaleByRatio(int value, int ratio) {
        // ratio / numerator always divides 100, so this equals value * ratio / 100 with a smaller
        // product. Example: ratio 150 gives numerator 3 and 10 * 3 / (100 / 50) = 15. A ratio of 0
        // divides by zero.
        int numerator = simplifyDivisor(ratio);
        return ((value * numerator) / (100 / (ratio / numerator)));
    }


    public static void appendIndentedText(int sizeInTwentieths, Border border, String label, Style2 style) {
        if (sizeInTwentieths == 0) {
            return;
        }
        // Sizes are in twentieths of a point, so 240 is 12 pt. The value is written only when it
        // does not exceed half the border width.
        double points = ((double) sizeInTwentieths) / 20f;
        if (getHalfWidth(border) >= points) {
            style.setLength(label, points, 4);
        }
    }


    public static int packDateTime(DateTime dt) {
        // The year is stored as an offset from 1900, so earlier years cannot be packed and give 0.
        if (dt.getYear() < 1900) {
            return 0;
        }
        // minute, hour, day, month and years since 1900 packed into bit fields
        int bits = 0 | dt.getMinute();
        bits |= dt.getHour() << 6;
        bits |= dt.getDay() << 11;
        bits |= dt.getMonth() << 16;
        bits |= (dt.getYear() - 1900) << 20;
        // Bits: minute 0-5, hour 6-10, day 11-15, month 16-19, year offset 20-28, day of week
        // 29-31. Fields are not masked, so an out-of-range value spills into the next field.
        return (bits |= dt.getDayOfWeek() << 29);
    }


    public static byte resolveTriState(Object propValue, ListLabelSource source, int index, boolean useFallback) {
        boolean flag = propValue == BooleanValue2.TRUE_VALUE;
        boolean flag2 = propValue == BooleanValue2.FALSE_VALUE;
        boolean flag3 = flag | flag2 | useFallback;
        // -1 means unresolved, matching isKnown. FALSE resolves to 1 only when the source entry is
        // null or neutral. A fallback with a non-boolean value gives 0.
        if (!flag3) {
            return -1;
        }
        if (flag2) {
            Object sourceValue = source.getDirectProperty(index);
            boolean flag4 = (sourceValue == null) || (sourceValue == BooleanValue2.NEUTRAL_VALUE);
            flag = flag4;
        }
        return flag ? (byte) 1 : (byte) 0;
    }


    public static boolean isKnown(byte value) {
        return value != -1;
    }


    public static int getFirstHeight(LayoutNode5 node) {
        return computeSpan(node, node.getNode().getKind());
    }


    public static double computeExcessWidth(int sizeInTwentieths, Border border) {
        double points = ((double) sizeInTwentieths) / 20f;
        double halfWidth = getHalfWidth(border);
        // Never negative. Example: 240 twentieths (12 pt) against a half width of 4 gives 8.
        return (points > halfWidth) ? (points - halfWidth) : 0f;
    }


    public static boolean isAsciiPrintable(String text) {
        for (int i = 0; i < text.length(); i++) {
            // Characters below space fail, while DEL (0x7F) passes. An empty string returns true.
            if ((' ' > text.charAt(i)) || (text.charAt(i) >= '\u0080')) {
                return false;
            }
        }
        return true;
    }


    public static int classifyCharWidth(char ch) {
        // CJK is tested first, so a character matching both tests yields 2.
        if (GraphicsUtils.isCjkChar(ch)) {
            return 2;
        }
        if (GraphicsUtils.isRtlChar(ch)) {
            return 3;
        }
        return 1;
    }


    public static double validateShapeSize(RenderContext ctx, double value, boolean strict, String dimensionName) {
        // Negative sizes throw in strict mode and clamp to 0 otherwise. Exactly 1584 points
        // passes.
        if (value < 0f) {
            if (strict) {
                throw new IllegalArgumentException(StringUtils.format("Shape {0} cannot be less than 0.", dimensionName) + "\r\nParameter name: value");
            }
            return 0f;
        }
        // Oversized values are checked only for resizable shapes; without a content reference they
        // are kept even in strict mode.
        if ((value > 1584f) && ctx.isResizable()) {
            if (ctx.getContentRef() == null) {
                return value;
            }
            if (strict) {
                throw new IllegalArgumentException(StringUtils.format("Shape {0} cannot be greater than {1} points.", dimensionName, NumberFormatter.formatAdaptive((double) 1584)) + "\r\nParameter name: value");
            }
            return ctx.isPowerWatermark() ? value : 0.75f;
        }
        return value;
    }


    public static void writeFontProperties(Config config, ShapeFormatting formatting, int textIndex, NumberingHelper numberingHelper, boolean suppressColors) {
        config.writeAttribute("FontFamily", formatting.getTextByIndex(textIndex));
        config.writeAttribute("FontSize", StringUtils.format("{0}pt", NumberFormatter.formatTwoDecimals(formatting.getFontSizeHalfPoints())));
        if (formatting.isDoubleStrike()) {
            config.writeAttribute("FontStyle", "Italic");
        }
        if (formatting.isAllCaps()) {
            config.writeAttribute("FontWeight", "Bold");
        }
        if (formatting.getSpacing() != 0) {
            config.writeAttribute("TextDecorations", "Underline");
        }
        if (formatting.isUnderline() || formatting.isStrikeThrough()) {
            config.writeAttribute("Typography.Capitals", formatting.isUnderline() ? "AllSmallCaps" : "SmallCaps");
        }
        if (!suppressColors) {
            if (!formatting.getBackgroundColor().isNone()) {
                config.writeAttribute("Background", ValueFormatter.formatColor(formatting.getBackgroundColor()));
            }
            // Foreground is always written when colors are not suppressed, even if it is none;
            // background is skipped when none.
            config.writeAttribute("Foreground", ValueFormatter.formatColor(numberingHelper.resolveColor(formatting.getForegroundColor())));
            writeFlowDirection(config, formatting.isHidden());
        }
    }


    public static double parseDoubleOrLookup(String str, Transformer transformer) {
        double result = NumberFormatter.parseDouble(str);
        // NaN marks text that did not parse. The transformer must be a GuideList or the cast
        // throws.
        if (!Double.isNaN(result)) {
            return result;
        }
        return ((GuideList) transformer).getGuideValue(str);
    }


    public static void writeBrushProperties(Config config, Shading shading) {
        if (shading == null) {
            return;
        }
        if (!shading.getBackground().isEmpty()) {
            config.writeAttribute("Background", ValueFormatter.formatColor(shading.getBackground()));
        }
        if (!shading.getForeground().isEmpty()) {
            config.writeAttribute("Foreground", ValueFormatter.formatColor(shading.getForeground()));
        }
    }


    public static long interpolateNext(long[] array, int index) {
        if ((index < 0) || (index >= array.length)) {
            throw new IllegalArgumentException("Index is out of rage.\r\nParameter name: index");
        }
        // Elements hold float bits in their low 32 bits. Past the last element the next value is
        // extrapolated by repeating the last step: 1.0, 3.0 gives 5.0. Extrapolation needs a
        // neighbour, so the array needs at least two elements.
        if (index < (array.length - 1)) {
            return array[index + 1];
        }
        long value = array[index];
        long prevValue = interpolatePrev(array, index);
        float value1 = Float.intBitsToFloat((int) value);
        return ReportUtils.interpolateTicks(prevValue, value, Float.intBitsToFloat((int) value) - Float.intBitsToFloat((int) prevValue) + value1);
    }


    public static int getColumnPosition(Container2 container, int columnIndex) {
        return computeLabelOffset(container, columnIndex, container.getLayoutInfo().getStartValue(), container.getLayoutInfo().getEndValue());
    }


    public static float lerpFloat(float a, float b, float maxValue, double t) {
        float result = (float) ((a + (t * (maxValue - b))));
        // A NaN result falls back to b.
        if (Float.isNaN(result)) {
            return b;
        }
        return result;
    }


    public static double getHalfWidth(Border border) {
        // A null or invisible border contributes no width.
        if ((border != null) && border.isVisible()) {
            return (border.getLineWidth() / 2f);
        }
        return 0f;
    }


    public static float diffFloatBits(long value1, long value2, boolean isFloat) {
        if (isFloat) {
            // When isFloat is set, the low 32 bits are read as float bits; otherwise the longs are
            // converted by value. The result is value2 minus value1.
            return Float.intBitsToFloat((int) value2) - Float.intBitsToFloat((int) value1);
        }
        return (MathUtil.longToFloat(value2) - MathUtil.longToFloat(value1));
    }


    public static void writeInsets(Config config, String insetType, double left, double top, double right, double bottom) {
        // One length when all four sides are approximately equal, otherwise four values in left,
        // top, right, bottom order.
        String str = MathUtils.nearlyEqual(left, top) && (MathUtils.nearlyEqual(left, right) && MathUtils.nearlyEqual(left, bottom)) ? ValueFormatter.formatLength(left, "pt") : StringUtils.format("{0},{1},{2},{3}", ValueFormatter.formatLength(left, "pt"), ValueFormatter.formatLength(top, "pt"), ValueFormatter.formatLength(right, "pt"), ValueFormatter.formatLength(bottom, "pt"));
        config.writeAttribute(insetType, str);
    }


    public static String buildChartName(String localName, boolean prependPrefix) {
        return qualifyName(getChartPrefix(prependPrefix), localName);
    }


    public static boolean isNotHidden(CellFormat property) {
        return (property.getVisibility() != 0) && (property.getVisibility() != 4);
    }


    public static int getMaxExtent(LayoutBox3 box, boolean takeMax) {
        if (box == null) {
            return 0;
        }
        if (takeMax) {
            return Math.max(box.getBefore(), box.getAfter());
        }
        return box.getAfter();
    }


    public static void writeFlowDirection(Config config, boolean hidden) {
        if (hidden) {
            config.writeAttribute("FlowDirection", "RightToLeft");
        }
    }


    public static void writeWrapCoords(Config config, PointPair2[] points) {
        if ((points != null) && (points.length > 0)) {
            config.setAttribute("wrapcoords", ValueConverter.joinArray(points, ' ', ' '));
        }
    }


    public static int getLastHeight(LayoutNode5 node5) {
        return getHalfGapSize(node5, node5.getNode().getKind());
    }


    public static long interpolatePrev(long[] array, int index) {
        if ((index < 0) || (index >= array.length)) {
            throw new IllegalArgumentException("Specified argument was out of the range of valid values.\r\nParameter name: index");
        }
        // Mirror of interpolateNext: before the first element the step is subtracted, so 1.0, 3.0
        // gives -1.0.
        if (index > 0) {
            return array[index - 1];
        }
        long value = array[index];
        long nextValue = interpolateNext(array, index);
        float value1 = Float.intBitsToFloat((int) value);
        return ReportUtils.interpolateTicks(value, nextValue, value1 - (Float.intBitsToFloat((int) nextValue) - value1));
    }


    public static FillStyle createWrapper(Color2 base, double opacity) {
        return new TokenReader(withAlpha(base, opacity));
    }


    public static void emitDiagnostic(BlockSource source, int row, int col, String message) {
        if (source != null) {
            CommonUtils.postMessage(row, col, message, source);
        }
    }


    public static boolean isNearHundred(double value) {
        return Math.abs(value - 100f) < 1f;
    }


    public static int totalInset(Container2 container) {
        int width = computeWidth(container);
        width += container.getLeadingInset();
        return (width + container.getTrailingInset());
    }


    public static void reportFormatted(BlockSource source, int level, int col, String pattern, Object... args) {
        if (source != null) {
            DocumentException exception = new DocumentException(level, col, StringUtils.format(pattern, args));
            source.report(exception);
        }
    }


    public static void addMoveAnimation(Node2 source, Node2 insertBefore, String target, DateTime duration) {
        Document2 doc = (Document2) source.getDocument();
        // The move name is "move" followed by two 8-digit hex hash codes. Both animations share
        // it, and each start/end pair shares its own id from getNextId.
        int uniqueId = GuidGen.newGuid().hashCode();
        String moveIdSuffix = NumberToString.formatWithSpec(GuidGen.newGuid().hashCode(), "X8");
        String moveName = "move" + NumberToString.formatWithSpec(uniqueId, "X8") + moveIdSuffix;
        int firstPairId = doc.nextId();
        insertNodeRelative(new RevisionEnd(doc, firstPairId, target, moveName, duration, 2), insertBefore, false);
        insertNodeRelative(new MoveStartMarker(doc, firstPairId, 2), insertBefore, true);
        int secondPairId = doc.nextId();
        insertNodeRelative(new RevisionStart(doc, secondPairId, target, moveName, duration, 2), source, false);
        insertNodeRelative(new ArrowRunShape(doc, secondPairId, 2), source, true);
    }


    /**
     * Wraps in both directions. Example with count 3: up from 2 gives 0, down from 0 gives 2.
     */
    public static int nextCyclicIndex(SpanRange range, int index, boolean up) {
        if (up) {
            if (index == (range.getCount() - 1)) {
                return 0;
            }
            return (index + 1);
        }
        if (index == 0) {
            return (range.getCount() - 1);
        }
        return (index - 1);
    }


    public static int getPreferredExtent(ContainerBox node, boolean includeStartNode) {
        if (includeStartNode) {
            return Math.max(node.getBefore(), node.getAfter());
        }
        return node.getAfter();
    }


    public static boolean crossesAbove(double v1, double v2, double threshold) {
        // True when v1 is above and v2 below the threshold, or both lie on one side with v1 < v2.
        // Either value equal to the threshold gives false. Example with threshold 10: (12, 8) and
        // (5, 7) are true, (8, 12) is false.
        double diff = v1 - threshold;
        double diff2 = v2 - threshold;
        if ((diff != 0f) && (diff2 != 0f)) {
            if ((diff > 0f) && (diff2 < 0f)) {
                return true;
            }
            if ((diff2 > 0f) && (diff < 0f)) {
                return false;
            }
            if (diff < diff2) {
                return true;
            }
        }
        return false;
    }


    /**
     * Solves a tridiagonal system by forward elimination and back substitution; the diagonal is 2
     * on the first row, 4 on inner rows and 3.5 on the last. An empty array fails at rhs[0]; one
     * value returns values[0] / 2.
     */
    public static float[] computeSplineControls(float[] values) {
        float[] rhs = new float[values.length];
        float[] tempRhs = new float[values.length];
        rhs[0] = values[0] / 2.0f;
        float denom = 2.0f;
        for (int i = 1; i < values.length; ++i) {
            // tempRhs[i] keeps the elimination factor (1 over the previous pivot) that the back
            // substitution reuses.
            tempRhs[i] = 1.0f / denom;
            denom = (i < values.length - 1 ? 4.0f : 3.5f) - tempRhs[i];
            rhs[i] = (values[i] - rhs[i - 1]) / denom;
        }
        // Back substitution runs from the last row up, so each rhs[index] is final before it
        // corrects rhs[index - 1].
        for (int i = 1; i < values.length; ++i) {
            int index = values.length - i;
            rhs[index - 1] -= tempRhs[index] * rhs[index];
        }
        return rhs;
    }


    public static int sumRange(int[] values, int start, int rangeLength) {
        int total = 0;
        // Sums from start up to but excluding the last rangeLength entries. Example: length 10,
        // start 2, rangeLength 3 sums indices 2..6; start at or past the end gives 0.
        for (int end = values.length - rangeLength; start < end; ++start) {
            total += values[start];
        }
        return total;
    }


    public static void applyDrawingData(DataNode node, RenderContext ctx) {
        if (!(node.getPayload() instanceof ChartDataNode)) {
            return;
        }
        addOpacityStop(ctx, node.getBlip().getChildren());
    }


    /**
     * Strips up to two factors of 5 and two of 2, leaving value / gcd(value, 100). Example: 150 ->
     * 30 -> 15 -> 3; 40 -> 8 -> 4 -> 2.
     */
    public static int simplifyDivisor(int value) {
        if ((value % 5) == 0) {
            value /= 5;
        }
        if ((value % 2) == 0) {
            value /= 2;
        }
        if ((value % 5) == 0) {
            value /= 5;
        }
        if ((value % 2) == 0) {
            value /= 2;
        }
        return value;
    }


    public static Bounds createSquareRect(float radius) {
        return new Bounds(0f, 0f, radius, radius);
    }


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
            if (!Character.isDigit(digits.charAt(index))) {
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
    public static int readBoundedInt(NameMap values, String key, int max) {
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


    public static void writeDataLabels(DataLabels opts, DocxExporter dc, boolean inShape) {
        LabelProperties a = opts.properties;
        XmlWriter facade = dc.currentWriter;
        facade.startElement(buildChartName(inShape ? "dataLabels" : "dLbls", inShape));
        if (inShape) {
            Object pos = a.getValue(2);
            if (pos != null) {
                facade.writeAttribute("pos", ChartEnums.dLblPosName((Integer) pos));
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
                    dlbl.properties.set(14, Boolean.TRUE);
                    LabelProperties eb = dlbl.properties;
                    // The extension entry is fetched or created. Its guid is only filled when it
                    // is still empty, so a guid already present is kept.
                    RunProperties2 v = RunProperties2.lookup(eb.getExtensions(), "{C3380CC4-5D6E-409C-BE32-E72D297353CC}");
                    if (TextCompare.equalsGuid(v.colorScheme, TextCompare.EMPTY)) {
                        Object seed = eb.getValue(3);
                        if (seed == null) {
                            seed = 0;
                        }
                        // The guid is derived from the inherited property 3, or from 0 when that
                        // is absent, plus a fixed offset. The same seed therefore always yields
                        // the same guid.
                        v.colorScheme = GuidFactory.fromSeed(((Integer) seed).intValue() + 52731);
                    }
                    if (opts.owner.isLinked()) {
                        opts.attach(dlbl);
                    }
                }
                // Hidden labels are still collected in this branch. They are marked through
                // property 20 and, inside a shape, listed again as dataLabelHidden elements.
                if (!f.isShown()) {
                    dlbl.properties.set(20, Boolean.TRUE);
                }
                enabledDl.add(dlbl);
                enabledDl.size();
            }
        } else {
            // Without indexed labels, only shown labels are written.
            for (DataLabel dl : opts.pointsByIndex.values()) {
                if (dl.isShown()) {
                    DataLabel dlbl = dl.copy();
                    dlbl.properties.applyDefaults(DataLabels.LABEL_DEFAULTS);
                    if (opts.owner.isLinked()) {
                        opts.attach(dlbl);
                    }
                    if (dlbl.getSource() != null) {
                        boolean hasAutoFill = dlbl.properties.getValue(15) != null
                                || dlbl.properties.getValue(17) != null;
                        // The label's own property 5 is removed when it adds nothing. That
                        // happens when an auto-fill value is set and the source is linked, or when
                        // no auto-fill value is set and the source equals the inherited one.
                        if (hasAutoFill && dlbl.getSource().sourceLinked
                                || !hasAutoFill && dlbl.getSource().equals((NumberFormatOptions) opts.properties.getValue(5))) {
                            dlbl.properties.store.values.remove(5);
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
        writeDataLabels(getChartPrefix(inShape), opts.properties, dc, inShape, false);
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


    public static void writeShapeStyle(ChartStyleEntry style, String styleRef, DocxExporter searchParams) {
        if (style == null) {
            return;
        }
        XmlWriter writer = searchParams.currentWriter;
        writer.startElement(qualifyName("cs", styleRef));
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
        if (!MathUtils.nearlyEqual(style.lineWidthScale, 1.0)) {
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
        writeStyleColor(StyleDefReader.FONT_COLLECTIONS.nameOf(fontIndex), spFont.color, spFont.modifiers, "fontRef", searchParams);
        if (style.shapeProperties != null) {
            writeShapeProperties(style.shapeProperties, searchParams, false, "cs");
        }
        if (style.defaultRunProperties != null) {
            DrawingWriter.writeRunProperties("cs:defRPr", style.defaultRunProperties, searchParams);
        }
        if (style.bodyProperties != null) {
            DrawingWriter.writeBodyProperties("cs:bodyPr", style.bodyProperties, searchParams);
        }
        if (style.hasExtensions()) {
            Notifier.writeExtensions("cs", null, style.extensions, searchParams);
        }
        qualifyName("cs", styleRef);
        writer.endElement(false);
    }


    public static long[] computeFingerprints(ShapeRecord[] records) {
        int length = records.length;
        long[] result = new long[length];
        for (int i = 0; i < length; i++) {
            ShapeRecord record = records[i];
            byte kind = record.getKind();
            // Every record is cast to ShapeItem. The result array is parallel to the input.
            ShapeItem item = (ShapeItem) record;
            long value;
            if (kind == 0) {
                ShapeContent content = item.content;
                Paragraph picture = content instanceof Paragraph ? (Paragraph) content : null;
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


    public static void loadChildren(StructuredDocumentTag vb) {
        // Only kind 1 nodes load children. The expanded flag makes loading happen once per node.
        if (vb.kind != 1) {
            return;
        }
        SourceNode source = vb.source;
        if (source != null && !vb.expanded) {
            SourceNode unframed = (SourceContainer) source.find(3, 0, true);
            // The node is prepared before any child is inserted.
            vb.prepare();
            Visitable children = unframed.getChildren();
            ChildNodeIterator enu = new ChildNodeIterator<>(children);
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


    public static int getPlaceholderSize(LayoutNode5 spp, int index) {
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


    public static void writeMarkers(SeriesStyle style, DocxExporter dc, boolean inShape) {
        PropertyBase center = style.properties;
        // An empty marker property store writes no marker element.
        if (center.size() == 0) {
            return;
        }
        dc.currentWriter.startElement(buildChartName("marker", inShape));
        ChartXmlWriter.writeSeriesProperty(center, 0, dc, inShape);
        ChartXmlWriter.writeSeriesProperty(center, 1, dc, inShape);
        ChartXmlWriter.writeSeriesProperty(center, 2, dc, inShape);
        ChartXmlWriter.writeSeriesProperty(center, 3, dc, inShape);
        XmlOutput writer = dc.currentWriter;
        buildChartName("marker", inShape);
        writer.endElement(false);
    }


    public static void writeExternalData(ChartModel data, DocxExporter dc) {
        boolean inChart = data.extended;
        XmlWriter writer = dc.currentWriter;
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
            String link = StringUtils.format(path, dc.nextIndex(oleId), partExt);
            PartNameResolver parts = dc.exportContext.partIndex;
            PackagePart baseHref = writer.part;
            String dpart = baseHref != null ? PartNameResolver.resolve(baseHref.name, link) : link;
            PackagePart ni = new PackagePart(dpart, oleType);
            parts.partStore.partsByName.put(ni.name, ni);
            // The relationship is added to the current part when there is one, and to the package
            // otherwise. The part name is resolved against the same part.
            id = (baseHref != null ? baseHref.relations : parts.rootRelations).getOrAddRelationship(oleId, ni.name, false);
            if (copy) {
                // The embedded stream is rewound so the whole workbook is copied even if it was
                // read before.
                oleData.data.seek(0L);
                ImageCodec.copy(oleData.data, ni.stream);
            } else {
                new BlobWriter(((OleObjectData) data.embeddedData).content).writeTo(ni.stream);
            }
        } else if (StringUtil.hasText(data.externalLink)) {
            String group = data.externalLink;
            id = dc.currentWriter.currentPart.relationships.addRelationship(dc.documentPackage.getRootPart().getPath(), group, true);
        }
        // No externalData element is written unless a relationship id was created.
        if (StringUtil.hasText(id)) {
            writer.startElement(buildChartName("externalData", inChart));
            String mapKey;
            // The p5 namespace and id attribute are used only for format version 2 inside the
            // chart form. All other cases use r:id.
            if (dc.getCompliance() == 2 && inChart) {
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


    public static void registerEntry(ExtensionOwner reg, RunProperties2 currEn) {
        // The extension map is created on first use.
        if (reg.getExtensions() == null) {
            reg.setExtensions(new Settings<>(0));
        }
        // An existing entry under the same key is kept. The new one is then ignored.
        if (!reg.getExtensions().containsKey(currEn.key)) {
            reg.getExtensions().put(currEn.key, currEn, true);
        }
    }


    /** Applies the gradient focus to the stops, mirroring or reversing them as needed. */
    public static app.render.GradientStop[] adjustGradientStops(app.render.GradientStop[] stops, GradientInfo fill) {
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
            app.render.GradientStop[] reversed = new app.render.GradientStop[stops.length];
            for (; i < length; i++) {
                reversed[length - 1 - i] = new app.render.GradientStop(stops[i].color, 1.0F - stops[i].position);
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
        app.render.GradientStop[] result = new app.render.GradientStop[count];
        for (; i < length; i++) {
            // With a positive focus the stops keep their order and positions; with a negative
            // focus they are taken from last to first with positions flipped to 1 - p. Each stop
            // is written twice, once into the lower half of the result and once into the mirrored
            // upper half, so the result is twice as long as the input.
            app.render.GradientStop stop = stops[focusFraction > 0.0F ? i : length - 1 - i];
            float position;
            if (focusFraction > 0.0F) {
                position = stop.position;
            } else {
                position = 1.0F - stop.position;
            }
            result[i] = new app.render.GradientStop(stop.color, position * lower);
            result[count - 1 - i] = new app.render.GradientStop(stop.color, 1.0F - position * scale);
        }
        return result;
    }


    public static int computeWidth(Container2 subDocument) {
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


    public static int chooseLayoutMode(Container2 subDocument, int availableWidth, boolean fromShapeNode) {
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
                | (!((BlockLayout) subDocument.layout).metrics.isFixed() && !Container2.isRotated(subDocument)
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
                } else if (((LayoutBox4) subDocument.getAncestor(2)).canDrop()) {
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


    public static Shading readCellRange(ByteReader from, Shading to) {
        // A null target gets a new Shading, so the return value is never null.
        if (to == null) {
            to = new Shading();
        }
        // The back colour, fore colour and pattern are read in record order, so these three reads
        // must not be reordered. Each field change is preceded by markDirty.
        ColorValue color2 = ColorTable.get(from.readInt());
        to.beforeChange();
        to.backColor = color2;
        ColorValue color = ColorTable.get(from.readInt());
        to.beforeChange();
        to.foreColor = color;
        // Only the low 16 bits of the pattern are converted. The resulting value 65535 overrides
        // both colours just read with AUTO.
        int pat = PatternMap.convert(from.readShort() & 0xffff);
        to.beforeChange();
        to.pattern = pat;
        if (to.getPattern() == 65535) {
            ColorValue autoFore = ColorValue.AUTO;
            to.beforeChange();
            to.foreColor = autoFore;
            ColorValue autoBack = ColorValue.AUTO;
            to.beforeChange();
            to.backColor = autoBack;
        }
        return to;
    }


    public static int getHalfGapSize(LayoutNode5 spp, boolean lg) {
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


    public static void writeDataPoints(ChartSeries owner, DocxExporter dc, boolean inShape) {
        XmlWriter wr = dc.currentWriter;
        Iterator points =
                owner.points.entries.values().iterator();
        while (points.hasNext()) {
            LabelData ix = (LabelData) points.next();
            // Points without formatting produce no element.
            if (ix.hasFormatting()) {
                wr.startElement(buildChartName(inShape ? "dataPt" : "dPt", inShape));
                PropertyBase pe = ix.properties;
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


    public static void writeShapeProperties(DocProps shape, DocxExporter dc, boolean inShape, String prefix) {
        // A null or empty shape writes nothing.
        if (shape != null && !shape.isEmpty()) {
            if (!StringUtil.hasText(prefix)) {
                prefix = getChartPrefix(inShape);
            }
            XmlOutput div = dc.currentWriter;
            div.startElement(qualifyName(prefix, "spPr"));
            AbstractShape b = shape.runProps;
            // Fill type 0 is written as a blip fill and must therefore be a DataNode.
            if (b != null && b.getType2() == 0) {
                writeBlipFill("a", (DataNode) shape.runProps, dc);
            } else {
                writeFill(shape.runProps, dc, false);
            }
            MathUtil.writeOutlineXml("a:ln", shape.frameProps, dc);
            MathUtil.writeEffectList(shape.sectionProps, dc, false);
            writeScene(shape.borderProps, dc, false);
            writeDrawing(shape.numberingProps, dc, false);
            Notifier.writeExtensions(getChartPrefix(inShape), null, shape.items, dc);
            qualifyName(prefix, "spPr");
            div.endElement(false);
        }
    }


    public static void collectDefinedNames(HtmlElement leading, java.util.List<String> accum, OrderedSet<String> visited) {
        boolean object = "object".equals(leading.tagName);
        Iterator<DomNode> iterator = leading.childNodes.iterator();
        while (iterator.hasNext()) {
            DomNode x = iterator.next();
            if (x instanceof HtmlElement) {
                HtmlElement vb = (HtmlElement) x;
                // Inside an object element, only direct children with both name and value
                // attributes are read. Nested elements are not searched further.
                if (object) {
                    HtmlAttribute argName = vb.attributes.find("name");
                    HtmlAttribute nextArg = vb.attributes.find("value");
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


    public static PointPath[] intersectRanges(PointPath first, PointPath second) {
        PointList ranges1 = readRanges(first);
        PointList ranges2 = readRanges(second);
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
            PointList tPoints = (PointList) inter.get(i);
            int pointCount = tPoints.getCount();
            long[] tLongs = new long[pointCount];
            for (int j = 0; j < pointCount; j++) {
                // The int cast truncates toward zero. For example, 3.9 becomes 3 and -3.9 becomes
                // -3.
                tLongs[j] = MathUtil.packIntPoint((int) ((IntPoint) tPoints.get(j)).x,
                        (int) ((IntPoint) tPoints.get(j)).y);
            }
            array[i] = new PointPath(tLongs);
        }
        return array;
    }

    /**
     * Ends a series element (c:ser, or cx:series when extended): its extension list (extLst, as
     * SeriesReader keeps it in extensions) comes last, then the element is closed.
     */
    public static void finishSeries(ChartSeries series, DocxExporter context, boolean extended) {
        Notifier.writeExtensions(getChartPrefix(extended), null, series.extensions, context);
        context.currentWriter.endElement(false);
    }


    /**
     * Writes one series element per entry in chart setting 13; a missing or empty list writes
     * nothing. Within each case the order of calls is the output element order, so keep it when
     * adding elements.
     */
    public static void writeSeries(Chart chart, DocxExporter context) {
        ArrayList<ChartSeries> seriesList = (ArrayList<ChartSeries>) chart.getSettings().getProperty(13);
        if (seriesList == null || seriesList.size() == 0) return;
        
        switch (chart.getKind()) {
            case 0: case 1: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writePictureOptions(series.getProperties().getPictureOptions(), writer, false);
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    ChartXmlWriter.writeErrorBars(series.errorBars, context);
                    ChartXmlWriter.writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 2: case 3: case 4: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    // The marker element is written only when property key 4 is present; cases 5
                    // and 6 always write it.
                    if (((PropertyBase) series.getProperties().values.keys).contains(4)) {
                        writeMarkers(series.getProperties().getMarker(), context, false);
                    }
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    ChartXmlWriter.writeErrorBars(series.errorBars, context);
                    ChartXmlWriter.writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    writer.writeElement(buildChartName("smooth", false), "val", series.smooth);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 5: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writeMarkers(series.getProperties().getMarker(), context, false);
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getLabels(), context, false);
                    // no trendlines / error bars here
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 6: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writeMarkers(series.getProperties().getMarker(), context, false);
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    ChartXmlWriter.writeErrorBars(series.errorBars, context);
                    ChartXmlWriter.writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("xVal", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("yVal", false), series.getValues().source, context);
                    writer.writeElement(buildChartName("smooth", false), "val", series.smooth);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 7: case 8: case 9: case 12: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    // -1 means no explosion value, so the element is left out.
                    if (series.getProperties().getExplosion() != -1) {
                        writer.writeElement(buildChartName("explosion", false), "val", series.getProperties().getExplosion());
                    }
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getLabels(), context, false);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 10: case 11: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    // Property value 2 must hold a Boolean; a missing value fails on unboxing.
                    writer.writeElement(buildChartName("invertIfNegative", false), "val",
                        ((Boolean) series.getProperties().values.getValue(2)).booleanValue());
                    writePictureOptions(series.getProperties().getPictureOptions(), writer, false);
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    ChartXmlWriter.writeErrorBars(series.errorBars, context);
                    ChartXmlWriter.writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    int shape = series.shape;
                    // Shape 6 and a shape equal to chart setting 16 are left out.
                    if (shape != 6 && shape != ((Integer) series.chart.getSettings().getRawProperty(16)).intValue()) {
                        writer.writeElement(buildChartName("shape", false),
                            "val", ChartEnums.seriesShapes.getName(series.shape, ""));
                    }
                    finishSeries(series, context, false);
                }
                break;
            }
            case 13: case 14: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writeShapeElement(buildChartName("cat", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("val", false), series.getValues().source, context);
                    finishSeries(series, context, false);
                }
                break;
            }
            case 15: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    writer.startElement(buildChartName("ser", false));
                    writeSeriesData(series, context, false);
                    writer.writeElement(buildChartName("invertIfNegative", false), "val",
                        ((Boolean) series.getProperties().values.getValue(2)).booleanValue());
                    writeDataPoints(series, context, false);
                    if (series.hasDataLabels) writeDataLabels(series.getLabels(), context, false);
                    writeTrendlines(series.trendlines, context);
                    ChartXmlWriter.writeErrorBars(series.errorBars, context);
                    ChartXmlWriter.writeErrorBars(series.secondaryErrorBars, context);
                    writeShapeElement(buildChartName("xVal", false), series.getCategories().source, context);
                    writeShapeElement(buildChartName("yVal", false), series.getValues().source, context);
                    writeShapeElement(buildChartName("bubbleSize", false), series.getSizeValues().source, context);
                    // Property value 3 must hold a Boolean, as value 2 must above.
                    writer.writeElement(buildChartName("bubble3D", false), "val",
                        ((Boolean) series.getProperties().values.getValue(3)).booleanValue());
                    finishSeries(series, context, false);
                }
                break;
            }
            case 16: {
                XmlWriter writer = context.currentWriter;
                for (ChartSeries series : seriesList) {
                    // This branch writes the form built with buildChartName(..., true): attributes
                    // come first, then child elements.
                    writer.startElement(buildChartName("series", true));
                    int layoutId = series.layoutId;
                    writer.writeAttribute("layoutId", ChartEnums.chartKind.nameOf(layoutId, ""));
                    boolean hidden = series.hidden;
                    // hidden is written only when true, so its value is always "1".
                    if (hidden) {
                        writer.writeRawAttribute("hidden", hidden ? "1" : "0");
                    }
                    ChartSeries owner = series.linkedSeries;
                    if (owner != null) {
                        // ownerIdx is the owner's position in this same list; an owner outside the
                        // list writes no attribute.
                        int idx = seriesList.indexOf(owner);
                        if (idx >= 0) {
                            writer.writeIntAttribute("ownerIdx", idx);
                        }
                    }
                    writer.writeAttribute("uniqueId", series.uniqueId);
                    int formatIndex = series.formatIndex;
                    // A negative formatIndex, dataId or axisId means absent and writes nothing.
                    if (formatIndex >= 0) {
                        writer.writeIntAttribute("formatIdx", formatIndex);
                    }
                    writeSeriesData(series, context, true);
                    Transform valueColors = series.valueColors;
                    // valueColors is written only when at least one of the three colors is set.
                    if (valueColors != null && !(valueColors.first == null && valueColors.second == null && valueColors.third == null)) {
                        XmlWriter writer1 = context.currentWriter;
                        writer1.startElement(buildChartName("valueColors", true));
                        writeColorElement("minColor", valueColors.first, context);
                        writeColorElement("midColor", valueColors.second, context);
                        writeColorElement("maxColor", valueColors.third, context);
                        buildChartName("valueColors", true);
                        writer1.endElement(false);
                    }
                    writeDataPoints(series, context, true);
                    if (series.hasDataLabels) writeDataLabels(series.getLabels(), context, true);
                    if (series.dataId >= 0) {
                        writer.writeElement(buildChartName("dataId", true), "val", series.dataId);
                    }
                    PropertyBase bag = series.getLayoutProperties();
                    // layoutPr is written only when the layout bag has at least one key.
                    if (bag.size() != 0) {
                        XmlWriter writer1 = context.currentWriter;
                        writer1.startElement(buildChartName("layoutPr", true));
                        Object parentLayout = bag.get(0);
                        if (parentLayout != null) writer1.writeElement(buildChartName("parentLabelLayout", true), "val", ChartEnums.parentLabelLayouts.getName((Integer) parentLayout, ""));
                        Object regionLayout = bag.get(1);
                        if (regionLayout != null) writer1.writeElement(buildChartName("regionLabelLayout", true), "val", ChartEnums.regionLabelLayouts.getName((Integer) regionLayout, ""));
                        writer1.writeElement(buildChartName("visibility", true),
                            "connectorLines", bag.get(2),
                            "meanLine", bag.get(3),
                            "meanMarker", bag.get(4),
                            "nonoutliers", bag.get(5),
                            "outliers", bag.get(6));
                        if (bag.get(7) != null) {
                            // aggregation is an empty element
                            writer1.writeEmptyElement(buildChartName("aggregation", true), null);
                        }
                        ValueState binning = (ValueState) bag.get(8);
                        if (binning != null && ((PropertyBase) binning.keys).count() != 0) {
                            XmlWriter writer2 = context.currentWriter;
                            writer2.startElement(buildChartName("binning", true));
                            Object intervalClosed = binning.get(2);
                            if (intervalClosed != null) writer2.writeAttribute("intervalClosed", ChartEnums.intervalClosedTypes.getName((Integer) intervalClosed, ""));
                            writeSpacingAttr("underflow", (ValueState) binning.get(3), writer2);
                            writeSpacingAttr("overflow", (ValueState) binning.get(4), writer2);
                            Object binSize = binning.get(0);
                            // binSize takes precedence, and binCount is written only when no size
                            // is set, so at most one appears.
                            if (binSize != null) {
                                writer2.writeElement(buildChartName("binSize", true), "val", binSize);
                            } else {
                                Object binCount = binning.get(1);
                                if (binCount != null) {
                                    writer2.writeElement(buildChartName("binCount", true), "val", binCount);
                                }
                            }
                            buildChartName("binning", true);
                            writer2.endElement(false);
                        }
                        Object quartile = bag.get(10);
                        if (quartile != null) writer1.writeElement(buildChartName("statistics", true), "quartileMethod", ChartEnums.quartileMethods.getName((Integer) quartile, ""));
                        ArrayList subtotals = (ArrayList<Integer>) bag.get(11);
                        if (subtotals != null && subtotals.size() != 0) {
                            writer1.startElement(buildChartName("subtotals", true));
                            // Each subtotal index becomes its own idx element, in list order.
                            for (int idx : (ArrayList<Integer>) subtotals) {
                                writer1.writeElement(buildChartName("idx", true), "val", idx);
                            }
                            buildChartName("subtotals", true);
                            writer1.endElement(false);
                        }
                        CommonUtils.dispatchNotify(getChartPrefix(true), null,
                            (Settings) bag.get(12), context, "layoutPr", true, writer1, false);
                    }
                    if (series.axisId >= 0) {
                        writer.writeElement(buildChartName("axisId", true), "val", series.axisId);
                    }
                    finishSeries(series, context, true);
                }
                break;
            }
            // Chart kinds outside 0 to 16 throw instead of being skipped.
            default: {
                throw new IllegalArgumentException("Unexpected Dml chart type");
            }
        }
    }


    /**
     * The point's x is the float whose bits are the low 32 bits of val; y comes from
     * MathUtil.getY. Both are formatted with 5 as the precision argument and written as cdr:x,
     * then cdr:y, inside the named element.
     */
    public static void writeCdrPoint(String name, long val, XmlWriter writer) {
        writer.startElement(name);
        String sX = NumberFormatter.formatDouble(Float.intBitsToFloat((int) val), 5);
        writer.startElement("cdr:x");
        writer.writeText(sX);
        writer.endElement(false);
        String sY = NumberFormatter.formatDouble(MathUtil.getY(val), 5);
        writer.startElement("cdr:y");
        writer.writeText(sY);
        writer.endElement(false);
        writer.endElement(false); // name
    }


    /**
     * Returns 1 to 4. The result depends on whether the floater wraps, whether the node counts as
     * a row (or is a vertical FloatBox), and whether it has a drawing effect. Throws for any node
     * type not tested below.
     */
    public static int getWrapType(Object node) {
        // Get floater properties from LayoutBlock, InlineNode, FloatBox, Container4 or Container2
        FloaterProperties layoutProps;
        // The type tests run in this order, so a node matching several types takes the first.
        LayoutBlock lbFloater = (LayoutBlock) ((LayoutBlock.class.isInstance(node)) ? node : null);
        if (lbFloater != null) {
            layoutProps = ((BlockProperties) lbFloater.properties).floater;
        } else {
            InlineNode treeNodeFloater = (InlineNode) ((InlineNode.class.isInstance(node)) ? node : null);
            if (treeNodeFloater != null) {
                layoutProps = ((Paragraph) treeNodeFloater.properties).getFloater(true);
            } else {
                FloatBox floatBoxFloater = (FloatBox) ((FloatBox.class.isInstance(node)) ? node : null);
                if (floatBoxFloater != null) {
                    layoutProps = floatBoxFloater.getShapeProperties().getFloater();
                } else {
                    Container4 drawingFloater = (Container4) ((Container4.class.isInstance(node)) ? node : null);
                    if (drawingFloater != null) {
                        layoutProps = ((Paragraph) ((InlineNode) drawingFloater.owner).properties).getFloater(true);
                    } else {
                        Container2 inlineFloater = (Container2) ((Container2.class.isInstance(node)) ? node : null);
                        if (inlineFloater != null) {
                            layoutProps = ((BlockProperties) ((LayoutBlock) ((LayoutRun) inlineFloater.owner).block).properties).floater;
                        } else {
                            throw new IllegalArgumentException("Cannot get floater properties from the specified reference object.\r\nParameter name: anchor");
                        }
                    }
                }
            }
        }
        boolean isRow;
        
        FloatBox surfaceFbFloater = (FloatBox) ((FloatBox.class.isInstance(node)) ? node : null);
        if (surfaceFbFloater != null) {
            // Layout is refreshed before isVertical is read, so the answer reflects current
            // geometry.
            surfaceFbFloater.updateLayout();
            isRow = surfaceFbFloater.isVertical();
        } else {
            ((ViewNode) node).ensureValid();
            LayoutBlock blockFloater = (LayoutBlock) ((LayoutBlock.class.isInstance(node)) ? node : null);
            // Only a LayoutBlock whose run's container has a parent of type 16 counts as a row;
            // other non-FloatBox nodes never do.
            isRow = blockFloater != null
                && ((Container2) ((LayoutRun) blockFloater.run).container).getParent().getType() == 16;
        }
        
        int wrapType;
        if (isRow) {
            // For a row the result is 4 when wrapped, else 2.
            wrapType = layoutProps.isWrapped() ? 4 : 2;
        } else {            
            // Elsewhere the result is 3 only when wrapped and without a drawing effect, else 1.
            if (layoutProps.isWrapped() && !hasDrawingEffect((ViewNode) node))
                wrapType = 3;
            else
                wrapType = 1;
        }
        return wrapType;
    }


    public static int getExtentOffset(LayoutRun textRun) {
        LayoutNode5 surfaceFlow = (LayoutNode5) textRun.flow;
        // A missing flow fails here with a plain NullPointerException before any offset is
        // computed.
        if (surfaceFlow == null) throw new NullPointerException();
        return computeLeftOffset(surfaceFlow) + surfaceFlow.getOffset();
    }


    /**
     * Measures width and height from the anchored position to the shape's far edges. Returns an
     * empty size when the picture has no ancestor of type 2.
     */
    public static Point getBoundingRect(RenderContext il, Paragraph picture) {
        ShapeNode treeNode = (ShapeNode) picture.getAncestor(2);
        if (treeNode == null) return new Point();
        
        BaseNode2 d = treeNode.getBounds();
        
        double left, right, top, bottom;
        // Anchors 1, 4 and 6 start at the context X alone. Anchors 5 and 7 start past the shape's
        // right edge. Any other anchor adds the shape's left offset.
        int sp = il.getHorizontalAnchor();
        switch (sp) {
            case 1: case 4:
                left = il.getX();
                break;
            case 5:
                left = il.getX() + (double) (d.getWidth() + d.getLeft());
                break;
            case 6:
                left = il.getX();
                break;
            case 7:
                left = il.getX() + (double) (d.getWidth() + d.getLeft());
                break;
            default:
                left = il.getX() + (double) d.getLeft();
                break;
        }
        // The vertical anchor follows the horizontal rule, using Y, height and top.
        int sq = il.getVerticalAnchor();
        switch (sq) {
            case 1: case 4:
                top = il.getY();
                break;
            case 5:
                top = il.getY() + (double) (d.getHeight() + d.getTop());
                break;
            case 6:
                top = il.getY();
                break;
            case 7:
                top = il.getY() + (double) (d.getHeight() + d.getTop());
                break;
            default:
                top = il.getY() + (double) d.getTop();
                break;
        }
        double sjin = d.getLeft() - left;
        // 1 mm in points
        final double THRESH = 2.834645669291339;
        // If the shape's left or top lies more than 1 mm past the anchored point, its own right
        // and bottom edges are used. Otherwise the far edges are rebuilt from width plus left and
        // height plus top.
        boolean flag = sjin > THRESH || (d.getTop() - top) > THRESH;
        if (flag) {
            right = d.getRight();
        } else {
            right = d.getWidth() + d.getLeft();
        }
        if (flag) {
            bottom = d.getBottom();
        } else {
            bottom = d.getHeight() + d.getTop();
        }
        double width = right - left;
        double height = bottom - top;
        // Each defined value in this list caps the width; undefined entries are skipped. With no
        // list the width is left as computed.
        DbItemList specialMarks = (DbItemList) treeNode.attributes.get(2380);
        if (specialMarks != null) {
            for (int i = 0; i < specialMarks.size(); i++) {
                double pointX = specialMarks.get(i).getValue();
                if (!Double.isNaN(pointX))
                    width = Math.min(width, pointX);
            }
        }
        return new Point(width, height);
    }


    /**
     * Unpacks a 16-bit shading word. Bits 0-4 hold the foreground color index, bits 5-9 the
     * background index and bits 10-15 the pattern. For 0x0C21 this gives foreground 1, background
     * 1 and pattern 3. A null result gets a new Shading; otherwise the given one is filled and
     * returned.
     */
    public static Shading readStyleBits(ByteReader reader, Shading result) {
        if (result == null)
            result = new Shading();
        // The mask keeps only the low 16 bits, so the shifts below work on an unsigned value.
        int var = reader.readUInt16() & 0xFFFF;
        Color2 fColor = ColorTable.fromIndex(var & 0x001F);
        // checkWritable runs before each field store, so a read-only Shading fails before its
        // first field changes.
        result.checkWritable();
        result.foreColor = fColor;
        fColor = ColorTable.fromIndex((var & 0x03E0) >> 5);
        result.checkWritable();
        result.backColor = fColor;
        result.checkWritable();
        result.pattern = (var & 0xFC00) >> 10;
        return result;
    }


    /**
     * Packs the same layout that readStyleBits reads. Foreground 1, background 1 and pattern 3
     * give 1 | 32 | 3072 = 3105 (0x0C21).
     */
    public static void writeStyleBits(Shading shd, CanvasWrapper sw) {
        short value;
        // A pattern of 65535 is written as the all-ones word instead of being packed.
        if (shd.getPattern() != 65535) {
            value = (short) (ColorTable.toIndex(shd.getForeColor())
                | ColorTable.toIndex(shd.getBackColor()) << 5
                | shd.getPattern() << 10);
        }
        else {
            // The cast to short makes this -1, which has the same 16 bits, 0xFFFF.
            value = (short) 65535;
        }
        sw.writeShort(value);
    }


    public static void writeBlur(LineStyle2 blur, DocxExporter context) {
        XmlWriter writer = context.currentWriter;
        writer.startElement("a:blur");
        writer.writeNumberAttribute("rad", blur.thickness);
        // grow is always written, as "1" or "0".
        writer.writeRawAttribute("grow", blur.rounded ? "1" : "0");
        writer.endElement(false);
    }


    /**
     * Nothing is written for a null p3d, nor for a default one unless ignoreDefault is set.
     */
    public static void writeShape3D(String prefix, NumberingProps p3d, DocxExporter context, boolean ignoreDefault) {
        if (p3d == null) return;
        if (ignoreDefault || !p3d.isDefault) {
            // The w14 prefix uses props3d as the element name; every other prefix uses sp3d.
            String elemName = StringUtils.format("{0}:{1}", prefix, "w14".equals(prefix) ? "props3d" : "sp3d");
            XmlWriter writer = context.currentWriter;
            writer.startElement(elemName);
            writer.writeOptionalAttribute(DrawingNamespaces.qualifyW14(prefix, "extrusionH"), p3d.extrusionHeight);
            writer.writeOptionalAttribute(DrawingNamespaces.qualifyW14(prefix, "contourW"), p3d.contourWidth);
            // The material attribute is left out when it equals warmMatte.
            writer.writeAttributeIfNotDefault(DrawingNamespaces.qualifyW14(prefix, "prstMaterial"),
                PresetTables.MATERIALS.lookup(p3d.material, ""),
                "warmMatte");
            writer.writeOptionalAttribute(DrawingNamespaces.qualifyW14(prefix, "z"), p3d.z);
            writeGeometry(prefix, "bevelT", p3d.bevelTop, writer);
            writeGeometry(prefix, "bevelB", p3d.bevelBottom, writer);

            // The two color elements follow the bevels and are written only when set.
            FormulaPart fill = p3d.extrusionColor;
            if (fill != null ) {
                String name = StringUtils.format("{0}:extrusionClr", prefix);
                context.currentWriter.startElement(name);
                writeColor(prefix, fill, context);
                context.currentWriter.endElement(false);
            }
            fill = p3d.contourColor;
            if (fill != null ) {
                String name = StringUtils.format("{0}:contourClr", prefix);
                context.currentWriter.startElement(name);
                writeColor(prefix, fill, context);
                context.currentWriter.endElement(false);
            }
            Notifier.writeExtensions("a", null, p3d.extensions, context);
            writer.endElement(false);
        }
    }


    /**
     * Invalidates the host container four parent levels up. It returns early when the box has node
     * type 5121, when its parent is missing or not attached, or when the ancestor three levels up
     * is not laid out. A null host does nothing.
     */
    public static void flushPendingRender(BoxItem2 box) {
        if (box.getNodeType() == 5121)
            return;
        // The parent must be a Container4; a null parent returns before the cast.
        if (box.getParent() == null || !((Container4) box.getParent()).isAttached())
            return;
        if (!box.getParent().getParent().getParent().isLaidOut())
            return;

        Container container = (Container) box.getParent().getParent().getParent().getParent().host;
        if (container != null) {
            container.invalidate();
        }
    }



    /**
     * Each long packs one point: x is the float in its low 32 bits, and y comes from
     * MathUtil.getY.
     */
    public static Bounds getBoundingBox(long p0, long p1, long p2, long p3) {
        long[] ps = new long[] { p0, p1, p2, p3 };

        // leftmost point; ties broken by the smaller y
        long minPoint = ps[0];
        // Index 0 is compared with itself, which changes nothing because neither condition holds
        // for equal points.
        for (int i = 0; i < 4; i++) {
            long p = ps[i];
            if ((Float.intBitsToFloat((int)minPoint) > Float.intBitsToFloat((int)p)) ||
                (MathUtils.isEqual(Float.intBitsToFloat((int)minPoint), Float.intBitsToFloat((int)p)) &&
                    (MathUtil.getY(minPoint) > MathUtil.getY(p)))) {
                minPoint = p;
            }
        }

        // rightmost point; ties broken by the larger y
        long maxPoint = ps[0];
        for (int i = 0; i < 4; i++) {
            long p = ps[i];

            if ((Float.intBitsToFloat((int)maxPoint) < Float.intBitsToFloat((int)p)) ||
                ((MathUtils.isEqual(Float.intBitsToFloat((int)maxPoint), Float.intBitsToFloat((int)p))) &&
                    (MathUtil.getY(maxPoint) < MathUtil.getY(p)))) {
                maxPoint = p;
            }
        }

        // Width and height are differences between the two chosen points.
        float boundingWidth = Float.intBitsToFloat((int)maxPoint) - Float.intBitsToFloat((int)minPoint);
        float boundingHeight = MathUtil.getY(maxPoint) - MathUtil.getY(minPoint);

        return new Bounds(Float.intBitsToFloat((int)minPoint), MathUtil.getY(minPoint), boundingWidth, boundingHeight);
    }


    /**
     * Maps a processing kind to its handler. Kinds not listed return null, so callers must handle
     * null.
     */
    public static Command createElement(Document2 slide, ProcessSettings settings) {
        switch (settings.getSaveFormat()) {
            case 10: return new BinaryFieldWriter(slide);
            case 11:
            case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27:
            case 40: case 41: case 42: case 44: case 45: case 46: case 47: case 48:
            case 70: case 71: case 72: case 73:
            case 100: case 101: case 102: case 103: case 104: case 105:
                return new NoOpStyleHandler(slide);
            case 30: return new GroupCounter(slide);
            case 31: return new PacketSender(slide);
            // For these kinds, settings must be an HtmlSaveOptions or the cast throws. Only mode 0
            // gets a Command; other modes get a NoOpStyleHandler.
            case 50: case 51: case 52: {
                if (((HtmlSaveOptions) settings).mode == 0) {
                    return new Command(slide, settings.getSaveFormat());
                }
                return new NoOpStyleHandler(slide);
            }
            case 60: case 61: return new NoOpStyleHandler(slide);
            default: return null;
        }
    }


    /**
     * Moves each node after the separator, up to but not including range.endNode, into the start's
     * container. Returns a node of type 17 or 18 found among them. With first set, it returns at
     * the first match and leaves later nodes in place. Otherwise it returns the last match, or
     * null when none is found.
     */
    public static RenderContext findShapeBetween(SelectionRange range, boolean first, BlockSource src) {
        Node2 item = range.middleNode.nextSibling;

        Container fieldFlow = range.startNode.getContainer();
        Container endFlow = range.endNode.getContainer();

        RenderContext result = null;
        // Start and end in different containers cannot be walked, so the field is reported and
        // nothing moves.
        if (fieldFlow != endFlow) {
            reportFormatted(src, 16777216, 17, "Invalid SHAPE field could not be parsed.");
            return null;
        }
        Node2 next;
        for (; item != range.endNode; item = next) {
            // take the successor first: moving the node relinks it
            next = item.nextSibling;
            range.startNode.getContainer().moveNode(item, range.startNode, false);
            if ((item.getNodeType() == 18) || (item.getNodeType() == 17)) {
                result = (RenderContext) item;
                if (first) return result;
            }
        }

        return result;
    }

    /** The symbols an automatic marker (symbol 0) takes by series index, in turn. */
    private static final int[] AUTO_MARKER_SYMBOLS = {3, 8, 10, 11, 9, 1, 7};

    /**
     * Draws a data point's marker (c:marker, SeriesStyle) centred on the point into the builder,
     * unless its symbol is none (5). The symbol (ChartEnums.markerSymbol) is drawn in the square of
     * its size (slot 1, points; 5 when unset, the c:size default); the automatic marker takes the
     * series' turn in AUTO_MARKER_SYMBOLS. The shape is filled and outlined with the marker's spPr
     * (slot 2) the way ReportUtils.layoutAndFill does a point; x, plus and star are strokes only.
     */
    public static void addRecordIfVisible(long point, SeriesStyle marker, int index, DrawingState state, Builder builder) {
        if (marker == null || !marker.isVisible()) {
            return;
        }
        int symbol = marker.getMarkerType();
        if (symbol == 0) {
            symbol = AUTO_MARKER_SYMBOLS[Math.abs(index) % AUTO_MARKER_SYMBOLS.length];
        }
        Object sizeSlot = marker.properties.get(1);
        float size = (sizeSlot == null ? 5 : (Integer) sizeSlot) * 12700.0f;
        Bounds box = marker.getBounds(point, size);
        float left = box.x, top = box.y, right = box.x + box.width, bottom = box.y + box.height;
        float midX = box.x + box.width / 2.0f, midY = box.y + box.height / 2.0f;
        PathNode node = new PathNode();
        ArrayList<Subpath> figures = node.sourceData.subpaths;
        switch (symbol) {
            case 1: // circle
            case 4: { // dot: a circle a fifth of the size
                Bounds circle = symbol == 1 ? box : marker.getBounds(point, size / 5.0f);
                Subpath figure = new Subpath();
                figure.addSegment(new app.render.ArcSegment(circle, 0.0, 360.0));
                figure.closed = true;
                figures.add(figure);
                break;
            }
            case 2: // dash: a bar a fifth as high as wide
                figures.add(Subpath.fromPoints(new long[] {MathUtil.pack(left, midY - size / 10.0f),
                        MathUtil.pack(right, midY - size / 10.0f), MathUtil.pack(right, midY + size / 10.0f),
                        MathUtil.pack(left, midY + size / 10.0f)}, false, true));
                break;
            case 3: // diamond
                figures.add(Subpath.fromPoints(new long[] {MathUtil.pack(midX, top), MathUtil.pack(right, midY),
                        MathUtil.pack(midX, bottom), MathUtil.pack(left, midY)}, false, true));
                break;
            case 10: // triangle
                figures.add(Subpath.fromPoints(new long[] {MathUtil.pack(midX, top), MathUtil.pack(right, bottom),
                        MathUtil.pack(left, bottom)}, false, true));
                break;
            case 7: // plus
            case 9: // star: the x with a vertical stroke through it
            case 11: // x
                if (symbol != 7) {
                    figures.add(Subpath.fromPoints(new long[] {MathUtil.pack(left, top), MathUtil.pack(right, bottom)}, false, false));
                    figures.add(Subpath.fromPoints(new long[] {MathUtil.pack(right, top), MathUtil.pack(left, bottom)}, false, false));
                }
                if (symbol != 11) {
                    figures.add(Subpath.fromPoints(new long[] {MathUtil.pack(midX, top), MathUtil.pack(midX, bottom)}, false, false));
                }
                if (symbol == 7) {
                    figures.add(Subpath.fromPoints(new long[] {MathUtil.pack(left, midY), MathUtil.pack(right, midY)}, false, false));
                }
                break;
            default: // square, and picture (its picture is the spPr fill)
                figures.add(Subpath.fromPoints(new long[] {MathUtil.pack(left, top), MathUtil.pack(right, top),
                        MathUtil.pack(right, bottom), MathUtil.pack(left, bottom)}, false, true));
                break;
        }
        DocProps props = (DocProps) marker.properties.get(2);
        if (props == null) {
            props = new DocProps();
        }
        BaseShape owner = state.pathBuilder.build();
        if (symbol != 7 && symbol != 9 && symbol != 11) {
            node.fillStyle = ReportUtils.resolveRunValue(props, owner, index, node);
        }
        node.strokeStyle = ReportUtils.resolveCellValueNoSlot(props, owner, index);
        ReportUtils.applyBackgroundFill(node, builder, props, owner);
    }
}
