package app.document;

import app.render.ByteUtil;

/**
 * The fill a node keeps in its own property table (RenderContext fill type 1): the OfficeArt fill
 * properties that the owner's FillFormat reads (type 384, picture data 4110, visibility 443).
 */
public final class DefaultFill extends FillSource {

    @Override
    public FillFormat getFormat() {
        return this.owner.getFill();
    }

    @Override
    public int getFillType() {
        return getFormat().getType();
    }

    @Override
    public byte[] getBytes() {
        return getFormat().getData();
    }

    @Override
    public byte[] getImageData() {
        return getBytes();
    }

    /** A picture the renderers cannot read: no data, or data of no known image format. */
    @Override
    public boolean isUnsupported() {
        byte[] data = getBytes();
        return data == null || ByteUtil.detectFormat(data) == ByteUtil.UNKNOWN;
    }

    @Override
    public void setVisible(boolean visible) {
        getFormat().setVisible(visible);
    }
}
