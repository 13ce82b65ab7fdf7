package app.render;

import app.document.AbstractShape;
import app.core.ArrowheadInfo;
import app.document.AxisLayout;
import app.document.BaseNode2;
import app.document.BlendMode;
import app.document.BlockBox2;
import app.document.BoxItem2;
import app.document.ColumnLayout2;
import app.document.Container;
import app.document.Container4;
import app.core.ContainerBox;
import app.document.DashPattern;
import app.core.DashSegment;
import app.document.DocxExporter;
import app.document.Edge;
import app.core.FillWriter;
import app.core.ImageSpec;
import app.document.Notifier;
import app.document.NumberParser;
import app.document.Point2;
import app.document.PolylineShape;
import app.document.Shape;
import app.document.ShapeNode2;
import app.document.TargetInfo;
import app.core.TouchTarget;
import app.document.Writer;
import app.core.util.Ref;
import app.util.CommonUtils;
import java.io.IOException;
import java.io.Reader;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Hashtable;

public abstract class MathUtil {

    /**
     * Builds outline copies of the shape whose stroke width shrinks step by step
     * while the alpha grows, so that together they look like a soft edge.
     */
    public static Builder createFadeSteps(PathNode ir, double radius, Color2 color2) {
        Builder builder = new Builder();
        float maxWidth = GraphicsUtils.toEmuInt(1);
        // One step per unit of radius, and at least one step. Example: a radius of 3 units gives 3
        // steps with widths 3, 2 and 1 units and fractions 1/3, 2/3 and 1.
        int max = (int) (radius / maxWidth);
        if (max == 0)
            max++;
        double v = 1 / (double) max;
        float outlineWidth = (float) radius;
        double a = 0.0;
        int current = blendAlpha(v, color2.getAlpha(), 0);
        int last = blendChannel(0, current);
        for (int i = 0; i < max; i++) {
            // Steps whose alpha comes out as zero add nothing and are skipped, but the width still
            // shrinks.
            if (current != 0) {
                PathNode nir = ir.copy();
                // Only the outline copies make the fade, so each copy loses its fill.
                nir.fillStyle = null;
                if (nir.stroke == null) {
                    nir.stroke =  new ImagePaint(
                            new Color2(current, color2),
                            outlineWidth);
                } else {
                    nir.stroke.paint = new TokenReader(new Color2(current, color2));
                    nir.stroke.width = outlineWidth;
                    // Dash lengths are rescaled by the original width over this step's width, and
                    // the copy's dash style is then set to 5.
                    float scale = ir.stroke.width / outlineWidth;
                    float[] dashArray = nir.stroke.dashPattern;
                    if ((dashArray != null) && (dashArray.length != 0)) {
                        float[] newArray = new float[dashArray.length];
                        for (int i2 = 0; i2 < nir.stroke.dashPattern.length; i2++) {
                            newArray[i2] = nir.stroke.dashPattern[i2] * scale;
                        }
                        nir.stroke.setDashPattern(newArray);
                        nir.stroke.setDashStyle(5);
                    }
                }
                nir.stroke.joinStyle = 2;
                builder.add(nir);
            }
            outlineWidth -= maxWidth;
            // The value for step i+1 is (i+2)/max, because step 0 used 1/max.
            a = ((i + 2) * v);
            current = blendAlpha(a, color2.getAlpha(), last);
            last = blendChannel(last, current);
        }
        return builder;
    }

