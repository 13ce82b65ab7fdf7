/*
 * Turns the presentational attributes of a body element into CSS declarations on the event bus.
 * display: block is always added first. Then come the background attribute as a background-image
 * url, the four margins from paired attribute names, the common defaults, and the text attribute
 * as color.
 */
package app.document;

import app.util.CommonUtils;

public final class HtmlBodyStyler extends DisplayBase {
    @Override
    public final void applyDefaults(StyleFlags styleFlags, EventBus eventBus) {
        NamedStream namedStream = new NamedStream("display", CssKeyword.BLOCK, (byte) 0);
        eventBus.add(namedStream);
        String background = styleFlags.getAttribute("background");
        if (background != null) {
            CssUrl urlValue = new CssUrl(background);
            NamedStream namedStream2 = new NamedStream("background-image", urlValue, (byte) 0);
            eventBus.add(namedStream2);
        }
        // The first attribute present wins: with marginheight="10" and topmargin="20", margin-top
        // comes from 10. marginheight feeds both top and bottom, and marginwidth feeds both left
        // and right.
        CssKeyword marginTop = lookupFirstColor(styleFlags, new String[]{"marginheight", "topmargin"});
        if (marginTop != null) {
            CommonUtils.addProperty("margin-top", marginTop, (byte) 0, eventBus);
        }
        CssKeyword marginRight = lookupFirstColor(styleFlags, new String[]{"marginwidth", "rightmargin"});
        if (marginRight != null) {
            CommonUtils.addProperty("margin-right", marginRight, (byte) 0, eventBus);
        }
        CssKeyword marginBottom = lookupFirstColor(styleFlags, new String[]{"marginheight", "bottommargin"});
        if (marginBottom != null) {
            CommonUtils.addProperty("margin-bottom", marginBottom, (byte) 0, eventBus);
        }
        CssKeyword marginLeft = lookupFirstColor(styleFlags, new String[]{"marginwidth", "leftmargin"});
        if (marginLeft != null) {
            CommonUtils.addProperty("margin-left", marginLeft, (byte) 0, eventBus);
        }
        // The common defaults are added after the margins and before the text colour.
        DisplayBase.addCommonDefaults(styleFlags, eventBus, false);
        CssKeyword textColor = CssKeyword.parseColor(styleFlags.getAttribute("text"));
        if (textColor != null) {
            CommonUtils.addProperty("color", textColor, (byte) 0, eventBus);
        }
    }

    /**
     * Only the first two names are checked. The first attribute that is present is parsed as a
     * length and returned as is, so the second name is not tried even when the parse result is
     * null.
     */
    public static CssKeyword lookupFirstColor(StyleFlags styleFlags, String[] strArr) {
        for (int i = 0; i < 2; i++) {
            String value = styleFlags.getAttribute(strArr[i]);
            if (value != null) {
                return CssKeyword.parseLength(value);
            }
        }
        return null;
    }
}
