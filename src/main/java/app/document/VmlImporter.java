/*
 * Turns VML markup read through an XmlReader2 into shape nodes and their property tables.
 * importElements reads the size attributes of a container, hands each child to importElement, and
 * then rescales the first result. importElement picks a node kind from the element name and calls
 * importAttributes, which reads the element's attributes, then its child elements, and recurses
 * into importElement for the children of group shapes. Shape-type definitions are stored on the
 * ReaderContext by importElement and looked up again by importAttributes when a shape names one in
 * its type attribute. Every attribute, style and element name is resolved to a case label by its
 * position in attributeNames, and images left in the reader's pendingImages map are loaded by
 * importImageFiles after each element.
 */
package app.document;

import app.render.Bounds;
import app.render.Color2;
import app.render.FloatMath;
import app.render.GraphicsUtils;
import com.core.document.util.HexDecoder;
import app.render.Key;
import app.render.MatchCollection;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberFormatter;
import app.render.Regex;
import app.render.StringUtil;
import app.render.StringUtils;
import app.render.TextEncoding;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Apart from importElements, every member is static and keeps its working state on the
 * ReaderContext and RenderContext it is given, so calls for different shapes share only the two
 * static tables below.
 */
public final class VmlImporter extends ShapeImporterBase implements RtfMarker2 {
    /**
     * Lookup table for every name this importer recognises: each switch in the file uses a name's
     * position here as its case label, so 29 is "style", 110 is "width" and 226 is "inset".
     * Inserting, removing or reordering an entry shifts every later index and silently rewires the
     * switches, while appending at the end leaves existing labels intact.
     */
    public static final Key attributeNames = new Key("dxaOrig", "dyaOrig", "binData", "background", "bgcolor", "shapetype", "group", "shape", "polyline", "image", "rect", "roundrect", "line", "oval", "scriptAnchor", "arc", "curve", "ocx", "control", "OLEObject", "language", "args", "scriptText", "id", "spid", "spt", "type", "editas", "alt", "style", "ole", "bordertopcolor", "borderleftcolor", "borderbottomcolor", "borderrightcolor", "allowincell", "allowoverlap", "coordorigin", "coordsize", "adj", "path", "points", "preferrelative", "fill", "filled", "fillcolor", "dgmlayout", "dgmnodekind", "connectortype", "stroked", "strokecolor", "strokeweight", "insetpen", "href", "target", "title", "bullet", "button", "oleicon", "bwmode", "bwpure", "bwnormal", "hr", "hrstd", "hrnoshade", "hrpct", "hralign", "from", "to", "arcsize", "wrapcoords", "equationxml", "gfxdata", "ink", "stroke", "imagedata", "imageData", "signatureline", "shadow", "extrusion", "formulas", "textpath", "handles", "lock", "textbox", "diagram", "callout", "wrap", "anchorlock", "bordertop", "borderleft", "borderbottom", "borderright", "addlxml", "allowcomments", "ext", "issignatureline", "provid", "showsigndate", "signinginstructions", "signinginstructionsset", "sigprovurl", "suggestedsigner", "suggestedsigner2", "suggestedsigneremail", "text-align", "top", "margin-top", "left", "margin-left", "width", "height", "rotation", "flip", "visibility", "z-index", "mso-wrap-edited", "mso-wrap-distance-left", "mso-wrap-distance-top", "mso-wrap-distance-right", "mso-wrap-distance-bottom", "mso-position-horizontal", "mso-position-horizontal-relative", "mso-position-vertical", "mso-position-vertical-relative", "mso-wrap-style", "position", "v-text-anchor", "mso-left-percent", "mso-top-percent", "mso-width-percent", "mso-height-percent", "mso-width-relative", "mso-height-relative", "i", "annotation", "src", "joinstyle", "dashstyle", "linestyle", "endcap", "startarrow", "startarrowwidth", "startarrowlength", "endarrow", "endarrowwidth", "endarrowlength", "opacity", "color", "color2", "filltype", "on", "pict", "croptop", "cropbottom", "cropleft", "cropright", "chromakey", "gain", "blacklevel", "gamma", "grayscale", "bilevel", "embosscolor", "recolortarget", "f", "xcenter", "ycenter", "xlimo", "ylimo", "linedrawn", "pixellinewidth", "pixelwidth", "pixelheight", "emuwidth", "emuheight", "emuwidth2", "emuheight2", "arrowok", "fillok", "strokeok", "shadowok", "extrusionok", "gradientshapeok", "textpathok", "limo", "connecttype", "connectlocs", "connectangles", "textboxrect", "v", "fitshape", "trim", "fitpath", "xscale", "string", "font-family", "font-size", "font-style", "font-weight", "font-variant", "text-decoration", "mso-text-shadow", "v-text-align", "v-text-spacing-mode", "v-text-spacing", "v-text-kern", "v-text-reverse", "v-same-letter-heights", "v-rotate-letters", "underline", "line-through", "h", "switch", "polar", "map", "radiusrange", "xrange", "yrange", "topLeft", "bottomRight", "center", "aspectratio", "verticies", "text", "grouping", "inset", "layout-flow", "mso-layout-flow-alt", "mso-fit-shape-to-text", "mso-next-textbox", "gap", "angle", "drop", "distance", "length", "accentbar", "textborder", "minusx", "minusy", "dropauto", "lengthspecified", "side", "anchorx", "anchory");
    /**
     * Delimiters for the connectlocs attribute, whose values may be separated by commas or
     * semicolons; for example "10800,0;0,10800" splits into four tokens and so two points.
     */
    public static char[] separators = {',', ';'};

    /**
     * Builds the document background as a ShapeNode of kind 1 (the kind importElement uses for
     * rect) and installs it on the document before reading, so the node is attached even if the
     * markup holds no usable child. Only children of bgPict are examined: binData children are
     * stored through readBinData, background children fill the shape, and everything else is
     * skipped.
     */
    public static void importBackground(ReaderContext context) {
        ShapeNode shape = new ShapeNode(context.document, 1);
        context.document.backgroundShape = shape;
        // The context must be a ShapeData2; any other ReaderContext fails this cast with a
        // ClassCastException. The cast gives access to its xmlReader and to getBinaryData.
        ShapeData2 p = (ShapeData2) context;
        XmlReader2 reader = p.xmlReader;
        while (reader.readChild("bgPict", 0)) {
            switch (attributeNames.indexOf(reader.getLocalName())) {
                case 2:
                    p.readBinData();
                    break;
                case 3:
                    // A background element with the w prefix carries its data as plain attributes,
                    // read in one pass here; with the v prefix it is a full VML shape element and
                    // goes through importAttributes, which also walks its children. Any other
                    // prefix leaves the shape unchanged.
                    if ("w".equals(reader.getPrefix())) {
                        XmlReader2 attributes = p.xmlReader;
                        while (attributes.nextAttribute()) {
                            String value = attributes.getValue();
                            int attribute = attributeNames.indexOf(attributes.getLocalName());
                            // Index 3 is the background attribute and index 4 is bgcolor. The
                            // background value is resolved to bytes by getBinaryData and stored
                            // under 4110, the same property importImageFiles fills with loaded
                            // image bytes. A bgcolor of exactly "white" (case-sensitive) is left
                            // unset, so 385 stays absent; any other value is parsed and stored.
                            if (attribute == 3) {
                                byte[] data = p.getBinaryData(value);
                                shape.propertyTable.setProperty(4110, data);
                            } else if (attribute == 4 && !"white".equals(value)) {
                                Color2 color = ColorParser2.parseColor(value);
                                shape.propertyTable.setProperty(385, color);
                            }
                        }
                        break;
                    } else if ("v".equals(reader.getPrefix())) {
                        importAttributes(context, shape);
                        break;
                    } else {
                        break;
                    }
                default:
                    reader.skip();
                    break;
            }
        }
    }

    /**
     * Reads the current element's attributes and children into a throwaway ShapeNode and returns
     * only its property table; importElement uses this to capture a shapetype definition without
     * creating a node for the document tree.
     */
    public static ShapeProperties importShapeProperties(ReaderContext importContext) {
        importContext.getReader().getLocalName();
        ShapeNode shapeFill = new ShapeNode(importContext.getDocument());
        importAttributes(importContext, shapeFill);
        return shapeFill.propertyTable;
    }

    /**
     * Handles a textbox child element: its style attribute may carry layout-flow,
     * mso-layout-flow-alt, mso-fit-shape-to-text and mso-next-textbox, and its inset attribute
     * gives the inner margins. importAttributes stores the returned boolean as onNextChild, so a
     * true result makes the next pass of its child loop skip nextChild.
     */
    public static boolean importStyles(ReaderContext context, RenderContext shape) {
        XmlReader2 a = context.getReader();
        while (a.nextAttribute()) {
            switch (attributeNames.indexOf(a.getLocalName())) {
                case 29: {
                    StyleDeclaration[] styleDeclarations = parseStyleDeclarations(a.getValue());
                    // layout-flow and mso-layout-flow-alt are collected first and combined after
                    // the loop, because they can appear in either order within the style string.
                    String layoutFlow = null;
                    String layoutFlowAlt = null;
                    for (int i = 0; i < styleDeclarations.length; i++) {
                        String value = styleDeclarations[i].value;
                        switch (attributeNames.indexOf(styleDeclarations[i].name)) {
                            case 227:
                                layoutFlow = value;
                                break;
                            case 228:
                                layoutFlowAlt = value;
                                break;
                            case 229:
                                setBoolean(shape, 190, value);
                                break;
                            case 230:
                                shape.propertyTable.setProperty(142, StringUtils.trimStart(value, '#'));
                                break;
                        }
                    }
                    if (layoutFlow != null) {
                        // A vertical flow with a bottom-to-top alternate maps to 2 without
                        // consulting the layoutFlow table; for example
                        // "layout-flow:vertical;mso-layout-flow-alt:bottom-to-top" gives 2, while
                        // "layout-flow:vertical" alone is looked up in AttributeValues.layoutFlow,
                        // with 0 for unknown values. mso-layout-flow-alt on its own sets nothing.
                        Integer flow = "vertical".equals(layoutFlow) && "bottom-to-top".equals(layoutFlowAlt) ? 2 : AttributeValues.layoutFlow.lookup(layoutFlow, 0);
                        shape.propertyTable.setProperty(136, flow);
                    }
                    break;
                }
                case 226: {
                    // Inset values fill properties 129 to 132 in order, and the loop stops after
                    // the last value given. For example "0.1in,0.05in" sets 129 and 130 and leaves
                    // 131 and 132 untouched; values beyond the fourth are ignored.
                    String[] insets = StringUtils.split(a.getValue(), ',');
                    int last = insets.length - 1;
                    int insetIndex = 0;
                    for (int propertyId = 129; propertyId <= 132; propertyId++) {
                        setLength(shape, propertyId, insets[insetIndex]);
                        if (++insetIndex > last) {
                            break;
                        }
                    }
                    break;
                }
            }
        }
        return context.readTextbox(shape);
    }

