package app.document;

import app.render.Key;
import java.util.HashMap;

/**
 * DrawingML drawing codes and their names.
 * <p>
 * Shape types: a shape's type (property 4155) is the binary format's shape type ([MS-ODRAW]
 * MSOSPT: 1 rectangle, 75 picture frame, 202 text box); a preset geometry (ECMA-376 ST_ShapeType)
 * that has a legacy shape of the same geometry gets that shape's code, one that has none gets -1
 * and is written as path geometry (MathUtil.convertChart).
 * <p>
 * Black-and-white modes (a:bwMode, ST_BlackWhiteMode) are numbered in the schema's order, which is
 * the binary format's order of the same modes (property 772: 0 clr, 1 auto ... 10 hidden). The
 * blend modes of a fill overlay and the fill modes of a path are numbered by name in alphabetical
 * order, as their readers' defaults show (3 is "over", 5 is "norm"). Wrap sides and alignments
 * take the codes the VML reader and the HTML writer give them.
 */
public final class BlendMode {

    private BlendMode() {
    }

    /** An enumeration's names, numbered by their place. */
    public static final class Names {
        private final String[] names;

        Names(String... names) {
            this.names = names;
        }

        /** The number of the name, or defaultCode for a name not in the list. */
        public int parse(String name, int defaultCode) {
            for (int i = 0; i < names.length; i++) {
                if (names[i].equals(name)) {
                    return i;
                }
            }
            return defaultCode;
        }

        /** The name of the number, or defaultName for a number out of range. */
        public String nameOf(int code, String defaultName) {
            return code >= 0 && code < names.length ? names[code] : defaultName;
        }
    }

    /** Blend modes of a fill overlay (a:fillOverlay blend, ST_BlendMode). */
    public static final Names NAMES = new Names("darken", "lighten", "mult", "over", "screen");

    /** Fill modes of a custom geometry path (a:path fill, ST_PathFillMode). */
    public static final Names FILL_MODES = new Names("darken", "darkenLess", "lighten", "lightenLess", "none", "norm");

    /** Sides text wraps around a shape on (wp:wrapSquare/wrapTight/wrapThrough wrapText), in the codes of property 4098 (as VML's wrap side). */
    public static final Names wrapTypes = new Names("bothSides", "left", "right", "largest");

    /** A shape's vertical alignment (wp:positionV wp:align; property 1987: 0 none, 1 top ... 5 outside). */
    public static final Key verticalAlignments = new Key("", "top", "center", "bottom", "inside", "outside");

    private static final Names BW_MODES = new Names("clr", "auto", "gray", "ltGray", "invGray", "grayWhite",
            "blackGray", "blackWhite", "black", "white", "hidden");

    /** The black-and-white mode named (auto for a name not in the list). */
    public static int parse(String bwMode) {
        return BW_MODES.parse(bwMode, 1);
    }

    /** The name of a black-and-white mode. */
    public static String encodeBwMode(int mode) {
        return BW_MODES.nameOf(mode, "auto");
    }

