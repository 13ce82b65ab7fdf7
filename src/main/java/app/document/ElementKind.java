package app.document;

/**
 * Shared element readers for the places that read a body element outside the readers that
 * ReaderFactory wires up. PARAGRAPH reads the paragraph properties (with pPrChange) of a
 * paragraph that SectionPropertiesParser meets among section content; it shares ReaderFactory's
 * run-properties reader, as the other paragraph property readers there do.
 */
public final class ElementKind {
    private ElementKind() {
    }

    public static final PPrChangeReader PARAGRAPH = new PPrChangeReader(ReaderFactory.pageLayoutFactory,
            new SectionChildHandler());
}