    /**
     * Stores value as an int only when Symbols.parseShapeId recognises it; Integer.MIN_VALUE is
     * its marker for an unparsable value, and then the property keeps whatever it held. For
     * property 4155 the id must also exist in ShapeTypeTable, so an unknown shape-type number
     * never replaces an earlier valid one.
     */
    public static void setIntProperty(RenderContext shape, int propertyId, String value) {
        int intAttrValue = Symbols.parseShapeId(value);
        if (intAttrValue != Integer.MIN_VALUE && (propertyId != 4155 || ShapeTypeTable.find(intAttrValue) != null)) {
            shape.propertyTable.setProperty(propertyId, intAttrValue);
        }
    }

    /**
     * Fills shape from the current element in two passes over the reader: first every attribute,
     * then every child element until the element named elementName ends. Values whose effect
     * depends on other attributes (id, spid, spt, type, from, to) are held in locals and applied
     * after the attribute loop, so their result does not depend on attribute order.
     */
    public static void importAttributes(ReaderContext context, RenderContext shape) {
        XmlReader2 reader = context.getReader();
        // The element name is captured before attributes are read, because the child loop needs it
        // to know where this element ends.
        String elementName = reader.getLocalName();
        LengthValue[] fromLengths = null;
        String type = null;
        String spt = null;
        LengthValue[] toLengths = null;
        String id = null;
        String spid = null;
        while (reader.nextAttribute()) {
            String e = reader.getValue();
            switch (attributeNames.indexOf(reader.getLocalName())) {
                case 23:
                    id = e;
                    break;
                case 24:
                    spid = e;
                    break;
                case 25:
                    spt = e;
                    break;
                case 26:
                    type = e;
                    break;
                case 27:
                    shape.propertyTable.setProperty(1280, AttributeValues.editAs.parse(e, -1));
                    break;
                case 28:
                    shape.propertyTable.setProperty(897, e);
                    break;
                case 29: {
                    StyleDeclaration[] styleDeclarations = parseStyleDeclarations(e);
                    // Stays 1 unless some declaration is position:absolute; after the loop it
                    // chooses between 3 and 0 for property 4097, so a style attribute always
                    // writes 4097 one way or the other.
                    int notAbsolute = 1;
                    for (int i2 = 0; i2 < styleDeclarations.length; i2++) {
                        String styleName = styleDeclarations[i2].name;
                        String styleValue = styleDeclarations[i2].value;
                        if ("position".equals(styleName) && "absolute".equals(styleValue)) {
                            shape.propertyTable.setProperty(4097, 3);
                            notAbsolute = 0;
                        }
                        switch (attributeNames.indexOf(styleName)) {
                            case 105:
                            case 126:
                                break;
                            case 106:
                            case 107:
                                // usesRawUnits is inverted here, so outside raw-unit contexts a
                                // bare number is read as pixels; an invalid value places the shape
                                // at 0.
                                shape.setY(parseLength(styleValue, 0.0d, !context.usesRawUnits()));
                                break;
                            case 108:
                            case 109:
                                shape.setX(parseLength(styleValue, 0.0d, !context.usesRawUnits()));
                                break;
                            case 110:
                                // An invalid size value falls back to 50.25 rather than 0, so a
                                // malformed width or height still yields a visible shape.
                                shape.setHeightAttr(parseLength(styleValue, 50.25d, !context.usesRawUnits()));
                                break;
                            case 111:
                                shape.setWidthAttr(parseLength(styleValue, 50.25d, !context.usesRawUnits()));
                                break;
                            case 112: {
                                LengthValue lengthValue = new LengthValue(styleValue);
                                // When LengthValue has no int value for rotation, 0 is stored
                                // instead, so any earlier rotation is reset.
                                shape.propertyTable.setProperty(4, lengthValue.hasIntValue() ? lengthValue.getIntValue() : 0);
                                break;
                            }
                            case 113: {
                                // Flip bits from the flip table are ORed into any value already in
                                // 4096, so a repeated flip declaration adds bits rather than
                                // clearing earlier ones.
                                int b = AttributeValues.flip.lookup(styleValue, 0);
                                if (shape.getRawProperty(4096) != null) {
                                    b |= ((Integer) shape.getRawProperty(4096)).intValue();
                                }
                                shape.propertyTable.setProperty(4096, b);
                                break;
                            }
                            case 114:
                                setToggle(shape, 958, "hidden", "visible", styleValue);
                                break;
                            case 115: {
                                int a0;
                                // "auto" in any case means 0; otherwise the parsed long is clamped
                                // into int range, so 99999999999 becomes Integer.MAX_VALUE instead
                                // of wrapping to an unrelated number.
                                if (StringUtil.equalsIgnoreCase(styleValue, "auto")) {
                                    a0 = 0;
                                } else {
                                    long zIndex = NumberFormatter.parseLong(styleValue);
                                    if (zIndex < Integer.MIN_VALUE) {
                                        a0 = Integer.MIN_VALUE;
                                    } else if (zIndex > Integer.MAX_VALUE) {
                                        a0 = Integer.MAX_VALUE;
                                    } else {
                                        a0 = (int) zIndex;
                                    }
                                }
                                // A negative z-index, judged before the offset below is applied,
                                // sets 954 to true.
                                if (a0 < 0) {
                                    shape.propertyTable.setProperty(954, Boolean.TRUE);
                                }
                                // Outside a ShapeData2 context the order is shifted by 251658240:
                                // upward when isBehindDocument is true and downward otherwise. For
                                // example z-index 5 becomes 5 - 251658240 = -251658235 for a shape
                                // in front and 5 + 251658240 = 251658245 for one behind.
                                if (!(context instanceof ShapeData2)) {
                                    a0 -= shape.isBehindDocument() ? -251658240 : 251658240;
                                }
                                shape.setZOrder(a0);
                                context.registerZOrder(shape);
                                break;
                            }
                            case 116:
                                setBoolean(shape, 953, styleValue);
                                break;
                            case 117:
                                setLength(shape, 900, styleValue);
                                break;
                            case 118:
                                setLength(shape, 901, styleValue);
                                break;
                            case 119:
                                setLength(shape, 902, styleValue);
                                break;
                            case 120:
                                setLength(shape, 903, styleValue);
                                break;
                            case 121:
                                shape.propertyTable.setProperty(911, FillParser.parseHorizontalPosition(styleValue));
                                break;
                            case 122:
                                shape.propertyTable.setProperty(912, FillParser.horizontalRelative.parse(styleValue, 2));
                                break;
                            case 123:
                                shape.propertyTable.setProperty(913, FillParser.parseVerticalPosition(styleValue));
                                break;
                            case 124:
                                shape.propertyTable.setProperty(914, FillParser.verticalRelative.parse(styleValue, 2));
                                break;
                            case 125:
                                shape.propertyTable.setProperty(133, AttributeValues.wrapStyle.parse(styleValue, 0));
                                break;
                            case 127:
                                shape.propertyTable.setProperty(135, AttributeValues.textAnchor.parse(styleValue, 0));
                                break;
                            case 128:
                                shape.propertyTable.setProperty(1986, NumberFormatter.parsePercent(styleValue));
                                break;
                            case 129:
                                shape.propertyTable.setProperty(1987, NumberFormatter.parsePercent(styleValue));
                                break;
                            case 130:
                                shape.propertyTable.setProperty(1984, NumberFormatter.parsePercent(styleValue));
                                break;
                            case 131:
                                shape.propertyTable.setProperty(1985, NumberFormatter.parsePercent(styleValue));
                                break;
                            case 132:
                                shape.propertyTable.setProperty(1988, FillParser.widthRelative.parse(styleValue, 1));
                                break;
                            case 133:
                                shape.propertyTable.setProperty(1989, FillParser.heightRelative.parse(styleValue, 1));
                                break;
                            default:
                                // An unrecognised style name only produces a warning; the shape is
                                // unchanged and the remaining declarations are still read.
                                reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                                break;
                        }
                    }
                    if (notAbsolute != 0) {
                        shape.propertyTable.setProperty(4097, 0);
                    }
                    break;
                }
                case 30:
                    break;
                case 31:
                    shape.propertyTable.setProperty(4106, parseColorSpec(e));
                    break;
                case 32:
                    shape.propertyTable.setProperty(4107, parseColorSpec(e));
                    break;
                case 33:
                    shape.propertyTable.setProperty(4108, parseColorSpec(e));
                    break;
                case 34:
                    shape.propertyTable.setProperty(4109, parseColorSpec(e));
                    break;
                case 35:
                    setBoolean(shape, 944, e);
                    break;
                case 36:
                    setBoolean(shape, 950, e);
                    break;
                case 37:
                    if (StringUtil.isNotEmpty(e)) {
                        // coordorigin "x,y" with missing parts defaulting to 0, so "-10" gives
                        // origin (-10, 0). An empty attribute leaves the origin unchanged.
                        int[] origin = ValueConverter.parseInts(e);
                        shape.setCoordOrigin(MathUtil.toPoint(origin.length > 0 ? origin[0] : 0, origin.length > 1 ? origin[1] : 0));
                        break;
                    } else {
                        break;
                    }
                case 38: {
                    long size;
                    // An empty coordsize sets 1000 by 1000; a non-empty one takes its first two
                    // integers with missing parts as 0, so "21600" yields 21600 by 0.
                    if (StringUtil.isNotEmpty(e)) {
                        int[] sizes = ValueConverter.parseInts(e);
                        size = MathUtil.toSize(sizes.length > 0 ? sizes[0] : 0, sizes.length > 1 ? sizes[1] : 0);
                    } else {
                        size = MathUtil.toSize(1000, 1000);
                    }
                    shape.setCoordSize(size);
                    break;
                }
                case 39:
                    if (!StringUtil.isNotEmpty(e)) {
                        break;
                    } else {
                        // adj values go to consecutive properties from 327 by position, and empty
                        // slots are skipped without shifting later ones: "5400,,10800" sets 327 to
                        // 5400 and 329 to 10800 and leaves 328 alone. The same 327 base is where
                        // arcsize writes and what "#n" formula references resolve to.
                        String[] adjValues = StringUtils.split(e, ',');
                        for (int i3 = 0; i3 < adjValues.length; i3++) {
                            String adjValue = adjValues[i3];
                            if (!"".equals(adjValue)) {
                                shape.propertyTable.setProperty(i3 + 327, NumberFormatter.toInt(adjValue));
                            }
                        }
                        break;
                    }
                case 40:
                    parsePathValue(shape, e);
                    break;
                case 41:
                    if (!StringUtil.isNotEmpty(e)) {
                        break;
                    } else {
                        // points holds alternating x and y lengths; each pair becomes one vertex
                        // in 325 and an odd trailing value is dropped.
                        LengthValue[] lengths = parseLengths(e);
                        PointPair2[] pointPairArr = new PointPair2[lengths.length / 2];
                        for (int i5 = 0; i5 < pointPairArr.length; i5++) {
                            pointPairArr[i5] = new PointPair2(lengths[i5 * 2].toFormulaValue(), lengths[(i5 * 2) + 1].toFormulaValue());
                        }
                        shape.propertyTable.setProperty(325, pointPairArr);
                        // The segment list has 2n+1 entries for n vertices: (2,0) first, (4,0)
                        // last, and in between (0,1) at odd positions and (172,0) at even ones.
                        // For three vertices that is
                        // (2,0),(0,1),(172,0),(0,1),(172,0),(0,1),(4,0).
                        PathSegment[] segments = new PathSegment[(pointPairArr.length * 2) + 1];
                        segments[0] = new PathSegment(2, 0);
                        for (int i6 = 1; i6 < segments.length - 1; i6++) {
                            if (MathUtils.isEven(i6)) {
                                segments[i6] = new PathSegment(172, 0);
                            } else {
                                segments[i6] = new PathSegment(0, 1);
                            }
                        }
                        segments[segments.length - 1] = new PathSegment(4, 0);
                        shape.propertyTable.setProperty(326, segments);
                        break;
                    }
                case 42:
                    setBoolean(shape, 827, e);
                    break;
                case 43:
                case 44:
                    setBoolean(shape, 443, e);
                    break;
                case 45:
                    shape.propertyTable.setProperty(385, ColorParser2.parseColor(e));
                    break;
                case 46:
                    // dgmlayout and dgmnodekind are read with readInt from the reader rather than
                    // from the captured string e.
                    shape.propertyTable.setProperty(777, reader.readInt());
                    break;
                case 47:
                    shape.propertyTable.setProperty(778, reader.readInt());
                    break;
                case 48:
                    shape.propertyTable.setProperty(771, AttributeValues.CONNECTOR_TYPE.lookup(e, 3));
                    break;
                case 49:
                    setBoolean(shape, 508, e);
                    break;
                case 50:
                    shape.propertyTable.setProperty(448, ColorParser2.parseColor(e));
                    break;
                case 51: {
                    LengthValue lengthValue2 = new LengthValue(e);
                    // A unitless stroke weight is truncated to an int. Any value with a unit goes
                    // through setLength.
                    if (lengthValue2.isUnitless()) {
                        shape.propertyTable.setProperty(459, (int) lengthValue2.getValue());
                        break;
                    } else {
                        setLength(shape, 459, lengthValue2);
                        break;
                    }
                }
                case 52:
                    setBoolean(shape, 505, e);
                    break;
                case 53:
                    shape.propertyTable.setProperty(898, e);
                    break;
                case 54:
                    shape.propertyTable.setProperty(4120, e);
                    break;
                case 55:
                    shape.propertyTable.setProperty(909, e);
                    break;
                case 56:
                    setBoolean(shape, 945, e);
                    break;
                case 57:
                    setBoolean(shape, 956, e);
                    break;
                case 58:
                    setBoolean(shape, 826, e);
                    break;
                case 59:
                    shape.propertyTable.setProperty(772, AttributeValues.parseBlackWhiteMode(e));
                    break;
                case 60:
                    shape.propertyTable.setProperty(773, AttributeValues.parseBlackWhiteMode(e));
                    break;
                case 61:
                    shape.propertyTable.setProperty(774, AttributeValues.parseBlackWhiteMode(e));
                    break;
                case 62:
                    setBoolean(shape, 948, e);
                    break;
                case 63:
                    setBoolean(shape, 946, e);
                    break;
                case 64:
                    setBoolean(shape, 947, e);
                    break;
                case 65:
                    setPercent(shape, 915, e);
                    break;
                case 66:
                    shape.propertyTable.setProperty(916, AttributeValues.hrAlign.parse(e, 0));
                    break;
                case 67:
                    // from and to are kept only for shapes of kind 20, the kind importElement
                    // gives to line elements; after all attributes are read they are turned into a
                    // position and size.
                    if (shape.getShapeType() == 20) {
                        fromLengths = parseLengths(e);
                        break;
                    } else {
                        break;
                    }
                case 68:
                    if (shape.getShapeType() == 20) {
                        toLengths = parseLengths(e);
                        break;
                    } else {
                        break;
                    }
                case 69: {
                    LengthValue lengthValue3 = new LengthValue(e);
                    // arcsize scales by shape.getArcScale: a percent p gives round(p/100 * scale)
                    // and a fixed value f gives round(f/65536 * scale), so 50% and a fixed 32768
                    // both give half the scale. The result lands in 327, the first adjust value,
                    // so it replaces an adj value read earlier and is replaced by one read later.
                    if (lengthValue3.isPercent()) {
                        shape.propertyTable.setProperty(327, MathUtils.round(lengthValue3.getPercent() / 100.0d * shape.getArcScale()));
                        break;
                    } else if (lengthValue3.isFixed()) {
                        shape.propertyTable.setProperty(327, MathUtils.round(lengthValue3.getFixed() / 65536.0d * shape.getArcScale()));
                        break;
                    } else {
                        break;
                    }
                }
                case 70: {
                    String wrapCoords = reader.getValue();
                    // wrapcoords is read as the signed integers found anywhere in the string,
                    // whatever separators it uses; they are paired into points and an odd last one
                    // is dropped. With fewer than two integers nothing is stored, so an earlier
                    // 899 value survives.
                    MatchCollection matches = new Regex("-?\\d+", 32).matches(wrapCoords);
                    String[] strArr = new String[matches.getCount()];
                    for (int i7 = 0; i7 < matches.getCount(); i7++) {
                        strArr[i7] = matches.get(i7).getValue();
                    }
                    PointPair2[] pointPairArr2 = new PointPair2[strArr.length / 2];
                    for (int i8 = 0; i8 < pointPairArr2.length; i8++) {
                        pointPairArr2[i8] = new PointPair2(CoordParser.parseValue(strArr[i8 * 2]), CoordParser.parseValue(strArr[(i8 * 2) + 1]));
                    }
                    if (pointPairArr2.length == 0) {
                        pointPairArr2 = null;
                    }
                    if (pointPairArr2 != null) {
                        shape.propertyTable.setProperty(899, pointPairArr2);
                        break;
                    } else {
                        break;
                    }
                }
                case 71:
                    // equationxml text is stored as bytes in the encoding returned by
                    // TextEncoding.getDefault().
                    shape.propertyTable.setProperty(780, TextEncoding.getDefault().getBytes(e));
                    break;
                case 72:
                    try {
                        // gfxdata is hex-decoded; on NumberFormatException a warning is issued,
                        // 781 is left unset, and reading continues with the next attribute.
                        shape.propertyTable.setProperty(781, HexDecoder.decode(e.toCharArray(), e.length()));
                        break;
                    } catch (NumberFormatException unused) {
                        reader.warn(65536, 4, "GFX data is corrupted, ignored.");
                        break;
                    }
                default:
                    reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                    break;
            }
        }
        boolean rawUnits = context.usesRawUnits();
        // Line shapes derive their box from the from and to ends: it starts at the smaller x and y
        // of the two, spans the absolute differences, and outside raw units the twip values are
        // divided by 20 to give points.
        if (shape.getShapeType() == 20) {
            PointPair2[] pointPairArr3 = (PointPair2[]) shape.getRawProperty(325);
            // An existing vertex array is reused when it has at least two entries; otherwise a new
            // two-slot array is made, and the array is only passed to setProperty for reversed
            // lines.
            if (pointPairArr3 == null || pointPairArr3.length < 2) {
                pointPairArr3 = new PointPair2[2];
            }
            PointPair2 fromEnd = computeCoordinates(fromLengths, true, rawUnits, shape);
            PointPair2 toEnd = computeCoordinates(toLengths, false, rawUnits, shape);
            int fromY = fromEnd.y.value;
            int toY = toEnd.y.value;
            int top = fromY >= toY ? toY : fromY;
            int x1 = fromEnd.x.value;
            int x2 = toEnd.x.value;
            double left = x1 >= x2 ? x2 : x1;
            shape.setX(!rawUnits ? left / 20.0d : left);
            double topValue = top;
            shape.setY(!rawUnits ? topValue / 20.0d : topValue);
            int deltaX = toEnd.x.value - fromEnd.x.value;
            double dx = deltaX;
            shape.setHeightAttr(Math.abs(!rawUnits ? dx / 20.0d : dx));
            int deltaY = toEnd.y.value - fromEnd.y.value;
            double dy = deltaY;
            shape.setWidthAttr(Math.abs(!rawUnits ? dy / 20.0d : dy));
            // The two vertices place the line across the 21600 by 21600 box according to
            // direction. From (100,200) to (50,300) in twips gives deltaX -50 and deltaY 100, so
            // the vertices are (21600,0) and (0,21600); this reversed case is stored in 325, while
            // a line with both deltas non-negative is not stored with setProperty.
            pointPairArr3[0] = new PointPair2(deltaX < 0 ? 21600 : 0, deltaY < 0 ? 21600 : 0);
            pointPairArr3[1] = new PointPair2(deltaX >= 0 ? 21600 : 0, deltaY < 0 ? 0 : 21600);
            if (deltaX < 0 || deltaY < 0) {
                shape.propertyTable.setProperty(325, pointPairArr3);
            }
        }
        // spt takes priority over type: when spt is present, type is ignored entirely.
        if (StringUtil.isNotEmpty(spt)) {
            importImageSource(shape, spt);
        } else if (StringUtil.isNotEmpty(type)) {
            PropertyMap shapeType = context.findShapeType(type);
            // When the named shapetype carries a 4155 id, only that id is copied. Otherwise its
            // whole property table is merged underneath the shape's own: the type is applied first
            // and the shape's properties on top, so values read from this element win over the
            // type's. importElement removes 4155 from a type whose vertex count differs from its
            // table shape, which sends such types into this merge.
            if (shapeType != null && shapeType.hasProperty(4155)) {
                Object typeId = shapeType.getProperty(4155);
                shape.propertyTable.setProperty(4155, typeId);
            } else {
                if (shapeType != null) {
                    ShapeProperties shapeFill = new ShapeProperties();
                    shapeType.applyTo(shapeFill, null);
                    shape.propertyTable.applyTo(shapeFill, null);
                    shape.propertyTable = shapeFill;
                }
                importImageSource(shape, type);
            }
        }
        // spid takes precedence over id as the shape id
        if (StringUtil.isNotEmpty(spid)) {
            setIntProperty(shape, 4124, spid);
            if (StringUtil.isNotEmpty(id)) {
                // With both present, id becomes the shape's name while spid supplies the numeric
                // id.
                shape.setName(id);
            }
        } else if (StringUtil.isNotEmpty(id)) {
            setIntProperty(shape, 4124, id);
        }
        // Shapes are registered by their id string whether or not spid was present.
        if (StringUtil.isNotEmpty(id)) {
            context.registerShape(id, shape);
        }
        // When onNextChild is true, hasChild keeps its previous value, which is true because that
        // pass was inside a child.
        boolean hasChild = true;
        boolean onNextChild = false;
        while (true) {
            // after a textbox the reader may already stand on the next child element
            if (!onNextChild) {
                hasChild = reader.nextChild(elementName);
            }
            if (hasChild) {
                switch (attributeNames.indexOf(reader.getLocalName())) {
                    case 2:
                        context.readBinData();
                        break;
                    case 40:
                        // The path child's attributes set flags such as arrowok, fillok and
                        // shadowok plus connection data, and its v attribute is parsed as path
                        // data in the same way as the path attribute.
                        while (reader.nextAttribute()) {
                            String value = reader.getValue();
                            switch (attributeNames.indexOf(reader.getLocalName())) {
                                case 178:
                                    setBoolean(shape, 507, value);
                                    break;
                                case 179:
                                    setBoolean(shape, 383, value);
                                    break;
                                case 180:
                                    setBoolean(shape, 380, value);
                                    break;
                                case 181:
                                    setBoolean(shape, 378, value);
                                    break;
                                case 182:
                                    setFlag(shape, 379, value, false);
                                    break;
                                case 183:
                                    setBoolean(shape, 382, value);
                                    break;
                                case 184:
                                    setBoolean(shape, 381, value);
                                    break;
                                case 185: {
                                    // limo "x,y" splits into 339 and 340, the ids that the xlimo
                                    // and ylimo formula references resolve to; both are always
                                    // written, so "5" gives 339=5 and 340=0.
                                    int[] limo = ValueConverter.parseInts(value);
                                    int limoX = limo.length > 0 ? limo[0] : 0;
                                    int limoY = limo.length > 1 ? limo[1] : 0;
                                    shape.propertyTable.setProperty(339, limoX);
                                    shape.propertyTable.setProperty(340, limoY);
                                    break;
                                }
                                case 186:
                                    shape.propertyTable.setProperty(344, AttributeValues.connectType.parse(value, 0));
                                    break;
                                case 187: {
                                    // connectlocs is split on either separator and paired into
                                    // points; an odd trailing token is dropped.
                                    String[] locations = StringUtils.splitAny(value, VmlImporter.separators);
                                    PointPair2[] points = new PointPair2[locations.length / 2];
                                    for (int i3 = 0; i3 < locations.length / 2; i3++) {
                                        points[i3] = new PointPair2(CoordParser.parseValue(locations[i3 * 2]), CoordParser.parseValue(locations[(i3 * 2) + 1]));
                                    }
                                    shape.propertyTable.setProperty(337, points);
                                    break;
                                }
                                case 188: {
                                    // connectangles: each comma-separated value becomes an int,
                                    // with 0 where LengthValue has no int value, so the array
                                    // keeps one entry per value.
                                    String[] angleValues = StringUtils.split(value, ',');
                                    int[] angles = new int[angleValues.length];
                                    for (int i3 = 0; i3 < angleValues.length; i3++) {
                                        LengthValue angle = new LengthValue(angleValues[i3]);
                                        angles[i3] = angle.hasIntValue() ? angle.getIntValue() : 0;
                                    }
                                    shape.propertyTable.setProperty(338, angles);
                                    break;
                                }
                                case 189: {
                                    // textboxrect: rectangles are separated by ';' and their four
                                    // edges by ','. A rectangle without exactly four parts is
                                    // still added with its fields left as a new BorderColorSet has
                                    // them, so positions in 343 match positions in the attribute.
                                    String[] rectValues = StringUtils.split(value, ';');
                                    BorderColorSet[] rects = new BorderColorSet[rectValues.length];
                                    for (int i3 = 0; i3 < rectValues.length; i3++) {
                                        String[] parts = StringUtils.split(rectValues[i3], ',');
                                        BorderColorSet rect = new BorderColorSet();
                                        if (parts.length == 4) {
                                            rect.defaultBorders = new FormulaValue(CoordParser.parseValue(parts[0]));
                                            rect.inlineBorders = new FormulaValue(CoordParser.parseValue(parts[1]));
                                            rect.tableBorders = new FormulaValue(CoordParser.parseValue(parts[2]));
                                            rect.cellBorders = new FormulaValue(CoordParser.parseValue(parts[3]));
                                        }
                                        rects[i3] = rect;
                                    }
                                    shape.propertyTable.setProperty(343, rects);
                                    break;
                                }
                                case 190:
                                    parsePathValue(shape, value);
                                    break;
                                default:
                                    reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                                    break;
                            }
                        }
                        break;
                    case 43:
                        VmlShapeImporter.importProperties(shape, context);
                        break;
                    case 73: {
                        // The ink child's i attribute is parsed to bytes for 1792, and annotation
                        // counts as true only for the exact value "t".
                        XmlReader2 inkReader = context.getReader();
                        while (inkReader.nextAttribute()) {
                            String value = inkReader.getValue();
                            int attribute = attributeNames.indexOf(inkReader.getLocalName());
                            if (attribute == 134) {
                                shape.propertyTable.setProperty(1792, MathUtil.parseBytes(value));
                            } else if (attribute == 135) {
                                shape.propertyTable.setProperty(1855, "t".equals(value));
                            }
                        }
                        break;
                    }
                    case 74: {
                        XmlReader2 strokeReader = context.getReader();
                        while (strokeReader.nextAttribute()) {
                            String value = strokeReader.getValue();
                            switch (attributeNames.indexOf(strokeReader.getLocalName())) {
                                case 23:
                                case 136:
                                    shape.propertyTable.setProperty(4111, context.getImageData(value));
                                    break;
                                case 55:
                                    // A stroke element's title fills 454 only while nothing has
                                    // set it, so the first title read wins.
                                    if (shape.propertyTable.getProperty(454) == null) {
                                        shape.propertyTable.setProperty(454, value);
                                    }
                                    break;
                                case 137:
                                    shape.propertyTable.setProperty(470, AttributeValues.joinStyles.lookup(value, 2));
                                    break;
                                case 138:
                                    shape.propertyTable.setProperty(462, AttributeValues.dashStyles.lookup(value, 0));
                                    break;
                                case 139:
                                    shape.propertyTable.setProperty(461, AttributeValues.lineStyles.lookup(value, 0));
                                    break;
                                case 140:
                                    shape.propertyTable.setProperty(471, AttributeValues.endCaps.lookup(value, 2));
                                    break;
                                case 141:
                                    shape.propertyTable.setProperty(464, AttributeValues.arrowTypes.lookup(value, 0));
                                    break;
                                case 142:
                                    shape.propertyTable.setProperty(466, AttributeValues.arrowWidths.lookup(value, 1));
                                    break;
                                case 143:
                                    shape.propertyTable.setProperty(467, AttributeValues.arrowLengths.lookup(value, 1));
                                    break;
                                case 144:
                                    shape.propertyTable.setProperty(465, AttributeValues.arrowTypes.lookup(value, 0));
                                    break;
                                case 145:
                                    shape.propertyTable.setProperty(468, AttributeValues.arrowWidths.lookup(value, 1));
                                    break;
                                case 146:
                                    shape.propertyTable.setProperty(469, AttributeValues.arrowLengths.lookup(value, 1));
                                    break;
                                case 147:
                                    setFraction(shape, 449, value);
                                    break;
                                case 148:
                                    shape.propertyTable.setProperty(448, ColorParser2.parseColor(value));
                                    break;
                                case 149:
                                    shape.propertyTable.setProperty(450, ColorParser2.parseColor(value));
                                    break;
                                case 150:
                                    shape.propertyTable.setProperty(452, AttributeValues.fillTypes.lookup(value, 0));
                                    break;
                                case 151:
                                    shape.propertyTable.setProperty(508, strokeReader.readOnOff());
                                    break;
                                default:
                                    strokeReader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", strokeReader.getLocalName()));
                                    break;
                            }
                        }
                        break;
                    }
                    case 75:
                    case 76:
                        // imagedata children are ignored on locked shapes, and shape must be a
                        // ShapeNode here. A loaded image on a shape of kind 0 turns it into shape
                        // type 100, the same id importImageSource gives to "#image" types.
                        if (!shape.isLocked()) {
                            importImageAttributes((ShapeNode) shape, context);
                            if (((ShapeNode) shape).hasImage() && shape.getShapeType() == 0) {
                                shape.propertyTable.setProperty(4155, 100);
                            }
                        }
                        break;
                    case 77:
                        // A signatureline child first sets 1980 to true; a showsigndate attribute
                        // later in the same element overwrites it with its on/off value. ext is
                        // ignored, and unknown attributes here warn with code 16777216 rather than
                        // 65536.
                        shape.propertyTable.setProperty(1980, Boolean.TRUE);
                        while (reader.nextAttribute()) {
                            switch (attributeNames.indexOf(reader.getLocalName())) {
                                case 23:
                                    shape.propertyTable.setProperty(1921, reader.getValue());
                                    break;
                                case 93:
                                    shape.propertyTable.setProperty(1927, reader.getValue());
                                    break;
                                case 94:
                                    shape.propertyTable.setProperty(1981, reader.readOnOff());
                                    break;
                                case 95:
                                    break;
                                case 96:
                                    shape.propertyTable.setProperty(1983, reader.readOnOff());
                                    break;
                                case 97:
                                    shape.propertyTable.setProperty(1922, reader.getValue());
                                    break;
                                case 98:
                                    shape.propertyTable.setProperty(1980, reader.readOnOff());
                                    break;
                                case 99:
                                    shape.propertyTable.setProperty(1926, reader.getValue());
                                    break;
                                case 100:
                                    shape.propertyTable.setProperty(1982, reader.readOnOff());
                                    break;
                                case 101:
                                    shape.propertyTable.setProperty(1928, reader.getValue());
                                    break;
                                case 102:
                                    shape.propertyTable.setProperty(1923, reader.getValue());
                                    break;
                                case 103:
                                    shape.propertyTable.setProperty(1924, reader.getValue());
                                    break;
                                case 104:
                                    shape.propertyTable.setProperty(1925, reader.getValue());
                                    break;
                                default:
                                    reader.warn(16777216, 4, StringUtils.format("Tag or attribute with name '{0}' is unexpected.", reader.getLocalName()));
                                    break;
                            }
                        }
                        break;
                    case 78:
                        GraphicsImporter.importProperties(shape, reader);
                        break;
                    case 79:
                        ColumnImporter.importProperties(shape, reader);
                        break;
                    case 80: {
                        ArrayList<Formula> arrayList = new ArrayList<>();
                        // Each f child with a non-empty eqn becomes one Formula; other children
                        // and empty equations are skipped, so formula positions count only the
                        // kept f elements. The array is written to 342 even when empty.
                        while (reader.readChild("formulas", 0)) {
                            if (attributeNames.indexOf(reader.getLocalName()) != 165) {
                                reader.skip();
                            } else {
                                String eqn = reader.getAttribute("eqn", "");
                                if (StringUtil.isNotEmpty(eqn)) {
                                    // eqn is split on spaces into an operation and up to three
                                    // operands. Integer operands are stored as numbers; anything
                                    // else goes through parseFormulaReference and sets a flag bit
                                    // (0x20, 0x40, 0x80 for operands one to three). For "sum @0 #1
                                    // 10", arg1 is 1024 with 0x20, arg2 is 328 with 0x40 and arg3
                                    // is 10, giving flags 0x60.
                                    String[] tokens = StringUtils.split(eqn, ' ');
                                    Formula formula = new Formula();
                                    // An operation name missing from formulaOperation maps to 0.
                                    formula.type = AttributeValues.formulaOperation.lookup(tokens[0], 0);
                                    if (tokens.length > 1) {
                                        String operand1 = tokens[1];
                                        if (!NumberFormatter.isInteger(operand1)) {
                                            formula.flags |= 0x20;
                                            formula.arg1 = parseFormulaReference(operand1);
                                        } else {
                                            formula.arg1 = NumberFormatter.parseInteger(operand1);
                                        }
                                    }
                                    if (tokens.length > 2) {
                                        String operand2 = tokens[2];
                                        if (!NumberFormatter.isInteger(operand2)) {
                                            formula.flags |= 0x40;
                                            formula.arg2 = parseFormulaReference(operand2);
                                        } else {
                                            formula.arg2 = NumberFormatter.parseInteger(operand2);
                                        }
                                    }
                                    if (tokens.length > 3) {
                                        String operand3 = tokens[3];
                                        if (!NumberFormatter.isInteger(operand3)) {
                                            formula.flags |= 0x80;
                                            formula.arg3 = parseFormulaReference(operand3);
                                        } else {
                                            formula.arg3 = NumberFormatter.parseInteger(operand3);
                                        }
                                    }
                                    arrayList.add(formula);
                                    arrayList.size();
                                }
                            }
                        }
                        shape.propertyTable.setProperty(342, arrayList.toArray(new Formula[0]));
                        break;
                    }
                    case 81:
                        importFontProperties(shape, reader);
                        break;
                    case 82:
                        importHandles(shape, reader);
                        break;
                    case 83:
                        // The lock child's shapetype, aspectratio, verticies, text and grouping
                        // attributes set booleans; any other attribute is passed over without a
                        // warning.
                        while (reader.nextAttribute()) {
                            String value = reader.getValue();
                            switch (attributeNames.indexOf(reader.getLocalName())) {
                                case 5:
                                    setBoolean(shape, 828, value);
                                    continue;
                                case 222:
                                    setBoolean(shape, 120, value);
                                    continue;
                                case 223:
                                    setBoolean(shape, 124, value);
                                    continue;
                                case 224:
                                    setBoolean(shape, 125, value);
                                    continue;
                                case 225:
                                    setBoolean(shape, 127, value);
                                    continue;
                            }
                        }
                        break;
                    case 84:
                        onNextChild = importStyles(context, shape);
                        // continue skips the reset of onNextChild below, so the result of importStyles
                        // decides whether the next pass advances the reader.
                        continue;
                    case 85:
                        TextboxImporter.importProperties(shape, reader);
                        break;
                    case 86:
                        importExtrusion(shape, reader);
                        break;
                    case 87:
                        // The wrap type overwrites 4097 when it parses to a non-zero value or 4097
                        // is still absent. Because a style attribute always writes 4097 (0 or 3),
                        // a wrap type parsing to 0 cannot replace a value set by style.
                        while (reader.nextAttribute()) {
                            String value = reader.getValue();
                            int attribute = attributeNames.indexOf(reader.getLocalName());
                            if (attribute != 26) {
                                if (attribute == 242) {
                                    shape.propertyTable.setProperty(4098, AttributeValues.WRAP_SIDES.lookup(value, 0));
                                }
                            } else {
                                int wrapType = AttributeValues.parseWrapType(value);
                                if (wrapType != 0 || !shape.propertyTable.hasProperty(4097)) {
                                    shape.propertyTable.setProperty(4097, wrapType);
                                }
                            }
                        }
                        break;
                    case 88:
                        // The presence of anchorlock alone sets 4099; its attributes are not read.
                        shape.propertyTable.setProperty(4099, Boolean.TRUE);
                        break;
                    case 89:
                        // These four border children edit the Border stored under 4106 to 4109,
                        // the same properties the bordertopcolor to borderrightcolor attributes
                        // fill through parseColorSpec, so a colour from the attribute and a style
                        // from the child end up in one Border.
                        importBorderProperties(shape, 4106, reader);
                        break;
                    case 90:
                        importBorderProperties(shape, 4107, reader);
                        break;
                    case 91:
                        importBorderProperties(shape, 4108, reader);
                        break;
                    case 92:
                        importBorderProperties(shape, 4109, reader);
                        break;
                    default:
                        // Only a group (kind -1) accepts unknown children as nested elements: the
                        // context is flagged as in-group around the recursive importElement call,
                        // and a null result, as for a shapetype, adds nothing. Any other shape
                        // skips unknown children.
                        if (shape.getShapeType() == -1) {
                            context.setInGroup(true);
                            RenderContext importElement = importElement(context);
                            if (importElement != null) {
                                shape.appendChild(importElement);
                            }
                            context.setInGroup(false);
                            break;
                        } else {
                            reader.skip();
                            break;
                        }
                }
                onNextChild = false;
            } else {
                // When the child list ends, a shape of kind 0 with zero width and height but with
                // vertices takes its box from the path bounds. For bounds x=200, y=400,
                // width=1000, height=600 it gets width 50, height 30, x 10 and y 20, and each
                // vertex is shifted by (-200,-400), so (700,900) becomes (500,500).
                PointPair2[] pointPairArr4 = (PointPair2[]) shape.propertyTable.getProperty(325);
                if (shape.getShapeType() == 0 && MathUtils.isZero(shape.getWidth()) && MathUtils.isZero(shape.getHeight()) && pointPairArr4 != null && pointPairArr4.length > 0) {
                    Bounds handleBounds = shape.getPathBounds();
                    if (!MathUtil.isEmpty(handleBounds.getSize())) {
                        double width = handleBounds.width / 20.0d;
                        double height = handleBounds.height / 20.0d;
                        shape.setWidth(width, false);
                        shape.setHeight(height, false);
                        shape.setX(handleBounds.x / 20.0d);
                        shape.setY(handleBounds.y / 20.0d);
                        PointPair2[] pointPairArr5 = (PointPair2[]) shape.propertyTable.getProperty(325);
                        for (int i13 = 0; i13 < pointPairArr5.length; i13++) {
                            pointPairArr5[i13] = new PointPair2(pointPairArr5[i13].x.value - ((int) handleBounds.x), pointPairArr5[i13].y.value - ((int) handleBounds.y));
                        }
                        shape.propertyTable.setProperty(325, pointPairArr5);
                    }
                }
                // Images queued on the reader while this element was read are loaded before
                // returning.
                importImageFiles(context);
                return;
            }
        }
    }

