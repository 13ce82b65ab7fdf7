package app.document;

/**
 * Value names of VML shape positions and of the web settings, and their codes.
 * <p>
 * The positions of a floating shape (mso-position-horizontal 911, mso-position-vertical 913) and
 * the areas they and the relative sizes are measured from (mso-position-horizontal-relative 912,
 * mso-position-vertical-relative 914, mso-width-relative 1988, mso-height-relative 1989) keep the
 * binary drawing format's codes ([MS-ODRAW] posH, posV, posRelH, posRelV, sizerelh, sizerelv):
 * 0 absolute, then left/top, center, right/bottom, inside, outside; the relative areas margin 0,
 * page 1, text 2, char/line 3 and the margin areas after them. VmlImporter reads them with the
 * defaults these codes give (absolute 0, text 2, page 1) and XmlUtil writes all but those.
 * <p>
 * The target screen size of the web settings (w:targetScreenSz) is numbered in the schema's
 * order; 3 (800x600) is the default that neither reader nor writer spells out.
 */
public final class FillParser {

    private FillParser() {
    }

    private static final BlendMode.Names HORIZONTAL_POSITIONS = new BlendMode.Names("absolute", "left", "center",
            "right", "inside", "outside");

    private static final BlendMode.Names VERTICAL_POSITIONS = new BlendMode.Names("absolute", "top", "center",
            "bottom", "inside", "outside");

    /** mso-position-horizontal-relative (912). */
    public static final BlendMode.Names horizontalRelative = new BlendMode.Names("margin", "page", "text", "char",
            "left-margin-area", "right-margin-area", "inner-margin-area", "outer-margin-area");

    /** mso-position-vertical-relative (914). */
    public static final BlendMode.Names verticalRelative = new BlendMode.Names("margin", "page", "text", "line",
            "top-margin-area", "bottom-margin-area", "inner-margin-area", "outer-margin-area");

    /** mso-width-relative (1988). */
    public static final BlendMode.Names widthRelative = new BlendMode.Names("margin", "page", "left-margin-area",
            "right-margin-area", "inner-margin-area", "outer-margin-area");

    /** mso-height-relative (1989). */
    public static final BlendMode.Names heightRelative = new BlendMode.Names("margin", "page", "top-margin-area",
            "bottom-margin-area", "inner-margin-area", "outer-margin-area");

    /** w:targetScreenSz (DocumentOptions.precision). */
    public static final BlendMode.Names screenSizes = new BlendMode.Names("544x376", "640x480", "720x512",
            "800x600", "1024x768", "1152x882", "1152x900", "1280x1024", "1600x1200", "1800x1440", "1920x1200");

    /** w:tblpPr w:horzAnchor (IntCodec key 4150, CountParser's codes); an unknown one is text (2). */
    public static int parseCode(String value) {
        return CountParser.horizontalAnchors.parse(value, 2);
    }

    /** w:tblpPr w:tblpXSpec (key 4180); an unknown one is no alignment (0). */
    public static int parseAlign(String value) {
        return CountParser.horizontalAlignments.parse(value, 0);
    }

    /** w:tblpPr w:tblpYSpec (key 4200); "inline" and unknown ones are no alignment (0). */
    public static int parseKind(String value) {
        for (int code = 1; code < CountParser.formats.names.length; code++) {
            if (CountParser.formats.names[code].equals(value)) {
                return code;
            }
        }
        return 0;
    }

    /** The code of an mso-position-horizontal value; an unknown one is absolute (0). */
    public static int parseHorizontalPosition(String value) {
        return HORIZONTAL_POSITIONS.parse(value, 0);
    }

    /** The code of an mso-position-vertical value; an unknown one is absolute (0). */
    public static int parseVerticalPosition(String value) {
        return VERTICAL_POSITIONS.parse(value, 0);
    }

    /** The mso-position-horizontal value of a code; an unknown code is absolute. */
    public static String horizontalPosition(int code) {
        return HORIZONTAL_POSITIONS.nameOf(code, "absolute");
    }

    /** The mso-position-vertical value of a code; an unknown code is absolute. */
    public static String verticalPosition(int code) {
        return VERTICAL_POSITIONS.nameOf(code, "absolute");
    }

    /** The mso-position-horizontal-relative value of a code; an unknown code is text. */
    public static String horizontalRelative(int code) {
        return horizontalRelative.nameOf(code, "text");
    }

    /** The mso-position-vertical-relative value of a code; an unknown code is text. */
    public static String verticalRelative(int code) {
        return verticalRelative.nameOf(code, "text");
    }

    /** The mso-width-relative value of a code; an unknown code is page. */
    public static String relativeWidth(int code) {
        return widthRelative.nameOf(code, "page");
    }

    /** The mso-height-relative value of a code; an unknown code is page. */
    public static String relativeHeight(int code) {
        return heightRelative.nameOf(code, "page");
    }

    /**
     * The style sort code (DocOptions.styleProperties: 0 name, 1 priority, 2 default, 3 font,
     * 4 basedOn, 5 type) of a legacy w:stylePaneSortMethod number ("0000" to "0005" in the same
     * order); a number outside them is the default sort (2).
     */
    public static int convert(int legacyValue) {
        return legacyValue >= 0 && legacyValue <= 5 ? legacyValue : 2;
    }

    /** The legacy w:stylePaneSortMethod number of a style sort code, written as four hex digits. */
    public static int toLegacySortValue(int sortCode) {
        return sortCode >= 0 && sortCode <= 5 ? sortCode : 2;
    }
}
