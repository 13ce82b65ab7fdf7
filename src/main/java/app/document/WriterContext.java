package app.document;

import app.render.InputSource;
import app.render.ObjectStack;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The OpenDocument text writer (save formats 60, .odt, and 61, .ott) and the state its part
 * writers share. It walks the document, builds the part writers and puts the package together:
 * mimetype first and stored, then content.xml, styles.xml, meta.xml, settings.xml and the
 * manifest, which lists every part written before it.
 */
public final class WriterContext extends DocumentVisitor implements ObjectFactory {
    public Document2 document;
    public SaveOptions saveOptions;
    /** The writer of the part being written; createXmlWriter makes each new part the current one. */
    public OdfWriter writer;

    public final ArrayList<ManifestEntry> contentEntries = new ArrayList<>();
    public final ArrayList<ManifestEntry> pictures = new ArrayList<>();
    public final ArrayList<ManifestEntry> objectReplacements = new ArrayList<>();
    public final ArrayList<ManifestEntry> formulas = new ArrayList<>();
    public boolean hasObjectReplacements;

    public IdGenerator ids;
    public RevisionWriter2 revisions;

    // Name counters of TableState and FieldExporter.
    public int rowCounter;
    public int columnCounter;
    public int tableCounter;
    public int controlCount;

    // Revision output (RevisionWriter2, IdGenerator).
    public boolean revisionMode;
    public boolean trackingDisabled;
    public int revisionCounter;
    public String revisionPrefix = "";
    public final ObjectStack<String> changeIds = new ObjectStack<>();
    public int listLevel;

    /**
     * What the body walk writes: OUTPUT_BODY, OUTPUT_FRAMES or OUTPUT_LISTS; mode 6 leaves
     * paragraphs out (OdfBlockWriter.shouldSkip) and lets every table through (TableState).
     */
    public int outputMode;
    public boolean includeHidden;
    public boolean flat;
    public boolean inlineOnly;
    public boolean suppressed;
    public boolean suppressOutput;
    public boolean paragraphOpen;
    public boolean databaseOpen;
    public boolean tableOpen;
    /** The name of the form that the document's controls belong to, once the body is written. */
    public String form;

    public SectionNode currentContent;
    public Paragraph current;
    public Node2 parentNode;
    public final NodeStack nodeStack = new NodeStack();

    public static final int OUTPUT_BODY = 0;
    public static final int OUTPUT_FRAMES = 1;
    public static final int OUTPUT_LISTS = 2;

    private final LinkedHashMap<String, TempFiles> parts = new LinkedHashMap<>();
    private final Map<Paragraph, String> paragraphStyles = new IdentityHashMap<>();
    private final ArrayList<String> automaticStyles = new ArrayList<>();
    private final HashSet<String> reportedWarnings = new HashSet<>();

    public final Document2 getDocument() {
        return document;
    }

    public final SaveOptions getSettings() {
        return saveOptions;
    }

    @Override
    public final MediaType createBuilder(ExportRequest request) {
        this.document = request.document;
        this.saveOptions = (SaveOptions) request.saveOptions;
        this.ids = new IdGenerator(this);
        this.revisions = new RevisionWriter2(this, ids);

        String mediaType = saveOptions.getSaveFormat() == 61
                ? "application/vnd.oasis.opendocument.text-template"
                : "application/vnd.oasis.opendocument.text";

        writeContentXml();
        writeStylesXml();
        new MetaXmlWriter(this).writeMetadata();
        writeSettingsXml();
        // The manifest lists the parts above, so it is made last and kept out of its own list.
        new ManifestWriter(this).writeManifest(mediaType);

        writePackage(request.stream, mediaType);
        return new MediaType(mediaType);
    }

    /**
     * Makes a part of the package and its writer, which becomes the current writer. Parts other
     * than the manifest are listed in it as text/xml.
     */
    public final OdfWriter createXmlWriter(String path) {
        TempFiles part = new TempFiles(path);
        parts.put(part.path, part);
        if (!part.path.startsWith("META-INF/")) {
            contentEntries.add(new ManifestEntry("text/xml", part.path));
        }
        writer = new OdfWriter(part, flat);
        return writer;
    }

