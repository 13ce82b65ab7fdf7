package app.document;

import app.document.nc.Ref;
import app.render.CanvasWrapper;
import app.render.CellRange;
import app.render.Color2;
import app.render.ColorDivider;
import app.render.DateTime;
import app.render.DateTimeHelper;
import app.render.FontSpec;
import app.render.MathUtil;
import app.render.OrderedSet;
import app.render.ParserOptions;
import app.render.PathNode;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.Subpath;
import app.render.XmlWriter;
import app.render.Bounds;
import app.util.CommonUtils;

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

    public static ColorFill buildBorderStyle(BorderSource b1, boolean z) {
        ColorFill kf = new ColorFill();
        // The two property ids are read as a pair: one for the colour, the other for the scaled
        // value.
        int i = z ? 448 : 385;
        int i2 = z ? 449 : 386;
        Color2 vr = (Color2) b1.getContext().getPropertyValue(i);
        // The integer property is divided by 65536, so 65536 gives 1.0 and 32768 gives 0.5.
        kf.color = FormulaPart.makeColor(((Integer) b1.getContext().getPropertyValue(i2)).intValue() / 65536.0d, vr.getRed(), vr.getGreen(), vr.getBlue());
        return kf;
    }

    public static void collectMatchingNodes(Node2 i, OrderedSet<Node2> em) {
        DocSettings gq;
        // Returning here also skips the whole subtree. The same applies to the parent check below,
        // which requires the node to have a parent.
        if (i.getAttribute(19) != null) {
            return;
        }
        if (i.getParent().getTypeCode() == 18) {
            return;
        }
        Marker3 f = (Marker3) (Marker3.class.isInstance(i) ? i : null);
        boolean z = false;
        if (f != null) {
            gq = ((Document2) i.getDocument()).settings;
            Record h = f.getRecord();
            if (h != null && StringUtils.equalsIgnoreCase(gq.key, h.key)) {
                z = true;
            }
            // A non-matching marker removes every ancestor from the set. This works because the
            // walk is pre-order, so ancestors have already been added before their descendants are
            // checked.
            if (z) {
                em.add(i);
            } else {
                writeRange(f, gq);
                Node2 i2 = i;
                while (i2.getParent() != null) {
                    i2 = i2.getParent();
                    em.remove(i2);
                }
            }
        }
        // The recursion goes as deep as the tree.
        if (i.isContainer()) {
            NodeList3 children = ((ContainerNode3) i).childNodes();
            NodeIterator4<Node2> nodeIterator4 = new NodeIterator4<>(children);
            while (nodeIterator4.hasNext()) {
                collectMatchingNodes(nodeIterator4.next(), em);
            }
        }
    }

    public static CellRange cellRange(SpanRange j, int i, int i2) {
        return new CellRange(j.getSpan(i).position, j.getSpan(i2).position);
    }

    public static void writeShapeOffsets(ShapeNode2 ga1, ShapeAttributes2 fo1) {
        double d;
        double d2;
        double y = ga1.getY();
        double x = ga1.getX();
        double height = ga1.getHeight();
        double width = ga1.getWidth();
        PointPair2[] pointPair2Arr = (PointPair2[]) ga1.getPropertyValue(325);
        double[] dArr = new double[0];
        // With fewer than two point pairs, the shape's own box is used: from (x, y) to (x +
        // height, y + width).
        if (pointPair2Arr != null && pointPair2Arr.length >= 2) {
            double[] dArr2 = new double[4];
            double d5 = x;
            // A positive value selects the far edge for that coordinate. Zero or negative keeps
            // the near edge, e.g. x=10, height=5 gives 15 or 10.
            if (pointPair2Arr[0].start.value > 0) {
                d5 += height;
            }
            dArr2[0] = d5;
            double d6 = y;
            if (pointPair2Arr[0].end.value > 0) {
                d6 += width;
            }
            dArr2[1] = d6;
            double d7 = x;
            if (pointPair2Arr[1].start.value > 0) {
                d7 += height;
            }
            dArr2[2] = d7;
            double d8 = y;
            if (pointPair2Arr[1].end.value > 0) {
                d8 += width;
            }
            dArr2[3] = d8;
            dArr = dArr2;
        }
        double x2 = dArr.length > 0 ? dArr[0] : ga1.getX();
        double y2 = dArr.length > 0 ? dArr[1] : ga1.getY();
        if (dArr.length > 0) {
            d = dArr[2];
        } else {
            d = ga1.getX() + ga1.getHeight();
        }
        double d9 = d;
        if (dArr.length > 0) {
            d2 = dArr[3];
        } else {
            d2 = ga1.getY() + ga1.getWidth();
        }
        double d10 = d2;
        fo1.setAttribute("from", ValueConverter.formatCoordinates(x2, y2, ga1.getUnit()));
        fo1.setAttribute("to", ValueConverter.formatCoordinates(d9, d10, ga1.getUnit()));
    }

    public static void appendBorderDividers(BorderList b1, Color2 vr, Color2 vr2) {
        // Four entries are appended in the order vr, vr2, vr, vr2.
        ColorDivider n = new ColorDivider(vr);
        MathUtil.addTo(b1.entries, n);
        b1.entries.size();
        ColorDivider n2 = new ColorDivider(vr2);
        MathUtil.addTo(b1.entries, n2);
        b1.entries.size();
        ColorDivider n3 = new ColorDivider(vr);
        MathUtil.addTo(b1.entries, n3);
        b1.entries.size();
        ColorDivider n4 = new ColorDivider(vr2);
        MathUtil.addTo(b1.entries, n4);
        b1.entries.size();
    }

    public static void writeNonVisualProperties(String str, ShapeBase ck, DocxExporter dt) {
        ShapeInfo2 shapeInfo2 = ck.shapeInfo;
        if (shapeInfo2 == null) {
            return;
        }
        // These prefixes get no wrapper element. Common properties are written only when the char
        // style has type code 17.
        if ("wpg".equals(str) || "wpc".equals(str) || "wps".equals(str) || "wp".equals(str)) {
            if (ck.getCharStyle() != null && ck.getCharStyle().getTypeCode() == 17) {
                writeCommonNonVisualProps(str, ck.shapeInfo.state, dt);
            }
            writeNonVisualProps(str, dt, ck);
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
        String formatted = StringUtils.format("{0}:{1}", str, kindName);
        XmlWriter m = dt.currentWriter;
        m.startElement(formatted);
        // Kind 5 gets the wrapper but no common properties.
        if (shapeInfo2.getKind() != 5) {
            writeCommonNonVisualProps(str, shapeInfo2.state, dt);
        }
        writeNonVisualProps(str, dt, ck);
        m.endElement(false);
    }

    public static BlockBox simplifyRun(BlockBox ti) {
        Ref a2 = new Ref(null);
        // Only the first out-reference is kept. The result is null if splitNodeRange leaves it
        // unset.
        splitNodeRange(ti, false, 0, a2, new Ref(null));
        return (BlockBox) a2.value;
    }

    public static void addBorderLines(Bounds az, PathNode rp) {
        long packPoint = MathUtil.packPoint(az.left, az.top);
        long packPoint2 = MathUtil.packPoint(az.left + az.width, az.top + az.height);
        long packPoint3 = MathUtil.packPoint(az.left, az.top + az.height);
        long packPoint4 = MathUtil.packPoint(az.left + az.width, az.top);
        // These are the two diagonals of the bounds: top-left to bottom-right, then bottom-left to
        // top-right.
        MathUtil.addTo(rp.sourceData.pathList, Subpath.of(packPoint, packPoint2));
        MathUtil.addTo(rp.sourceData.pathList, Subpath.of(packPoint3, packPoint4));
    }

    public static void writeSectionProperties(BlockNode s, RtfWriter w1, String str) {
        RtfOutput b1 = w1.output;
        b1.openGroup();
        b1.writeText(str);
        writeControlProperties(s.runProps, w1);
        int i = ((SectionMargins) s.environment).margin;
        // A zero margin writes no margPr group at all.
        if (i != 0) {
            b1.openGroup();
            b1.writeText("\\margPr");
            b1.writeControlWord("\\margSz", i);
            b1.closeGroup();
        }
    }

    public static FontSpec findUiFont(ParserOptions sk, float f) {
        FontSpec sr = sk.getFont("Segoe UI", f, 0);
        // getFont can resolve to a different family, so the resolved name is checked. Arial is
        // returned without a check.
        if (!StringUtil.equalsIgnoreCase(sr.descriptor.familyName, "Segoe UI")) {
            sr = sk.getFont("Arial", f, 0);
        }
        return sr;
    }

    public static void writeWrapProperties(ShapeNode2 ga1, Config vj) {
        boolean z;
        boolean z2;
        String str2;
        String str3;
        PropertyMap that = ga1.propertyTable;
        String str4 = "";
        if (that.has(4097) != false) {
            str2 = AttributeValues.WRAP_TYPES.lookup(ga1.getKind(), "");
        } else {
            str2 = str4;
        }
        if (ga1.propertyTable.has(4097) != false) {
            ShapeAttributes2 fo = new ShapeAttributes2(vj);
            String s = FillParser.toHorizontalAnchorName(ga1.getRotation());
            // An anchor of "text" is treated as no anchor, the same as an empty string.
            if ("text".equals(s)) {
                s = str4;
            }
            String r = FillParser.toVerticalAnchorName(ga1.getOrientation());
            if ("text".equals(r)) {
                r = str4;
            }
            if (that.has(4098)) {
                str4 = AttributeValues.WRAP_SIDES.lookup(ga1.getShapeType(), "");
            }
            if (ga1.isFloating()) {
                if ("char".equals(s) && "line".equals(r)) {
                    vj.startElement("w10:wrap");
                    fo.setAttribute("type", str2);
                    vj.endElement(false);
                }
            } else if (StringUtil.isNullOrEmpty(str2)) {
                vj.startElement("w10:wrap");
                fo.setAttribute("type", str2);
                fo.setAttribute("side", str4);
                vj.endElement(false);
            } else if (StringUtil.isNullOrEmpty(s) || StringUtil.isNullOrEmpty(r)) {
                if (StringUtil.isNullOrEmpty(str4)) {
                    z = true;
                } else {
                    z = false;
                }
                if (isRelativeAnchor(s)) {
                    z2 = true;
                } else {
                    z2 = false;
                }
                if (isRelativeAnchor(r)) {
                    str3 = "anchory";
                } else {
                    str3 = null;
                }
                // The element is written only when the side is empty or an anchor is relative.
                // Otherwise nothing is emitted for this branch.
                if (z || z2 || str3 != null) {
                    vj.startElement("w10:wrap");
                    fo.setAttribute("side", str4);
                    if (z2) {
                        fo.setAttribute("anchorx", s);
                    }
                    if (!(str3 == null)) {
                        fo.setAttribute(str3, r);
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
        Writer m = dt.currentWriter;
        // The namespace prefix is the text before the first colon, e.g. "w:pBdr" gives "w".
        String str2 = StringUtils.split(str, ':')[0];
        m.startElement(str);
        // Options 0 to 8 are written in fixed order inside the element.
        writeChartAxisOption(0, kl, m, str2);
        writeChartAxisOption(1, kl, m, str2);
        writeChartAxisOption(2, kl, m, str2);
        writeChartAxisOption(3, kl, m, str2);
        writeChartAxisOption(4, kl, m, str2);
        writeChartAxisOption(5, kl, m, str2);
        writeChartAxisOption(6, kl, m, str2);
        writeChartAxisOption(7, kl, m, str2);
        writeChartAxisOption(8, kl, m, str2);
        m.endElement(false);
    }

    public static Measurable2 createShapeWriter(ShapeNode2 ga1) {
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
        ox.writeInt(TwipsConverter.toTwips(ea1.getLeftBoundary()));
        ox.writeInt(TwipsConverter.toTwips(ea1.getRightBoundary()));
        // The column index is narrowed to short, so values above 32767 become negative.
        ox.writeShort((short) ea1.getColumnIndex());
    }
}