    public static void writeOutlineXml(String tagName, Shape shape, DocxExporter exporter) {
        if (shape != null) {
            if (shape.getCount() > 0) {
                Writer xmlWriter = exporter.writer;
                // For text outlines every attribute and child uses the w14 prefix; otherwise plain
                // attributes and a: children are used.
                boolean w14 = "w14:textOutline".equals(tagName);
                // Child elements are written in a fixed order: fill, dash, join, head end, tail
                // end, then extensions. This follows the element sequence the DrawingML line
                // schema requires.
                xmlWriter.startElement(tagName);
                if ("a14:hiddenLine".equals(tagName)) {
                    xmlWriter.writeRawAttribute("xmlns:a14", "http://schemas.microsoft.com/office/drawing/2010/main");
                }
                final Double aDouble = (Double) shape.getProperty(0);
                if (aDouble != null) {
                    xmlWriter.writeDoubleAttribute(w14 ? "w14:w" : "w", aDouble);
                }
                final Integer integer = (Integer) shape.getProperty(3);
                if (integer != null) {
                    // Values equal to their default, such as "flat", "sng" or "ctr", are left out.
                    xmlWriter.writeAttributeIfNotDefault(
                            w14 ? "w14:cap" : "cap",
                            BlendMode.lineCaps.getName(integer.intValue(), ""),
                            "flat"
                    );
                }
                final Integer integer1 = (Integer) shape.getProperty(2);
                if (integer1 != null) {
                    xmlWriter.writeAttributeIfNotDefault(
                            w14 ? "w14:cmpd" : "cmpd",
                            BlendMode.compoundTypes.getName(integer1.intValue(), ""),
                            "sng"
                    );
                }
                final Boolean aBoolean = (Boolean) shape.getProperty(4);
                if (aBoolean != null) {
                    xmlWriter.writeAttributeIfNotDefault(
                            w14 ? "w14:algn" : "algn",
                            aBoolean ? "in" : "ctr",
                            "ctr"
                    );
                }
                final AbstractShape abstractShape = (AbstractShape) shape.getProperty(9);
                if (abstractShape != null) {
                    FillWriter.writeFill(abstractShape, exporter, w14);
                }
                int format = exporter.getFormat();
                TouchTarget dash = (TouchTarget) shape.getProperty(5);
                if (dash != null) {
                    // Size 0 means a custom dash list and size 1 a preset dash; anything else
                    // throws.
                    switch (dash.getSize()) {
                        case 0:
                            boolean strictUnits = (format == 2);
                            PolylineShape customDash = (PolylineShape) dash;
                            xmlWriter.startElement(w14 ? "w14:custDash" : "a:custDash");
                            for (DashSegment dashSegment : customDash.getPoints()) {
                                // An element opened by writeElement is closed only when the call
                                // returns true.
                                if (xmlWriter.writeElement(
                                        w14 ? "w14:ds" : "a:ds",
                                        w14 ? "w14:d" : "d", NumberParser.formatMeasure(dashSegment.dashLength, strictUnits),
                                        w14 ? "w14:sp" : "sp", NumberParser.formatMeasure(dashSegment.spaceLength, strictUnits))) {
                                    xmlWriter.endElement(false);
                                }
                            }
                            xmlWriter.endElement(false);
                            break;
                        case 1:
                            DashPattern dashPattern = (DashPattern) dash;
                            String string = w14 ? "w14:prstDash" : "a:prstDash";
                            String string2 = w14 ? "w14:val" : "val";
                            Object[] array = new Object[2];
                            array[0] = string2;
                            int dashType = dashPattern.style;
                            array[1] = BlendMode.dashStyles.getName(dashType, "");
                            if (xmlWriter.writeElement(string, array)) {
                                xmlWriter.endElement(false);
                            }
                            break;
                        default:
                            throw new IllegalArgumentException("Unexpected Dml dash type.");
                    }
                }
                boolean strict = exporter.getFormat() == 2;
                final Integer lineJoin = (Integer) shape.getProperty(6);
                if (lineJoin != null) {
                    // Join values other than 0, 1 and 2 write no join element.
                    switch (lineJoin) {
                        case 0:
                            String bevel = w14 ? "w14:bevel" : "a:bevel";
                            CommonUtils.configureStore(xmlWriter, bevel, null, false);
                            break;
                        case 1:
                            if (w14) {
                                if (xmlWriter.writeElement(
                                        "w14:miter",
                                        "w14:lim", NumberParser.scaleValue(shape.getAngle()))) {
                                    xmlWriter.endElement(false);
                                }
                            } else if (xmlWriter.writeElement(
                                    "a:miter",
                                    "lim", NumberParser.formatMeasure(shape.getAngle(), strict))) {
                                xmlWriter.endElement(false);
                            }
                            break;
                        case 2:
                            String round = w14 ? "w14:round" : "a:round";
                            CommonUtils.configureStore(xmlWriter, round, null, false);
                            break;
                    }
                }
                final ArrowheadInfo arrowheadInfo = (ArrowheadInfo) shape.getProperty(7);
                if (arrowheadInfo != null) {
                    writeLineEnd(arrowheadInfo, xmlWriter, true, w14);
                }
                final ArrowheadInfo arrowheadInfo2 = (ArrowheadInfo) shape.getProperty(8);
                if (arrowheadInfo2 != null) {
                    writeLineEnd(arrowheadInfo2, xmlWriter, false, w14);
                }
                final Settings settings = (Settings) shape.getProperty(10);
                if (settings != null) {
                    Notifier.write(settings, exporter);
                }
                xmlWriter.endElement(false);
            }
        }
    }

