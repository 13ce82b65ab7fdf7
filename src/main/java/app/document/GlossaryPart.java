package app.document;

import app.render.IndexedSet;

/**
 * A document's glossary (its building blocks part) as the save sees it: the glossary document,
 * when there is one, and the names of the placeholder blocks that content controls point at.
 * The save drops unused placeholder blocks from the glossary.
 */
public final class GlossaryPart {
    public PartContext document;
    public final Placeholders placeholders = new Placeholders();

    public GlossaryPart(PartContext document) {
        this.document = document;
    }

    public PartContext getDocument() {
        return document;
    }

    /** True when the document has no glossary document. */
    public boolean isEmpty() {
        return document == null;
    }

    /** The placeholder block names in use, each once. */
    public static final class Placeholders {
        public final IndexedSet<String> names = new IndexedSet<>();

        public void add(Object name) {
            names.add((String) name);
        }
    }
}
