package app.document;

import app.render.ByteSink;

/** Reads the package-level parts of an OPC (zip) package: [Content_Types].xml and _rels/.rels. */
final class RelsParser {

    /** Main document content types, in the order of their load formats 20 (docx) to 23 (dotm). */
    private static final String[] MAIN_TYPES = {
        "application/vnd.openxmlformats-officedocument.wordprocessingml.document.main+xml",
        "application/vnd.ms-word.document.macroEnabled.main+xml",
        "application/vnd.openxmlformats-officedocument.wordprocessingml.template.main+xml",
        "application/vnd.ms-word.template.macroEnabledTemplate.main+xml",
    };

    /** The first load format of a zip package (the flat packages' formats follow at 24). */
    private static final int FIRST_FORMAT = 20;

    /** What the detector holds while the format is unknown. */
    private static final int UNKNOWN = 255;

    private RelsParser() {
    }

    /**
     * The load format of the package by the Word main document type an Override or Default entry
     * names; 255 (unknown) when none does.
     */
    static int parseContentTypes(ByteSink stream) {
        XmlReader2 reader = new XmlReader2(stream);
        while (reader.readChild("Types", 0)) {
            String name = reader.getLocalName();
            if ("Override".equals(name) || "Default".equals(name)) {
                String type = reader.getAttribute("ContentType", "");
                for (int i = 0; i < MAIN_TYPES.length; i++) {
                    if (MAIN_TYPES[i].equals(type)) {
                        return FIRST_FORMAT + i;
                    }
                }
            }
        }
        return UNKNOWN;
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
