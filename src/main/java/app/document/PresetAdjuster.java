package app.document;

import java.util.HashMap;

/**
 * Carries a DrawingML shape's adjustments over to the legacy shape it is converted to
 * (MathUtil's shape conversion): the new shape the adjust values are written to, the default
 * adjust values of the legacy shape types (in the 21600 coordinate space, keyed by shape type),
 * and the reading of the DrawingML adjust values (avLst) of a geometry.
 */
public class PresetAdjuster {
    /**
     * The default adjust values of the legacy shape types whose adjustments the conversion
     * carries over, as the binary drawing format defines the shapes. A shape type missing here
     * takes no adjust values.
     */
    public static final HashMap<Integer, int[]> defaults = new HashMap<Integer, int[]>();

    static {
        defaults.put(2, new int[]{3600});                    // roundRectangle
        defaults.put(34, new int[]{10800});                  // bentConnector3
        defaults.put(66, new int[]{5400, 5400});             // leftArrow
        defaults.put(67, new int[]{16200, 5400});            // downArrow
        defaults.put(68, new int[]{5400, 5400});             // upArrow
        defaults.put(69, new int[]{4320, 5400});             // leftRightArrow
        defaults.put(85, new int[]{1800});                   // leftBracket
        defaults.put(86, new int[]{1800});                   // rightBracket
        defaults.put(87, new int[]{1800, 10800});            // leftBrace
        defaults.put(88, new int[]{1800, 10800});            // rightBrace
        defaults.put(102, new int[]{12960, 19440, 14400});   // curvedRightArrow
        defaults.put(103, new int[]{12960, 19440, 7200});    // curvedLeftArrow
        defaults.put(104, new int[]{12960, 19440, 7200});    // curvedUpArrow
        defaults.put(105, new int[]{12960, 19440, 14400});   // curvedDownArrow
        defaults.put(185, new int[]{3700});                  // bracketPair
        defaults.put(186, new int[]{1800});                  // bracePair
    }

    /** The converted shape the adjust values go to. */
    public ShapeNode shape;

    public PresetAdjuster() {
    }

    /**
     * The values of the first count adjust guides of the list, in order, each evaluated against
     * the list and rounded; empty when the list holds none (a null list too).
     */
    public static int[] readAdjustments(int count, GuideList avList) {
        if (avList == null || avList.guides == null || avList.guides.isEmpty()) {
            return new int[0];
        }
        int length = Math.min(count, avList.guides.size());
        int[] values = new int[length];
        for (int i = 0; i < length; i++) {
            StyleRecord2 guide = avList.guides.get(i);
            values[i] = guide.style == null ? 0 : (int) Math.round(guide.style.evaluate(avList));
        }
        return values;
    }
}