    /**
     * Shared length parser: importAttributes passes 0 as the default for positions and 50.25 for
     * sizes, and importFontProperties passes 36 for font-size with unitless values left unitless.
     */
    public static double parseLength(String str, double defaultValue, boolean unitlessAsPixels) {
        LengthValue lengthValue = new LengthValue(str);
        // When unitlessAsPixels is true, a value without a unit is read as pixels. An invalid value returns the
        // defaultValue.
        if (unitlessAsPixels && !StringUtil.isNotEmpty(lengthValue.unit)) {
            lengthValue.unit = "px";
        }
        return lengthValue.isValid() ? lengthValue.getValue() : defaultValue;
    }

    /**
     * Resolves one end of a line. isFrom selects the "from" end, with a default of 0, or the "to" end,
     * with a default of 1000 in raw units or 50 pt in twips. rawUnits selects raw units. A set left/top,
     * or left+width/top+height for the "to" end, replaces the default. A valid from/to length then
     * replaces that.
     */
    public static PointPair2 computeCoordinates(LengthValue[] lengthValueArr, boolean isFrom, boolean rawUnits, RenderContext shape) {
        // With no from/to list and no position properties, a "from" end resolves to (0,0) and a
        // "to" end to (1000,1000) in both modes, since 50 pt is 1000 twips.
        int y = rawUnits ? 1000 : GraphicsUtils.toTwips(50.0d);
        if (isFrom) {
            y = 0;
        }
        // x starts from the same default as y, so both coordinates share it until a property
        // overrides one of them.
        int x = y;
        if (isFrom) {
            if (shape.propertyTable.hasProperty(4129)) {
                x = toCoordinate(shape.getLeft(), rawUnits);
            }
        } else if (shape.propertyTable.hasProperty(4129) && shape.propertyTable.hasProperty(4131)) {
            x = toCoordinate(shape.getLeft() + shape.getWidth(), rawUnits);
        }
        if (isFrom) {
            if (shape.propertyTable.hasProperty(4130)) {
                y = toCoordinate(shape.getTop(), rawUnits);
            }
        } else if (shape.propertyTable.hasProperty(4130) && shape.propertyTable.hasProperty(4132)) {
            y = toCoordinate(shape.getTop() + shape.getHeight(), rawUnits);
        }
        // computeHandlePoint takes entry 0 of the list for x and entry 1 for y, falling back to
        // the values worked out above.
        return new PointPair2(computeHandlePoint(lengthValueArr, x, 0, rawUnits), computeHandlePoint(lengthValueArr, y, 1, rawUnits));
    }

