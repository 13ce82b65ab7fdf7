package app.document;

import app.render.CharsetInfo;

/**
 * The options of the plain-text saves, which PlainTextExporter reads: the text's encoding, the
 * separator written after each header or footer, and where headers and footers go.
 */
public abstract class ExportConfig extends ProcessSettings {
    /** The encoding of the written text; null writes UTF-8 without a byte order mark. */
    public CharsetInfo encoding;
    /** Written after each header or footer collected at the end (mode 2); null writes nothing. */
    public String separator;
    /**
     * Where headers and footers go: 0 nowhere, 1 the section's container 1 before its body and
     * container 3 after it, 2 every container of the section, gathered after the main text.
     */
    public int mode;
}
