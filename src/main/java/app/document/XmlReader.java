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

    /**
     * The current element's coordinate attribute (ST_Coordinate) in EMU: a plain number is EMU
     * already; a universal measure (a number with mm, cm, in, pt, pc or pi, which strict files
     * write) is converted and raises the nesting state as strict names do. A missing or unreadable
     * value gives 0.
     */
    public final long readAttributeValue(String name, NestingState context) {
        String value = getAttribute(name, null);
        if (value == null) {
            return 0L;
        }
        String v = value.trim();
        double emuPerUnit = 1.0;
        String[][] units = {{"mm", "36000"}, {"cm", "360000"}, {"in", "914400"}, {"pt", "12700"},
                {"pc", "152400"}, {"pi", "152400"}};
        for (String[] unit : units) {
            if (v.endsWith(unit[0])) {
                v = v.substring(0, v.length() - 2).trim();
                emuPerUnit = Double.parseDouble(unit[1]);
                if (context != null) {
                    context.ensureLevel();
                }
                break;
            }
        }
        try {
            return Math.round(Double.parseDouble(v) * emuPerUnit);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