    public final void writeContentXml() {
        // The body goes to a buffer first: the automatic styles that its paragraphs ask for are
        // written before it.
        TempFiles body = new TempFiles("body");
        writer = new OdfWriter(body, flat);
        outputMode = OUTPUT_BODY;
        form = "Form";
        revisions.writeTrackedChanges(null);
        document.accept(this);
        writer.endDocument();
        String bodyText = new String(body.toArray(), StandardCharsets.UTF_8);

        OdfWriter out = createXmlWriter("/content.xml");
        out.writeStartDocument("\"yes\"");
        out.startElement("office:document-content");
        out.writeAllNamespaces(this);
        new FontFaceWriter(this).writeFontFaces();
        out.startElement("office:automatic-styles");
        for (String styleName : automaticStyles) {
            out.startElement("style:style");
            out.writeAttribute("style:name", styleName);
            out.writeAttribute("style:family", "paragraph");
            out.writeAttribute("style:parent-style-name", "Standard");
            out.endElement(false);
        }
        out.endElement(false);
        out.startElement("office:body");
        out.startElement("office:text");
        if (controlCount > 0) {
            out.startElement("office:forms");
            out.startElement("form:form");
            out.writeAttribute("form:name", form);
            out.endElement(false);
            out.endElement(false);
        }
        out.writeRaw(bodyText, false);
        out.endElement(false);
        out.endElement(false);
        out.endElement(false);
        out.endDocument();
    }

    public final void writeStylesXml() {
        OdfWriter out = createXmlWriter("/styles.xml");
        out.writeStartDocument("\"yes\"");
        out.startElement("office:document-styles");
        out.writeAllNamespaces(this);
        new FontFaceWriter(this).writeFontFaces();
        out.startElement("office:styles");
        out.startElement("style:style");
        out.writeAttribute("style:name", "Standard");
        out.writeAttribute("style:family", "paragraph");
        out.writeAttribute("style:class", "text");
        out.endElement(false);
        out.endElement(false);
        out.startElement("office:master-styles");
        out.startElement("style:master-page");
        out.writeAttribute("style:name", "Standard");
        out.endElement(false);
        out.endElement(false);
        out.endElement(false);
        out.endDocument();
    }

    public final void writeSettingsXml() {
        SettingsWriter settingsWriter = new SettingsWriter(this);
        OdfWriter out = settingsWriter.xmlWriter;
        out.writeStartDocument("\"yes\"");
        out.startElement("office:document-settings");
        out.writeOfficeNamespaces(this);
        out.writeAttribute("xmlns:config", "urn:oasis:names:tc:opendocument:xmlns:config:1.0");
        out.startElement("office:settings");
        out.startElement("config:config-item-set");
        out.writeAttribute("config:name", "ooo:configuration-settings");
        out.endElement(false);
        out.endElement(false);
        out.endElement(false);
        out.endDocument();
    }

    /** Puts the "mimetype" entry first in a package zip, stored uncompressed, as ODF and EPUB readers expect. */
    static void putMimetype(ZipOutputStream zip, String mediaType) throws IOException {
        byte[] mimetype = mediaType.getBytes(StandardCharsets.US_ASCII);
        ZipEntry entry = new ZipEntry("mimetype");
        entry.setMethod(ZipEntry.STORED);
        entry.setSize(mimetype.length);
        entry.setCompressedSize(mimetype.length);
        CRC32 crc = new CRC32();
        crc.update(mimetype);
        entry.setCrc(crc.getValue());
        zip.putNextEntry(entry);
        zip.write(mimetype);
        zip.closeEntry();
    }

