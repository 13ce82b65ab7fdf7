/*
 * Holds a table of 26 opaque ARGB colors parsed from hex strings when the class loads. Named
 * constants alias selected indices; several indices repeat the same color, and indices 0, 2, 12,
 * 18, 22, 24 and 25 have no named alias.
 */
package app.render;

import android.graphics.Color;

/**
 * Fixed palette of ARGB colors.
 */
public final class Palette
{
    /**
     * The array is public and not final, so callers can replace entries, but the named constants
     * below keep the values they copied at class initialization.
     */
    public static int[] colors = new int[] 
    {
            /* 0 */    Color.parseColor("#FF005C5C"),
            /* 1 */    Color.parseColor("#FF000080"),
            /* 2 */    Color.parseColor("#FFFFFFFF"),
            /* 3 */    Color.parseColor("#FFC0C0C0"),
            /* 4 */    Color.parseColor("#FF808080"),
            /* 5 */    Color.parseColor("#FFC0C0C0"),
            /* 6 */    Color.parseColor("#FFC0C0C0"),
            /* 7 */    Color.parseColor("#FFFFFFFF"),
            /* 8 */    Color.parseColor("#FF000000"),
            /* 9 */    Color.parseColor("#FF000000"),
            /* 10 */   Color.parseColor("#FFC0C0C0"),
            /* 11 */   Color.parseColor("#FF000000"),
            /* 12 */   Color.parseColor("#FFC0C0C0"),
            /* 13 */   Color.parseColor("#FF000000"),
            /* 14 */   Color.parseColor("#FF000080"),
            /* 15 */   Color.parseColor("#FFFFFFFF"),
            /* 16 */   Color.parseColor("#FF808080"),
            /* 17 */   Color.parseColor("#FFC0C0C0"),
            /* 18 */   Color.parseColor("#FF000000"),
            /* 19 */   Color.parseColor("#FFFFFFFF"),
            /* 20 */   Color.parseColor("#FFE0E0E0"),
            /* 21 */   Color.parseColor("#FF808080"),
            /* 22 */   Color.parseColor("#FF000000"),
            /* 23 */   Color.parseColor("#FFE0E0E0"),
            /* 24 */   Color.parseColor("#FFE0E000"),
            /* 25 */   Color.parseColor("#FF000000"),
    };

    /**
     * Each constant is a plain int read from colors once during static initialization, so it
     * depends on the array being initialized above it.
     */
    public static final int navy = colors[1];
    public static final int silver = colors[3];
    public static final int gray = colors[4];
    public static final int silverAlt = colors[5];
    public static final int silverAlt2 = colors[6];
    public static final int white = colors[7];
    public static final int black = colors[8];
    public static final int blackAlt = colors[9];
    public static final int silverAlt3 = colors[10];
    public static final int blackAlt2 = colors[11];
    public static final int blackAlt3 = colors[13];
    public static final int navyAlt = colors[14];
    public static final int whiteAlt = colors[15];
    public static final int grayAlt = colors[16];
    public static final int silverAlt4 = colors[17];
    public static final int whiteAlt2 = colors[19];
    public static final int lightGray = colors[20];
    public static final int grayAlt2 = colors[21];
    public static final int lightGrayAlt = colors[23];
}
