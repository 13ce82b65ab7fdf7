package app.document;

import java.util.ArrayList;

/** The StyleLinks of a styles part, resolved once the whole part is read. */
public final class StyleLinkList extends ArrayList<StyleLink> {
    /** Resolves each style's references through the ids the reader recorded. */
    public void resolve(DocxBodyReader reader) {
        for (StyleLink link : this) {
            link.resolve(reader.styleIdMap);
        }
    }
}
