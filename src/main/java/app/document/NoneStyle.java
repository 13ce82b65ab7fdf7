/*
 * A shape style with no fill of its own. View, options and shading are delegated to the style
 * returned by the target owner's getSection, with empty results when there is none, while scale,
 * visibility and line format report fixed values.
 */
package app.document;

import app.render.Color2;
import app.render.FillStyle;

public final class NoneStyle extends AbstractShape {
    /**
     * Setting a fill wraps it in a ColorFill and installs that as the parent's listener;
     * setVisible(true) installs an empty ColorFill the same way.
     */
    @Override
    public final void onSetFill(FormulaPart fill) {
        ColorFill fillStyle = new ColorFill(fill);
        this.parentRef.setListener(fillStyle);
    }

    @Override
    public final Color2 createView(TargetInfo info) {
        AbstractShape baseStyle = info.owner.getSection();
        Color2 result;
        if (baseStyle == null) {
            result = Color2.EMPTY;
            return result;
        }
        return baseStyle.createView(info);
    }

    @Override
    public final FillStyle createOptions(TargetInfo info) {
        AbstractShape baseStyle = info.owner.getSection();
        FillStyle result;
        if (baseStyle == null) {
            result = FillStyle.empty();
            return result;
        }
        return baseStyle.createOptions(info);
    }

    @Override
    public final void setVisible(boolean notifyParent) {
        if (notifyParent) {
            this.parentRef.setListener(new ColorFill());
        }
    }

    @Override
    public final void setScale(double amount) {
    }

    @Override
    public final Shading createShading(TargetInfo info) {
        AbstractShape baseStyle = info.owner.getSection();
        Shading result = null;
        if (baseStyle != null) {
            result = baseStyle.createShading(info);
        }
        return result;
    }

    @Override
    public final FormulaPart getLineFormat() {
        return null;
    }

    @Override
    public final int getType2() {
        return 2;
    }

    /**
     * Returns a fresh NoneStyle on every call rather than a stored parent.
     */
    @Override
    public final AbstractShape getParent() {
        NoneStyle copy = new NoneStyle();
        return copy;
    }

    @Override
    public final double getScale() {
        double result = 0.0;
        return result;
    }

    @Override
    public final boolean isVisible() {
        boolean result = false;
        return result;
    }
}
