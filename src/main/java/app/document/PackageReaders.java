package app.document;

import app.render.PackagePart;
import app.render.PackageReader;

/**
 * Opens Word body readers over packages built in memory. ThemeLoader reads the default theme
 * through a reader over a package of a single part, and then points the reader at the theme
 * stream.
 */
public final class PackageReaders {

    private PackageReaders() {
    }

    /**
     * A body reader whose package holds only part, reading into a new blank document: the
     * reader's current reader stands on part and its document is the one the readers fill (the
     * theme reader keeps the theme on it).
     */
    public static DocxBodyReader open(PackagePart part) {
        SinglePartPackage parts = new SinglePartPackage(part);
        ContentHandler options = new ContentHandler();
        NestingState nestingState = new NestingState();
        Document2 document = new Document2(0);
        return new PartReader(parts, part, document, options, nestingState);
    }

    /** A package of one part: looking up any other name finds nothing. */
    static final class SinglePartPackage extends PackageReader {
        private final PackagePart part;

        SinglePartPackage(PackagePart part) {
            this.part = part;
        }

        @Override
        public PackagePart loadPart(String name) {
            if (name == null) {
                return null;
            }
            // Names are compared with or without the leading "/" the package paths carry.
            String wanted = name.startsWith("/") ? name.substring(1) : name;
            String own = part.name.startsWith("/") ? part.name.substring(1) : part.name;
            return wanted.equals(own) ? part : null;
        }
    }

    /**
     * The body reader of a one-part package. It has no styles, numbering, shape or section
     * handlers: the readers it serves read a single part through currentReader.
     */
    static final class PartReader extends DocxBodyReader {

        PartReader(PackageReader parts, PackagePart part, Document2 document, ContentHandler options,
                NestingState nestingState) {
            super(parts, part, document, options, nestingState, null, null, null, null);
        }

        /** The package holds no part besides the root one, so there are no remaining parts. */
        @Override
        public void readRemainingParts() {
        }

        /** The reader reads no shape of its own, so it stands on no shape's style. */
        @Override
        public RenderContext getStyle() {
            return null;
        }
    }
}
