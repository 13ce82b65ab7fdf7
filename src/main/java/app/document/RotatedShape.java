/*
 * Builds the transform for a shadow. It uses the one resolved shadow colour, sets an offset of
 * distance pointing away from the angle, uses identity scale and skew, and puts the origin at the
 * centre. Example: distance 4 at angle 0 gives offsetX -4 and offsetY 0; at 90 degrees it gives
 * offsetX near 0 and offsetY -4.
 */
package app.document;

import app.render.Color2;
import app.render.MathUtil;

public final class RotatedShape extends ShapeTransform {

    public RotatedShape(ShadowFormat shadow, Marker4 context) {

        mode = 0;

        Color2 c = shadow.color.resolve(context, null);

        MathUtil.addItem(colors, c);
        double d = -shadow.distance;
        double d1 = d * Math.cos(shadow.angle.toRadians());
        double d2 = -shadow.distance;
        double d3 = d2 * Math.sin(shadow.angle.toRadians());

        offsetX.setValue(d1);
        offsetY.setValue(d3);
        scaleX = 1.0D;
        skewX = 0.0D;
        skewY = 0.0D;
        scaleY = 1.0D;
        originX = 0.5D;
        originY = 0.5D;
        shiftY = 0.0D;
        shiftX = 0.0D;
    }
}
