/*
 * Builds, once at class load, a shared two-way palette between colour names and Color2 constants,
 * and offers a lookup by name. The static initializer fills both palette.names and palette.values
 * for seventeen colours, including "none". find reads only the name side and turns a miss into
 * Color2.EMPTY.
 */
package app.document;

import app.render.Color2;
import app.render.ColorRegistry;
import app.render.MathUtil;

public final class NamedColors {
    public static ColorRegistry<Color2> palette;

    // Each colour is registered by name and, in reverse, its name by colour.
    static {
        ColorRegistry r = new ColorRegistry();
        palette = r;
        // Each pair must be added on both sides, as here, or lookups by name and by colour
        // disagree; "none" is registered like any other entry.
        r.names.put("none", Color2.NONE, true);
        MathUtil.register(r.values, Color2.NONE, "none");

        r.names.put("maroon", Color2.MAROON, true);
        MathUtil.register(r.values, Color2.MAROON, "maroon");

        r.names.put("red", Color2.RED, true);
        MathUtil.register(r.values, Color2.RED, "red");

        r.names.put("yellow", Color2.YELLOW, true);
        MathUtil.register(r.values, Color2.YELLOW, "yellow");

        r.names.put("olive", Color2.OLIVE, true);
        MathUtil.register(r.values, Color2.OLIVE, "olive");

        r.names.put("purple", Color2.PURPLE, true);
        MathUtil.register(r.values, Color2.PURPLE, "purple");

        r.names.put("fuchsia", Color2.FUCHSIA, true);
        MathUtil.register(r.values, Color2.FUCHSIA, "fuchsia");

        r.names.put("white", Color2.WHITE, true);
        MathUtil.register(r.values, Color2.WHITE, "white");

        r.names.put("lime", Color2.LIME, true);
        MathUtil.register(r.values, Color2.LIME, "lime");

        r.names.put("green", Color2.GREEN, true);
        MathUtil.register(r.values, Color2.GREEN, "green");

        r.names.put("navy", Color2.NAVY, true);
        MathUtil.register(r.values, Color2.NAVY, "navy");

        r.names.put("blue", Color2.BLUE, true);
        MathUtil.register(r.values, Color2.BLUE, "blue");

        r.names.put("aqua", Color2.AQUA, true);
        MathUtil.register(r.values, Color2.AQUA, "aqua");

        r.names.put("teal", Color2.TEAL, true);
        MathUtil.register(r.values, Color2.TEAL, "teal");

        r.names.put("black", Color2.BLACK, true);
        MathUtil.register(r.values, Color2.BLACK, "black");

        r.names.put("silver", Color2.SILVER, true);
        MathUtil.register(r.values, Color2.SILVER, "silver");

        r.names.put("gray", Color2.GRAY, true);
        MathUtil.register(r.values, Color2.GRAY, "gray");
    }

    /** The palette colour of that name, or Color2.EMPTY when the palette has none. */
    public static Color2 find(String name) {
        Color2 color = palette.names.get(name);
        // So "none" returns Color2.NONE, whereas a name never registered, such as "orange",
        // returns Color2.EMPTY.
        return color != null ? color : Color2.EMPTY;
    }
}
