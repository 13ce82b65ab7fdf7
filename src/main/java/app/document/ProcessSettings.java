package app.document;

/**
 * The options a document is saved with. Each subclass names its save format; fromFormat makes the
 * options class that a format takes.
 */
public abstract class ProcessSettings {
    /** Whether saving sets the document's LastPrinted property to now. */
    public boolean updateLastPrinted;
    /** Whether saving sets the document's CreateTime property to now. */
    public boolean updateCreateTime;
    /** Whether fields are updated before a fixed-page save. */
    public boolean updateFields = true;
    /** Whether the document properties part is made before saving. */
    public boolean ensureProperties;
    /** Whether layout trades speed for memory. */
    public boolean memoryOptimization;
    /** How a shape's fallback is scheduled: 0 always, 1 only where needsFallback agrees. */
    public int fallbackMode;
    /** 1 where fallback is checked strictly. */
    public int fallbackOption;
    /** Whether the application name is written the way the compatibility test expects. */
    public boolean appNameCompatTest;
    /** The rendering mode the layout is built for. */
    public int renderingMode;

    /** The save format these options are for. */
    public abstract int getSaveFormat();

    public int getRenderingMode() {
        return renderingMode;
    }

    /** Whether these options write somewhere of their own, so that no file name is needed. */
    public boolean usesCustomOutput() {
        return false;
    }

    /** Flow formats keep the document's flow; fixed-page options need a page layout. */
    public boolean isFlowLayout() {
        return !(this instanceof ExportableObject);
    }

    public boolean isExportable() {
        return false;
    }

    /** The options class for saveFormat, with its defaults. */
    public static ProcessSettings fromFormat(int saveFormat) {
        switch (saveFormat) {
            case 20: case 21: case 22: case 23: case 24: case 25: case 26: case 27:
                return new FlatFormatSaveOptions(saveFormat);
            case 30:
                return new PropertyOptions();
            case 31:
                return new TypedNode();
            case 50: case 51: case 52:
                return new HtmlSaveOptions(saveFormat);
            case 60: case 61:
                return new SaveOptions(saveFormat);
            case 100: case 101: case 102: case 103: case 104: case 105:
                return new ImageDocument(saveFormat);
            default:
                throw new IllegalArgumentException("No save options for save format " + saveFormat + ".");
        }
    }

    /** Whether an OOXML save marks the paragraphs with the session's revision id (RevisionMarker); off by default (the project's own choice). */
    public boolean useRevisionMarker;
}
