/*
 * Orders CSS property names by their position in PROPERTY_NAMES, which the static initializer
 * loads into PROPERTY_ORDER. A name missing from the table gets Integer.MAX_VALUE and so sorts
 * after every listed name. When both names are missing, the prefix test and then compareFrom
 * decide the order.
 */
package app.document;

import app.render.GraphicsUtils;
import app.render.KeyedLookup;
import app.render.MathUtil;
import app.render.StringUtils;
import java.util.Comparator;

public final class CssPropertyComparator implements Comparator {
    public static String[] PROPERTY_NAMES = new String[]{"size", "width", "height", "margin", "margin-top", "margin-right", "margin-left", "margin-bottom", "text-indent", "text-align", "page-break-before", "page-break-inside", "page-break-after", "line-height", "widows", "orphans", "writing-mode", "border", "border-style", "border-width", "border-color", "border-top", "border-top-style", "border-top-width", "border-top-color", "border-right", "border-right-style", "border-right-width", "border-right-color", "border-left", "border-left-style", "border-left-width", "border-left-color", "border-bottom", "border-bottom-style", "border-bottom-width", "border-bottom-color", "padding", "padding-top", "padding-right", "padding-left", "padding-bottom", "font", "font-family", "font-size", "font-weight", "font-style", "font-variant", "text-decoration", "text-transform", "letter-spacing", "vertical-align", "color", "background", "background-color", "display", "list-style", "list-style-type", "list-style-image", "list-style-position", "src"};
    public static KeyedLookup<String, Integer> PROPERTY_ORDER = new KeyedLookup<>();

    @Override
    public final int compare(Object object, Object object2) {
        int n;
        String first = (String) object;
        String second = (String) object2;
        Integer fallback = Integer.MAX_VALUE;
        // Listed positions start at 1, so Integer.MAX_VALUE can only mean "not listed".
        int firstIndex = (Integer) GraphicsUtils.findValueOrDefault(PROPERTY_ORDER, first, fallback);
        int secondIndex = GraphicsUtils.findValueOrDefault(PROPERTY_ORDER, second, fallback).intValue();
        if (firstIndex == Integer.MAX_VALUE && secondIndex == Integer.MAX_VALUE) {
            // Unknown properties: vendor-prefixed ones come first, the rest are compared as text.
            boolean firstPrefixed = StringUtils.hasPrefixAt(first, "-aw-", 5);
            n = firstPrefixed == StringUtils.hasPrefixAt(second, "-aw-", 5) ? StringUtils.compareFrom(first, second, 3) : firstPrefixed ? -1 : 1;
        } else {
            // If one name is listed and the other is not, the listed one comes first. For example,
            // "width" (2) sorts before "margin" (4), and both sort before any unlisted name.
            n = MathUtil.compareInts(firstIndex, secondIndex);
        }
        return n;
    }

    static {
        String[] stringArray = PROPERTY_NAMES;
        int n = 0;
        for (String string : stringArray) {
            // The pre-increment numbers entries from 1: "size" is 1, "width" 2, and "src" gets the
            // last number.
            PROPERTY_ORDER.put(string, ++n);
        }
    }
}
