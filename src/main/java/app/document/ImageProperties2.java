package app.document;

import java.util.HashMap;

/**
 * Collects the geometry properties of a VML shape (drawing property group 320-383, with the line
 * group's 507 arrowok) and writes them where VML keeps them, as VmlImporter reads them back: the
 * shape's adj and path attributes (writeHeader, writeAttributes), then among its children the
 * v:formulas element (beginImage), the v:path element (writeImageProps) and, after the text path,
 * the v:handles element (endImage).
 */
public final class ImageProperties2 {
    /** The VML connect types by value (property 344). */
    private static final String[] CONNECT_TYPES = {"none", "segments", "custom", "rect"};
    /** The operands each formula operation takes, in AttributeValues.formulaOperation's order. */
    private static final int[] OPERANDS = {3, 3, 2, 1, 2, 2, 3, 3, 2, 2, 2, 3, 3, 1, 3, 3, 2};
    /** The v:path flags and the properties they are kept under. */
    private static final String[] FLAG_NAMES = {"arrowok", "fillok", "strokeok", "shadowok", "o:extrusionok",
        "gradientshapeok", "textpathok"};
    private static final int[] FLAG_KEYS = {507, 383, 380, 378, 379, 382, 381};

    public final RenderContext shape;
    public final Config writer;
    private final HashMap<Integer, Object> values = new HashMap<>();

    public ImageProperties2(RenderContext shape, Config writer) {
        this.shape = shape;
        this.writer = writer;
    }

    /** Takes one geometry property (or the arrowok flag); a later value of a key replaces an earlier one. */
    public final void onProperty(int key, Object value) {
        values.put(key, value);
    }

    /** Writes the adjust values 327-336 as the adj attribute; a missing value in between is left empty. */
    public final void writeHeader() {
        int last = -1;
        for (int key = 327; key <= 336; key++) {
            if (values.get(key) != null) {
                last = key;
            }
        }
        if (last < 0) {
            return;
        }
        StringBuilder text = new StringBuilder();
        for (int key = 327; key <= last; key++) {
            if (key > 327) {
                text.append(',');
            }
            Object value = values.get(key);
            if (value != null) {
                text.append(value);
            }
        }
        writer.writeAttribute("adj", text.toString());
    }

