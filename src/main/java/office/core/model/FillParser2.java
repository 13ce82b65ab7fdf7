package office.core.model;

import office.core.model.util.PartEntry2;

/** Reads a picture reference (a blip: r:embed names the image part) at the parts' current element. */
public final class FillParser2 {
    private FillParser2() {
    }

    /** The image part the element embeds, or null when it names none. */
    public static PartEntry2 parse(DocumentParts parts) {
        PartReader reader = parts.reader();
        return parts.related(reader.part, reader.attrOr("embed", null));
    }
}