    public static Builder renderSoftShadow(PathNode shapeIR, double shadowRadius, Color2 color, int opacity, boolean layerBelow, BaseNode2 clipRegion) {
        double blurRadius;
        if (MathUtils.isZero(shadowRadius)) {
            return CommonUtils.createBuilderFrom(shapeIR);
        }
        BoundsComputer bvc = new BoundsComputer(false, false);
        PathNode nir = shapeIR.copy();
        // The stroke is dropped so that its width does not enlarge the measured bounds.
        nir.stroke = null;
        Bounds bounds = bvc.computeBounds(nir);
        long centerPoint = GraphicsUtils.getCenterPoint(bounds);
        float minDimension = Math.min(bounds.width, bounds.height);
        if (MathUtils.isNegligible(minDimension)) {
            blurRadius = shadowRadius;
        } else {
            // A blur wider than the shape is cut to 90% of its smaller side.
            if (minDimension <= shadowRadius) {
                blurRadius = minDimension * 0.9;
            } else {
                blurRadius = shadowRadius;
            }
            // scale the shape about its centre so its edge moves by half the blur radius
            float r = ((float) blurRadius) / 2.0f;
            float m = (layerBelow) ? 1 : -1;
            m *= r;
            // The shape is scaled about its centre so its edge moves out by r when layerBelow, or
            // in by r otherwise. The larger of the two axis factors is taken. Example: width 100,
            // height 50, r 5, layerBelow gives max(1+5/95, 1+5/45) ≈ 1.111. Without layerBelow it
            // gives max(0.947, 0.889) = 0.947.
            float scale = Math.max((m / (bounds.width - r)) + 1.0f, (m / (bounds.height - r)) + 1.0f);
            Matrix2 matrix = new Matrix2();
            // getCenterPoint packs two floats into one long: the low 32 bits hold x and the high
            // 32 bits hold y.
            matrix.translate(-Float.intBitsToFloat((int) centerPoint), -highWordAsFloat(centerPoint), 1);
            matrix.scale(scale, scale, 1);
            matrix.translate(Float.intBitsToFloat((int) centerPoint), highWordAsFloat(centerPoint), 1);
            // This changes the transform of the caller's shapeIR itself, not a copy.
            if (shapeIR.transform == null) {
                shapeIR.transform = matrix;
            } else {
                shapeIR.transform.multiply(matrix, 1);
            }
        }
        int alpha = color.getAlpha();
        if (blurRadius < shadowRadius) {
            // When the blur was cut, alpha drops by the same ratio: a blur of 9 for a radius of 10
            // keeps 90% of the alpha.
            alpha = (int) ((blurRadius / shadowRadius) * alpha);
        } else {
            blurRadius = shadowRadius;
        }

        // The steps and the fill are built fully opaque. The real alpha is applied once, to the
        // whole group, by renderSnapshot unless it is already 255.
        Color2 mainColor = new Color2(255, color);
        Builder fadeSteps = createFadeSteps(shapeIR, blurRadius, mainColor);
        // A filled shape with a non-empty fill gets a solid copy added after all outline steps.
        if (shapeIR.sourceData.isFilled() && ((shapeIR.fillStyle != null) && (!shapeIR.fillStyle.isEmpty()))) {
            PathNode nir3 = shapeIR.copy();
            nir3.stroke = null;
            nir3.fillStyle = new TokenReader(mainColor);
            fadeSteps.add(nir3);
        }
        if (alpha == 255) {
            return fadeSteps;
        }
        return renderSnapshot(fadeSteps, alpha, opacity, clipRegion);
    }

    public static void escapeDnValueAppend(StringBuffer stringBuffer, RecordSequence ei, Hashtable hashtable) {
        // The table maps an identifier to a short name; without an entry the identifier itself is
        // written.
        String oid = (String) hashtable.get(ei.firstItem);
        if (oid != null) {
            stringBuffer.append(oid);
        } else {
            stringBuffer.append(ei.firstItem.identifier);
        }
        stringBuffer.append('=');
        stringBuffer.append(escapeDnValue(ei.secondItem));
    }

