/*
 * Keeps the chart attribute value tokens in one Key and turns a label placement token into a
 * numeric placement code.
 */
package app.document;

import app.render.Key;

public final class ChartTokens {

    /**
     * Positions matter: parseIndex switches on a token's index, so inserting or reordering tokens
     * changes its results.
     */
    public static final Key tokens
            = new Key("near-axis", "near-axis-other-side", "outside-end", "outside-start", "end", "start", "none", "percentage", "value", "value-and-percentage", "cell-range"
            , "constant", "error-margin", "standard-deviation", "standard-error", "variance", "b-spline", "cubic-spline", "side-by-side", "stagger-even", "stagger-odd", "avoid-overlap", "bottom", "bottom-left", "bottom-right", "center", "inside", "left", "near-origin", "outside", "right", "top", "top-left", "top-right", "exponential", "linear", "logarithmic", "power", "columns", "rows", "cone", "cuboid", "cylinder", "pyramid", "square", "diamond", "arrow-down", "arrow-up", "arrow-right", "arrow-left", "bow-tie", "hourglass", "circle", "star", "x", "plus", "asterisk", "horizontal-bar", "vertical-bar", "automatic", "named-symbol", "image", "at-labels", "at-axis", "at-labels-and-axis", "ignore", "leave-gap", "use-zero");

    // Maps a label placement token ("avoid-overlap" through "top-right") to its placement code.
    public static int parseIndex(String token) {
        // "bottom" is index 22 and returns 7. Index 29, "outside", has no case, so it returns 12
        // like any unknown token or any token outside the placement range.
        switch (tokens.indexOf(token)) {
            case 21:
                return 1;
            case 22:
                return 7;
            case 23:
                return 8;
            case 24:
                return 6;
            case 25:
                return 2;
            case 26:
                return 11;
            case 27:
                return 9;
            case 28:
                return 13;
            case 30:
                return 5;
            case 31:
                return 3;
            case 32:
                return 10;
            case 33:
                return 4;
            default:
                return 12;
        }
    }

}
