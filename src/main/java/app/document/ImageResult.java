package app.document;

import app.render.ByteUtil;
import app.render.ImageCodec;
import app.render.InputSource;
import app.render.PageBox;

/**
 * The result of a merge field that takes an image (FieldRun's "Image:" fields): the picture goes
 * in as the field's result, sized by the width and height the field name gives (FieldRun.min and
 * max: points, or a percentage of the picture's own size; unset keeps that size).
 */
public final class ImageResult extends LoadResult {
    public final InputSource image;
    public final ImageDimension width;
    public final ImageDimension height;

    public ImageResult(FieldState field, InputSource image, ImageDimension width, ImageDimension height) {
        super(field);
        this.image = image;
        this.width = width;
        this.height = height;
    }

    /** The old result is removed and the picture goes in before the field end. */
    @Override
    public final void render() {
        FieldState field = this.context;
        field.setResultOnce(false);
        field.removeRange(1);
        ControlWord2 end = field.state.endNode;
        byte[] bytes = ImageCodec.readAllBytes(this.image);
        ShapeNode shape = new ShapeNode(end.getOwnerDocument(), 75);
        shape.getTextDetails().setImageBytes(bytes);
        PageBox box = ByteUtil.readImageInfo(bytes);
        shape.setWidth(ImageDimension.toPoints(this.width, box.getWidthPoints()));
        shape.setHeight(ImageDimension.toPoints(this.height, box.getHeightPoints()));
        end.getParentNode().insertChild(shape, end, false);
    }
}