    public static String escapeDnValue(Asn1Element element) {
        StringBuffer string = new StringBuffer();
        boolean hasSharpAtStart = false;

        // String values are written as text. Any other element, and UniversalString values, become
        // '#' followed by the hex of their DER encoding.
        if ((element instanceof Encodable) && !(element instanceof UniversalStringValue)) {
            String temp = ((Encodable) element).getString();

            // a leading '#' would otherwise mark the value as hex encoded
            if (temp.length() > 0 && temp.charAt(0) == '#') {
                temp = "\\" + temp;
            }

            string.append(temp);
        } else {
            try {
                byte[] enc = HexCodec.encode(element.toPrimitive().getEncoded("DER"));

                string.append('#');

                char[] encoded = new char[enc.length];
                for(int i=0; i!=encoded.length; i++) {
                   encoded[i]=(char)(enc[i]&0xff);
                }
                string.append(new String(encoded));
            } catch (IOException ex) {
                throw new IllegalArgumentException("Other value has no encoded form");
            }
        }

        int end = string.length();

        // an already escaped leading '#' is left as it is
        if (string.length() >= 2 && string.charAt(0) == '\\'
                && string.charAt(1) == '#') {
            hasSharpAtStart = true;
        }
        for (int index = hasSharpAtStart ? 2:0; index != end; index++) {
            if ((string.charAt(index) == ',') || (string.charAt(index) == '"')
                    || (string.charAt(index) == '\\') || (string.charAt(index) == '+')
                    || (string.charAt(index) == '=') || (string.charAt(index) == '<')
                    || (string.charAt(index) == '>') || (string.charAt(index) == ';')) {
                // The inserted backslash shifts the string, so both index and end move past it.
                string.insert(index, "\\");
                index++;
                end++;
            }
        }
        int index = 0;
        if (string.length() > 0) {
            // Each leading space gets its own backslash.
            while (string.length() > index && string.charAt(index) == ' ') {
                string.insert(index, "\\");
                index += 2;
            }
        }
        index = string.length() - 1;
        // Trailing spaces are escaped from the end backwards, so inserts do not move spaces that
        // have not been checked yet.
        while (index >= 0 && string.charAt(index) == ' ') {
            string.insert(index, '\\');
            index--;
        }
        return string.toString();
    }

    public static Builder createImagePage(ImageSpec imageSpec, byte[] imageBytes) {
        PageBox pageBox = ByteUtil.readPageBox(imageBytes);
        Bounds bounds = new Bounds(0.0f, 0.0f, (float) pageBox.getWidthPoints(), (float) pageBox.getHeightPoints());
        Matrix2 matrix = new Matrix2();
        float scale = 1.0f / imageSpec.getScale();
        matrix.scale(scale, scale, 0);
        Bounds bounds2 = matrix.transformBounds(bounds);
        Bounds orientedBounds = imageSpec.bounds;
        // The scaled page is centred on the target bounds. A scaled width of 200 in bounds 100
        // wide starts 50 to the left of bounds.x.
        float xOffset = (bounds2.width - orientedBounds.width);
        float yOffset = (bounds2.height - orientedBounds.height) ;

        matrix.translate(orientedBounds.x - (xOffset / 2), orientedBounds.y - (yOffset / 2), 1);

        Bounds bounds1 = matrix.transformBounds(bounds);
        ImageNode imageNode = new ImageNode(
                bounds1.getOrigin(),
                bounds1.getSize(),
                imageBytes);
        Builder page = new Builder();
        page.transform = new Matrix2();
        page.add(imageNode);
        return page;
    }

    public static void writePrintTicketHeader(XmlWriter xw) {
        xw.writer.writeDeclaration("\"yes\"");
        // The psf:PrintTicket element stays open; the caller must close it.
        xw.startElement("psf:PrintTicket");
        xw.writeAttribute("version", "1");
        xw.writeAttribute("xmlns:psf", "http://schemas.microsoft.com/windows/2003/08/printing/printschemaframework");
        xw.writeAttribute("xmlns:xsi", "http://www.w3.org/2001/XMLSchema-instance");
        xw.writeAttribute("xmlns:xsd", "http://www.w3.org/2001/XMLSchema");
        xw.writeAttribute("xmlns:ns0000", "http://schemas.microsoft.com/windows/2006/06/printing/printschemakeywords/microsoftxpsdocumentwriter");
        xw.writeAttribute("xmlns:psk", "http://schemas.microsoft.com/windows/2003/08/printing/printschemakeywords");
    }

