package app.document;

import app.render.Color2;

/**
 * A picture fill (a:blipFill, fill type 0): the picture (blip) with its effects, the part of it
 * that is used (srcRect, as CropInsets), how it fills the area (a:stretch or a:tile), its dpi and
 * whether it turns with the shape.
 */
public final class DataNode extends AbstractShape {
    public ShapeOptions blip;
    public CropInsets sourceRect;
    public FillMode fill;
    public int dpi;
    public boolean rotateWithShape = true;
    /** Set while the picture renderer resolves this fill's paint. */
    public boolean resolving;

    @Override
    public final int getType2() {
        return 0;
    }

    /** The picture, made empty on first use so a reader can fill it. */
    public final ShapeOptions getBlip() {
        if (this.blip == null) {
            this.blip = new ShapeOptions();
        }
        return this.blip;
    }

    /** The cropping insets; none cropped until set. */
    public final CropInsets getSourceRect() {
        if (this.sourceRect == null) {
            this.sourceRect = new CropInsets();
        }
        return this.sourceRect;
    }

    /** How the picture fills the area; a stretch over the whole area unless a tile was set. */
    public final FillMode getFill() {
        if (this.fill == null) {
            this.fill = new ScaledFillEffect();
        }
        return this.fill;
    }

    /** The picture's bytes. */
    @Override
    public final byte[] getData() {
        return this.blip == null ? null : this.blip.rawData;
    }

    /** A copy whose picture, insets and fill mode edits to this fill do not reach. */
    @Override
    public final AbstractShape getParent() {
        DataNode copy = new DataNode();
        copy.blip = this.blip == null ? null : this.blip.copy();
        if (this.sourceRect != null) {
            copy.sourceRect = new CropInsets();
            copy.sourceRect.left = this.sourceRect.left;
            copy.sourceRect.top = this.sourceRect.top;
            copy.sourceRect.right = this.sourceRect.right;
            copy.sourceRect.bottom = this.sourceRect.bottom;
        }
        copy.fill = this.fill == null ? null : this.fill.copy();
        copy.dpi = this.dpi;
        copy.rotateWithShape = this.rotateWithShape;
        copy.parentRef = this.parentRef;
        copy.payload = this.payload;
        return copy;
    }

    /** A picture has no shading colours. */
    @Override
    public final Shading createShading(TargetInfo target) {
        return null;
    }

    /** A picture has no single colour: the empty colour. */
    @Override
    public final Color2 createView(TargetInfo target) {
        return Color2.EMPTY;
    }

    /** What the picture of this fill stands for (a ChartDataNode for chart data), or null. */
    public Object payload;

    public final Object getPayload() {
        return this.payload;
    }
}
