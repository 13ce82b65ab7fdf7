package app.render;

import android.graphics.Bitmap;
import app.document.AbstractValue;
import app.document.BaseNode2;
import app.document.BlendMode;
import app.document.BlockBox;
import app.document.BlurEffect2;
import app.document.BoolSetter;
import app.document.Border;
import app.document.BorderBuilder;
import app.document.BoxItem2;
import app.document.CharRanges;
import app.document.ChartXmlWriter;
import app.document.Charsets;
import app.document.CodeRanges;
import app.document.Config;
import app.document.Container;
import app.document.Container2;
import app.document.Container4;
import app.document.Document2;
import app.document.DoubleValue;
import app.document.DrawingNamespaces;
import app.document.Edge;
import app.document.ExportContext;
import app.document.GlowEffect;
import app.document.InnerShadowEffect;
import app.document.LayoutBlock;
import app.document.LayoutRun;
import app.document.LayoutStrategy;
import app.document.LineCursor;
import app.document.Node2;
import app.document.NumberParser;
import app.document.OuterShadowEffect;
import app.document.PageSetup;
import app.document.PdfPageRenderer;
import app.document.PresetShadowEffect;
import app.document.Properties;
import app.document.ReflectionEffect;
import app.document.ShapeBase4;
import app.document.ShapeFormat;
import app.document.TextSpan;
import app.document.XmlWriter;
import app.document.holders.Box;
import java.io.IOException;
import java.math.BigInteger;
import java.util.ArrayList;

public abstract class MathUtil {
    public static void writeImageSource(BrushWriter writer, ImageContext imageCtx, BrushSpec brush) {
        byte[] fileBytes;
        // Any failure to encode the image is logged and replaced by empty bytes, so a brush
        // element is still written. img is closed in both cases.
        try {
            BitmapImage img = new BitmapImage(brush);

            try {
                fileBytes = imageCtx.encoder.encode(img);
            } finally {
                img.close();
            }
        }
        catch(Exception e)
        {
            imageCtx.log(2, "Image can not be processed. Possibly unsupported image format.");
            fileBytes = ByteUtil.emptyBytes();
        }

        PageBox size = ByteUtil.toPageBox(fileBytes);
        writeImageBrush(writer, imageCtx, fileBytes, null, new Bounds(0.0F, 0.0F, size.width, size.height), brush.index, brush.getSource().toMatrix());
    }

    /**
     * Writes a length-prefixed string truncated to pMaxLength chars and returns the number of
     * bytes written. A null value is written as an empty string.
     */
    public static int writeString(String pValue, int pMaxLength, CanvasWrapper stream,
                                  boolean pUnicode, boolean pWriteNull) {
        int start = (int)stream.stream.position();
        String value = (pValue == null ? "" : pValue);
        if (value.length() > pMaxLength)
            value = value.substring(0, pMaxLength + 0);
        int length = value.length();

        if (pUnicode) {
            // The unicode prefix holds the char count as 16 bits, not the byte count.
            stream.writeShort((short)length);
            byte[] data = Charsets.encoder(true).encode(value);
            stream.writeBytes(data);
            if (pWriteNull)
                stream.writeShort((short)0);
        } else {
            // The length prefix is a single byte, so at most 255 encoded bytes follow it. For
            // example, a 300-char value with pMaxLength 400 writes prefix 255 and 255 bytes, plus
            // 1 more byte if the null is requested.
            int size = (byte) Math.min(length, 255) & 0xff;
            stream.writeByte((byte)size);
            byte[] data = Charsets.encoder(false).encode(value);
            stream.stream.write(data, 0, size);
            if (pWriteNull)
                stream.writeByte((byte) 0);
        }

        return (int)stream.stream.position() - start;
    }

