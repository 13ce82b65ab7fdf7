package app.render;

/**
 * How a PDF is written: its conformance level, the page mode it opens in, whether it is tagged,
 * and the action run when it opens (a destination on the first page).
 */
public class DocumentSettings {
    public Conformance conformance = Conformance.PDF;
    /** 0 none, 1 outlines, 2 thumbnails, 3 full screen, 4 optional content, 5 attachments. */
    public int pageMode;
    public boolean tagged;
    public boolean openAction;
    /** 0 opens at openActionZoom; other values are Destination fit modes. */
    public int openActionMode;
    public float openActionZoom;
    /** Where writing warnings go; none set drops them. */
    public WarningSink warnings;

    public WarningSink log() {
        return warnings != null ? warnings : Defaults.NO_OP;
    }

    /** The standard the PDF keeps to. */
    public enum Conformance {
        PDF, PDF_A_1A, PDF_A_1B, PDF_A_2A, PDF_A_2B, PDF_A_2U;

        public boolean isPdfA() {
            return this != PDF;
        }

        /** Every PDF/A level names its colour space through an output intent. */
        public boolean requiresOutputIntent() {
            return isPdfA();
        }

        /** PDF/A-1 forbids transparency; later levels and plain PDF allow it. */
        public boolean allowsTransparency() {
            return this != PDF_A_1A && this != PDF_A_1B;
        }

        /**
         * Plain PDF numbers the structure tree as it meets it; PDF/A levels register the tree
         * root last, after everything it refers to.
         */
        public boolean writesStructTreeDirectly() {
            return !isPdfA();
        }
    }
}
