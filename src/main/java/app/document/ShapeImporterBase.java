package app.document;

import app.render.Color2;
import app.render.GraphicsUtils;
import app.render.MathUtils;
import app.render.NamedValueMap;
import app.render.StringUtils;

/**
 * What the VML readers share: attribute text is parsed and stored into a shape's property table
 * under the given property id. On/off values become Booleans, lengths EMUs and fractions 16.16
 * fixed-point Integers, as the shape's property readers take them. A value that does not parse
 * leaves the property as it was.
 */
public abstract class ShapeImporterBase {

    /**
     * A comma-separated list of lengths, one entry per item; an empty item gives an invalid
     * length, so positions are kept.
     */
    public static LengthValue[] parseLengths(String value) {
        String[] items = StringUtils.split(value, ',');
        LengthValue[] lengths = new LengthValue[items.length];
        for (int i = 0; i < items.length; i++) {
            lengths[i] = new LengthValue(items[i]);
        }
        return lengths;
    }

    public static void setLength(RenderContext shape, int id, String value) {
        setLength(shape, id, new LengthValue(value));
    }

    /**
     * A length in EMUs. A number with no unit is taken as EMUs already, as the VML writer writes
     * these properties (callout gap, distance and length as bare numbers). A percentage or a
     * fixed-point number is no length and is not stored.
     */
    public static void setLength(RenderContext shape, int id, LengthValue length) {
        if (!length.isValid() || length.isPercent() || length.isFixed()) {
            return;
        }
        shape.propertyTable.setProperty(id, length.isUnitless() ? MathUtils.round(length.getValue()) : GraphicsUtils.toEmu(length.getValue()));
    }

    /**
     * A 16.16 fixed-point value: "0.5", "50%" and "32768f" all store 32768; an angle in degrees
     * ("90", or "fd" units) the same way.
     */
    public static void setFraction(RenderContext shape, int id, String value) {
        LengthValue number = new LengthValue(value);
        if (number.isUnitless() || number.isPercent() || number.isFixed()) {
            shape.propertyTable.setProperty(id, GraphicsUtils.toFixed16(number.getValue()));
        }
    }

    /**
     * Two fractions written as "x,y"; either one may be left out ("0.5," or ",0.5").
     */
    public static void setPropertyPair(RenderContext shape, int idX, int idY, String value) {
        String[] items = StringUtils.split(value, ',');
        setFraction(shape, idX, items[0]);
        if (items.length > 1) {
            setFraction(shape, idY, items[1]);
        }
    }

    /** Two lengths written as "x,y" (in EMUs as setLength stores them); either may be left out. */
    public static void setLengthPair(RenderContext shape, int idX, int idY, String value) {
        String[] items = StringUtils.split(value, ',');
        setLength(shape, idX, items[0]);
        if (items.length > 1) {
            setLength(shape, idY, items[1]);
        }
    }

    /** A whole number: "3" stores 3; one with a unit or a fraction part is not stored. */
    public static void setInteger(RenderContext shape, int id, String value) {
        LengthValue number = new LengthValue(value);
        if (number.isValid() && number.isUnitless() && number.getValue() == Math.rint(number.getValue())) {
            shape.propertyTable.setProperty(id, (int) number.getValue());
        }
    }

    /** A colour as ColorParser2 reads it; a value that gives no colour is not stored. */
    public static void setColor(RenderContext shape, int id, String value) {
        Color2 color = ColorParser2.parseColor(value);
        if (color != null) {
            shape.propertyTable.setProperty(id, color);
        }
    }

    /** The code of a VML keyword in names; a keyword names does not hold is not stored. */
    public static void setCode(RenderContext shape, int id, NamedValueMap names, String value) {
        int code = names.lookup(value == null ? "" : value.trim(), NamedValueMap.NOT_FOUND);
        if (!NamedValueMap.isNotFound(code)) {
            shape.propertyTable.setProperty(id, code);
        }
    }

    /**
     * A whole-number percentage, with or without the '%' sign: "-50%" stores -50.
     */
    public static void setPercent(RenderContext shape, int id, String value) {
        LengthValue number = new LengthValue(value);
        if (number.isUnitless() || number.isPercent()) {
            shape.propertyTable.setProperty(id, MathUtils.round(number.isPercent() ? number.getPercent() : number.getValue()));
        }
    }

    /**
     * A VML on/off value ("t", "true", "f", "false"); anything else is not stored.
     */
    public static void setBoolean(RenderContext shape, int id, String value) {
        Boolean flag = parseFlag(value);
        if (flag != null) {
            shape.propertyTable.setProperty(id, flag);
        }
    }

    /**
     * As setBoolean, but a value that is no on/off value stores the fallback.
     */
    public static void setFlag(RenderContext shape, int id, String value, boolean fallback) {
        Boolean flag = parseFlag(value);
        shape.propertyTable.setProperty(id, flag != null ? flag : Boolean.valueOf(fallback));
    }

    /**
     * A style keyword pair such as "hidden"/"visible": the first word stores true, the second
     * false, any other word nothing.
     */
    public static void setToggle(RenderContext shape, int id, String onWord, String offWord, String value) {
        String word = value == null ? "" : value.trim();
        if (word.equalsIgnoreCase(onWord)) {
            shape.propertyTable.setProperty(id, Boolean.TRUE);
        } else if (word.equalsIgnoreCase(offWord)) {
            shape.propertyTable.setProperty(id, Boolean.FALSE);
        }
    }

    private static Boolean parseFlag(String value) {
        String word = value == null ? "" : value.trim();
        if (word.equalsIgnoreCase("t") || word.equalsIgnoreCase("true")) {
            return Boolean.TRUE;
        }
        if (word.equalsIgnoreCase("f") || word.equalsIgnoreCase("false")) {
            return Boolean.FALSE;
        }
        return null;
    }
}