    public static void writeBrush(BrushWriter pWriter, ImageContext imageCtx, FillStyle pBrush) {
        switch (pBrush.type) {
            case 0: {
                pWriter.startElement("SolidColorBrush");
                pWriter.writeColor("Color", ((TokenReader) pBrush).color);
                pWriter.endElement(false);
                break;
            }
            case 1: {
                byte[] sourceData = ImageBytes.toBytes(((TiledBrush) pBrush));
                writeImageBrush(pWriter, imageCtx, sourceData, null, Bounds.EMPTY, 0, null);
                break;
            }
            case 2:
            case 4: {
                // Type 4 brushes are converted first. Type 2 brushes are used as they are.
                BrushSpec brushSpec = (pBrush.type == 4 ?
                        BrushConverter.toBrushSpec((PatternBrush)pBrush)
                        : (BrushSpec)pBrush);
                writeImageSource(pWriter, imageCtx, brushSpec);
                break;
            }
            case 3: {
                Frame gradient = (Frame)pBrush;
                pWriter.startElement("LinearGradientBrush");
                pWriter.writeAttribute("MappingMode", "Absolute");
                Bounds bounds = gradient.bounds;
                // The gradient runs horizontally from the left edge to the right edge along the
                // top of the bounds, in absolute units, and repeats beyond them.
                pWriter.writePoint("StartPoint", bounds.x, bounds.y);
                pWriter.writePoint("EndPoint", gradient.bounds.getRight(), gradient.bounds.y);
                pWriter.writeAttribute("SpreadMethod", "Repeat");
                if (gradient.getTransform() != null) {
                    pWriter.writeMatrix("Transform", gradient.getTransform());
                }

                pWriter.startElement("LinearGradientBrush.GradientStops");
                GradientStop[] stops = gradient.stops;
                // Without explicit stops, the start and end colors become stops at offsets 0 and
                // 1.
                if (stops == null) {
                    writeGradientStop(pWriter, gradient.startColor, 0.0F);
                    writeGradientStop(pWriter, gradient.endColor, 1.0F);
                }
                else {
                    for (GradientStop stop : stops) {
                        writeGradientStop(pWriter, stop.color, stop.offset);
                    }
                }
                // Closes the stops collection. The next call closes the brush itself.
                pWriter.endElement(false);

                pWriter.endElement(false);
                break;
            }
            default: {
                throw new UnsupportedOperationException("Unsupported brush type.");
            }
        }
    }

    public static boolean hasItems(PaintFactory factory) {
        // A null factory and an empty one both count as having no items.
        return (factory != null && factory.items.size() != 0);
    }

    public static int writeUtf8String(String pValue, CanvasWrapper pWriter) {
        int byteCount = Charsets.byteLength(pValue);
        byte[] byteData = new byte[byteCount];
        // The array is sized from the precomputed byte count, and exactly that many bytes are
        // written and returned.
        Charsets.encoder(true).encodeInto(pValue, pValue.length(), byteData, 0);
        pWriter.stream.write(byteData, 0, byteCount);
        return byteCount;
    }

    public static void writeImageBrush(BrushWriter pWriter, ImageContext imageCtx, byte[] pSource,
                                       ImageTransform transform, Bounds pRect, int pTileMode, Matrix2 pTransform) {
        DecodedImage source = imageCtx.decode(pSource, transform);
        pWriter.startElement("ImageBrush");
        pWriter.writeAttribute("ImageSource", source.source);
        PageBox size = source.size;
        // The viewbox is in pixels, converted from the image's point size. The viewport below
        // stays in points.
        pWriter.writeRect("Viewbox", new Bounds(0.0F, 0.0F, (float)pointsToPixels(size.getWidthPoints()),
                (float)pointsToPixels(size.getHeightPoints())));
        if (!ImageTransform.isIdentity(transform)) {
            pRect = transform.apply(pRect);
        }
        // Empty viewport sizes fall back to the image size.
        pWriter.writeRect("Viewport", new Bounds(pRect.x, pRect.y,
                (pRect.width > 0.0F ? pRect.width : (float) size.getWidthPoints()),
                (pRect.height > 0.0F ? pRect.height : (float) size.getHeightPoints())));
        pWriter.writeAttribute("ViewboxUnits", "Absolute");
        pWriter.writeAttribute("ViewportUnits", "Absolute");
        if (pTransform != null) {
            pWriter.writeMatrix("Transform", pTransform);
        }
        // Tile modes 0 to 3 map to named modes. Any other value becomes "None".
        pWriter.writeAttribute("TileMode", pTileMode == 0 ? "Tile" :
                pTileMode == 1 ? "FlipX" :
                        pTileMode == 2 ? "FlipY" :
                                pTileMode == 3 ? "FlipXY" : "None");
        pWriter.endElement(false);
    }

