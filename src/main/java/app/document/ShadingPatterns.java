package app.document;

import app.render.Color2;

/**
 * The fill patterns of a shading, numbered as Word stores them: 0 clear, 1 solid, 2 to 13 the
 * percentages 5 to 90, 14 to 25 the hatches (dark then light stripes and crosses), 35 to 62
 * the finer percentages 2.5 to 97.5. Pattern 65535 means none given.
 */
public final class ShadingPatterns {
    private ShadingPatterns() {
    }

    private static final double[] PERCENT_2_TO_13 = {5, 10, 20, 25, 30, 40, 50, 60, 70, 75, 80, 90};
    private static final double[] PERCENT_35_TO_62 = {2.5, 7.5, 12.5, 15, 17.5, 22.5, 27.5, 32.5, 35,
            37.5, 42.5, 45, 47.5, 52.5, 55, 57.5, 62.5, 65, 67.5, 72.5, 77.5, 82.5, 85, 87.5, 92.5, 95,
            97.5, 97};

    public static boolean isHatch(int pattern) {
        return pattern >= 14 && pattern <= 25;
    }

    /**
     * How much of the foreground the pattern shows, in percent: 0 for clear, 100 for solid.
     * Hatches and unknown patterns give 0.
     */
    public static double toPercent(int pattern) {
        if (pattern == 1) {
            return 100;
        }
        if (pattern >= 2 && pattern <= 13) {
            return PERCENT_2_TO_13[pattern - 2];
        }
        if (pattern >= 35 && pattern <= 62) {
            return PERCENT_35_TO_62[pattern - 35];
        }
        return 0;
    }

    /** toPercent as a fraction from 0 to 1. */
    public static double getShade(int pattern) {
        return toPercent(pattern) / 100.0;
    }

    /**
     * The solid colour a pattern of the given shade looks like: each channel shade of the way
     * from background to foreground.
     */
    public static Color2 blend(Color2 background, Color2 foreground, double shade) {
        return new Color2(mix(background.getAlpha(), foreground.getAlpha(), shade),
                mix(background.getRed(), foreground.getRed(), shade),
                mix(background.getGreen(), foreground.getGreen(), shade),
                mix(background.getBlue(), foreground.getBlue(), shade));
    }

    private static int mix(int from, int to, double shade) {
        return (int) Math.round(from + (to - from) * shade);
    }
}