    /** Presets and the legacy shape type each stands for. */
    private static final Object[] PRESET_TYPES = {
        "rect", 1, "roundRect", 2, "ellipse", 3, "diamond", 4, "triangle", 5, "rtTriangle", 6,
        "parallelogram", 7, "trapezoid", 8, "hexagon", 9, "octagon", 10, "plus", 11, "star5", 12,
        "rightArrow", 13, "homePlate", 15, "cube", 16, "arc", 19, "line", 20, "plaque", 21, "can", 22,
        "donut", 23, "straightConnector1", 32, "bentConnector2", 33, "bentConnector3", 34,
        "bentConnector4", 35, "bentConnector5", 36, "curvedConnector2", 37, "curvedConnector3", 38,
        "curvedConnector4", 39, "curvedConnector5", 40, "callout1", 41, "callout2", 42, "callout3", 43,
        "accentCallout1", 44, "accentCallout2", 45, "accentCallout3", 46, "borderCallout1", 47,
        "borderCallout2", 48, "borderCallout3", 49, "accentBorderCallout1", 50,
        "accentBorderCallout2", 51, "accentBorderCallout3", 52, "ribbon", 53, "ribbon2", 54,
        "chevron", 55, "pentagon", 56, "noSmoking", 57, "star8", 58, "star16", 59, "star32", 60,
        "wedgeRectCallout", 61, "wedgeRoundRectCallout", 62, "wedgeEllipseCallout", 63, "wave", 64,
        "foldedCorner", 65, "leftArrow", 66, "downArrow", 67, "upArrow", 68, "leftRightArrow", 69,
        "upDownArrow", 70, "irregularSeal1", 71, "irregularSeal2", 72, "lightningBolt", 73,
        "heart", 74, "quadArrow", 76, "leftArrowCallout", 77, "rightArrowCallout", 78,
        "upArrowCallout", 79, "downArrowCallout", 80, "leftRightArrowCallout", 81,
        "upDownArrowCallout", 82, "quadArrowCallout", 83, "bevel", 84, "leftBracket", 85,
        "rightBracket", 86, "leftBrace", 87, "rightBrace", 88, "leftUpArrow", 89, "bentUpArrow", 90,
        "bentArrow", 91, "star24", 92, "stripedRightArrow", 93, "notchedRightArrow", 94,
        "blockArc", 95, "smileyFace", 96, "verticalScroll", 97, "horizontalScroll", 98,
        "circularArrow", 99, "uturnArrow", 101, "curvedRightArrow", 102, "curvedLeftArrow", 103,
        "curvedUpArrow", 104, "curvedDownArrow", 105, "cloudCallout", 106, "ellipseRibbon", 107,
        "ellipseRibbon2", 108, "flowChartProcess", 109, "flowChartDecision", 110,
        "flowChartInputOutput", 111, "flowChartPredefinedProcess", 112,
        "flowChartInternalStorage", 113, "flowChartDocument", 114, "flowChartMultidocument", 115,
        "flowChartTerminator", 116, "flowChartPreparation", 117, "flowChartManualInput", 118,
        "flowChartManualOperation", 119, "flowChartConnector", 120, "flowChartPunchedCard", 121,
        "flowChartPunchedTape", 122, "flowChartSummingJunction", 123, "flowChartOr", 124,
        "flowChartCollate", 125, "flowChartSort", 126, "flowChartExtract", 127,
        "flowChartMerge", 128, "flowChartOfflineStorage", 129, "flowChartOnlineStorage", 130,
        "flowChartMagneticTape", 131, "flowChartMagneticDisk", 132, "flowChartMagneticDrum", 133,
        "flowChartDisplay", 134, "flowChartDelay", 135, "flowChartAlternateProcess", 176,
        "flowChartOffpageConnector", 177, "leftRightUpArrow", 182, "sun", 183, "moon", 184,
        "bracketPair", 185, "bracePair", 186, "star4", 187, "doubleWave", 188,
        "actionButtonBlank", 189, "actionButtonHome", 190, "actionButtonHelp", 191,
        "actionButtonInformation", 192, "actionButtonForwardNext", 193,
        "actionButtonBackPrevious", 194, "actionButtonEnd", 195, "actionButtonBeginning", 196,
        "actionButtonReturn", 197, "actionButtonDocument", 198, "actionButtonSound", 199,
        "actionButtonMovie", 200,
    };

    private static final HashMap<String, Integer> TYPES_BY_PRESET = new HashMap<>();

    static {
        for (int i = 0; i < PRESET_TYPES.length; i += 2) {
            TYPES_BY_PRESET.put((String) PRESET_TYPES[i], (Integer) PRESET_TYPES[i + 1]);
        }
    }

    /** The legacy shape type of a preset geometry name, or -1 for a preset with none (or no name). */
    public static int fromName(String presetName) {
        Integer type = presetName == null ? null : TYPES_BY_PRESET.get(presetName);
        return type == null ? -1 : type;
    }

    /** Whether the code is a legacy shape type (1 to 202) rather than a geometry without one. */
    public static boolean isDefined(int code) {
        return code >= 1 && code <= 202;
    }
}