    /**
     * Reads an imagedata element's attributes into shape. Image data can come from the r-prefixed
     * id, src or pict; each importImageData call replaces the previous source, so with both id and
     * src the attribute read later wins.
     */
    public static void importImageAttributes(ShapeNode shape, ReaderContext context) {
        XmlReader2 reader = context.getReader();
        // id and src presence is checked before the loop, so pict is ignored whenever either
        // exists, even when pict appears before them.
        boolean hasId = reader.getAttribute("id", null) != null;
        boolean hasSrc = reader.getAttribute("src", null) != null;
        while (reader.nextAttribute()) {
            String e = reader.getValue();
            switch (attributeNames.indexOf(reader.getLocalName())) {
                case 23:
                    // Only an id with the r prefix refers to image data; an unprefixed id is
                    // ignored here.
                    if ("r".equals(reader.getPrefix())) {
                        importImageData(context, e, shape);
                        break;
                    } else {
                        break;
                    }
                case 53:
                    shape.propertyTable.setProperty(4104, context.resolveTarget(e));
                    break;
                case 55:
                    shape.propertyTable.setProperty(4103, e);
                    break;
                case 136:
                    importImageData(context, e, shape);
                    break;
                case 152:
                    if (hasId || hasSrc) {
                        break;
                    }
                    importImageData(context, e, shape);
                    break;
                case 153:
                    setFraction(shape, 256, e);
                    break;
                case 154:
                    setFraction(shape, 257, e);
                    break;
                case 155:
                    setFraction(shape, 258, e);
                    break;
                case 156:
                    setFraction(shape, 259, e);
                    break;
                case 157:
                    shape.propertyTable.setProperty(263, ColorParser2.parseColor(e));
                    break;
                case 158:
                    setFraction(shape, 264, e);
                    break;
                case 159:
                    setFraction(shape, 265, e);
                    break;
                case 160:
                    setFraction(shape, 266, e);
                    break;
                case 161:
                    setBoolean(shape, 317, e);
                    break;
                case 162:
                    setBoolean(shape, 318, e);
                    break;
                case 163:
                    shape.propertyTable.setProperty(268, ColorParser2.parseColor(e));
                    break;
                case 164: {
                    Color2 color = ColorParser2.parseColor(e);
                    // recolortarget is packed as 0xRRGGBB: red 0x12, green 0x34 and blue 0x56 give
                    // 0x123456 (1193046).
                    shape.propertyTable.setProperty(282, (color.getRed() << 16) + (color.getGreen() << 8) + color.getBlue());
                    break;
                }
                default:
                    reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                    break;
            }
        }
    }

