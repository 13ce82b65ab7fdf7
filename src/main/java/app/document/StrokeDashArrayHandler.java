package app.document;

import app.parser.MatchState;
import app.render.MathUtil;

/**
 * Handles shape stroke dash array style property.
 */
public final class StrokeDashArrayHandler extends BaseProperty {
    /**
     * Initializes new instance of style property handler.
     */
    public StrokeDashArrayHandler() {
        super("stroke-dasharray",
                true,
                DefaultBorderStyle.instance);
    }

    /**
     * Builds the dash pattern from the given values.
     * @param dashes Values to read.
     * @param isNode Not used.
     * @return The default style for a single NONE value, the dash pattern,
     * or null if a value has an unsupported type.
     */
    @Override
    public final BorderStyle match(CssValueList dashes, boolean isNode) {
        // A single NONE gives the shared default instance, and an empty list gives null. Any value
        // type other than 3, 4, 5 or 7 makes the whole result null.
        BorderStyle result = null;
        if (dashes.getCount() == 1 &&
                dashes.get(0).isSame(CssKeyword.NONE)) {
            result = DefaultBorderStyle.instance;
        }
        else if (dashes.getCount() > 0) {
            CssValueList borderDashes =
                new CssValueList();
            boolean ok = true;
            for (CssKeyword dash : dashes) {
                int type = dash.type;
                if (type == 3 || type == 4 || type == 5 || type == 7) {
                    // values of type 7 are accepted but not kept
                    if (dash.type != 7) {
                        MathUtil.addItem(borderDashes.items, dash);
                        borderDashes.items.size();
                    }
                }
                else {
                    ok = false;
                    break;
                }
            }

            if (ok) {
                result = new DefaultBorderStyle(borderDashes);
            }		
        }
        return result;
    }

    /**
     * Has no override for this property.
     * @param dashes Current property value.
     * @param count Not used.
     * @param paragraph Not used.
     * @param isNode Not used.
     * @param colorModifier Out. Set to 0.
     * @return Always null.
     */
    @Override
    public final StyleProperty apply(CssValueList dashes, int count, boolean paragraph, boolean isNode, MatchState colorModifier) {
        // The out value is always reset to 0, even though no override is returned.
        colorModifier.consumedCount = 0;
        return null;
    }
}
