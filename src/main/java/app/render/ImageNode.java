package app.render;

import app.document.CropInsets;
import java.util.ArrayList;

/**
 * A raster image in the render tree: the encoded picture bytes drawn at a packed position with a
 * packed size, with the crop insets of its picture, the colour effects to apply to it, and
 * whether it stands for an image fill already cropped to its path.
 */
public final class ImageNode extends Visitable {
    public long location;
    public long size;
    public byte[] data;
    public CropInsets crop;
    public ArrayList<ImageEffect> effects;
    public boolean cropped;

    public ImageNode(long location, long size, byte[] data) {
        this(location, size, data, null);
    }

    public ImageNode(long location, long size, byte[] data, CropInsets crop) {
        this.location = location;
        this.size = size;
        this.data = data;
        this.crop = crop;
    }

    public Bounds getBounds() {
        return new Bounds(location, size);
    }

    @Override
    public void accept(Visitor4 visitor) {
        visitor.visitImage(this);
    }
}