    /**
     * Applies the attributes of one border child element to the border stored under propertyId.
     */
    public static void importBorderProperties(RenderContext shape, int propertyId, XmlReader2 reader) {
        // The Border under propertyId is created and stored first when absent, then edited in
        // place, so these attributes adjust any Border a matching border colour attribute created
        // earlier.
        PropertyMap propertyTable = shape.propertyTable;
        Border border = (Border) propertyTable.getProperty(propertyId);
        if (border == null) {
            border = new Border();
            propertyTable.setProperty(propertyId, border);
        }
        while (reader.nextAttribute()) {
            String e = reader.getValue();
            int a = attributeNames.indexOf(reader.getLocalName());
            if (a != 26) {
                if (a != 78) {
                    if (a == 110) {
                        // width is divided by 8 before setWidth, so "12" becomes 1.5.
                        border.setWidth(NumberFormatter.parseDouble(e) / 8.0d, false);
                    }
                } else {
                    // shadow is true only for the exact value "t"; beforeChange is called before
                    // the field is written, as in parseColorSpec.
                    boolean equals = "t".equals(e);
                    border.beforeChange();
                    border.shadow = equals;
                }
            } else {
                // type maps through BORDER_STYLE_NAMES, with 0 for unknown names.
                border.setStyle(AttributeValues.BORDER_STYLE_NAMES.lookup(e, 0));
            }
        }
    }

