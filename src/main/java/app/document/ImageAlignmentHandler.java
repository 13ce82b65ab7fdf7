/*
 * Turns an image element's HTML presentation attributes into CSS declarations added to the style
 * list. align becomes float or vertical-align, the base class adds borders and dimensions, and
 * hspace and vspace become paired margins.
 */
package app.document;

import app.render.StringUtils;
import app.util.CommonUtils;

public final class ImageAlignmentHandler extends DisplayBase {

    /**
     * addStyles picks its case by position in this list, so reordering the names changes which
     * declaration each one produces.
     */
    public static final app.render.Key alignKeywords;

    public ImageAlignmentHandler() {
        super();
    }

    static {
        alignKeywords = new app.render.Key("left",
                "right", "top", "baseline",
                "texttop", "center", "middle",
                "absmiddle", "abscenter", "bottom");
    }

    @Override
    public final void addStyles(StyleFlags element, EventBus styles) {
        // Matching is case-insensitive because the value is lowercased. A missing attribute
        // becomes an empty string, which matches no name and adds nothing.
        String align = StringUtils.toLower(element.getAttribute("align", ""));
        NamedStream declaration = null;
        switch (ImageAlignmentHandler.alignKeywords.indexOf(align)) {
        case 0:
            declaration = new NamedStream("float", CssKeyword.LEFT,
                    (byte) 0);
            styles.add(declaration);
            break;
        case 1:
            declaration = new NamedStream("float", CssKeyword.RIGHT, (byte) 0);
            styles.add(declaration);
            break;
        case 2:
            declaration = new NamedStream("vertical-align", CssKeyword.TOP,
                    (byte) 0);
            styles.add(declaration);
            break;
        case 3:
            declaration = new NamedStream("vertical-align", CssKeyword.BASELINE,
                    (byte) 0);
            styles.add(declaration);
            break;
        case 4:
            declaration = new NamedStream("vertical-align", CssKeyword.TEXT_TOP,
                    (byte) 0);
            styles.add(declaration);
            break;
        // center, middle, absmiddle and abscenter all give vertical-align middle.
        case 5:
        case 6:
        case 7:
        case 8:
            declaration = new NamedStream("vertical-align", CssKeyword.MIDDLE, (byte) 0);
            styles.add(declaration);
            break;
        case 9:
            declaration = new NamedStream("vertical-align", CssKeyword.BOTTOM, (byte) 0);
            styles.add(declaration);
            break;
        default:
            break;
        }
        DisplayBase.applyBorders(element, styles);
        DisplayBase.applyDimensions(element, styles);
        // When fromValue gives a value, that same value is used for both the left and right
        // margins, so hspace 5 yields 5 for each. vspace does the same for the top and bottom
        // margins.
        CssKeyword horizontalSpace = CssKeyword.fromValue(element.getRawAttribute("hspace"));
        if (horizontalSpace != null) {
            styles.add(new NamedStream("margin-left", horizontalSpace, (byte) 0));
            CommonUtils.addNamedStream("margin-right", horizontalSpace, (byte) 0, styles);
        }
        CssKeyword verticalSpace = CssKeyword.fromValue(element.getRawAttribute("vspace"));
        if (verticalSpace != null) {
            styles.add(new NamedStream("margin-top", verticalSpace, (byte) 0));
            CommonUtils.addNamedStream("margin-bottom", verticalSpace, (byte) 0, styles);
        }
    }
}
