package app.document;

import app.render.Identifiers;

/**
 * The building blocks of a document's glossary (Document2.pageSetup, a PartContext) as content
 * controls use them for placeholders: read in document order, added by name with their text, and
 * the default placeholder of a control type. The glossary is created on the first change when the
 * document has none.
 */
public final class BuildingBlockStore {
    /** The prefix of a control type's default placeholder name: the project's own choice. */
    public static final String DEFAULT_PREFIX = "DefaultPlaceholder_";

    /** The text a default placeholder shows: the project's own choice. */
    public static final String DEFAULT_TEXT = "Click here to enter text.";

    public final Document2 document;

    public BuildingBlockStore(Document2 document) {
        this.document = document;
    }

    /** The building blocks of the glossary in document order; empty when there is no glossary. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public final EntryList getEntries() {
        EntryList list = new EntryList();
        PartContext glossary = this.document.pageSetup;
        if (glossary != null) {
            for (BuildingBlock block : glossary.getPartList()) {
                ((java.util.List) list.entries).add(block);
            }
        }
        return list;
    }

    /**
     * Adds a placeholder building block named name whose body is one paragraph holding text,
     * and returns it. A block already holding that name is returned as it is.
     */
    public final BuildingBlock add(String name, String text) {
        BuildingBlock existing = find(name);
        if (existing != null) {
            return existing;
        }
        PartContext glossary = getGlossary();
        BuildingBlock block = new BuildingBlock(glossary);
        block.name = name;
        block.categoryName = "General";
        block.gallery = DocPartEnums.galleries.lookup("placeholder", 0);
        block.behavior = DocPartEnums.behaviors.lookup("content", 0);
        block.types = DocPartEnums.types.lookup("bbPlcHdr", 0);
        block.guid = Identifiers.fromName(name);
        SectionNode section = new SectionNode(glossary);
        TextNode body = new TextNode(glossary);
        section.appendChild(body);
        Paragraph paragraph = new Paragraph(glossary);
        body.appendChild(paragraph);
        if (text != null && text.length() != 0) {
            paragraph.appendChild(new Text2(glossary, text));
        }
        block.appendChild(section);
        glossary.appendChild(block);
        return block;
    }

    /** The default placeholder of a content control type, added on first use. */
    public final BuildingBlock getDefault(int type) {
        return add(DEFAULT_PREFIX + type, DEFAULT_TEXT);
    }

    private BuildingBlock find(String name) {
        PartContext glossary = this.document.pageSetup;
        if (glossary == null) {
            return null;
        }
        for (BuildingBlock block : glossary.getPartList()) {
            if (name.equals(block.name)) {
                return block;
            }
        }
        return null;
    }

    private PartContext getGlossary() {
        if (this.document.pageSetup == null) {
            this.document.setPageSetup(new PartContext());
        }
        return this.document.pageSetup;
    }
}