    public static Builder buildOrderedPage(Container bf, boolean order) {
        ArrayList arrayList;
        Builder builder;
        builder = createPageFrame(bf, order);
        arrayList = collectItems(bf);
        Ref arrayList2 = new Ref<>(null);
        Ref arrayList3 = new Ref<>(null);
        collectGeometry(bf, arrayList2, arrayList3);
        ArrayList geometry = (ArrayList) arrayList2.value;
        ArrayList ordered = (ArrayList) arrayList3.value;
        addAllIterable(ordered, arrayList);
        addAllIterable(ordered, geometry);
        builder.addAll(ordered);
        return builder;
    }

    public static void collectTextRuns(ArrayList<Visitable> list, Container bf) {
        Edge edge = bf.firstChild;
        while(edge != null) {
            Visitable visitable = edge.toVisitable();
            if(visitable != null) {
                list.add(visitable);
                list.size();
            }
            edge = edge.getNext();
        }
    }


    public static Builder createPageFrame(Edge edge, boolean containMetadata) {
        Builder page = new Builder();
        MathUtil.setTranslation(page, edge.getX(), edge.getY());
        if (containMetadata) {
            int maxWidth = edge.getWidth();
            int maxHeight = edge.getHeight();
            // Sizes are in thousandths. The clip starts at 0,0 because the page is already
            // translated to the edge's position.
            Bounds bounds2d = new Bounds(0/1000.0f, 0/1000.0f, maxWidth/1000.0f, maxHeight/1000.0f);
            page.clip = PaintFactory.fromBounds(bounds2d);
        }
        return page;
    }

    public static Matrix2 createRotatedTransform(TargetInfo pf, long mathContext) {
        Matrix2 matrix = new Matrix2();
        // The angle is converted from radians to degrees.
        matrix.rotate((float) (pf.angle * 57.29577951308232), mathContext);
        return matrix;
    }

