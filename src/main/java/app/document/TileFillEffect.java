/*
 * Describes a tiled picture fill. writeXml stores the offsets, scales, flip and alignment as an
 * a:tile element. paint turns them into a brush wrap mode and a transform that converts the
 * picture from its DPI to points, scales it, aligns it inside the target and then applies the
 * offsets. copy, equals and hashCode treat the six fields as the value.
 */
package app.document;

import app.render.XmlWriter;
import app.render.BrushSpec;
import app.render.Bounds;
import app.render.GraphicsUtils;
import app.render.Matrix2;
import app.render.MathUtil;
import app.render.MathUtils;
import app.render.NumberToString;
import app.render.PageBox;
import app.util.CommonUtils;

public class TileFillEffect implements FillMode {
    public int align;
    public double offsetX;
    /**
     * Scales default to 1.0, leaving the picture unscaled until they are set.
     */
    public double scaleX = 1.0;
    public double offsetY;
    public double scaleY = 1.0;
    public int flipMode;

    @Override
    public final int getKind() {
        return 2;
    }

    @Override
    public final void writeXml(XmlWriter xmlerial) {
        // Mode 2 is passed to the formatting of the scale attributes only. The offsets are written
        // with writeFloat.
        boolean bl = xmlerial.mode == 2;
        xmlerial.startElement("a:tile");
        xmlerial.writeFloat("tx", this.offsetX);
        xmlerial.writeFloat("ty", this.offsetY);
        xmlerial.writeAttribute("sx", NumberParser.format(this.scaleX, bl));
        xmlerial.writeAttribute("sy", NumberParser.format(this.scaleY, bl));
        xmlerial.writeAttribute("flip", PresetTables.TILE_FLIPS.lookup(this.flipMode, ""));
        xmlerial.writeAttribute("algn", PresetTables.RECT_ALIGNMENTS.lookup(this.align, ""));
        xmlerial.endElement(false);
    }

    @Override
    public final void paint(BrushSpec brush, TargetInfo target, PageBox page) {
        // Flip modes 0 to 3 become the same wrap mode number, and any other value throws
        // IllegalArgumentException.
        switch (this.flipMode) {
            case 0: {
                brush.wrapMode = 0;
                break;
            }
            case 1: {
                brush.wrapMode = 1;
                break;
            }
            case 2: {
                brush.wrapMode = 2;
                break;
            }
            case 3: {
                brush.wrapMode = 3;
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
        Matrix2 matrix = new Matrix2();
        // Converts pixels to points: at 96 DPI each axis scales by 72/96 = 0.75, and the tile
        // scale is applied on top.
        matrix.scale((float)(1.0 / page.xDpi * 72.0), (float)(1.0 / page.yDpi * 72.0));
        matrix.scale((float)this.scaleX, (float)this.scaleY);
        brush.getTransform().multiply(matrix, 1);
        // The page size in points, scaled by the tile scale, is what gets aligned against the
        // target's width and height.
        Bounds bounds = new Bounds(0.0f, 0.0f, (float) page.getWidthPoints(), (float) page.getHeightPoints());
        matrix = new Matrix2();
        matrix.scale((float)this.scaleX, (float)this.scaleY);
        Bounds scaled = matrix.transformBounds(bounds);
        long packedBounds = GraphicsUtils.getCenterPoint(scaled);
        float dstRight = target.bounds.getWidth();
        float dstBottom = target.bounds.getHeight();
        long packedPoint = CommonUtils.scaleSumLong(dstBottom, 2.0f, 0.0f, dstRight / 2.0f + 0.0f);
        float dx = 0.0f;
        float dy = 0.0f;
        // Codes 2, 5 and 8 shift x so the scaled picture's right edge meets the target width.
        // Codes 6, 7 and 8 shift y the same way for the bottom. Codes 1, 4 and 7 shift x by the
        // difference between the x parts of packedPoint and packedBounds, and codes 3, 4 and 5 do
        // the same for y. Code 0 adds no shift. For example, a target 200 wide and a scaled
        // picture 50 wide give code 2 a dx of 150.
        switch (this.align) {
            case 0: {
                break;
            }
            case 1: {
                dx = Float.intBitsToFloat((int)packedPoint) - Float.intBitsToFloat((int)packedBounds);
                break;
            }
            case 2: {
                dx = dstRight + 0.0f - scaled.getWidth();
                break;
            }
            case 3: {
                dy = MathUtil.unpackY(packedPoint) - MathUtil.unpackY(packedBounds);
                break;
            }
            case 4: {
                dx = Float.intBitsToFloat((int)packedPoint) - Float.intBitsToFloat((int)packedBounds);
                dy = MathUtil.unpackY(packedPoint) - MathUtil.unpackY(packedBounds);
                break;
            }
            case 5: {
                dy = MathUtil.unpackY(packedPoint) - MathUtil.unpackY(packedBounds);
                dx = dstRight + 0.0f - scaled.getWidth();
                break;
            }
            case 6: {
                dy = dstBottom + 0.0f - scaled.getHeight();
                break;
            }
            case 7: {
                dy = dstBottom + 0.0f - scaled.getHeight();
                dx = Float.intBitsToFloat((int)packedPoint) - Float.intBitsToFloat((int)packedBounds);
                break;
            }
            case 8: {
                dy = dstBottom + 0.0f - scaled.getHeight();
                dx = dstRight + 0.0f - scaled.getWidth();
                break;
            }
            default: {
                throw new IllegalArgumentException();
            }
        }
        // The alignment translation goes onto the brush transform before the offset matrix is
        // multiplied in.
        brush.getTransform().translate(dx, dy, 1);
        matrix = new Matrix2();
        matrix.translate((float)this.offsetX, (float)this.offsetY, 1);
        brush.getTransform().multiply(matrix, 1);
    }

    @Override
    public final FillMode copy() {
        // Copies all six fields into a new instance.
        TileFillEffect copy = new TileFillEffect();
        copy.align = this.align;
        copy.offsetX = this.offsetX;
        copy.scaleX = this.scaleX;
        copy.offsetY = this.offsetY;
        copy.scaleY = this.scaleY;
        copy.flipMode = this.flipMode;
        return copy;
    }

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        if (!MathUtil.sameClass(this, object)) {
            return false;
        }
        TileFillEffect other = (TileFillEffect)object;
        // The two int codes must match exactly, while the four doubles only need to be nearly
        // equal.
        return other.align == this.align && other.flipMode == this.flipMode && MathUtils.nearlyEqual(other.offsetX, this.offsetX) && MathUtils.nearlyEqual(other.scaleX, this.scaleX) && MathUtils.nearlyEqual(other.offsetY, this.offsetY) && MathUtils.nearlyEqual(other.scaleY, this.scaleY);
    }

    @Override
    public int hashCode() {
        // XORs the two int codes with the hashes of the four doubles.
        int n = 0;
        n ^= this.align;
        n ^= NumberToString.hashOf(this.offsetX);
        n ^= NumberToString.hashOf(this.scaleX);
        n ^= NumberToString.hashOf(this.offsetY);
        n ^= NumberToString.hashOf(this.scaleY);
        return n ^= this.flipMode;
    }
}