    /** Writes the path attribute from the segments (326) and the vertices they take (325). */
    public final void writeAttributes() {
        PathSegment[] segments = (PathSegment[]) values.get(326);
        PointPair2[] vertices = (PointPair2[]) values.get(325);
        if (segments == null || vertices == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        int next = 0;
        for (PathSegment segment : segments) {
            String command = CoordParser.commandName(segment.command);
            int count = segment.getPairCount();
            if (command == null || next + count > vertices.length) {
                // A segment with no VML command, or past the vertices, ends the path written.
                break;
            }
            text.append(command);
            for (int i = 0; i < count; i++) {
                if (i > 0) {
                    text.append(',');
                }
                PointPair2 point = vertices[next++];
                text.append(point.x).append(',').append(point.y);
            }
        }
        writer.writeAttribute("path", text.toString());
    }

    /** Writes the guide formulas (342) as v:formulas; without formulas nothing is written. */
    public final void beginImage() {
        Formula[] formulas = (Formula[]) values.get(342);
        if (formulas == null || formulas.length == 0) {
            return;
        }
        writer.startElement("v:formulas");
        for (Formula formula : formulas) {
            writer.startElement("v:f");
            writer.writeAttribute("eqn", equation(formula));
            writer.endElement(false);
        }
        writer.endElement(false);
    }

    /** Writes v:path with the limits, connection sites, text rectangles and flags that are set. */
    public final void writeImageProps() {
        String limo = pair(values.get(339), values.get(340));
        Object connectType = values.get(344);
        String connectLocations = points((PointPair2[]) values.get(337));
        String connectAngles = numbers((int[]) values.get(338));
        String textBoxRect = rectangles((BorderColorSet[]) values.get(343));
        boolean anyFlag = false;
        for (int key : FLAG_KEYS) {
            anyFlag |= values.get(key) != null;
        }
        if (limo == null && connectType == null && connectLocations == null && connectAngles == null
                && textBoxRect == null && !anyFlag) {
            return;
        }
        writer.startElement("v:path");
        writer.writeAttribute("limo", limo);
        for (int i = 0; i < FLAG_KEYS.length; i++) {
            Object flag = values.get(FLAG_KEYS[i]);
            if (flag != null) {
                writer.writeAttribute(FLAG_NAMES[i], ValueConverter.formatFlag(flag, false));
            }
        }
        if (connectType != null) {
            int type = (Integer) connectType;
            writer.writeAttribute("o:connecttype", type >= 0 && type < CONNECT_TYPES.length ? CONNECT_TYPES[type] : null);
        }
        writer.writeAttribute("o:connectlocs", connectLocations);
        writer.writeAttribute("o:connectangles", connectAngles);
        writer.writeAttribute("textboxrect", textBoxRect);
        writer.endElement(false);
    }

    /** Writes the adjust handles (341) as v:handles; without handles nothing is written. */
    public final void endImage() {
        HandleInfo[] handles = (HandleInfo[]) values.get(341);
        if (handles == null || handles.length == 0) {
            return;
        }
        writer.startElement("v:handles");
        for (HandleInfo handle : handles) {
            writer.startElement("v:h");
            if (handle.positionX != null && handle.positionY != null) {
                writer.writeAttribute("position", reference(handle.positionX) + "," + reference(handle.positionY));
            }
            if (handle.switched) {
                writer.writeAttribute("switch", "t");
            }
            if (handle.hasPolar && handle.centerX != null && handle.centerY != null) {
                writer.writeAttribute("polar", handle.centerX + "," + handle.centerY);
            }
            if (handle.hasMap && handle.centerX != null && handle.centerY != null) {
                writer.writeAttribute("map", handle.centerX + "," + handle.centerY);
            }
            if (handle.hasRadiusRange) {
                writer.writeAttribute("radiusrange", range(handle.rangeMin, handle.rangeMax));
            } else if (handle.hasRange) {
                writer.writeAttribute("xrange", range(handle.rangeMin, handle.rangeMax));
                writer.writeAttribute("yrange", range(handle.yRangeMin, handle.yRangeMax));
            }
            writer.endElement(false);
        }
        writer.endElement(false);
    }

    /** "op a b c": the operation's name and as many operands as it takes. */
    private static String equation(Formula formula) {
        String name = AttributeValues.formulaOperation.nameOf(formula.type, "sum");
        int operands = formula.type >= 0 && formula.type < OPERANDS.length ? OPERANDS[formula.type] : 3;
        StringBuilder text = new StringBuilder(name);
        int[] args = {formula.arg1, formula.arg2, formula.arg3};
        boolean[] refs = {formula.hasArg1(), formula.hasArg2(), formula.hasArg3()};
        for (int i = 0; i < operands; i++) {
            text.append(' ').append(refs[i] ? referenceName(args[i]) : Integer.toString(args[i]));
        }
        return text.toString();
    }

    /** The operand name of a property a formula refers to, as VmlImporter.parseFormulaReference reads it. */
    private static String referenceName(int property) {
        if (property >= 1024) {
            return "@" + (property - 1024);
        }
        if (property >= 327 && property <= 336) {
            return "#" + (property - 327);
        }
        switch (property) {
            case 320: return "xcenter";
            case 321: return "ycenter";
            case 322: return "width";
            case 323: return "height";
            case 339: return "xlimo";
            case 340: return "ylimo";
            case 508: return "linedrawn";
            case 1271: return "pixellinewidth";
            case 1272: return "pixelwidth";
            case 1273: return "pixelheight";
            case 1276: return "emuwidth";
            case 1277: return "emuheight";
            case 1278: return "emuwidth2";
            case 1279: return "emuheight2";
            default: return Integer.toString(property);
        }
    }

    /** A handle position operand, as VmlImporter.parseFormulaOperand reads it. */
    private static String reference(HandleRef ref) {
        switch (ref.kind) {
            case 1: return "topLeft";
            case 2: return "bottomRight";
            case 3: return "center";
            case 4: return "@" + ref.value;
            case 5: return "#" + ref.value;
            default: return Integer.toString(ref.value);
        }
    }

    /** "min,max"; an unbounded end (the whole int range) is left empty. */
    private static String range(FormulaValue min, FormulaValue max) {
        String low = min == null || (!min.isFormula() && min.value == Integer.MIN_VALUE) ? "" : min.toString();
        String high = max == null || (!max.isFormula() && max.value == Integer.MAX_VALUE) ? "" : max.toString();
        return low.isEmpty() && high.isEmpty() ? null : low + "," + high;
    }

    private static String pair(Object x, Object y) {
        if (x == null && y == null) {
            return null;
        }
        return (x == null ? "" : x.toString()) + "," + (y == null ? "" : y.toString());
    }

    /** "x,y;x,y ..."; null without points. */
    private static String points(PointPair2[] points) {
        if (points == null || points.length == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (PointPair2 point : points) {
            if (text.length() > 0) {
                text.append(';');
            }
            text.append(point.x).append(',').append(point.y);
        }
        return text.toString();
    }

    private static String numbers(int[] values) {
        if (values == null || values.length == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (int value : values) {
            if (text.length() > 0) {
                text.append(',');
            }
            text.append(value);
        }
        return text.toString();
    }

    /** "l,t,r,b;..." for the text rectangles; null without any. */
    private static String rectangles(BorderColorSet[] rects) {
        if (rects == null || rects.length == 0) {
            return null;
        }
        StringBuilder text = new StringBuilder();
        for (BorderColorSet rect : rects) {
            if (text.length() > 0) {
                text.append(';');
            }
            text.append(value(rect.defaultBorders)).append(',').append(value(rect.inlineBorders)).append(',')
                .append(value(rect.tableBorders)).append(',').append(value(rect.cellBorders));
        }
        return text.toString();
    }

    private static String value(FormulaValue value) {
        return value == null ? "0" : value.toString();
    }
}