    /**
     * A non-empty string the context treats as an external target is stored as a link in 4104;
     * anything else, including an empty string, is resolved through getImageData and set as the
     * image source.
     */
    public static void importImageData(ReaderContext context, String str, ShapeNode shapeNode) {
        if (StringUtil.isNotEmpty(str) && context.isExternalTarget(str)) {
            shapeNode.propertyTable.setProperty(4104, context.resolveTarget(str));
        } else {
            shapeNode.getImageData().setSource(context.getImageData(str));
        }
    }

    /**
     * Parses a "name:value;name:value" string. Entries without a colon, or with an empty name or
     * value after trimming, are dropped, and the kept ones are compacted in order into an array of
     * exact size. Only the text between the first and second colon is kept as value, so "a:b:c"
     * yields value "b"; "position:absolute;;width:10pt;bad" yields two declarations.
     */
    public static StyleDeclaration[] parseStyleDeclarations(String str) {
        int i;
        String[] entries = StringUtils.split(str, ';');
        StyleDeclaration[] styleDeclarationArr = new StyleDeclaration[entries.length];
        int copyIndex = 0;
        for (int i3 = 0; i3 < entries.length; i3++) {
            String[] nameAndValue = StringUtils.split(entries[i3], ':');
            StyleDeclaration styleDeclaration = null;
            if (nameAndValue.length >= 2) {
                String name = StringUtils.trim(nameAndValue[0]);
                String value = StringUtils.trim(nameAndValue[1]);
                if (StringUtil.isNotEmpty(name) && StringUtil.isNotEmpty(value)) {
                    styleDeclaration = new StyleDeclaration(name, value);
                }
            }
            styleDeclarationArr[i3] = styleDeclaration;
        }
        int keptCount = 0;
        for (i = 0; i < styleDeclarationArr.length; i++) {
            if (styleDeclarationArr[i] != null) {
                styleDeclarationArr[keptCount] = styleDeclarationArr[i];
                keptCount++;
            }
        }
        StyleDeclaration[] styleDeclarationArr2 = new StyleDeclaration[keptCount];
        while (copyIndex < keptCount) {
            styleDeclarationArr2[copyIndex] = styleDeclarationArr[copyIndex];
            copyIndex++;
        }
        return styleDeclarationArr2;
    }

    /**
     * Builds a Border that carries only a parsed colour; importAttributes uses it for the
     * bordertopcolor to borderrightcolor attributes.
     */
    public static Border parseColorSpec(String str) {
        Border border = new Border();
        Color2 color = ColorParser2.parseColor(str);
        border.beforeChange();
        border.color = color;
        return border;
    }

    /**
     * A value starting with "#image" marks the shape as type 100; anything else must be a shape id
     * that setIntProperty accepts and ShapeTypeTable knows, or 4155 keeps what it held.
     */
    public static void importImageSource(RenderContext shape, String str) {
        if (StringUtils.startsWith(str, "#image", 5)) {
            shape.propertyTable.setProperty(4155, 100);
        } else {
            setIntProperty(shape, 4155, str);
        }
    }

    /**
     * An empty path leaves both properties as they were; otherwise CoordParser supplies segments
     * (326) and vertices (325) together, replacing any set by a points attribute or an earlier
     * path value.
     */
    public static void parsePathValue(RenderContext shape, String str) {
        if (!StringUtil.isNotEmpty(str)) {
            return;
        }
        CoordParser coordParser = new CoordParser(str);
        shape.propertyTable.setProperty(326, coordParser.segments);
        shape.propertyTable.setProperty(325, coordParser.vertices);
    }

    /**
     * Reads a callout element's attributes: type, on, gap, angle, drop, distance, length,
     * accentbar, textborder, minusx, minusy, dropauto and lengthspecified; importAttributes calls
     * it for callout children. ext is passed over without a warning.
     */
    public static void importExtrusion(RenderContext shape, XmlReader2 reader) {
        while (reader.nextAttribute()) {
            String e = reader.getValue();
            switch (attributeNames.indexOf(reader.getLocalName())) {
                case 26:
                    shape.propertyTable.setProperty(832, AttributeValues.calloutType.parse(e, 2));
                    break;
                case 95:
                    continue;
                case 151:
                    setBoolean(shape, 889, e);
                    break;
                case 231:
                    setLength(shape, 833, e);
                    break;
                case 232:
                    shape.propertyTable.setProperty(834, AttributeValues.calloutAngle.parse(e, 0));
                    break;
                case 233:
                    shape.propertyTable.setProperty(835, AttributeValues.calloutDrop.parse(e, 3));
                    break;
                case 234:
                    setLength(shape, 836, e);
                    break;
                case 235:
                    setLength(shape, 837, e);
                    break;
                case 236:
                    setBoolean(shape, 890, e);
                    break;
                case 237:
                    setBoolean(shape, 891, e);
                    break;
                case 238:
                    setBoolean(shape, 892, e);
                    break;
                case 239:
                    setBoolean(shape, 893, e);
                    break;
                case 240:
                    setBoolean(shape, 894, e);
                    break;
                case 241:
                    setBoolean(shape, 895, e);
                    break;
                default:
                    reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                    break;
            }
        }
    }

