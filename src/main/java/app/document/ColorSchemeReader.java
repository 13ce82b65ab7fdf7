/*
 * Reads one color-scheme element into a GlyphRunBuffer. Two attributes are mapped to integers and
 * stored in maxRuns and minRuns, then each child element goes to ColorParser3.read and the
 * non-null results become the runs array. The reader is taken from the context at construction, so
 * it must be on the scheme element when readColorScheme is called.
 */
package app.document;

import app.render.Key;
import java.util.ArrayList;

public final class ColorSchemeReader extends TagMapper {
    public static final Key COLOR_TAGS = new Key(new String[] { "title", "desc", "catLst", "styleLbl", "extLst", "fillClrLst", "linClrLst", "effectClrLst", "txLinClrLst", "txFillClrLst", "txEffectClrLst" });
    public XmlReader reader;
    public DocxBodyReader context;
    public NestingState schemeParser;

    public ColorSchemeReader(final DocxBodyReader context, final NestingState schemeParser) {
        this.context = context;
        this.reader = context.currentReader;
        this.schemeParser = schemeParser;
    }

    public final GlyphRunBuffer readColorScheme() {
        final String endingTag = this.reader.getName();
        final GlyphRunBuffer scheme = new GlyphRunBuffer();
        // A missing meth attribute falls back to span, so an absent attribute and an explicit span
        // give the same value.
        scheme.maxRuns = FormatUtil.colorMethods.lookup(this.reader.getAttribute("meth", "span"), 2);
        scheme.minRuns = FormatUtil.hueDirections.lookup(this.reader.getAttribute("hueDir", "cw"), 1);
        final ArrayList<FormulaPart> list = new ArrayList<FormulaPart>();
        // The element name captured before the loop keeps iteration within this element's own
        // children.
        while (this.reader.nextChild(endingTag)) {
            final FormulaPart part = ColorParser3.read(this.reader, this.schemeParser);
            if (part != null) {
                list.add(part);
            }
        }
        scheme.runs = list.toArray(new FormulaPart[0]);
        return scheme;
    }
}
