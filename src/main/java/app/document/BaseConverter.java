package app.document;

/**
 * The HTML import's style converter: turns the CSS of the imported content into document styles.
 * resolveStyle gives the paragraph style (type 1) or character style (type 2) for the element
 * being converted; BlockRenderer asks its converter for them while it writes blocks. The block
 * applier writes a rule's paragraph properties, the run applier its run properties.
 * ParagraphConverter2 converts the style rules of a source; NestedConverter and TopLevelConverter
 * work from the open element of an HtmlRenderContext.
 */
public abstract class BaseConverter {
    public Document2 document;
    /** The source whose style rules (paragraphs) and current node are converted, or null. */
    public Registry source;
    public Settings settings;
    /** The render context whose open element is converted, or null. */
    public HtmlRenderContext context;
    public BlockStyleApplier blockApplier;
    public ShapeStyleWriter runApplier;

    protected BaseConverter(Document2 document, Settings settings, BlockStyleApplier blockApplier, Registry source) {
        this.document = document;
        this.settings = settings;
        this.blockApplier = blockApplier;
        this.source = source;
        this.runApplier = new ShapeStyleWriter(document.getCompatibilityOptions());
    }

    protected BaseConverter(Document2 document, HtmlRenderContext context, BlockStyleApplier blockApplier, ShapeStyleWriter runApplier) {
        this.document = document;
        this.context = context;
        this.blockApplier = blockApplier;
        this.runApplier = runApplier;
    }

    /**
     * Converts what the converter works from into document styles. For the converters that work
     * from an open element (NestedConverter, TopLevelConverter) this makes sure the element's
     * paragraph and character styles are in the document's style table; ParagraphConverter2
     * converts its source's rules instead.
     */
    public void convert() {
        resolveStyle(1);
        resolveStyle(2);
    }

    /** The paragraph style (1) or character style (2) for the element converted; null for none. */
    public abstract ComputedStyle2 resolveStyle(int importType);

    /** The character style an element with no class of its own falls back to (defaultStyle). */
    public final ComputedStyle2 fallbackStyle() {
        return this.defaultStyle();
    }

    /**
     * The default character style of the element converted: that of the enclosing element when
     * it is a, em or strong; null when there is none. ParagraphConverter2, which converts rules
     * rather than open elements, has none.
     */
    public ComputedStyle2 defaultStyle() {
        if (this.context == null) {
            return null;
        }
        ElementEntry parent = this.context.peekEntry(1);
        if (parent == null || parent.element == null) {
            return null;
        }
        int stateId = characterStateFor(parent.element.tagName);
        return stateId < 0 ? null : this.document.styles.getBuiltIn(stateId, true);
    }

    /**
     * The built-in character style of a tag, as ParagraphConverter2 maps it: a Hyperlink (85), em
     * Emphasis (88), strong Strong (87); -1 for any other tag.
     */
    public static int characterStateFor(String tagName) {
        switch (ParagraphConverter2.BLOCK_TAGS.indexOf(tagName)) {
            case 8:
                return 85;
            case 9:
                return 88;
            case 10:
                return 87;
            default:
                return -1;
        }
    }

    /** The open element's tag, or null when no element is open. */
    public final String currentTag() {
        ElementEntry entry = this.context != null ? this.context.peekEntry(0) : null;
        return entry != null && entry.element != null ? entry.element.tagName : null;
    }

    /**
     * The open element's character style: its tag's built-in one, else the fallback; null when it
     * has none.
     */
    public final ComputedStyle2 resolveCharacterStyle() {
        int stateId = characterStateFor(currentTag());
        return stateId >= 0 ? this.document.styles.getBuiltIn(stateId, true) : fallbackStyle();
    }

    /** The heading style (ids 1 to 6) of an h1 to h6 open element; null for any other. */
    public final ComputedStyle2 resolveHeadingStyle() {
        String tag = currentTag();
        int level = tag == null ? 12287 : ParagraphConverter2.headingLevel(tag);
        return level == 12287 ? null : this.document.styles.getById(level, true);
    }
}