    /**
     * Reads the h children of a handles element into one HandleInfo each, in document order, and
     * stores them as an array in 341, empty when there are none; other children are skipped.
     */
    public static void importHandles(RenderContext shape, XmlReader2 reader) {
        ArrayList<HandleInfo> arrayList = new ArrayList<>();
        while (reader.readChild("handles", 0)) {
            if (attributeNames.indexOf(reader.getLocalName()) != 212) {
                reader.skip();
            } else {
                HandleInfo handleInfo = new HandleInfo();
                // Ranges start unbounded, from Integer.MIN_VALUE to Integer.MAX_VALUE, so a handle
                // without xrange, yrange or radiusrange is unconstrained.
                handleInfo.rangeMin = new FormulaValue(Integer.MIN_VALUE);
                handleInfo.rangeMax = new FormulaValue(Integer.MAX_VALUE);
                handleInfo.yRangeMin = new FormulaValue(Integer.MIN_VALUE);
                handleInfo.yRangeMax = new FormulaValue(Integer.MAX_VALUE);
                while (reader.nextAttribute()) {
                    String e = reader.getValue();
                    switch (attributeNames.indexOf(reader.getLocalName())) {
                        case 126: {
                            String[] operands = StringUtils.split(e, ',');
                            // position must hold two comma-separated operands; each is classified
                            // by parseFormulaOperand.
                            HandleRef positionX = parseFormulaOperand(operands[0]);
                            HandleRef positionY = parseFormulaOperand(operands[1]);
                            handleInfo.positionX = positionX;
                            handleInfo.positionY = positionY;
                            break;
                        }
                        case 213:
                            handleInfo.switched = true;
                            break;
                        case 214: {
                            // polar and map both write the centre fields, so whichever attribute
                            // is read later wins while both flags stay set.
                            handleInfo.hasPolar = true;
                            PointPair2 center = parsePointPair(e);
                            handleInfo.centerX = center.x;
                            handleInfo.centerY = center.y;
                            break;
                        }
                        case 215: {
                            handleInfo.hasMap = true;
                            PointPair2 center = parsePointPair(e);
                            handleInfo.centerX = center.x;
                            handleInfo.centerY = center.y;
                            break;
                        }
                        // radiusrange and xrange share rangeMin and rangeMax, so the later of the
                        // two wins; yrange has its own fields.
                        case 216: {
                            handleInfo.hasRadiusRange = true;
                            PointPair2 parsePointPair = parsePointPair(e);
                            handleInfo.rangeMin = parsePointPair.x;
                            handleInfo.rangeMax = parsePointPair.y;
                            break;
                        }
                        case 217: {
                            handleInfo.hasRange = true;
                            PointPair2 parsePointPair2 = parsePointPair(e);
                            handleInfo.rangeMin = parsePointPair2.x;
                            handleInfo.rangeMax = parsePointPair2.y;
                            break;
                        }
                        case 218: {
                            handleInfo.hasRange = true;
                            PointPair2 parsePointPair3 = parsePointPair(e);
                            handleInfo.yRangeMin = parsePointPair3.x;
                            handleInfo.yRangeMax = parsePointPair3.y;
                            break;
                        }
                        default:
                            break;
                    }
                }
                arrayList.add(handleInfo);
                arrayList.size();
            }
        }
        shape.propertyTable.setProperty(341, arrayList.toArray(new HandleInfo[0]));
    }

    /**
     * Loads the images queued in the reader's pendingImages map. External targets are read through
     * ImageDecoder and leave the map whether or not bytes come back; embedded targets go through
     * getImageData and ImageLoader and stay queued when nothing loads, so a later call retries
     * them. Loaded bytes go to 4110.
     */
    public static void importImageFiles(ReaderContext context) {
        if (context.getReader() != null) {
            HashMap<RenderContext, String> hashMap = context.getReader().pendingImages;
        }
        HashMap<RenderContext, String> pendingImages = context.getReader().pendingImages;
        if (pendingImages.size() == 0) {
            return;
        }
        // Shapes are collected and removed after the loop, because removing from a HashMap while
        // iterating its key set throws ConcurrentModificationException.
        ArrayList<RenderContext> resolvedShapes = new ArrayList<>();
        for (RenderContext shape : pendingImages.keySet()) {
            String target = pendingImages.get(shape);
            // leavesPending starts as whether the target is external, which is why every external
            // target is removed below even when readImage returns nothing.
            boolean leavesPending = context.isExternalTarget(target);
            byte[] imageBytes;
            if (leavesPending) {
                imageBytes = ImageDecoder.readImage(context.resolveTarget(target), context.getDocument());
            } else {
                imageBytes = ImageLoader.load(context.getImageData(target));
            }
            // A null or empty byte array counts as not loaded.
            if (imageBytes != null && imageBytes.length != 0) {
                shape.propertyTable.setProperty(4110, imageBytes);
                leavesPending = true;
            }
            if (leavesPending) {
                resolvedShapes.add(shape);
                resolvedShapes.size();
            }
        }
        for (RenderContext shape : resolvedShapes) {
            MathUtil.removeIfPresent(pendingImages, shape);
        }
        resolvedShapes.clear();
    }

    /**
     * Reads a textpath element: 241 and 245 are set to true before attributes are read, so on and
     * fitshape attributes can turn them off. Its style attribute carries the font settings.
     */
    public static void importFontProperties(RenderContext shape, XmlReader2 reader) {
        shape.propertyTable.setProperty(241, Boolean.TRUE);
        shape.propertyTable.setProperty(245, Boolean.TRUE);
        while (reader.nextAttribute()) {
            String e = reader.getValue();
            int a = attributeNames.indexOf(reader.getLocalName());
            if (a != 29) {
                if (a != 151) {
                    switch (a) {
                        case 191:
                            setBoolean(shape, 245, e);
                            break;
                        case 192:
                            setBoolean(shape, 246, e);
                            break;
                        case 193:
                            setBoolean(shape, 247, e);
                            break;
                        case 194:
                            setBoolean(shape, 249, e);
                            break;
                        case 195:
                            shape.propertyTable.setProperty(192, e);
                            break;
                        default:
                            reader.warn(65536, 4, StringUtils.format("Import of element '{0}' is not supported upon VML import by Aspose.Words.", reader.getLocalName()));
                            break;
                    }
                } else {
                    setBoolean(shape, 241, e);
                }
            } else {
                StyleDeclaration[] styleDeclarations = parseStyleDeclarations(e);
                for (int i = 0; i < styleDeclarations.length; i++) {
                    String value = styleDeclarations[i].value;
                    switch (attributeNames.indexOf(styleDeclarations[i].name)) {
                        case 196:
                            // font-family has surrounding double and single quotes trimmed.
                            shape.propertyTable.setProperty(197, StringUtils.trimChars(value, new char[]{'\"', '\''}));
                            break;
                        case 197:
                            // font-size is parsed without treating bare numbers as pixels,
                            // defaults to 36 when invalid, and is stored in half points.
                            shape.propertyTable.setProperty(195, GraphicsUtils.toHalfPoints(parseLength(value, 36.0d, false)));
                            break;
                        case 198:
                            setToggle(shape, 251, "italic", "normal", value);
                            break;
                        case 199:
                            setToggle(shape, 250, "bold", "normal", value);
                            break;
                        case 200:
                            setToggle(shape, 254, "small-caps", "normal", value);
                            break;
                        case 201: {
                            // The text-decoration value is itself looked up in attributeNames:
                            // underline sets 252 and line-through sets 255; anything else,
                            // including a combination of both, sets nothing.
                            int decoration = attributeNames.indexOf(value);
                            if (decoration == 210) {
                                shape.propertyTable.setProperty(252, Boolean.TRUE);
                                break;
                            } else if (decoration != 211) {
                                break;
                            } else {
                                shape.propertyTable.setProperty(255, Boolean.TRUE);
                                break;
                            }
                        }
                        case 202:
                            setToggle(shape, 253, "auto", "normal", value);
                            break;
                        case 203:
                            shape.propertyTable.setProperty(194, AttributeValues.textAlign.parse(value, 2));
                            break;
                        case 204:
                            setToggle(shape, 244, "tightening", "tracking", value);
                            break;
                        case 205:
                            setFraction(shape, 196, value);
                            break;
                        case 206:
                            setBoolean(shape, 243, value);
                            break;
                        case 207:
                            setBoolean(shape, 240, value);
                            break;
                        case 208:
                            setBoolean(shape, 248, value);
                            break;
                        case 209:
                            setBoolean(shape, 242, value);
                            break;
                    }
                }
            }
        }
    }