    /** Writes the zip: the mimetype entry first and stored, then each part in the order made. */
    public final void writePackage(InputSource stream, String mediaType) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(bytes)) {
            putMimetype(zip, mediaType);
            for (TempFiles part : parts.values()) {
                zip.putNextEntry(new ZipEntry(part.path));
                zip.write(part.toArray());
                zip.closeEntry();
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        byte[] data = bytes.toByteArray();
        stream.write(data, 0, data.length);
    }

    // ---- The body walk ----

    @Override
    public int visitSectionStart(SectionNode sectionNode) {
        currentContent = sectionNode;
        return CONTINUE;
    }

    /** Headers and footers belong to the page styles, not to the body. */
    @Override
    public int visitHeaderFooterStart(HeaderFooter headerFooterNode) {
        return SKIP_CHILDREN;
    }

    @Override
    public int visitParagraphStart(Paragraph p) {
        if (outputMode == 6) {
            return SKIP_CHILDREN;
        }
        parentNode = p.getParentNode();
        writeContent(p, ensureStyle(p));
        return SKIP_CHILDREN;
    }

    /**
     * Writes a paragraph as text:p with the given style: its text, with tabs, line breaks and
     * repeated spaces as their ODF elements, field codes (between a field start, 0x13, and its
     * separator, 0x14) and other control characters left out.
     */
    public final void writeContent(Paragraph paragraph, String styleName) {
        OdfWriter out = writer;
        out.startElement("text:p");
        out.writeAttribute("text:style-name", styleName);
        current = paragraph;
        paragraphOpen = true;
        String text = paragraph.getText();
        StringBuilder pending = new StringBuilder();
        char previous = 0;
        // One entry per open field: true while its code is read, false once its result starts.
        java.util.ArrayDeque<Boolean> fields = new java.util.ArrayDeque<>();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c == '\u0013') {
                fields.push(Boolean.TRUE);
                continue;
            }
            if (c == '\u0014' || c == '\u0015') {
                if (!fields.isEmpty()) {
                    fields.pop();
                    if (c == '\u0014') {
                        fields.push(Boolean.FALSE);
                    }
                }
                continue;
            }
            if (fields.contains(Boolean.TRUE)) {
                continue;
            }
            String element = null;
            if (c == '\t') {
                element = "text:tab";
            } else if (c == '\u000b') {
                element = "text:line-break";
            } else if (c == ' ' && previous == ' ') {
                element = "text:s";
            } else if (c >= ' ') {
                pending.append(c);
            }
            if (element != null) {
                if (pending.length() > 0) {
                    out.writeText(pending.toString());
                    pending.setLength(0);
                }
                out.startElement(element);
                out.endElement(false);
            }
            previous = c;
        }
        if (pending.length() > 0) {
            out.writeText(pending.toString());
        }
        endParagraph(paragraph, paragraph.getEndMark());
    }

    /** Closes the open text:p of the paragraph. */
    public final void endParagraph(Paragraph paragraph, Node2 endMark) {
        if (paragraphOpen) {
            writer.endElement(false);
            paragraphOpen = false;
        }
        current = paragraph;
    }

    /** The automatic paragraph style of the paragraph, made on first use ("P1", "P2", ...). */
    public final String ensureStyle(Paragraph paragraph) {
        String name = paragraphStyles.get(paragraph);
        if (name == null) {
            name = ids.nextParagraphName();
            registerStyle(paragraph, name);
        }
        return name;
    }

    public final void registerStyle(Paragraph paragraph, String styleName) {
        if (paragraphStyles.put(paragraph, styleName) == null && !automaticStyles.contains(styleName)) {
            automaticStyles.add(styleName);
        }
    }

    /** The style a deleted or indexed paragraph is written with. */
    public final String formatPictureName(Paragraph paragraph) {
        return ensureStyle(paragraph);
    }

    // ---- Modes ----

    public final boolean isFlatMode() {
        return flat;
    }

    public final boolean isFrameMode() {
        return outputMode == OUTPUT_FRAMES;
    }

    public final boolean isListMode() {
        return outputMode == OUTPUT_LISTS;
    }

    /** Whether only inline content (no block structure of the body) is being written. */
    public final boolean isInlineContext() {
        return inlineOnly;
    }

    /** Empty paragraphs are left out only where nothing but inline content is written. */
    public final boolean allowsEmpty() {
        return inlineOnly;
    }

    // ---- Lengths ----

    /** A length in twips as an ODF measure in inches. */
    public final String toMeasure(double twips) {
        return new BigDecimal(twips / 1440.0).setScale(4, RoundingMode.HALF_UP).stripTrailingZeros().toPlainString() + "in";
    }

    public final String zeroMeasure() {
        return toMeasure(0);
    }

    /** A length in points as an ODF measure. */
    public final String formatLength(double points) {
        return toMeasure(points * 20.0);
    }

    public final String getForm() {
        return form;
    }

    // ---- Warnings ----

    /** Reports to the document's warning callback; with once, the same text only the first time. */
    public final void addWarning(int source, String description, boolean once) {
        if (once && !reportedWarnings.add(description)) {
            return;
        }
        BlockSource callback = document.warningCallback;
        if (callback != null) {
            callback.warning(new DocumentException(source, 1, description));
        }
    }

    // ---- Node tests ----

    /** A paragraph with frame properties of its own (Block.FRAME_KEYS). */
    public static boolean isFramed(Paragraph paragraph) {
        if (paragraph == null) {
            return false;
        }
        for (int key : Block.FRAME_KEYS) {
            if (paragraph.paragraphProperties.hasProperty(key)) {
                return true;
            }
        }
        return false;
    }

    /** A table nested in another table. */
    public static boolean isInTable(Pass2 table) {
        return table.getAncestor(table.getNodeType()) != null;
    }
}