    /**
     * Computes p * a + q * b, splitting the scalars with the curve's endomorphism when it has one.
     */
    public static CurvePoint multiplySumPoints(CurvePoint p, BigInteger a, CurvePoint q, BigInteger b) {
        FieldParams params = p.curve;
        // The second point is first passed through doublePoint. Every branch below multiplies b
        // with that result, not with q.
        CurvePoint q2 = doublePoint(params, q);
        boolean negA = false;
        boolean negB = false;
        // Binary curves that report fast multiplication skip interleaving and add two plain
        // multiplications.
        if ((params instanceof FieldParams.Binary) && ((FieldParams.Binary) params).usesFastMultiply()) {
            CurvePoint imagePoint = p.multiply(a).add(q2.multiply(b));
            requireValid(imagePoint);
            return imagePoint;
        } else if (!(params.endomorphism instanceof EndoMap)) {
            if (a.signum() < 0) {
                negA = true;
            }
            if (b.signum() < 0) {
                negB = true;
            }
            BigInteger aAbs = a.abs();
            BigInteger bAbs = b.abs();
            int widthA = Math.max(2, Math.min(16, WnafUtil.getWindowSize(aAbs.bitLength())));
            int widthB = Math.max(2, Math.min(16, WnafUtil.getWindowSize(bAbs.bitLength())));
            PrecompInfo precompP = WnafUtil.precompute(p, widthA);
            PrecompInfo precompQ = WnafUtil.precompute(q2, widthB);
            // A negative scalar is handled by swapping its positive and negated tables, so the
            // wNAF is always generated from the absolute value.
            CurvePoint imagePoint2 = combinePrecomputed(negA ? precompP.negatedPoints : precompP.points, negA ? precompP.points : precompP.negatedPoints, WnafUtil.generateWnaf(widthA, aAbs), negB ? precompQ.negatedPoints : precompQ.points, negB ? precompQ.points : precompQ.negatedPoints, WnafUtil.generateWnaf(widthB, bAbs));
            requireValid(imagePoint2);
            return imagePoint2;
        } else {
            CurvePoint[] ps = {p, q2};
            BigInteger[] ks = {a, b};
            FieldParams params2 = ps[0].curve;
            BigInteger n = params2.order.multiply(params2.cofactor);
            BigInteger[] abs = new BigInteger[4];
            int len = 0;
            for (int i = 0; i < 2; i++) {
                // Each scalar is reduced modulo order times cofactor and split by the endomorphism
                // into two parts. Both scalars then become four smaller parts, stored in pairs in
                // abs.
                BigInteger[] ab = params2.endomorphism.decomposeScalar(ks[i].mod(n));
                int len2 = len + 1;
                abs[len] = ab[0];
                len = len2 + 1;
                abs[len2] = ab[1];
            }
            CurveParams curveParams = params2.endomorphism.getPointMap();
            boolean[] negs = new boolean[4];
            PrecompInfo[] infos = new PrecompInfo[4];
            byte[][] wnafs = new byte[4][];
            for (int i2 = 0; i2 < 2; i2++) {
                int i3 = i2 << 1;
                int i4 = i3 + 1;
                BigInteger abs2 = abs[i3];
                negs[i3] = abs2.signum() < 0;
                BigInteger abs3 = abs2.abs();
                BigInteger abs4 = abs[i4];
                negs[i4] = abs4.signum() < 0;
                BigInteger abs5 = abs4.abs();
                // Both parts of a scalar share one window width, taken from the longer of the two.
                // The width is kept between 2 and 16.
                int width = Math.max(2, Math.min(16, WnafUtil.getWindowSize(Math.max(abs3.bitLength(), abs5.bitLength()))));
                CurvePoint p2 = ps[i2];
                // The second table of each pair comes from mapping the first point's table through
                // the endomorphism's point map, not from multiplying the point.
                CurvePoint q3 = WnafUtil.mapPrecomputed(p2, width, curveParams);
                infos[i3] = WnafUtil.getPrecompInfo(p2);
                infos[i4] = WnafUtil.getPrecompInfo(q3);
                wnafs[i3] = WnafUtil.generateWnaf(width, abs3);
                wnafs[i4] = WnafUtil.generateWnaf(width, abs5);
            }
            int shift = 0;
            for (int i5 = 0; i5 < 4; i5++) {
                shift = Math.max(shift, wnafs[i5].length);
            }
            PrecompInfo referenceInfo = infos[0];
            CurvePoint referencePoint = referenceInfo.points[0];
            CurvePoint identity = referencePoint.curve.getInfinity();
            CurvePoint r = identity;
            int shift2 = 0;
            // Rows where no scalar part has a digit add nothing. They are counted in shift2 and
            // done as one doubleRepeatedly before the next non-empty row, or at the end.
            for (int i6 = shift - 1; i6 >= 0; i6--) {
                CurvePoint r2 = identity;
                for (int i7 = 0; i7 < 4; i7++) {
                    byte n_i = i6 < wnafs[i7].length ? wnafs[i7][i6] : 0;
                    if (n_i != 0) {
                        int k = Math.abs((int) n_i);
                        PrecompInfo info = infos[i7];
                        // wNAF digits are odd, so a digit of magnitude 2j+1 is entry j of the
                        // table: digit 5 reads index 2. When the digit's sign matches the flag for
                        // that negated scalar part, the negated table is used instead.
                        r2 = r2.add((n_i < 0) == negs[i7] ? info.points[k >>> 1] : info.negatedPoints[k >>> 1]);
                    }
                }
                if (r2 == identity) {
                    shift2++;
                } else {
                    if (shift2 > 0) {
                        r = r.doubleRepeatedly(shift2);
                        shift2 = 0;
                    }
                    r = r.doubleAndAdd(r2);
                }
            }
            if (shift2 > 0) {
                r = r.doubleRepeatedly(shift2);
            }
            requireValid(r);
            return r;
        }
    }

