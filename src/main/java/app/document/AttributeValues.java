package app.document;

import app.render.NamedValueMap;

/**
 * The value names of VML attributes and the shape property codes they stand for, read by
 * VmlImporter and written back by XmlUtil, VmlStrokeBuilder and VmlFill. Names match ignoring case.
 * <p>
 * The codes are the ones the property consumers work with: the line fill switch of XmlUtil's line
 * builder (452: 0 solid, 1 pattern, 2 texture, 3 picture) and the fill switch of
 * FillFormat (384: 1 pattern, 3 picture, 4 to 8 and 10 gradients, 9 background; the
 * VML fill reader gives gradientRadial 6 and gradient 7, its o:fill child gradientCenter 5 and
 * gradientUnscaled 10); Shape's compound line stops (461: 1 double, 2 thick-thin, 3 thin-thick, 4
 * triple); DashPattern (462: 0 solid, 1 to 4 the system dashes, 5 and up the longer patterns);
 * PageSetup's arrowhead ranges (464 to 469: types 0 to 5, sizes 0 to 2, 1 the default); the miter
 * limit XmlUtil sets for join 1 and the round join (2) of lines; Shape's caps switch (471: 0
 * round, 1 square, 2 flat); the RTF reader's \shpwr and \shpwrk values, stored as they come (4097:
 * 0 inline, 3 in front of text as position:absolute gives; 4098: sides); ShapeNode.isSimpleShape
 * (136: 1, 2, 3 and 5 run vertically, 2 being vertical bottom-to-top); RenderContext.hasTextWrap
 * and the reader's default for connectors (771: 3 none); the flip bits of the RTF reader and
 * AxisLabelLayout (4096: 1 horizontal, 2 vertical, 3 both); the result type of a linked OLE
 * object as the RTF writer (\rsltpict 0, \rsltbmp 1, ...) and the LINK field (\p 0, \b 1, ...)
 * write it (4118); the Word border codes of DocumentConstants.borderStyles (0 none to 27 inset,
 * 5 the hairline that it writes as single, 4 unused) for the w10 border types; FormulaCompiler's
 * operations (342: 0 "+-" to 16 tan, 14 and 15 expanded as sumangle and ellipse). EscherConverter
 * reads and ShapePropertyParser writes these codes unchanged as binary drawing properties, so where
 * the consumers pin only some codes of a table (the dash-dots 8 to 10, the connectors 0 to 2) the
 * rest follow that format's order.
 */
public final class AttributeValues {
    /** Fill types of v:stroke filltype (452). */
    public static final NamedValueMap fillTypes = table("solid", "pattern", "tile", "frame");
    /** v:stroke linestyle (461). */
    public static final NamedValueMap lineStyles = table("single", "thinThin", "thickThin", "thinThick",
            "thickBetweenThin");
    /** v:stroke dashstyle (462). */
    public static final NamedValueMap dashStyles = table("solid", "shortDash", "shortDot", "shortDashDot",
            "shortDashDotDot", "dot", "dash", "longDash", "dashDot", "longDashDot", "longDashDotDot");
    /** v:stroke startarrow and endarrow (464, 465). */
    public static final NamedValueMap arrowTypes = table("none", "block", "classic", "diamond", "oval", "open");
    /** v:stroke startarrowwidth and endarrowwidth (466, 468). */
    public static final NamedValueMap arrowWidths = table("narrow", "medium", "wide");
    /** v:stroke startarrowlength and endarrowlength (467, 469). */
    public static final NamedValueMap arrowLengths = table("short", "medium", "long");
    /** v:stroke joinstyle (470). */
    public static final NamedValueMap joinStyles = table("bevel", "miter", "round");
    /** v:stroke endcap (471). */
    public static final NamedValueMap endCaps = table("round", "square", "flat");
    /** w10:wrap type (4097); 0 is inline and has no name. */
    public static final NamedValueMap WRAP_TYPES = table(null, "topAndBottom", "square", "none", "tight",
            "through");
    /** w10:wrap side (4098). */
    public static final NamedValueMap WRAP_SIDES = table("both", "left", "right", "largest");
    /**
     * The layout-flow of a text box (136). Code 2 is written and read as "vertical" together with
     * mso-layout-flow-alt "bottom-to-top"; code 5 has no VML name.
     */
    public static final NamedValueMap layoutFlow = table("horizontal", "vertical", null,
            "vertical-ideographic", "horizontal-ideographic");
    /** o:connectortype (771). */
    public static final NamedValueMap CONNECTOR_TYPE = table("straight", "elbow", "curved", "none");
    /** v:shadow type (512): an offset shadow, a double one, a perspective one, shape- or drawing-relative, embossed. */
    public static final NamedValueMap SHADOW_TYPE = table("single", "double", "perspective", "shaperelative",
            "drawingrelative", "emboss");
    /** o:extrusion plane (646), numbered in the schema's order (ST_ExtrusionPlane); the codes are the project's own choice. */
    public static final NamedValueMap EXTRUSION_PLANE = table("XY", "ZX", "YZ");
    /** o:extrusion render (713): a solid body, a wire frame, a bounding cube. */
    public static final NamedValueMap EXTRUSION_RENDER = table("solid", "wireFrame", "boundingCube");

