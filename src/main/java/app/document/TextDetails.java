package app.document;

import app.render.ByteSink;
import java.util.ArrayList;
import java.util.List;
import app.render.ByteUtil;
import app.render.PageBox;
import app.render.WrappedImage;

/**
 * The image of a picture shape (ShapeNode.getTextDetails), kept in the shape's own properties:
 * 4102 the image bytes, 4103 the title, 4104 the full name of the file it links to, and 256-259
 * the crop from the top, bottom, left and right edges (16.16 fixed point, as the OfficeArt
 * reader stores them), 4106-4109 the borders at the top, left, bottom and right. A linked image whose bytes are not stored in the document (link only) is
 * read from its file when asked for.
 */
public final class TextDetails
{
    public final ShapeNode owner;
    public final Document2 document;
    /** The shape's property table, which holds the image's properties. */
    public final ShapeProperties attributes;
    /** Set for an image whose bytes stay in the linked file (FieldElement2 sets it from its field). */
    public boolean linked;

    public TextDetails(ShapeNode owner, Document2 document)
    {
        this.owner = owner;
        this.document = document;
        this.attributes = owner.propertyTable;
    }

    /** The image bytes stored in the document, or null. */
    public final byte[] getImageData()
    {
        return (byte[]) attributes.getProperty(4102);
    }

    public final boolean hasImage()
    {
        byte[] data = getImageData();
        return data != null && data.length > 0;
    }

    /**
     * Stores the image bytes; null or empty removes them. True when the shape now has an image.
     */
    public final boolean setImageBytes(byte[] bytes)
    {
        if (bytes == null || bytes.length == 0)
        {
            attributes.removeProperty(4102);
            return false;
        }
        attributes.setProperty(4102, bytes);
        return true;
    }

    /** The stored bytes, or for an image with none, the bytes read from its linked file. */
    public final byte[] getImageBytes()
    {
        if (hasImage())
        {
            return getImageData();
        }
        return hasSource() ? loadLinkedData() : null;
    }

    /** The format of the stored image, as ByteUtil.detectFormat codes it (2 EMF, 3 WMF, 6 PNG...). */
    public final int getType()
    {
        return ByteUtil.detectFormat(getUncompressed());
    }

    /** The stored bytes as they are kept (a compressed metafile stays packed). */
    public final byte[] getCompressed()
    {
        return getImageData();
    }

    /** The stored bytes with a gzip-packed metafile (.emz, .wmz) unpacked. */
    public final byte[] getUncompressed()
    {
        byte[] data = getImageData();
        if (data != null && WrappedImage.hasSignature(data, data.length))
        {
            return new WrappedImage(new ByteSink(data, false)).getData();
        }
        return data;
    }

    /** The full name of the file the image links to, or null. */
    public final String getSourceFullName()
    {
        return (String) attributes.getProperty(4104);
    }

    public final void setSourceFullName(String sourceName)
    {
        attributes.setProperty(4104, sourceName);
    }

    public final boolean hasSource()
    {
        String name = getSourceFullName();
        return name != null && name.length() > 0;
    }

    /** True when the bytes stay in the linked file: set so, or linked with none stored. */
    public final boolean isLinked()
    {
        return linked || (hasSource() && !hasImage());
    }

    public final void setLinked(boolean linked)
    {
        this.linked = linked;
    }

    /** Reads the linked file through the document's resource loader; null when it cannot. */
    public final byte[] loadLinkedData()
    {
        if (document == null || !hasSource())
        {
            return null;
        }
        return new ResourceLoader(document.sizeProvider, document.warningCallback).loadBytes("", getSourceFullName(), false);
    }

    /** True when the picture can take its size from its image: it has the bytes. */
    public final boolean isAutoFit()
    {
        return hasImage();
    }

    /** The image's size in pixels and its resolution, read from the bytes (empty without). */
    public final PageBox getImageSize()
    {
        byte[] data = getUncompressed();
        if (data == null || data.length == 0)
        {
            return PageBox.ofSize(0, 0, 96.0);
        }
        return ByteUtil.readImageInfo(data);
    }

    /** The image's natural size in points. */
    public final Size2D getSize()
    {
        PageBox box = getImageSize();
        return new Size2D((float) box.getWidthPoints(), (float) box.getHeightPoints());
    }

    /** The crop at each edge as a fraction of the image's size. */
    public final CropInsets getCrop()
    {
        CropInsets crop = new CropInsets();
        crop.top = cropFraction(256);
        crop.bottom = cropFraction(257);
        crop.left = cropFraction(258);
        crop.right = cropFraction(259);
        return crop;
    }

    private double cropFraction(int key)
    {
        Object value = attributes.getProperty(key);
        return value == null ? 0.0 : ((Integer) value).intValue() / 65536.0;
    }

    /**
     * The picture's four borders, made on first use so they can be edited in place: bottom, left,
     * right and top (the order of the RTF reader's \brdrb, \brdrl, \brdrr and \brdrt).
     */
    public final List<Border> getBorders()
    {
        List<Border> borders = new ArrayList<>(4);
        borders.add(borderAt(4108));
        borders.add(borderAt(4107));
        borders.add(borderAt(4109));
        borders.add(borderAt(4106));
        return borders;
    }

    private Border borderAt(int key)
    {
        Border border = (Border) attributes.getProperty(key);
        if (border == null)
        {
            border = new Border();
            attributes.setProperty(key, border);
        }
        return border;
    }
}
