/*
 * Builds the placement transform for a line-end marker. The anchor and the direction point are
 * packed `long` points: x is the float in the low 32 bits, and y is read with `MathUtil.getY`.
 * `createArrow` picks a rotation angle, either the fixed `angle` or one taken from the line
 * direction. It then scales by the stroke settings, moves the marker's offset point onto the
 * anchor, and finally appends a copy of the marker's own `transform`.
 */
package app.document;

import app.render.Builder;
import app.render.GraphicsUtils;
import app.render.Key;
import app.render.MathUtil;
import app.render.Matrix2;

public final class ArrowHeadGeometry
{
    /**
     * Keyword list for marker orientation values, looked up through `Key`.
     */
    public static final Key arrowKeywords = new Key("auto", "auto-start-reverse");

    /**
     * Offset of the marker point, in marker units; it is scaled by the stroke scales before use.
     */
    public double offsetX;

    public double offsetY;

    public Builder transform;

    public String scaleMode;

    public double lengthScale;

    public double widthScale;

    public double angle;

    public boolean reversed;

    public boolean closed;

    public float strokeScaleX;

    public float strokeScaleY;

    /**
     * Defaults: scale by stroke width, a 3 by 3 marker size, no fixed rotation and unit stroke
     * scales.
     */
    public ArrowHeadGeometry()
    {
        this.scaleMode = "strokeWidth";
        this.lengthScale = 3.0;
        this.widthScale = 3.0;
        this.angle = 0.0;
        this.strokeScaleX = 1.0f;
        this.strokeScaleY = 1.0f;
    }

    public final Builder createArrow(long start, long end, float strokeWidth, boolean isEnd)
    {
        // The fixed angle is used unless `reversed` or `closed` asks for the angle to be derived
        // from the line direction.
        double angle = this.angle;
        if (this.reversed || this.closed)
        {
            double dy;
            double dx;

            // The vector points away from the anchor toward the other point. For `isEnd` with
            // start (0,0) and end (10,0), dx = -10 and dy = 0, so atan2 gives 180 degrees.
            if (isEnd)
            {
                dy = MathUtil.getY(start) - (MathUtil.getY(end));
                dx = Float.intBitsToFloat((int) start) - Float.intBitsToFloat((int) end);
            }
            else
            {
                dy = MathUtil.getY(end) - (MathUtil.getY(start));
                dx = Float.intBitsToFloat((int) end) - Float.intBitsToFloat((int) start);
            }

            // Radians to degrees.
            angle = Math.atan2(dy, dx) * 57.29577951308232;
        }

        // Only the end marker is flipped; in the example above, 180 becomes 360.
        if (this.reversed && isEnd)
        {
            angle += 180;
        }

        Builder builder = new Builder();
        builder.matrix = new Matrix2();
        float scaleX = this.strokeScaleX;
        float scaleY = this.strokeScaleY;
        // In stroke-width mode each stroke scale is multiplied by the stroke width converted with
        // `GraphicsUtils.pixelsToPoints96`, so the marker grows with the line.
        if ("strokeWidth".equals(this.scaleMode))
        {
            float strokeWidthPt = (float) GraphicsUtils.pixelsToPoints96(strokeWidth);
            scaleX *= strokeWidthPt;
            scaleY *= strokeWidthPt;
        }

        long offset = MathUtil.packPoint((float) this.offsetX * scaleX, (float) this.offsetY * scaleY);
        builder.matrix.rotateAt((float) angle, offset);
        // A uniform scale, the smaller of the two, keeps the marker's aspect ratio.
        builder.matrix.scale(Math.min(scaleX, scaleY), Math.min(scaleX, scaleY));
        // With `isEnd` the marker sits at `start`, otherwise at `end`. Subtracting the scaled
        // offset lands the offset point exactly on that anchor.
        if (isEnd)
        {
            builder.matrix.translate(Float.intBitsToFloat((int) start)
                - (Float.intBitsToFloat((int) offset)),
                MathUtil.getY(start) - (MathUtil.getY(offset)), 1);
        }
        else
        {
            builder.matrix.translate(Float.intBitsToFloat((int) end)
                - (Float.intBitsToFloat((int) offset)),
                MathUtil.getY(end) - (MathUtil.getY(offset)), 1);
        }

        // `transform` must be set before this call, or it fails here.
        builder.append(this.transform.copy());

        return builder;
    }
}
