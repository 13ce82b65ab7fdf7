package app.document;

/**
 * The shared readers BodyElementHandler hands paragraph content to: runs and simple fields
 * (fieldHandler), content controls (w:sdt) and custom XML elements (w:customXml) around runs, and
 * the numbering (w:numPr) of a paragraph. Runs are read by the shared text factory, numbering by
 * the shared paragraph property reader (ReaderFactory).
 */
public final class HandlerRegistry {

    /** Reads runs (w:r) and simple fields (w:fldSimple). */
    public static final FieldHandler fieldHandler = new FieldHandler();

    /** Reads the list level and list id of a w:numPr into the paragraph's block. */
    public static final NumberingHandler numbering = new NumberingHandler();

    private HandlerRegistry() {
    }

    /**
     * A reader for a w:sdt around paragraph content: the content inside w:sdtContent is read into
     * the current node as if it stood there itself; the control's own properties (w:sdtPr,
     * w:sdtEndPr) are passed over, as no content control node is kept.
     */
    public static ElementHandler2 sdtHandler() {
        return new ElementHandler2() {
            @Override
            public void handleElement(ReaderContext context) {
                XmlReader2 reader = context.getReader();
                if ("sdtContent".equals(reader.getLocalName())) {
                    contentHandler().processElements(context);
                } else {
                    reader.skip();
                }
            }
        };
    }

    /**
     * A reader for a w:customXml around paragraph content: its content is read into the current
     * node; the element's own properties (w:customXmlPr) are passed over, as no custom XML node is
     * kept. One content handler reads all the element's children.
     */
    public static ElementHandler2 customXmlHandler() {
        final BodyElementHandler content = contentHandler();
        return new ElementHandler2() {
            @Override
            public void handleElement(ReaderContext context) {
                XmlReader2 reader = context.getReader();
                if ("customXmlPr".equals(reader.getLocalName())) {
                    reader.skip();
                } else {
                    content.handleElement(context);
                }
            }
        };
    }

    /**
     * A body content handler wired as SectionPropertiesParser wires its own: the handler and its
     * hyperlink reader refer to each other.
     */
    static BodyElementHandler contentHandler() {
        HyperlinkReader2 hyperlinks = new HyperlinkReader2();
        BodyElementHandler handler = new BodyElementHandler(hyperlinks, new SmartTagNames());
        hyperlinks.handler = handler;
        return handler;
    }

    /** Runs and simple fields, read by the shared text factory. */
    public static final class FieldHandler {

        /**
         * Reads the run the reader is on. runProperties, when not null, are the properties the run
         * starts from.
         */
        public void handleField(ReaderContext context, DocProperties runProperties) {
            ReaderFactory.textFactory.readRun(context, runProperties);
        }

        /**
         * Reads the element the reader is on when it is a simple field (w:fldSimple), whose runs
         * are read as paragraph content, and returns true; any other element is left unread and
         * false is returned.
         */
        public boolean tryHandle(ReaderContext context, DocProperties runProperties) {
            XmlReader2 reader = context.getReader();
            if (!"fldSimple".equals(reader.getLocalName())) {
                return false;
            }
            while (reader.readChild("fldSimple")) {
                ReaderFactory.textFactory.read(context, runProperties);
            }
            return true;
        }
    }

    /** The numbering of a paragraph, read by the shared paragraph property reader. */
    public static final class NumberingHandler {

        /** Reads the w:numPr the reader is on into paragraph (list level and list id). */
        public void apply(ReaderContext context, Block paragraph) {
            ReaderFactory.styleFactory.readListPr(context, paragraph);
        }
    }
}
