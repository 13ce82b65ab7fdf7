/*
 * Holds a static colour table keyed by integer codes, filled once at class load, plus an
 * eight-entry palette and named colours read from it. colorOf either builds a Color2 from the code
 * or looks it up, so the palette and named colours must be set after the table, as the static
 * block does.
 */
package app.document;

import app.util.CommonUtils;
import java.util.HashMap;

public final class ColorPalette {
    public static app.render.Color2 defaultColor;
    public static app.render.Color2 black;
    public static app.render.Color2 white;
    public static app.render.Color2 grey;
    public static app.render.Color2[] paletteArray;
    public static HashMap<Integer, app.render.Color2> colorsByCode;

    static {
        colorsByCode = new HashMap<>();
        colorsByCode.put(0, app.render.Color2.EMPTY);
        // Nested calls fill the keys in turn; the last argument of each call is the key that follows it
        colorsByCode.put(
                CommonUtils.putColor(-339342, colorsByCode,
                CommonUtils.putColor(-1, colorsByCode,
                CommonUtils.putColor(-10276233, colorsByCode,
                CommonUtils.putColor(-12668990, colorsByCode,
                CommonUtils.putColor(-14967637, colorsByCode,
                CommonUtils.putColor(-4913106, colorsByCode,
                CommonUtils.putColor(-3263601, colorsByCode,
                CommonUtils.putColor(-13868492, colorsByCode,
                CommonUtils.putColor(-11512226, colorsByCode,
                CommonUtils.putColor(-6249559, colorsByCode,
                CommonUtils.putColor(-2057685, colorsByCode,
                CommonUtils.putColor(-7858140, colorsByCode,
                CommonUtils.putColor(-13144426, colorsByCode,
                CommonUtils.putColor(-65536, colorsByCode,
                CommonUtils.putColor(-16776961, colorsByCode,
                CommonUtils.putColor(-8084645, colorsByCode,
                CommonUtils.putColor(-13723693, colorsByCode,
                CommonUtils.putColor(-16777216, colorsByCode, 1, 2), 3), 4), 5),
                6), 7), 8), 9), 10), 11), 12), 13), 14), 15), 16), 17), 18), 20),
                app.render.Color2.AUTO);
        // Key 19 is set to null, so colorOf(19) returns null.
        colorsByCode.put(19, null);
        paletteArray = new app.render.Color2[]{
                colorOf(13), colorOf(2), colorOf(16), colorOf(18),
                colorOf(12), colorOf(15), colorOf(8), colorOf(11)
        };

        defaultColor = colorOf(14);
        black = colorOf(13);
        // -1 has a nonzero top byte, so white is a new Color2(-1) rather than a table entry; grey
        // is white darkened.
        white = colorOf(-1);
        grey = darken(white);
    }

    /**
     * Scales the source by about 0.92 through a ColorModifier and returns the colour it builds.
     */
    public static app.render.Color2 darken(app.render.Color2 source) {
        app.render.ColorModifier modifier = new app.render.ColorModifier(source);
        modifier.scale(0.9200000166893005);
        return modifier.build();
    }

    public static app.render.Color2 paletteColor(int v) {
        // v must not be negative, since Java's remainder keeps the sign; example: v = 10 gives
        // index 2, the colour for code 16.
        int index = v % paletteArray.length;
        return paletteArray[index];
    }

    public static app.render.Color2 colorOf(int code) {
        // A code with any bit set in its top byte is built directly and stored under itself,
        // replacing any earlier entry; example: -16777216 has top byte FF and is built, while 13
        // has top byte 0 and is looked up. An absent code returns null.
        if (((long) code & 0xFF000000L) != 0) {
            colorsByCode.put(code, new app.render.Color2(code));
        }
        return colorsByCode.get(code);
    }
}
