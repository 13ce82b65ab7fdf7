package app.document;

import app.render.ByteSink;
import app.render.InputSource;
import app.render.NumberFormatter;
import app.render.ByteBuffer;

/**
 * Loads the document content from mobi book.
 */
public final class AzwDocument extends MobiReaderBase implements SizeProvider {

    /// <summary>
    /// Resolves the image record whose number is given by the request key.
    /// </summary>
    @Override
    public final int measure(RecordRequest request) {
        // The key is a 1-based record number. "0" becomes -1 so that it falls through to the null
        // result, like a non-numeric key. For example, key "3" reads the record at the image
        // offset plus 2.
        if (NumberFormatter.isAllDigits(request.href)) {
            int num = NumberFormatter.parseIntTrimmed(request.href);
            if (num == 0) {
                num = -1;
            }

            if (num > 0) {
                var imageData = getCoverImage(num - 1);
                if (imageData != null) {
                    request.data = imageData;
                    // Returns 2 whether or not data was found, so callers must check request.data.
                    return 2;
                }
            }
        }

        request.data = null;
        return 2;
    }

    /// <summary>
    /// Gets the data of the image record at the given index, or null if there is none.
    /// </summary>
    @Override
    public final byte[] getCoverImage(int coverNumber) {
        // A negative resolved offset means there is no image record base; -1 is then passed to
        // isValidIndex.
        int num = header.resolveOffset(header.descent);
        if (num >= 0) {
            num += coverNumber;
        } else {
            num = -1;
        }

        if (this.recordIndex.isValidIndex(num)) {
            return this.recordIndex.readRecord(this.reader, num);
        }
        return null;
    }

    /// Converts the raw text and imports it as html
    /// into the target document.
    @Override
    public final void processText(byte[] bytes) {
        // Convert from raw text to unicode text first.
        var text = header.charset.decode(bytes);

        // Process anchors.
        var idMapper = new AnchorMapper(header.charset);
        idMapper.collectAnchors(text);
        // Anchors are inserted into the original raw bytes, and the result replaces the decoded
        // text.
        text = idMapper.insertAnchors(new ByteBuffer(bytes), 0);

        // Initialize helper objects.
        var resourceLoader = new ResourceLoader(this, book.resources);
        var options = new RenderOptions();
        options.dirty = true;
        var html = new HtmlTreeBuilder(options, 50, resourceLoader);

        // Import html content to the book.
        var input = new ByteSink(header.charset.encode(text), true);
        try {
            html.loadDocument(input, header.charset, new DocumentBuilder(book));
        } finally {
            // The input buffer is released even when loading throws.
            input.release();
        }
    }

    /// Rejects documents whose header version is not supported.
    @Override
    public final void readHeaders() {
        // Header values of 8 or more are rejected with an exception.
        if (header.ascent >= 8) {
            throw new IllegalStateException("MOBI reader doesn't support newer AZW3 documents.");
        }
    }

    /// <summary>
    /// Creates a new instance of <see cref="AzwDocument"/> class.
    /// </summary>
    public AzwDocument(InputSource stream, Document2 book) {
        super(stream, book);
    }
}
