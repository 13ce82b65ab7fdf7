package app.document;

import app.render.InputSource;
import app.render.PackagePart;
import java.util.Map;

/**
 * A reader that also carries the package part and the style context. pkg is null when it is built
 * from a bare stream.
 */
public final class XmlReader extends XmlReader2 {
    public PackagePart pkg;
    public NestingState context;

    public XmlReader(PackagePart part, NestingState context) {
        this(part, (BlockSource) null, 9, context);
    }

    public XmlReader(InputSource stream, NestingState context) {
        super(stream, (BlockSource) null, 9);
        this.pkg = null;
        this.context = context;
    }

    public XmlReader(PackagePart part, NestingState context, String content, Map<String, String> attributes) {
        super(content, attributes);
        this.pkg = part;
        this.context = context;
    }

    public XmlReader(PackagePart part, BlockSource source, int mode, NestingState context) {
        super(part.stream, source, mode);
        this.pkg = part;
        this.context = context;
    }

    @Override
    public final int getEncodingIndex() {
        String name = this.getEncodingName();
        return EncodingTable.encodings.lookup(name, 0);
    }
}
