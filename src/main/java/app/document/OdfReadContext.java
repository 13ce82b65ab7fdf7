package app.document;

import app.render.StringUtils;
import java.util.HashMap;
import java.util.Map;

/**
 * The state of one OpenDocument package read, handed from part reader to part reader
 * (StylesXmlLoader, FontFaceParser2, ListReader, PageLayoutReader, EmbeddedObjectParser): the
 * package, the reader on the part being read, the document it goes into, the font faces declared
 * so far and where the list readers stand. Problems go to the reader's warnings.
 */
public class OdfReadContext {
    /** The package's entries (styles.xml, content.xml, embedded objects). */
    public ArchiveReader archive;
    /** The reader on the part being read. */
    public XmlReader2 reader;
    /** The document the package is read into. */
    public Document2 document;
    /** False while styles.xml is read, true for content.xml. */
    public boolean readingContent;
    /** style:font-face name to the font family it declares. */
    public final Map<String, String> fontFaces = new HashMap<>();
    /** Nesting of text:list elements: -1 outside any list, 0 in a top-level list. */
    public int listDepth = -1;
    /** Whether a list is continuing its numbering; set by the list readers. */
    public boolean listActive;
    /** True while the content of a list item or list header is read. */
    public boolean inListItem;
    /** The package's styles: common styles and the automatic styles of styles.xml and content.xml. */
    public final OdfStyles styles = new OdfStyles();
    /** The style scope the part being read stores its automatic styles in and looks styles up from (OdfStyles). */
    public int scope = OdfStyles.COMMON;
    /** The package's master pages. */
    public final MasterPageList masterPages = new MasterPageList();
    /** The text:style-name of the list being read, null when it names none. */
    public String listStyleName;

    /** The embedded objects' data read so far, by content: an object that repeats shares one array. */
    public final app.render.OrderedMap<app.render.ByteArray, byte[]> cache = new app.render.OrderedMap<>(0);

    /** The files META-INF/manifest.xml lists (path and media type), which StyleUtils.findValueByName looks up. */
    public final java.util.ArrayList<ManifestEntry> manifestEntries = new java.util.ArrayList<>();

    /** The part's root element must be name; anything else is no OpenDocument part of that kind. */
    public static void expectElement(OdfReadContext context, String name) {
        String localName = context.reader.getLocalName();
        if (!name.equals(localName)) {
            throw new IllegalStateException(StringUtils.format("Expected element '{0}', found '{1}'.", name, localName));
        }
    }

    /**
     * Reports a feature of element that the reader does not import, as a warning of the given
     * type. With skipElement the reader is on a child element of that feature, which is skipped.
     */
    public void reportError(int type, boolean skipElement, String element) {
        reader.warn(type, 0, StringUtils.format("Import of '{0}' is not supported.", element));
        if (skipElement) {
            reader.skip();
        }
    }

    /** Reports an attribute of element that the reader does not know. */
    public void reportUnknown(String element, String attribute) {
        reader.warn(1, 0, StringUtils.format("Unknown attribute '{0}' of element '{1}' was skipped.", attribute, element));
    }

    /**
     * The properties of the graphic style named by the shape element being read (draw:style-name);
     * null when it names none. ShapeStyleReader.applyStyle puts them into the shape's table.
     */
    public ShapeProperties pendingStyle;

    /** A paragraph read in a list item: the list style in force, its level and whether it is numbered. */
    public static final class ListParagraph {
        public final Paragraph paragraph;
        public final ListStyleDefinition style;
        public final int level;
        public final boolean numbered;

        public ListParagraph(Paragraph paragraph, ListStyleDefinition style, int level, boolean numbered) {
            this.paragraph = paragraph;
            this.style = style;
            this.level = level;
            this.numbered = numbered;
        }
    }

    /** The list paragraphs read so far, in document order (TextReader.applyListStyle). */
    public final java.util.ArrayList<ListParagraph> listParagraphs = new java.util.ArrayList<>();
}
