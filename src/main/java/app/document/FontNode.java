package app.document;

import java.util.ArrayList;

/**
 * A font of the document's font table (w:font) as the savers visit it (DocumentVisitor.visitFont):
 * its name, its alternate name and the alternates it lists.
 */
public class FontNode {
    public String name;
    public String altName;
    public ArrayList<FontAlternate> alternates = new ArrayList<>();

    public final void setName(String name) {
        this.name = name;
    }
}
