package app.document;

import app.document.core.LocaleUtils;
import app.render.CharsetInfo;
import app.render.Utf8Codec;
import app.render.StringUtil;
import app.render.StringUtils;

public abstract class EpubDocumentWriter extends Config {

    public String uid;

    public ExportRequest context;

    public static CharsetInfo encoder = new Utf8Codec(false);

    public OutputFile output;

    public EpubDocumentWriter(String uid, String text, ExportRequest tables) {
        // The file is opened inside the this(...) argument, so the options check runs before the
        // superclass constructor. The first argument names the file, and the second becomes uid.
        this(openFile(uid, tables), text, tables);
    }

    private EpubDocumentWriter(OutputFile file, String text, ExportRequest tables) {
        super(file.sink, encoder, false, true);
        this.output = file;
        this.uid = text;
        this.context = tables;
    }

    // Creates the output file before the writer is set up; the request must carry options.
    private static OutputFile openFile(String name, ExportRequest tables) {
        OutputFile file = new OutputFile(name);
        if (tables.saveOptions == null) {
            throw new NullPointerException();
        }
        return file;
    }

    /** Starts the file with its XML declaration. */
    public final void beginDocument() {
        writeStartDocument(null);
    }

    public final void writeDoctype(String name, String publicId, String systemId) {
        writeDocType(name, publicId, systemId);
    }

    /** Ends the elements still open; output then holds the whole file. */
    public final void finish() {
        endDocument();
    }

    public final HtmlSaveOptions getOptions() {
        return getDocument();
    }

    public final void writeMeta(String name, String text2) {
        startElement("meta");
        writeAttribute("name", name);
        writeAttribute("content", text2);
        endElement(false);
    }

    /**
     * Uses the first section's locale. Falls back to "en-US" when that section is null or yields
     * no tag.
     */
    public final String getLanguage() {
        ComputedStyle2 props = context.document.sections.get(0);
        if (props != null) {
            String langCode = LocaleUtils.getName(props.getBorder().getLocale(), true);
            if (StringUtil.hasText(langCode)) {
                return langCode;
            }
        }
        return "en-US";
    }

    /**
     * Writes nothing when text is empty.
     */
    public final void writeLinkIfPresent(String tagName, String attr1Name, String attr1Value, String text) {
        if (StringUtil.hasText(text)) {
            startElement(tagName);
            writeAttribute(attr1Name, attr1Value);
            writeText(text);
            endElement(false);
        }
    }

    /**
     * With isProfile the path sits at the root, otherwise under OEBPS; for example "toc" gives
     * "OEBPS/toc.ncx".
     */
    public static String ncxPath(String prefix, boolean isProfile) {
        String pathPattern = isProfile ? "{0}.ncx" : "OEBPS/{0}.ncx";
        return StringUtils.format(pathPattern, prefix);
    }

    public static String htmlPath(String prefix) {
        return StringUtils.format("{0}.html", prefix);
    }

    /**
     * The cast fails if the request carries other options.
     */
    public final HtmlSaveOptions getDocument() {
        return (HtmlSaveOptions) context.saveOptions;
    }

}
