package app.document;

/**
 * The options a document's page layout is built for (Document2.layoutOptions): what the last save
 * asked of it (save format, rendering and effective mode, the fixed-page save options, font
 * embedding, form fields), the state of the built layout (layout and text valid, update mode,
 * fields stable) and the listener told of layout events. The page renderer reads its mode
 * (PdfPageRenderer.createPageCanvas). A change that the built layout does not match drops that
 * layout (invalidateIf), and the next getLayout builds it again.
 */
public final class PageSpec implements Cloneable {
    public int saveFormat;
    public int renderingMode;
    public int effectiveMode;
    public boolean memoryOptimization;
    public ExportableObject fixedPageOptions;
    public boolean embedFonts;
    public boolean subsetFonts;
    public int renderOption;
    public boolean exportFormFields;
    public boolean fieldsStable;
    public boolean layoutValid;
    public boolean textValid;
    public int updateMode;
    public TextShaperFactory textShaper;
    /** The shaper made from textShaper (TextShaping.createShaper); dropped when the options change. */
    public ShaperSource shaperCache;
    /** Told of each page layout event (ViewNode.dispatch); none is told while it is null. */
    public Listener listener;

    /** What a page layout event is handed to. */
    public interface Listener {
        void onEvent(SizeHolder event);
    }

    /** Drops the document's built page layout where the condition holds. */
    public static void invalidateIf(boolean condition, Document2 document) {
        if (condition) {
            document.layoutResult = null;
        }
    }

    /** The fixed-page save options the layout was last built for. */
    public ProcessSettings getSaveOptions() {
        return fixedPageOptions;
    }

    /** The update mode stored by the last page layout build (2: from the first page). */
    public int getBuildMode() {
        return updateMode;
    }

    public int getMode() {
        return effectiveMode;
    }

    public PageSpec copy() {
        try {
            return (PageSpec) clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