    public static void writeReflectionEffect(ReflectionEffect effect, ExportContext writerCtx, boolean isExtension) {
        String ns = (isExtension ? "w14" : "a");
        String element = StringUtils.format("{0}:reflection", ns);

        // Version 2 switches the percentage-like values to the numeric format.
        boolean numericFormat = (writerCtx.getVersion() == 2);
        XmlWriter writer = writerCtx.currentWriter;

        writer.startElement(element);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "blurRad"), effect.blurRad);
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "stA"), NumberParser.formatValue(effect.startAlpha, numericFormat));
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "stPos"), NumberParser.formatValue(effect.startPos, numericFormat));
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "endA"), NumberParser.formatValue(effect.endAlpha, numericFormat));
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "endPos"), NumberParser.formatValue(effect.endPos, numericFormat));
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "dist"), effect.distance);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "dir"), effect.direction.angle);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "fadeDir"), effect.fadeDirection.angle);
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "sx"), NumberParser.formatValue(effect.scaleX, numericFormat));
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "sy"), NumberParser.formatValue(effect.scaleY, numericFormat));
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "kx"), effect.skewX.angle);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "ky"), effect.skewY.angle);
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "algn"), BlendMode.toAlignment(effect.alignment));
        // rotWithShape is written only when false. A true value is left out of the output.
        if (!effect.rotateWithShape) writer.writeBool(DrawingNamespaces.qualifyW14(ns, "rotWithShape"), effect.rotateWithShape);

        writer.endElement(false);
    }

    public static void writeOuterShadowEffect(OuterShadowEffect pShadow,
                                              ExportContext pWriter, boolean pDrop) {
        String ns = (pDrop ? "w14" : "a");
        // With pDrop, the element becomes w14:shadow rather than the a-prefixed outerShdw name.
        String element = (pDrop ? "w14:shadow" : "a:outerShdw");

        boolean numericFormat = (pWriter.getVersion() == 2);
        XmlWriter writer = pWriter.currentWriter;

        writer.startElement(element);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "blurRad"), pShadow.blurRad);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "dist"), pShadow.distance);
        // Unlike the reflection writer, the shadow angles pass through FloatMath.toAngle before
        // being written.
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "dir"), FloatMath.toAngle(pShadow.direction.angle, 0));
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "sx"), NumberParser.formatValue(pShadow.scaleX, numericFormat));
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "sy"), NumberParser.formatValue(pShadow.scaleY, numericFormat));
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "kx"), FloatMath.toAngle(pShadow.skewX.angle, 0));
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "ky"), FloatMath.toAngle(pShadow.skewY.angle, 0));
        writer.writeString(DrawingNamespaces.qualifyW14(ns, "algn"), BlendMode.toAlignment(pShadow.alignment));
        if (!pShadow.rotateWithShape) writer.writeBool(DrawingNamespaces.qualifyW14(ns, "rotWithShape"), pShadow.rotateWithShape);
        ChartXmlWriter.writeColor(ns, pShadow.effects, pWriter);

        writer.endElement(false);
    }

    /**
     * Lowercases the name, resolves a hex-encoded '#' form, trims escaped spaces at both ends and
     * collapses runs of plain spaces. An empty name returns "".
     */
    public static String cleanName(String pName) {
        pName = Strings.toLowerAscii(pName);

        if (pName.length() > 0 && pName.charAt(0) == '#') {
            Primitive nameExt;
            try {
                // The text after '#' is hex-decoded and parsed. Only an Encodable result replaces
                // the name. Any other result keeps the lowercased '#' form.
                nameExt = Primitive.parse(HexDecoder.decode(pName.substring(1)));
            }
            catch(IOException e) {
                throw new IllegalStateException("unknown encoding in name: " + e);
            }
            if (nameExt instanceof Encodable) {
                pName = Strings.toLowerAscii(((Encodable)nameExt).getValue());
            }
        }

        // Strip escaped spaces at both ends.
        if (pName.length() > 1) {
            int start = 0;
            // Removes leading "\ " pairs, so "\ \ ab" starts at index 4.
            while (start + 1 < pName.length() && pName.charAt(start) == '\\' && pName.charAt(start + 1) == ' ') {
                start += 2;
            }
            int end = pName.length() - 1;
            // end - 1 > 0 keeps a trailing pair from reaching back to index 0, which the leading
            // loop already handled.
            while (end - 1 > 0 && pName.charAt(end - 1) == '\\' && pName.charAt(end) == ' ') {
                end -= 2;
            }
            if (start > 0 || end < pName.length() - 1) {
                pName = pName.substring(start, end + 1);
            }
        }

        // Collapse runs of spaces.
        StringBuffer result = new StringBuffer();
        if (pName.length() != 0) {
            char previous = pName.charAt(0);
            result.append(previous);
            for (int src = 1; src < pName.length(); src++) {
                char current = pName.charAt(src);
                // Only repeated plain spaces are dropped. "a   b" becomes "a b", and escaped
                // spaces inside the name are kept.
                if (!(previous == ' ' && current == ' ')) {
                    result.append(current);
                }
                previous = current;
            }
        }

        return result.toString();
    }

    public static void writeGlowEffect(GlowEffect pGlow,
                                       ExportContext pWriter, boolean pDrop) {
        String ns = (pDrop ? "w14" : "a");
        String element = StringUtils.format("{0}:glow", ns);

        XmlWriter writer = pWriter.currentWriter;

        writer.startElement(element);
        writer.writeFloat(DrawingNamespaces.qualifyW14(ns, "rad"), pGlow.radius);
        ChartXmlWriter.writeColor(ns, pGlow.effects, pWriter);

        writer.endElement(false);
    }

    /**
     * Strips the trailing zero bits of b, counting them in lastZ, then halves x once per counted
     * bit, adding or subtracting a whenever x is odd. b must hold at least one nonzero word, or
     * the first loop never ends. x must be at least a.length words long. b is shifted in place.
     */
    public static int montgomeryMultiply(int[] a, int[] b, int n,
                                         int[] x, int m0Inv) {
        int aLen = a.length;

        int word;
        int lastZ = 0;

        // Remove zero words
        while (b[0] == 0) {
            // Shift right
            int carry = 0;
            // Moves every word one index down and clears the top word. With b[0] as the lowest
            // word, this is a right shift by 32 bits.
            for (int j = n-1; j >= 0; j--) {
                word = b[j];
                b[j] = carry;
                carry = word;
            }
            lastZ += 32;
        }

        {
            int bits = 0;
            int ux = b[0];
            // Counts the trailing zero bits of the now nonzero lowest word. For example, b[0] =
            // 0b1000 gives bits = 3.
            while ((ux & 1) == 0) {
                ux >>>= 1;
                ++bits;
            }

            if (bits > 0) {
                int carry = 0;
                for (int j = n - 1; j >= 0; j--) {
                    word = b[j];
                    // Runs from the top word down, so each lower word receives the low bits of the
                    // word above it. bits is between 1 and 31 here, so the shift by 32 - bits
                    // stays in range.
                    b[j] = carry | (word >>> bits);
                    carry = word << (32 - bits);
                }

                lastZ += bits;
            }
        }

        for (int i = 0; i < lastZ; i++) {
            // An odd x is made even before halving by adding a when m0Inv is negative and
            // subtracting it otherwise. The carry or borrow from that step is accumulated in
            // m0Inv.
            if ((x[0] & 1) != 0) {
                if (m0Inv < 0) {
                    m0Inv += addWords(aLen, a, x);
                } else {
                    m0Inv += subtractFromArray(aLen, a, x);
                }
            }

            // x = x / 2
            int carry = m0Inv;
            for (int j = aLen - 1; j >= 0; j--) {
                word = x[j];
                x[j] = (word >>> 1) | (carry << 31);
                carry = word;
            }
        }

        return m0Inv;
    }

    public static void writeEffectList(Properties pProps, ExportContext pWriter, boolean pForceLst) {
        // When pForceLst is set, the list is written even for null or hidden properties. A null
        // pProps gives an empty a:effectLst.
        if (!pForceLst && (pProps == null || pProps.hidden)) {
            return;
        }

        XmlWriter writer = pWriter.currentWriter;
        // A dag element also gets name and type attributes. An unknown type is written as "sib".
        writer.startElement((pProps != null && pProps.dag ? "a:effectDag" : "a:effectLst"));
        if (pProps != null && pProps.dag) {
            writer.writeString("name", pProps.name);
            int type = pProps.type;
            writer.writeStringOr("type", BlendMode.ORDER.nameOf(type, "sib"), "sib");
        }

        if (pProps != null) {
            IndexedNodeMap map = pProps.map;
            if (map == null) {
                throw new NullPointerException();
            }

            // Enumerates the used slots; the map must not change meanwhile.
            int version = map.version;
            int index = -1;
            while (version == map.version) {
                boolean found = false;
                while (true) {
                    index++;
                    if (index >= map.size) {
                        index = -1;
                        break;
                    }
                    if (map.hashes[index] >= 0) {
                        found = true;
                        break;
                    }
                }
                // Reaching the end of the slots is the only normal exit. It closes the list
                // element.
                if (!found) {
                    writer.endElement(false);
                    return;
                }
                if (index == -1) {
                    throw new IllegalStateException("An enumeration should be started before accessing current key or value.");
                }

                AbstractValue effect = (AbstractValue)map.values.get(index);

                switch (effect.typeId()) {
                    case 0: {
                        ShapeFormat shadow = (ShapeFormat)effect;
                        ChartXmlWriter.writeFillOverlay(shadow.styleData, pWriter);

                        break;
                    }

                    case 1: {
                        InnerShadowEffect shadow = (InnerShadowEffect)effect;

                        XmlWriter writer2 = pWriter.currentWriter;
                        writer2.startElement("a:innerShdw");
                        writer2.writeFloat("blurRad", shadow.blurRad);
                        writer2.writeFloat("dist", shadow.distance);
                        writer2.writeFloat("dir", shadow.direction.angle);

                        ChartXmlWriter.writeColor("a", shadow.effects, pWriter);

                        writer2.endElement(false);
                        break;
                    }

                    case 2: {
                        PresetShadowEffect shadow = (PresetShadowEffect)effect;

                        XmlWriter writer2 = pWriter.currentWriter;
                        writer2.startElement("a:prstShdw");
                        int preset = shadow.preset;
                        writer2.writeString("prst", BlendMode.PRESETS.nameOf(preset, ""));
                        writer2.writeFloat("dist", shadow.distance);
                        writer2.writeFloat("dir", FloatMath.toAngle(shadow.direction.angle, 0));

                        ChartXmlWriter.writeColor("a", shadow.effects, pWriter);

                        writer2.endElement(false);
                        break;
                    }

                    case 3: {
                        DoubleValue softEdge = (DoubleValue)effect;
                        // The closing call runs only when writeFloatIfSet reports that it wrote an
                        // element.
                        if (pWriter.currentWriter.writeFloatIfSet("a:softEdge", "rad", softEdge.value)) {
                            pWriter.currentWriter.endElement(false);
                        }

                        break;
                    }

                    case 4: {
                        BlurEffect2 blur = (BlurEffect2)effect;
                        ChartXmlWriter.writeBlur(blur.settings, pWriter);

                        break;
                    }

                    case 5: {
                        GlowEffect glow = (GlowEffect)effect;
                        writeGlowEffect(glow, pWriter, false);
                        break;
                    }

                    case 6: {
                        OuterShadowEffect shadow = (OuterShadowEffect)effect;
                        writeOuterShadowEffect(shadow, pWriter, false);
                        break;
                    }

                    case 7: {
                        ReflectionEffect reflection = (ReflectionEffect)effect;
                        writeReflectionEffect(reflection, pWriter, false);
                        break;
                    }

                    default: {
                        throw new IllegalArgumentException("Unexpected Dml shape effect type.");
                    }
                }
            }
            throw new IllegalStateException("The dictionary has been changed, the enumeration can not proceed.");
        }

        writer.endElement(false);
    }

    public static void writeShapeNode(ShapeBase4 pShape, ExportContext pWriter) {
        String ns;
        // Node types 8, 2, and 0 or 1 select the wps, pic and a prefixes. Any other type throws.
        switch (pShape.getNodeType()) {
            case 8: {
                ns = "wps";
                break;
            }

            case 2: {
                ns = "pic";
                break;
            }

            case 0:
            case 1: {
                ns = "a";
                break;
            }

            default: {
                throw new IllegalArgumentException("Unexpected Dml node type.");
            }
        }

        writeStyleRefs(ns, pShape.model, pWriter);
    }

    public static boolean isTextShape(Node2 pNode) {
        Class<Document2> textClass = Document2.class;
        BaseNode2 base = pNode.getBase();
        Document2 text = (!textClass.isInstance(base) ? null : (Document2) base);
        if (text == null) {
            return false;
        }

        // Only a Document2 base with section type 10, 11, 12 or 30 counts as a text shape.
        switch (text.sectionType) {
            case 10:
            case 11:
            case 12:
            case 30:
                return true;

            default:
                return false;
        }
    }

    public static void writeLineEnd(PageSetup pEnd, Config pWriter, boolean pHead, boolean pWriteNs) {
        // With pWriteNs, both the element and its attributes carry the w14 prefix.
        pWriter.startElement(StringUtils.format((pHead ? "{0}:headEnd" : "{0}:tailEnd"), (pWriteNs ? "w14" : "a")));
        pWriter.writeStringOr((pWriteNs ? "w14:type" : "type"), BlendMode.LINE_TYPES.nameOf(pEnd.type, ""), "none");
        pWriter.writeStringOr((pWriteNs ? "w14:w" : "w"), BlendMode.LINE_WIDTHS.nameOf(pEnd.sizeOption, ""), "med");
        pWriter.writeStringOr((pWriteNs ? "w14:len" : "len"), BlendMode.LINE_LENGTHS.nameOf(pEnd.size, ""), "med");
        pWriter.endElement(false);
    }

    public static void collectGeometry(Container pContainer, Box<ArrayList<Visitable>> fillPaths,
                                       Box<ArrayList<Visitable>> linePaths) {
        fillPaths.value = new ArrayList<>();
        linePaths.value = new ArrayList<>();

        int containerType = pContainer.typeId();
        // Both lists are always replaced by new empty lists. Only these container types are
        // walked, so any other type returns two empty lists.
        if (containerType == 2 || containerType == 16 || containerType == 1024 || containerType == 2048) {
            Edge parent = pContainer.firstChild;
            while (parent != null) {
                ArrayList<Visitable> fills = fillPaths.value;
                ArrayList<Visitable> lines = linePaths.value;

                // A child that is neither type 8 nor type 32 throws.
                switch (parent.typeId()) {
                    case 8: {
                        BorderBuilder builder = new BorderBuilder(0);
                        Edge child = parent;
                        do {
                            Container2 container = (Container2)child;
                            LayoutStrategy strategy = LayoutStrategy.create(container);

                            while (strategy.isFixed()) {
                                PdfPageRenderer.drawTextSpan(builder,
                                        (BlockBox)(strategy.isEmpty() && !strategy.isVisible() ? strategy.state : null), false);
                            }

                            child = child.next();
                            // Consecutive type-8 children that share the same layout block are
                            // merged into one path. The loop stops at the first child that
                            // differs.
                            if (child == null || child.typeId() != 8
                                    || (LayoutBlock)((LayoutRun)((Container2)child).run).block
                                    != (LayoutBlock)((LayoutRun)container.run).block) {
                                break;
                            }
                            builder.resetCursor();
                        } while (true);

                        Builder path = builder.buildResult();
                        if (path != null) {
                            Container2 header = (Container2)parent;
                            if (path.transform == null) {
                                path.transform = new Matrix2();
                            }

                            // Offsets are stored in thousandths. For example, x = 2540 moves the
                            // path by 2.54.
                            path.transform.translate(header.x / 1000.0F, header.y / 1000.0F, 0);
                            fills.add(path);
                        }

                        // Continues after the merged run, not after the first child.
                        parent = child;
                        break;
                    }

                    case 32: {
                        // A run of consecutive type-32 siblings shares one builder.
                        BorderBuilder builder = new BorderBuilder(2);
                        boolean lastInGroup = false;
                        while (!lastInGroup) {
                            LineCursor cursor = new LineCursor(parent);
                            if (cursor.getStyle().isSet() && cursor.getRects().count > 0) {
                                BoxItem2 item = ((Container4)parent).getBoxItem();
                                int id = item.getId();
                                boolean hiddenItem = !item.getFlags().hidden
                                        && item.node.isLeaf() && CharRanges.isSpecialCode(item.getId())
                                        && ((BoolSetter)item.getSetting().value).mode == 2;
                                boolean markerItem = CodeRanges.isValid(id) && (id & 0xe0) == 64
                                        && CharRanges.isMarkerCode(id);

                                if (parent.getParent() instanceof BlockBox) {
                                    Class<BlockBox> boxClass = BlockBox.class;
                                    Container owner = parent.getParent();
                                    if (!boxClass.isInstance(owner)) {
                                        owner = null;
                                    }
                                    ((BlockBox)owner).invalidate();
                                }

                                // Marker and hidden items get no outline, though their segments
                                // below are still drawn.
                                if (!markerItem && !hiddenItem) {
                                    for (int i = 0; i < cursor.getRects().count; i++) {
                                        PathNode outline = ChartXmlWriter.createFill(cursor.getRects().at(i), cursor.getStyle());
                                        if (outline != null) {
                                            lines.add(outline);
                                        }
                                    }
                                }
                            }

                            for (TextSpan span : cursor.getSegments()) {
                                // Each text span becomes a vertical line the height of the span,
                                // stroked 1 unit wide in the default color.
                                PathNode line = PathNode.fromPoints(
                                        packFloatPair(span.x, span.y),
                                        packFloatPair(span.x, span.y + span.height));
                                line.strokeStyle = new ImagePaint(Color2.DEFAULT, 1.0F);
                                fills.add(line);
                            }

                            boolean flush;
                            if (cursor.isBordered()) {
                                builder.resetCursor();
                                Bounds bounds = cursor.getBounds();
                                Border top = cursor.getTopBorder();
                                Border bottom = cursor.getBottomBorder();
                                Border left = cursor.getLeftBorder();
                                Border right = cursor.getRightBorder();
                                builder.addBorderCell(bounds, top, bottom, left, right);
                                builder.addSegment(bottom, right);
                                flush = !cursor.getFrame().getFlags().test(true);
                            } else {
                                flush = true;
                            }

                            parent = ((Container4)parent).getContent().next();
                            lastInGroup = parent == null || parent.typeId() != 32;
                            // Collected borders are emitted when the cell asks for a flush or when
                            // the run of type-32 siblings ends.
                            if (builder.hasNodes() && (flush || lastInGroup)) {
                                fills.add(builder.buildResult());
                            }
                        }

                        break;
                    }

                    default:
                        throw new IllegalStateException("Invalid part '" + (parent.getClass().getName())
                                + "' in container '" + (parent.getParent().getClass().getName()) + "'.");
                }
            }
        }
    }

    public static int bitLengthOf(FieldParams pCurve) {
        BigInteger p = pCurve.left;
        BigInteger h = pCurve.right;
        // When h is one, only p is measured. For example, a 256-bit p with h = 4 gives 258 bits,
        // because multiplying by 4 shifts left by 2.
        return (!h.equals(BigConstants.ONE) ? p.multiply(h) : p).bitLength();
    }

}