    /**
     * o:LinkType of a linked OLE object (4118): 0 picture, 1 bitmap. The other result types (2 HTML,
     * 3 RTF, 4 text, 5 Unicode text) have no VML name here, and an unknown name reads as picture.
     */
    public static final NamedValueMap linkTypes = table("Picture", "Bitmap");
    /** The type of a w10 border (bordertop and the others), by Word border code. */
    public static final NamedValueMap BORDER_STYLE_NAMES = table("none", "single", "thick", "double", null,
            "hairline", "dot", "dash", "dotDash", "dashDotDot", "triple", "thinThickSmall", "thickThinSmall",
            "thickBetweenThinSmall", "thinThick", "thickThin", "thickBetweenThin", "thinThickLarge",
            "thickThinLarge", "thickBetweenThinLarge", "wave", "doubleWave", "dashedSmall", "dashDotStroked",
            "threeDEmboss", "threeDEngrave", "HTMLOutset", "HTMLInset");
    /**
     * Operations of a shape guide formula (v:f eqn), by Formula type. "val" reads as the sum, whose
     * first argument is the value and whose others are 0.
     */
    public static final NamedValueMap formulaOperation = table("sum", "prod", "mid", "abs", "min", "max", "if",
            "mod", "atan2", "sin", "cos", "cosatan2", "sinatan2", "sqrt", "sumangle", "ellipse", "tan");
    /** The flip of a shape's style (4096); "xy" is read as both as well. */
    public static final NamedValueMap flip = table(null, "x", "y", "x y");

    static {
        flip.add("xy", 3);
        formulaOperation.add("val", 0);
    }

    /** v:fill type by fill type code (384), as fillTypeName writes it. */
    private static final String[] FILL_TYPE_NAMES = {"solid", "pattern", "tile", "frame", "gradient",
            "gradientRadial", "gradientRadial", "gradient", "gradient", null, "gradient"};

    private AttributeValues() {
    }

    /** Names numbered by position from 0; a null leaves its code unnamed. */
    private static NamedValueMap table(String... names) {
        NamedValueMap map = new NamedValueMap(true);
        for (int i = 0; i < names.length; i++) {
            if (names[i] != null) {
                map.add(names[i], i);
            }
        }
        return map;
    }

    /**
     * The v:fill type of a fill type code (384), or null for one VML has no type for (9, the
     * background fill). The centre (5) and unscaled (10) gradients also get an o:fill type, which
     * VmlFill writes; the gradient kinds the VML reader does not give (4, 8) are written as the
     * plain gradient.
     */
    public static String fillTypeName(int code) {
        return code >= 0 && code < FILL_TYPE_NAMES.length ? FILL_TYPE_NAMES[code] : null;
    }

    /** The layout-flow name of a text flow code, or an empty name for one VML does not name. */
    public static String formatLayoutFlow(int code) {
        return layoutFlow.nameOf(code, "");
    }

    /** The flip name of flip bits; no flip (0) gives an empty name. */
    public static String formatFlip(int flipBits) {
        return flip.nameOf(flipBits, "");
    }

    /** The wrap type code of a w10:wrap type; an unknown name is 0 (inline). */
    public static int parseWrapType(String value) {
        return WRAP_TYPES.lookup(value, 0);
    }
}
