package app.document;

import app.render.ByteReader;
import app.render.ByteUtil;
import app.render.InputSource;
import app.render.ZipUtil;
import java.util.Locale;

/**
 * A picture held whole in a stream of its own (DocxBodyReader.getImageSource makes one for an
 * image part of the package), so the offset is 0 and the length is the stream's. The format is
 * taken from the part's content type ("image/png", "image/x-emf", "image/svg+xml"); where the
 * content type names no known format, from the stream's first bytes.
 */
public final class StreamImageSource extends ImageSource {
    public final InputSource input;
    public final String contentType;

    public StreamImageSource(InputSource input, String contentType) {
        super(null, 0, (int) Math.min(input.getLength(), Integer.MAX_VALUE), formatOf(input, contentType));
        this.input = input;
        this.contentType = contentType;
    }

    /** The format code (ByteUtil's numbering) of the content type, else of the stream's signature. */
    private static int formatOf(InputSource input, String contentType) {
        int format = ZipUtil.getFormat(subtypeOf(contentType));
        if (format == ByteUtil.UNKNOWN) {
            format = ByteUtil.detectStreamFormat(input);
        }
        return format;
    }

    /** "image/x-emf" gives "emf", "image/svg+xml" gives "svg"; null when there is no subtype. */
    private static String subtypeOf(String contentType) {
        if (contentType == null) {
            return null;
        }
        String type = contentType.trim().toLowerCase(Locale.ROOT);
        int semicolon = type.indexOf(';');
        if (semicolon >= 0) {
            type = type.substring(0, semicolon).trim();
        }
        int slash = type.indexOf('/');
        if (slash < 0) {
            return null;
        }
        String subtype = type.substring(slash + 1);
        if (subtype.startsWith("x-")) {
            subtype = subtype.substring(2);
        }
        int plus = subtype.indexOf('+');
        if (plus >= 0) {
            subtype = subtype.substring(0, plus);
        }
        return subtype;
    }

    /** The picture's bytes, read from the start of the stream; the position is left where it was. */
    public final byte[] getData() {
        long position = this.input.getPosition();
        try {
            this.input.setPosition(0L);
            return new ByteReader(this.input).readBytes(this.length);
        } finally {
            this.input.setPosition(position);
        }
    }
}
