package app.document;

import app.render.ByteSink;

/** Reads the package-level parts of an OPC (zip) package: [Content_Types].xml and _rels/.rels. */
final class RelsParser {

    private RelsParser() {
    }

    /**
     * The load format of the package by the main document type an Override or Default entry
     * names; 255 (unknown) when none does (PackageLoader.detectContentType).
     */
    static int parseContentTypes(ByteSink stream) {
        return PackageLoader.detectContentType(stream);
    }

    /**
     * The number of relationships the package relationship part holds; the part must be
     * well-formed XML, or reading it throws.
     */
    static int parseRels(ByteSink stream) {
        XmlReader2 reader = new XmlReader2(stream);
        int count = 0;
        while (reader.readChild("Relationships", 0)) {
            if ("Relationship".equals(reader.getLocalName())) {
                count++;
            }
        }
        return count;
    }
}