    /**
     * Dispatches one element by name. group becomes a GroupShape; shape, polyline and image a
     * default ShapeNode; rect, roundrect, line and oval a ShapeNode of kind 1, 2, 20 and 3;
     * scriptAnchor a preset kind-75 node; ocx and control go to OleObjectReader. binData,
     * shapetype and OLEObject are consumed without producing a node, so the result is null for
     * them and for skipped elements.
     */
    public static RenderContext importElement(ReaderContext context) {
        RenderContext shapeNode2 = null;
        XmlReader2 reader = context.getReader();
        int a = attributeNames.indexOf(reader.getLocalName());
        switch (a) {
            case 2:
                context.readBinData();
                break;
            case 5: {
                String id = reader.getAttribute("id", null);
                ShapeProperties importShapeProperties = VmlImporter.importShapeProperties(context);
                Object shapeTypeId = importShapeProperties.getProperty(4155);
                // A shapetype whose 4155 id names a table shape with a different vertex count
                // loses that id, so shapes referring to this type get its full property table
                // merged in importAttributes rather than only the id.
                PropertyMap shapeType = shapeTypeId != null ? ShapeTypeTable.getProperties((Integer) shapeTypeId) : null;
                if (shapeType != null) {
                    PointPair2[] pointPairArr = (PointPair2[]) shapeType.getProperty(325);
                    PointPair2[] pointPairArr2 = (PointPair2[]) importShapeProperties.getProperty(325);
                    if (pointPairArr != null && pointPairArr2 != null && pointPairArr.length != pointPairArr2.length) {
                        importShapeProperties.removeProperty(4155);
                    }
                }
                // Shapes read later reach this definition through findShapeType with their type
                // attribute.
                context.addShapeType(id, importShapeProperties);
                break;
            }
            case 6:
                shapeNode2 = new GroupShape(context.getDocument());
                importAttributes(context, shapeNode2);
                break;
            case 7:
            case 8:
            case 9:
                shapeNode2 = new ShapeNode(context.getDocument());
                importAttributes(context, shapeNode2);
                break;
            case 10:
                shapeNode2 = new ShapeNode(context.getDocument(), 1);
                importAttributes(context, shapeNode2);
                break;
            case 11:
                shapeNode2 = new ShapeNode(context.getDocument(), 2);
                importAttributes(context, shapeNode2);
                break;
            case 12:
                shapeNode2 = new ShapeNode(context.getDocument(), 20);
                importAttributes(context, shapeNode2);
                break;
            case 13:
                shapeNode2 = new ShapeNode(context.getDocument(), 3);
                importAttributes(context, shapeNode2);
                break;
            // scriptAnchor gets a fixed set of defaults, then each child's text: language is
            // stored raw in 922 and, when AttributeValues.scriptLanguage knows it, also as a
            // number in 920; args goes to 919 and scriptText to 910. Other children are skipped.
            case 14: {
                shapeNode2 = new ShapeNode(context.getDocument());
                shapeNode2.setShapeType(75);
                shapeNode2.propertyTable.setProperty(959, Boolean.FALSE);
                shapeNode2.propertyTable.setProperty(508, Boolean.FALSE);
                shapeNode2.propertyTable.setProperty(4097, 0);
                shapeNode2.propertyTable.setProperty(127, Boolean.TRUE);
                shapeNode2.propertyTable.setProperty(4096, 0);
                shapeNode2.propertyTable.setProperty(4103, "Normal");
                shapeNode2.propertyTable.setProperty(958, Boolean.TRUE);
                shapeNode2.propertyTable.setProperty(951, Boolean.FALSE);
                shapeNode2.propertyTable.setProperty(952, Boolean.TRUE);
                XmlReader2 scriptReader = context.getReader();
                while (scriptReader.readChild("scriptAnchor", 0)) {
                    String text = scriptReader.readText();
                    Object value = text;
                    int propertyId;
                    switch (attributeNames.indexOf(scriptReader.getLocalName())) {
                        case 20:
                            shapeNode2.propertyTable.setProperty(922, value);
                            int language = AttributeValues.scriptLanguage.parse(text, -1);
                            if (language != -1) {
                                propertyId = 920;
                                value = Integer.valueOf(language);
                                break;
                            } else {
                                // An unknown language continues the loop, so the shared
                                // setProperty below is skipped and only the raw text in 922
                                // remains.
                                continue;
                            }
                        case 21:
                            propertyId = 919;
                            break;
                        case 22:
                            propertyId = 910;
                            break;
                        default:
                            scriptReader.skip();
                            continue;
                    }
                    shapeNode2.propertyTable.setProperty(propertyId, value);
                }
                break;
            }
            case 17:
                shapeNode2 = OleObjectReader.readOcx(context);
                break;
            case 18:
                shapeNode2 = OleObjectReader.readControl(context);
                break;
            case 19:
                OleObjectReader.readOleObject(context);
                break;
            default:
                reader.skip();
                break;
        }
        // A node read from VML markup is written back as VML (markupLanguage 1, DocxExporter).
        if (shapeNode2 != null) {
            shapeNode2.markupLanguage = 1;
        }
        // Runs after every element, including shapetypes and skipped ones, so queued images are
        // retried each time.
        importImageFiles(context);
        return shapeNode2;
    }

    /**
     * Reads a container element: its dxaOrig and dyaOrig attributes first, then each child through
     * importElement, keeping each non-null node once in document order.
     */
    public final ArrayList<RenderContext> importElements(ReaderContext context) {
        XmlReader2 reader = context.getReader();
        ArrayList<RenderContext> arrayList = new ArrayList<>();
        int dxaOrig = 0;
        int dyaOrig = 0;
        while (reader.nextAttribute()) {
            int attribute = attributeNames.indexOf(reader.getLocalName());
            if (attribute == 0) {
                dxaOrig = reader.readInt();
            } else if (attribute == 1) {
                dyaOrig = reader.readInt();
            }
        }
        reader.endAttributes();
        String containerName = reader.getLocalName();
        while (reader.nextChild(containerName)) {
            RenderContext importElement = importElement(context);
            // ArrayList.contains compares with equals, so the same node returned twice is kept
            // once.
            if (importElement != null && !arrayList.contains(importElement)) {
                arrayList.add(importElement);
                arrayList.size();
            }
        }
        // Only the first node is adjusted: its size in twips is expressed as a multiple of dxaOrig
        // (or dyaOrig), rounded to three decimals and converted back to points, and the result is
        // applied only when it differs from the current size by more than 0.1 pt.
        if (arrayList.size() > 0) {
            RenderContext firstShape = arrayList.get(0);
            if (dxaOrig > 0) {
                double d = firstShape.getWidth() * 20.0d;
                double d1 = dxaOrig;
                // Example: width 500.2 pt and dxaOrig 10000 give 10004 twips, a ratio of 1.0004,
                // 1000.4 rounded to 1000, then 1000 * 10000 / 1000 / 20 = 500 pt; the 0.2 pt
                // difference exceeds 0.1, so 500 is applied.
                double width = FloatMath.round(d / d1 * 1000.0d) * d1 / 1000.0d / 20.0d;
                if (Math.abs(width - firstShape.getWidth()) > 0.1d) {
                    firstShape.setHeightAttr(width);
                }
            }
            if (dyaOrig > 0) {
                double d = firstShape.getHeight() * 20.0d;
                double d1 = dyaOrig;
                double height = FloatMath.round(d / d1 * 1000.0d) * d1 / 1000.0d / 20.0d;
                if (Math.abs(height - firstShape.getHeight()) > 0.1d) {
                    firstShape.setWidthAttr(height);
                }
            }
        }
        return arrayList;
    }

    public static FormulaValue computeHandlePoint(LengthValue[] lengthValueArr, int fallback, int index, boolean rawUnits) {
        // Index 0 is x and 1 is y. A missing or invalid entry uses the fallback.
        if (lengthValueArr != null && index <= lengthValueArr.length - 1) {
            LengthValue lengthValue = lengthValueArr[index];
            if (!lengthValue.isValid()) {
                return new FormulaValue(fallback);
            }
            // In raw units the length's value is rounded to an int; otherwise LengthValue converts
            // itself to a FormulaValue.
            return rawUnits ? new FormulaValue(MathUtils.round(lengthValue.getValue())) : lengthValueArr[index].toFormulaValue();
        }
        return new FormulaValue(fallback);
    }

    public static HandleRef parseFormulaOperand(String str) {
        int a = attributeNames.indexOf(str);
        if (a != 219) {
            if (a != 220) {
                if (a != 221) {
                    if (StringUtils.startsWith(str, "@", 5)) {
                        return new HandleRef(4, NumberFormatter.toInt(StringUtils.trimStart(str, '@')));
                    }
                    if (StringUtils.startsWith(str, "#", 5)) {
                        return new HandleRef(5, NumberFormatter.toInt(StringUtils.trimStart(str, '#')));
                    }
                    return new HandleRef(6, NumberFormatter.toInt(str));
                }
                return new HandleRef(3, 0);
            }
            return new HandleRef(2, 0);
        }
        return new HandleRef(1, 0);
    }

    public static FormulaValue parseFormulaValue(String str) {
        int a = attributeNames.indexOf(str);
        if (a != 219) {
            if (a != 220) {
                if (a != 221) {
                    if (StringUtils.startsWith(str, "@", 5)) {
                        return new FormulaValue(NumberFormatter.toInt(StringUtils.trimStart(str, '@')) + 3, true);
                    }
                    if (StringUtils.startsWith(str, "#", 5)) {
                        return new FormulaValue(NumberFormatter.toInt(StringUtils.trimStart(str, '#')) + 256, true);
                    }
                    return new FormulaValue(NumberFormatter.toInt(str), false);
                }
                return new FormulaValue(2, true);
            }
            return new FormulaValue(1, true);
        }
        return new FormulaValue(0, true);
    }

    /**
     * Expects "a,b"; each half is encoded by parseFormulaValue.
     */
    public static PointPair2 parsePointPair(String str) {
        String[] parts = StringUtils.split(str, ',');
        return new PointPair2(parseFormulaValue(parts[0]), parseFormulaValue(parts[1]));
    }

    public static int parseFormulaReference(String str) {
        String lowerCase = str.toLowerCase();
        int a = attributeNames.indexOf(lowerCase);
        if (a == 110) {
            return 322;
        }
        if (a == 111) {
            return 323;
        }
        switch (a) {
            case 166:
                return 320;
            case 167:
                return 321;
            case 168:
                return 339;
            case 169:
                return 340;
            case 170:
                return 508;
            case 171:
                return 1271;
            case 172:
                return 1272;
            case 173:
                return 1273;
            case 174:
                return 1276;
            case 175:
                return 1277;
            case 176:
                return 1278;
            case 177:
                return 1279;
            default:
                if (StringUtils.startsWith(lowerCase, "@", 5)) {
                    return NumberFormatter.toInt(StringUtils.trimStart(lowerCase, '@')) + 1024;
                }
                if (StringUtils.startsWith(lowerCase, "#", 5)) {
                    return NumberFormatter.toInt(StringUtils.trimStart(lowerCase, '#')) + 327;
                }
                // This exception propagates out of the formulas loop in importAttributes, since
                // nothing in this file catches it.
                throw new IllegalStateException("Unrecognized operand value in the formula.");
        }
    }

    /**
     * In raw units d is truncated toward zero, so 5.9 becomes 5 and -5.9 becomes -5; otherwise
     * GraphicsUtils.toTwips converts it from points.
     */
    public static int toCoordinate(double d, boolean rawUnits) {
        return rawUnits ? (int) (long) d : GraphicsUtils.toTwips(d);
    }
}
