/*
 * Applies base, size and alignment styles, then turns the hspace attribute into equal left and
 * right margins and vspace into equal top and bottom margins.
 */
package app.document;

import app.util.CommonUtils;

public final class ImageSpacingHandler extends DisplayBase {

    @Override
    public final void apply(StyleFlags styleFlags, EventBus eventBus) {
        applyBase(styleFlags, eventBus, true);
        applySize(styleFlags, eventBus);
        applyAlign(styleFlags, eventBus);

        String hSpaceStr = styleFlags.getAttribute("hspace");
        CssKeyword hSpace = CssKeyword.parse(hSpaceStr);
        // A null parse result adds no margins; both sides use the same parsed keyword.
        if (hSpace != null) {
            NamedStream marginLeft = new NamedStream("margin-left", hSpace, (byte) 0);
            eventBus.add(marginLeft);

            CommonUtils.addProperty("margin-right", hSpace, (byte) 0, eventBus);
        }

        String vSpaceStr = styleFlags.getAttribute("vspace");
        CssKeyword vSpace = CssKeyword.parse(vSpaceStr);
        if (vSpace != null) {
            NamedStream marginTop = new NamedStream("margin-top", vSpace, (byte) 0);
            eventBus.add(marginTop);

            CommonUtils.addProperty("margin-bottom", vSpace, (byte) 0, eventBus);
        }
    }
}