    /**
     * Evaluates two wNAF scalar multiples at once from their precomputed point tables.
     */
    public static CurvePoint combinePrecomputed(CurvePoint[] posA, CurvePoint[] negA, byte[] wnafA, CurvePoint[] posB, CurvePoint[] negB, byte[] wnafB) {
        int len = Math.max(wnafA.length, wnafB.length);
        // The identity comes from the curve of the first table entry, so posA must not be empty.
        CurvePoint identity = posA[0].curve.getInfinity();
        CurvePoint r = identity;
        int shift = 0;
        for (int i = len - 1; i >= 0; i--) {
            byte n_i = i < wnafA.length ? wnafA[i] : 0;
            byte n_i2 = i < wnafB.length ? wnafB[i] : 0;
            // A position where both digits are zero only adds to the pending doubling count. The
            // doublings are applied together before the next addition, and any left over at the
            // low end are applied on return.
            if ((n_i | n_i2) == 0) {
                shift++;
            } else {
                CurvePoint r2 = identity;
                if (n_i != 0) {
                    r2 = r2.add((n_i < 0 ? negA : posA)[Math.abs((int) n_i) >>> 1]);
                }
                if (n_i2 != 0) {
                    r2 = r2.add((n_i2 < 0 ? negB : posB)[Math.abs((int) n_i2) >>> 1]);
                }
                if (shift > 0) {
                    r = r.doubleRepeatedly(shift);
                    shift = 0;
                }
                r = r.doubleAndAdd(r2);
            }
        }
        if (shift > 0) {
            return r.doubleRepeatedly(shift);
        }
        return r;
    }

    public static ExpressionParser createExpressionParser(ReaderConfig readerConfig, RuleSet ruleSet, String str, TokenSpec tokenSpec, String str2, CharClass charClass, Reader reader) {
        ExpressionParser parser = new ExpressionParser(readerConfig, ruleSet, str, str2, charClass, reader, true);
        int layerSplitTokenStart = tokenSpec.getStartIndex();
        int offTokenStart = tokenSpec.offset;
        // The end index is stored negated.
        int offTokenEnd = -tokenSpec.getEndIndex();
        parser.startIndex = layerSplitTokenStart;
        parser.offset = offTokenStart;
        parser.endIndex = offTokenEnd;
        return parser;
    }

    public static ThousandthsRect computeClipBox(Edge tableCell, int i) {
        Edge cv = tableCell.findAncestor(2049);
        // Outside a 2048-type ancestor the clip spans the column axis extent. Inside one, it spans
        // at least the cell's own width. The x offset moves the clip's start back to that
        // ancestor's edge.
        if (cv.getType() != 2048) {
            ThousandthsRect thousandthsRect = new ThousandthsRect(
                    -((int) Edge.getOffset(tableCell, 1, false, false)),
                    0,
                    ((AxisLayout) ((ColumnLayout2) ((BlockBox2) cv).layout).axis).extent,
                    i
            );
            return thousandthsRect;
        }
        Container cont = (ContainerBox) cv;
        return new ThousandthsRect(-((int) Edge.getOffset(tableCell, 2048, false, false)),
                0,
                Math.max(tableCell.getWidth(), cont.contentWidth),
                i
        );
    }

    public static byte[] decodeBytes(byte[] bArr, int i) {
        ByteSink byteSink = new ByteSink(bArr, true);
        // The sink is closed even when encoding throws.
        try {
            return encodeToBytes(byteSink, i);
        } finally {
            byteSink.close();
        }
    }

    public static Point2 resolveLineSpan(BoxItem2 baseNode2, float startShift, float availableExtent) {
        Container4 container = (Container4) baseNode2.getParent();
        float spanHeight = container.spanHeight / 1000.0F;
        if (spanHeight > 0.0F) {
            boolean containsBox = baseNode2 == container.getBoundaryItem(true, true);
            // Only the boundary item gets the full span height; the others get one thousandth. In
            // a reversed container the span is pushed to the end of the available extent.
            float effectiveHeight = containsBox ? spanHeight : 0.001f;
            float adjustedOffset = container.isReversed() ? startShift + (availableExtent - effectiveHeight) : startShift;
            return new Point2(adjustedOffset, effectiveHeight);
        }
        // A span height of zero or less gives Point2.ZERO.
        return Point2.ZERO;
    }

    public static boolean isInlineType(ShapeNode2 shapeNode2, int i) {
        if (!shapeNode2.isInline()) {
            return false;
        }
        int backgroundMode = shapeNode2.content.getWrapType();
        // Wrap type 13 counts as inline in every mode. Types 8 to 11 count only when i is not 2.
        if (backgroundMode == 13) {
            return true;
        }
        if (i == 2) {
            return false;
        }
        switch (backgroundMode) {
            case 8:
            case 9:
            case 10:
            case 11:
                return true;
        }
        return false;
    }
}
