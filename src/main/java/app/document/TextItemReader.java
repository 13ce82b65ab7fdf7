package app.document;

import java.util.ArrayList;

/**
 * Reads the texts and categories that diagram definition parts (layout, style and colours) share:
 * dgm:title and dgm:desc (lang and val attributes) and dgm:catLst (dgm:cat type and pri).
 */
public final class TextItemReader {
    private TextItemReader() {
    }

    /**
     * Reads the title or description element the reader is on. A missing lang or val is "".
     */
    public static TextItem readTextItem(XmlReader reader) {
        return new TextItem(reader.getAttribute("lang", ""), reader.getAttribute("val", ""));
    }

    /**
     * Reads the dgm:cat children of the catLst element the reader is on, in document order. Other
     * children are reported and skipped. An empty list gives an empty array.
     */
    public static CategoryEntry[] readCategories(XmlReader reader) {
        String name = reader.getName();
        ArrayList<CategoryEntry> categories = new ArrayList<>();
        while (reader.readChild(name, 0)) {
            if ("cat".equals(reader.getName())) {
                CategoryEntry category = new CategoryEntry();
                category.type = reader.getAttribute("type", "");
                category.priority = reader.getIntAttribute("pri", 0);
                categories.add(category);
            } else {
                TagMapper.reportUnexpectedTag(reader);
                reader.skip();
            }
        }
        return categories.toArray(new CategoryEntry[0]);
    }
}
