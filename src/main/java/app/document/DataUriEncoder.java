/*
 * Turns encoded image bytes into a string of the form data:<mime>;base64,<payload>. If an image
 * listener is set on the export options, it is first notified with the resolved file extension and
 * the grayscale flag.
 */
package app.document;

import app.render.MimeTypes;
import app.render.MathUtil;

public final class DataUriEncoder extends ImageEncoder {
    public DataUriEncoder(final RenderContext context, final ExportOptions options) {
        super(context, options);
    }

    @Override
    public final String encode(final byte[] array, final int size, final int type, final boolean isGrayscale) {
        final ExportOptions encoder = this.options;
        if (encoder.imageListener != null) {
            final String extension = encoder.resolveName(MimeTypes.extensionOf(type));
            final ImageEvent event = new ImageEvent(this.context, isGrayscale, extension);
            encoder.imageListener.onImageEncoded(event);
        }
        final StringBuilder sb = new StringBuilder();
        sb.append("data:");
        final String mimeType = MimeTypes.mimeTypeOf(type);
        // An unknown type is written as application/octet-stream.
        if (mimeType != null) {
            sb.append(mimeType);
        }
        sb.append(";base64,");
        // Only the first size bytes are encoded, so the array may be longer than the image.
        sb.append(MathUtil.toBase64(array, 0, size));
        return sb.toString();
    }
}
