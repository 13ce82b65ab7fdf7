/*
 * Builds a linear-gradient CSS value, either from a ready component list or from up to four colors
 * and an optional position. The second constructor passes its list straight to the base class
 * without the CssFunction wrapper.
 */
package app.document;

import app.render.MathUtil;

public final class LinearGradientValue extends CompositeValue
{
    public LinearGradientValue(CssValueList components) {
        super(new CssFunction("linear-gradient", components));
    }

    public LinearGradientValue(CssKeyword color1, CssKeyword color2, CssKeyword color3, CssKeyword color4, Position point) {
        super(buildComponents(color1, color2, color3, color4, point));
    }

    /**
     * Null colors are skipped and the rest keep their order, followed by the position's horizontal
     * and vertical parts. Example: color1, null, color3, null and a point give [color1, color3,
     * horizontal, vertical].
     */
    private static CssValueList buildComponents(CssKeyword color1, CssKeyword color2, CssKeyword color3, CssKeyword color4, Position point) {
        CssValueList components = new CssValueList();
        if (color1 != null) {
            MathUtil.addItem(components.items, color1);
            components.items.size();
        }
        if (color2 != null) {
            MathUtil.addItem(components.items, color2);
            components.items.size();
        }
        if (color3 != null) {
            MathUtil.addItem(components.items, color3);
            components.items.size();
        }
        if (color4 != null) {
            MathUtil.addItem(components.items, color4);
            components.items.size();
        }
        if (point != null) {
            components.add(point.horizontal);
            components.add(point.vertical);
        }
        components.getCount();
        return components;
    }
}
