package app.render;

/**
 * What a XAML writer needs for the images of its brushes (MathUtil.writeImageSource,
 * writeImageBrush): an encoder that turns a decoded image into PNG data, a log for images that
 * cannot be processed, and decode, which stores image data beside the document and gives the name
 * it is referred to by together with the image's size.
 */
public class ImageContext {
    public final RenderContext2 document;
    public final Encoder encoder = new Encoder();

    public ImageContext(RenderContext2 document) {
        this.document = document;
    }

    /** Logs a message about an image in the document's log. */
    public void log(int severity, String message) {
        document.logger.log(severity, "image", message);
    }

    /** Stores the image data as one of the document's images: its name and its size. */
    public DecodedImage decode(byte[] data, ImageTransform transform) {
        return new DecodedImage(document.addImage(data, transform), ByteUtil.readImageInfo(data));
    }

    /** Encodes images as PNG. */
    public static final class Encoder {
        public byte[] encode(BitmapImage image) {
            ByteSink sink = new ByteSink(0);
            try {
                image.saveAsPng(sink);
                return sink.toByteArray();
            } finally {
                sink.close();
            }
        }
    }
}
